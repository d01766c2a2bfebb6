/*
 * Holds typed references to the row_home_grid layout: an AppCompatImageView, an AppCompatTextView,
 * and the LinearLayout root, which is also exposed as llGrid. Both inflate overloads finish in
 * bind. bind looks up only the two children by id and takes llGrid straight from the root, so only
 * those two lookups can fail.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowHomeGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView gridImage;

  @NonNull
  public final AppCompatTextView gridText;

  /**
   * Refers to the same object as the root, so changes made through llGrid also show through
   * getRoot.
   */
  @NonNull
  public final LinearLayout llGrid;

  private RowHomeGridBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView gridImage, @NonNull AppCompatTextView gridText,
      @NonNull LinearLayout llGrid) {
    this.rootView = rootView;
    this.gridImage = gridImage;
    this.gridText = gridText;
    this.llGrid = llGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHomeGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHomeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the grid row's own LinearLayout. If attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_home_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHomeGridBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child that is missing.
    int id;
    // Only grid_image and grid_text are checked. The id is updated before each lookup so that a
    // failure reports the right one.
    missingId: {
      id = R.id.grid_image;
      AppCompatImageView gridImage = ViewBindings.findChildViewById(rootView, id);
      if (gridImage == null) {
        break missingId;
      }

      id = R.id.grid_text;
      AppCompatTextView gridText = ViewBindings.findChildViewById(rootView, id);
      if (gridText == null) {
        break missingId;
      }

      // The root layout itself is the llGrid view.
      LinearLayout llGrid = (LinearLayout) rootView;

      // The root is passed twice, once as the root and once as llGrid. A non-LinearLayout root
      // fails with ClassCastException at the earlier llGrid cast.
      return new RowHomeGridBinding((LinearLayout) rootView, gridImage, gridText, llGrid);
    }
    // Only grid_image or grid_text can be named here, since llGrid involves no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
