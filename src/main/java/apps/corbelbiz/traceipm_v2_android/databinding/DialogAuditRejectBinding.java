/*
 * Binds the dialog_audit_reject layout to its reason input field and its title text, under a
 * ConstraintLayout root. bind looks up edtReason and then tvTitle, and throws a
 * NullPointerException naming the first one missing. A returned binding therefore always has both
 * views.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class DialogAuditRejectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null once constructed, since bind returns only after finding it.
   */
  @NonNull
  public final TextInputEditText edtReason;

  @NonNull
  public final MaterialTextView tvTitle;

  private DialogAuditRejectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText edtReason, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.edtReason = edtReason;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuditRejectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuditRejectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With no parent, as from the one-argument inflate, the root is inflated without parent layout
    // params; attachToParent with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.dialog_audit_reject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuditRejectBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to report it below.
    int id;
    missingId: {
      id = R.id.edtReason;
      TextInputEditText edtReason = ViewBindings.findChildViewById(rootView, id);
      if (edtReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only two lookups guard this call; the root cast comes last, so a root that is not a
      // ConstraintLayout fails with a ClassCastException after both children were found.
      return new DialogAuditRejectBinding((ConstraintLayout) rootView, edtReason, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
