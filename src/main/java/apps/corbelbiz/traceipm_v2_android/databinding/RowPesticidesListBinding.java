/*
 * Binds the row_pesticides_list layout to typed references for a CardView, an image view and two
 * text views under a ConstraintLayout root. Inflation goes through the inflate overloads into
 * bind. Bind checks cardView, thumb, tv1 and tv2 in that order and passes them to the private
 * constructor only if every one is found. Otherwise it throws a NullPointerException naming the
 * first id that is missing.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowPesticidesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The card is a child found under the root, not the root itself; the root stays the
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  /**
   * Private; bind is the sole caller, so every stored view has already passed a null check.
   */
  private RowPesticidesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull AppCompatImageView thumb, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv2) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.thumb = thumb;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPesticidesListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPesticidesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params only; attaching is done separately below and requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_pesticides_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPesticidesListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Any null lookup breaks out of this block with id left on the failed id, skipping the return
    // and reaching the error code after the block.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all four lookups succeed and fails if the
      // layout's top element is another type.
      return new RowPesticidesListBinding((ConstraintLayout) rootView, cardView, thumb, tv1, tv2);
    }
    // Converts the failed id to its package:id/name form, so a missing thumb yields a message
    // ending in ":id/thumb".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
