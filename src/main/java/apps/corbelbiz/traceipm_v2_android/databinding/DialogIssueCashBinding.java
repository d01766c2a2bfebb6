/*
 * Binds the dialog_issue_cash layout: one OK button and four text input fields, reached through a
 * root ConstraintLayout. inflate builds the view tree and delegates to bind, which finds each
 * field by id, stops at the first one absent, and reports that id by its resource name. Only a
 * fully resolved tree produces a binding; there is no partial result.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
* A view binding class for the layout file
* <code>R.layout.dialog_issue_cash</code>.
*/
@SuppressWarnings("all")
public final class DialogIssueCashBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting its argument, so the layout's outer view has to
   * be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btOK;

  @NonNull
  public final TextInputEditText tfAmtRxd;

  @NonNull
  public final TextInputEditText tfDate;

  @NonNull
  public final TextInputEditText tfNote;

  @NonNull
  public final TextInputEditText tfReceipt;

  private DialogIssueCashBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btOK,
      @NonNull TextInputEditText tfAmtRxd, @NonNull TextInputEditText tfDate,
      @NonNull TextInputEditText tfNote, @NonNull TextInputEditText tfReceipt) {
    this.rootView = rootView;
    this.btOK = btOK;
    this.tfAmtRxd = tfAmtRxd;
    this.tfDate = tfDate;
    this.tfNote = tfNote;
    this.tfReceipt = tfReceipt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching.
   */
  @NonNull
  public static DialogIssueCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIssueCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params, because attachToRoot is false; a true
    // attachToParent with a null parent would reach addView on null.
    View root = inflater.inflate(R.layout.dialog_issue_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIssueCashBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Lookups run in the order btOK, tfAmtRxd, tfDate, tfNote, tfReceipt, so that is the order in
    // which a missing view is detected.
    missingId: {
      id = R.id.btOK;
      MaterialButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.tfAmtRxd;
      TextInputEditText tfAmtRxd = ViewBindings.findChildViewById(rootView, id);
      if (tfAmtRxd == null) {
        break missingId;
      }

      id = R.id.tfDate;
      TextInputEditText tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      id = R.id.tfNote;
      TextInputEditText tfNote = ViewBindings.findChildViewById(rootView, id);
      if (tfNote == null) {
        break missingId;
      }

      id = R.id.tfReceipt;
      TextInputEditText tfReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tfReceipt == null) {
        break missingId;
      }

      // All five children were found, so none of the constructor arguments is null here.
      return new DialogIssueCashBinding((ConstraintLayout) rootView, btOK, tfAmtRxd, tfDate,
          tfNote, tfReceipt);
    }
    // For example, with tfNote missing, id holds R.id.tfNote and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
