/*
 * Binds the row_seed_inventory_list layout to a CardView and six text views under a
 * ConstraintLayout root. Either inflate overload builds the views and calls bind. Bind checks
 * cardView, tv1, tv2, tv3, tvA1, tvA2 and tvA3 in that order and creates an instance only when all
 * seven are present. Otherwise it throws a NullPointerException that names the first missing id,
 * so a returned binding always has every field set.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowSeedInventoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child of the root found by id; it is separate from the ConstraintLayout that getRoot
   * returns.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv3;

  /**
   * The tvA ids are distinct from tv1 through tv3, so the layout must define all six separately
   * for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView tvA1;

  @NonNull
  public final AppCompatTextView tvA2;

  @NonNull
  public final AppCompatTextView tvA3;

  /**
   * Private; bind calls it only after each of the seven lookups has returned a view.
   */
  private RowSeedInventoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2,
      @NonNull AppCompatTextView tv3, @NonNull AppCompatTextView tvA1,
      @NonNull AppCompatTextView tvA2, @NonNull AppCompatTextView tvA3) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvA1 = tvA1;
    this.tvA2 = tvA2;
    this.tvA3 = tvA3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout at the top of the row, the view that a caller attaches or gives
    // to a list.
    return rootView;
  }

  @NonNull
  public static RowSeedInventoryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSeedInventoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with false so layout params come from parent without attaching it; the
    // explicit addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_seed_inventory_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSeedInventoryListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Each failed lookup breaks out here, so the error code after the block sees the first failing
    // id; for example, if tv2 and tvA3 were both missing, the message would name tv2.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      id = R.id.tv3;
      AppCompatTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tvA1;
      AppCompatTextView tvA1 = ViewBindings.findChildViewById(rootView, id);
      if (tvA1 == null) {
        break missingId;
      }

      id = R.id.tvA2;
      AppCompatTextView tvA2 = ViewBindings.findChildViewById(rootView, id);
      if (tvA2 == null) {
        break missingId;
      }

      id = R.id.tvA3;
      AppCompatTextView tvA3 = ViewBindings.findChildViewById(rootView, id);
      if (tvA3 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after all seven lookups succeed and fails if the
      // layout's top element is another type.
      return new RowSeedInventoryListBinding((ConstraintLayout) rootView, cardView, tv1, tv2, tv3,
          tvA1, tvA2, tvA3);
    }
    // Converts the failed numeric id into its package:id/name form, so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
