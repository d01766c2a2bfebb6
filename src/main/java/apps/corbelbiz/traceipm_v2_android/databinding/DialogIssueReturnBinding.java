/*
 * Holds typed references into the dialog_issue_return layout: a button, an edit field, a stock
 * list, a note input and four text views under a ConstraintLayout root. Views come from one of two
 * entry points. inflate creates the tree and passes it on, while bind accepts a tree built
 * elsewhere. bind resolves all eight children by id before constructing anything, so a binding
 * exists only when every required view is present. On the first absent view it throws an exception
 * carrying that view's resource name.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
* A view binding class for the layout file
* <code>R.layout.dialog_issue_return</code>.
*/
@SuppressWarnings("all")
public final class DialogIssueReturnBinding implements ViewBinding {
  /**
   * Exposed through getRoot; set from the view handed to bind after a cast to ConstraintLayout,
   * which fails for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btOK;

  @NonNull
  public final AppCompatEditText editFake;

  @NonNull
  public final RecyclerView stockRecycler;

  @NonNull
  public final TextInputEditText tfNote;

  @NonNull
  public final MaterialTextView tvAmt;

  @NonNull
  public final MaterialTextView tvQty;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private DialogIssueReturnBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btOK,
      @NonNull AppCompatEditText editFake, @NonNull RecyclerView stockRecycler,
      @NonNull TextInputEditText tfNote, @NonNull MaterialTextView tvAmt,
      @NonNull MaterialTextView tvQty, @NonNull MaterialTextView tvSubTitle,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btOK = btOK;
    this.editFake = editFake;
    this.stockRecycler = stockRecycler;
    this.tfNote = tfNote;
    this.tvAmt = tvAmt;
    this.tvQty = tvQty;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root is neither given container layout
   * params nor attached.
   */
  @NonNull
  public static DialogIssueReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIssueReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater only uses parent to build layout params;
    // attaching happens by hand next, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_issue_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIssueReturnBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // The eight lookups run in the order btOK, editFake, stockRecycler, tfNote, tvAmt, tvQty,
    // tvSubTitle, tvTitle. Any null breaks out of the block with id still naming the view that
    // failed.
    missingId: {
      id = R.id.btOK;
      MaterialButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.editFake;
      AppCompatEditText editFake = ViewBindings.findChildViewById(rootView, id);
      if (editFake == null) {
        break missingId;
      }

      id = R.id.stockRecycler;
      RecyclerView stockRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stockRecycler == null) {
        break missingId;
      }

      id = R.id.tfNote;
      TextInputEditText tfNote = ViewBindings.findChildViewById(rootView, id);
      if (tfNote == null) {
        break missingId;
      }

      id = R.id.tvAmt;
      MaterialTextView tvAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvAmt == null) {
        break missingId;
      }

      id = R.id.tvQty;
      MaterialTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      MaterialTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached once all eight views are non-null.
      return new DialogIssueReturnBinding((ConstraintLayout) rootView, btOK, editFake,
          stockRecycler, tfNote, tvAmt, tvQty, tvSubTitle, tvTitle);
    }
    // Example: if tvAmt is absent, the first four lookups succeed, id is R.id.tvAmt, and the
    // exception text ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
