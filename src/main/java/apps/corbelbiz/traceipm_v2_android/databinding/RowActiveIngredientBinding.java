/*
 * Binds the row_active_ingredient layout, which holds a separator view and three text views under
 * a ConstraintLayout root. bind resolves the children and throws if one is absent, and both
 * inflate overloads route through it. The resulting fields are final and non-null for the
 * binding's life.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowActiveIngredientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View seperator;

  @NonNull
  public final AppCompatTextView tvchemical;

  @NonNull
  public final AppCompatTextView tvphi;

  @NonNull
  public final AppCompatTextView tvtoxicity;

  private RowActiveIngredientBinding(@NonNull ConstraintLayout rootView,
      @NonNull View seperator, @NonNull AppCompatTextView tvchemical,
      @NonNull AppCompatTextView tvphi, @NonNull AppCompatTextView tvtoxicity) {
    this.rootView = rootView;
    this.seperator = seperator;
    this.tvchemical = tvchemical;
    this.tvphi = tvphi;
    this.tvtoxicity = tvtoxicity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActiveIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActiveIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating so that bind receives the row's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.row_active_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActiveIngredientBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: seperator, tvchemical, tvphi, tvtoxicity. id is updated before
    // each one, so the thrown message names the first view that is missing.
    missingId: {
      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.tvchemical;
      AppCompatTextView tvchemical = ViewBindings.findChildViewById(rootView, id);
      if (tvchemical == null) {
        break missingId;
      }

      id = R.id.tvphi;
      AppCompatTextView tvphi = ViewBindings.findChildViewById(rootView, id);
      if (tvphi == null) {
        break missingId;
      }

      id = R.id.tvtoxicity;
      AppCompatTextView tvtoxicity = ViewBindings.findChildViewById(rootView, id);
      if (tvtoxicity == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; otherwise ClassCastException
      // is thrown here.
      return new RowActiveIngredientBinding((ConstraintLayout) rootView, seperator, tvchemical,
          tvphi, tvtoxicity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
