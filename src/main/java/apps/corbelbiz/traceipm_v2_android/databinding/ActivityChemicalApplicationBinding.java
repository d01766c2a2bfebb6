/*
 * Binds the activity_chemical_application layout, whose only required children are two includes:
 * appbar and llBar. bind finds each include and wraps it in its own nested binding, AppbarBinding
 * and LayoutViewpagerBinding. The result is returned with a ConstraintLayout root, and bind throws
 * on the first missing id.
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

public final class ActivityChemicalApplicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  /**
   * Holds a nested binding, not a LinearLayout or other raw view, so llBar's contents are reached
   * through LayoutViewpagerBinding's fields.
   */
  @NonNull
  public final LayoutViewpagerBinding llBar;

  private ActivityChemicalApplicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull LayoutViewpagerBinding llBar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.llBar = llBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChemicalApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChemicalApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned. A given parent still supplies layout
    // parameters, and attaching is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chemical_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChemicalApplicationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught and leave this method as they are.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.llBar;
      View llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }
      LayoutViewpagerBinding binding_llBar = LayoutViewpagerBinding.bind(llBar);

      // The root must be a ConstraintLayout, or the cast throws.
      return new ActivityChemicalApplicationBinding((ConstraintLayout) rootView, binding_appbar,
          binding_llBar);
    }
    // Reached only through a break, with id holding whichever of the two includes was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
