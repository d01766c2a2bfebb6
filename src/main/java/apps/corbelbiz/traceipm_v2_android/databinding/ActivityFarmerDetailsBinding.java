/*
 * Binds the farmer details layout. It is made of an app bar, a second details section, a
 * full-screen image view, a view pager section and a bar container. Three of these children are
 * included layouts, each wrapped in its own nested binding by calling that binding's bind on the
 * child found by id. inflate creates the layout and passes its root to bind. bind resolves the
 * five ids in order and either returns a complete binding or throws for the first id it could not
 * find.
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

public final class ActivityFarmerDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  /**
   * Nested binding for the included layout found under R.id.farmer_d2.
   */
  @NonNull
  public final LayoutFarmerDetailDiv2Binding farmerD2;

  @NonNull
  public final AppCompatImageView fullscreenimage;

  /**
   * Nested binding for the included view pager layout found under R.id.in_viewpager.
   */
  @NonNull
  public final LayoutViewpagerBinding inViewpager;

  @NonNull
  public final LinearLayout llBar;

  private ActivityFarmerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull LayoutFarmerDetailDiv2Binding farmerD2,
      @NonNull AppCompatImageView fullscreenimage, @NonNull LayoutViewpagerBinding inViewpager,
      @NonNull LinearLayout llBar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.farmerD2 = farmerD2;
    this.fullscreenimage = fullscreenimage;
    this.inViewpager = inViewpager;
    this.llBar = llBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFarmerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFarmerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, because attach is false. Attaching to parent is
    // handled below, so bind receives that root either way.
    View root = inflater.inflate(R.layout.activity_farmer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFarmerDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block to the exception after it. Nested bindings are
    // created only for views already found.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.farmer_d2;
      // Fetched as a plain View, because only its nested binding is kept. The child's own views
      // are resolved inside LayoutFarmerDetailDiv2Binding.bind.
      View farmerD2 = ViewBindings.findChildViewById(rootView, id);
      if (farmerD2 == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a non-null view.
      LayoutFarmerDetailDiv2Binding binding_farmerD2 = LayoutFarmerDetailDiv2Binding.bind(farmerD2);

      id = R.id.fullscreenimage;
      AppCompatImageView fullscreenimage = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenimage == null) {
        break missingId;
      }

      id = R.id.in_viewpager;
      // Same pattern as farmer_d2: look up the included root, check it for null, then wrap it.
      View inViewpager = ViewBindings.findChildViewById(rootView, id);
      if (inViewpager == null) {
        break missingId;
      }
      LayoutViewpagerBinding binding_inViewpager = LayoutViewpagerBinding.bind(inViewpager);

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityFarmerDetailsBinding((ConstraintLayout) rootView, binding_appbar,
          binding_farmerD2, fullscreenimage, binding_inViewpager, llBar);
    }
    // For example, if in_viewpager is missing, the earlier bindings for appbar and farmer_d2 are
    // dropped, and the message names in_viewpager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
