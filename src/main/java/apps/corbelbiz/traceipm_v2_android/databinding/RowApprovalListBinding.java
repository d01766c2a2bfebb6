/*
 * Binds the row_approval_list layout, whose LinearLayout root contains an image button, a card
 * view and two text views. Both inflate overloads inflate the row and pass its root to bind. bind
 * resolves the four children in order and throws on the first absent one, so each public field is
 * non-null once a binding is returned.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowApprovalListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btAudit;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialTextView tv1;

  @NonNull
  public final MaterialTextView tv2;

  private RowApprovalListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btAudit, @NonNull MaterialCardView cardView,
      @NonNull MaterialTextView tv1, @NonNull MaterialTextView tv2) {
    this.rootView = rootView;
    this.btAudit = btAudit;
    this.cardView = cardView;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowApprovalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowApprovalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below so the inflater returns the row root;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.row_approval_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowApprovalListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that, after a break, it identifies the missing view; btAudit
    // is checked first and tv2 last.
    missingId: {
      id = R.id.btAudit;
      AppCompatImageButton btAudit = ViewBindings.findChildViewById(rootView, id);
      if (btAudit == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tv1;
      MaterialTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      MaterialTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and a different root type raises ClassCastException.
      return new RowApprovalListBinding((LinearLayout) rootView, btAudit, cardView, tv1, tv2);
    }
    // The resource name gives the missing view's ID in readable form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
