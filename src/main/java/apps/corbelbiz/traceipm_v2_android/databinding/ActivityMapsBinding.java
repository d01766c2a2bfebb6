/*
 * Binds the activity_maps layout, a ConstraintLayout root with an image view and a button found by
 * id. Both inflate overloads end in bind, which builds the object only after both lookups succeed.
 * If either view is missing, bind throws with that view's resource name.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as an AppCompatImageView, so the view with id btMapMenu must be an image view even
   * though its name suggests a button.
   */
  @NonNull
  public final AppCompatImageView btMapMenu;

  @NonNull
  public final MaterialButton btlocation;

  private ActivityMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btMapMenu, @NonNull MaterialButton btlocation) {
    this.rootView = rootView;
    this.btMapMenu = btMapMenu;
    this.btlocation = btlocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and false keeps the inflater from attaching the root.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // If btMapMenu is missing, the block is left at once with id holding R.id.btMapMenu, and
    // btlocation is never looked up.
    missingId: {
      id = R.id.btMapMenu;
      AppCompatImageView btMapMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMapMenu == null) {
        break missingId;
      }

      id = R.id.btlocation;
      MaterialButton btlocation = ViewBindings.findChildViewById(rootView, id);
      if (btlocation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityMapsBinding((ConstraintLayout) rootView, btMapMenu, btlocation);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
