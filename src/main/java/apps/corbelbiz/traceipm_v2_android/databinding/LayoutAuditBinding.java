package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for R.layout.layout_audit, whose root is a LinearLayout. It holds the audit block
 * included in the add forms: approve and reject buttons, and the recorded result.
 */
public final class LayoutAuditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btApprove;

  @NonNull
  public final MaterialButton btReject;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final LinearLayout llAudit;

  @NonNull
  public final LinearLayout llHist;

  @NonNull
  public final MaterialTextView tvNote;

  @NonNull
  public final MaterialTextView tvStatus;

  private LayoutAuditBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btApprove,
      @NonNull MaterialButton btReject, @NonNull AppCompatImageView img,
      @NonNull LinearLayout llAudit, @NonNull LinearLayout llHist, @NonNull MaterialTextView tvNote,
      @NonNull MaterialTextView tvStatus) {
    this.rootView = rootView;
    this.btApprove = btApprove;
    this.btReject = btReject;
    this.img = img;
    this.llAudit = llAudit;
    this.llHist = llHist;
    this.tvNote = tvNote;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Stops at the first missing view and names only that one.
   */
  @NonNull
  public static LayoutAuditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btApprove;
      MaterialButton btApprove = ViewBindings.findChildViewById(rootView, id);
      if (btApprove == null) {
        break missingId;
      }

      id = R.id.btReject;
      MaterialButton btReject = ViewBindings.findChildViewById(rootView, id);
      if (btReject == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.llAudit;
      LinearLayout llAudit = ViewBindings.findChildViewById(rootView, id);
      if (llAudit == null) {
        break missingId;
      }

      id = R.id.llHist;
      LinearLayout llHist = ViewBindings.findChildViewById(rootView, id);
      if (llHist == null) {
        break missingId;
      }

      id = R.id.tvNote;
      MaterialTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      MaterialTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new LayoutAuditBinding((LinearLayout) rootView, btApprove, btReject, img, llAudit,
          llHist, tvNote, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
