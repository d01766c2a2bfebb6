/*
 * Binds the activity_perimeter_mapping layout: four MaterialButtons, an AppCompatImageView and two
 * LinearLayout containers. Both inflate overloads delegate to bind, which resolves each view by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * constructor is private, so every instance comes from bind with all seven children present.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityPerimeterMappingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btBack;

  @NonNull
  public final MaterialButton btDelete;

  @NonNull
  public final MaterialButton btEnd;

  /**
   * This field is an AppCompatImageView, not a MaterialButton. The assignment in bind throws
   * ClassCastException if the view with this id is of another type.
   */
  @NonNull
  public final AppCompatImageView btMapMenu;

  @NonNull
  public final MaterialButton btPick;

  @NonNull
  public final LinearLayout llBtPick;

  @NonNull
  public final LinearLayout llHist;

  private ActivityPerimeterMappingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btBack, @NonNull MaterialButton btDelete,
      @NonNull MaterialButton btEnd, @NonNull AppCompatImageView btMapMenu,
      @NonNull MaterialButton btPick, @NonNull LinearLayout llBtPick,
      @NonNull LinearLayout llHist) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btDelete = btDelete;
    this.btEnd = btEnd;
    this.btMapMenu = btMapMenu;
    this.btPick = btPick;
    this.llBtPick = llBtPick;
    this.llHist = llHist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerimeterMappingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerimeterMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so bind sees the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_perimeter_mapping, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerimeterMappingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in field order. If btEnd is missing, btBack and btDelete were already found,
      // but id holds R.id.btEnd when the block is left, so the message names btEnd.
      id = R.id.btBack;
      MaterialButton btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.btDelete;
      MaterialButton btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.btEnd;
      MaterialButton btEnd = ViewBindings.findChildViewById(rootView, id);
      if (btEnd == null) {
        break missingId;
      }

      id = R.id.btMapMenu;
      AppCompatImageView btMapMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMapMenu == null) {
        break missingId;
      }

      id = R.id.btPick;
      MaterialButton btPick = ViewBindings.findChildViewById(rootView, id);
      if (btPick == null) {
        break missingId;
      }

      id = R.id.llBtPick;
      LinearLayout llBtPick = ViewBindings.findChildViewById(rootView, id);
      if (llBtPick == null) {
        break missingId;
      }

      id = R.id.llHist;
      LinearLayout llHist = ViewBindings.findChildViewById(rootView, id);
      if (llHist == null) {
        break missingId;
      }

      // Reached only after all seven views are found; the cast requires a ConstraintLayout root.
      return new ActivityPerimeterMappingBinding((ConstraintLayout) rootView, btBack, btDelete,
          btEnd, btMapMenu, btPick, llBtPick, llHist);
    }
    // Converts the remembered id into its resource name so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
