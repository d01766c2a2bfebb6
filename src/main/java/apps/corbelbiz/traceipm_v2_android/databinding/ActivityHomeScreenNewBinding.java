/*
 * Binds the activity_home_screen_new layout, a ConstraintLayout root holding a frame container, a
 * GridView home grid, an image button, a crop spinner, banner, bar and version rows, and text
 * views. An included app bar gets its own nested binding. Both inflate overloads end in bind. bind
 * checks eleven ids in order, exits the labeled block at the first one missing and reports that
 * one id. Only when all are found does it build the instance, whose public final fields are set
 * once.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityHomeScreenNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayout;

  /**
   * A GridView, so the layout element with id gridHome must be a GridView or the assignment in
   * bind throws a ClassCastException.
   */
  @NonNull
  public final GridView gridHome;

  @NonNull
  public final AppCompatImageButton imageButton;

  /**
   * Nested binding for the included app bar; its child views are reached through this object.
   */
  @NonNull
  public final AppbarBinding include;

  /**
   * Bound from the layout id ll_banner, with the underscore dropped from the field name.
   */
  @NonNull
  public final LinearLayout llBanner;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final LinearLayout llVersion;

  @NonNull
  public final AppCompatSpinner spinnercrop;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView tvStaffName;

  @NonNull
  public final AppCompatTextView tvVersion;

  private ActivityHomeScreenNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayout, @NonNull GridView gridHome,
      @NonNull AppCompatImageButton imageButton, @NonNull AppbarBinding include,
      @NonNull LinearLayout llBanner, @NonNull LinearLayout llBar, @NonNull LinearLayout llVersion,
      @NonNull AppCompatSpinner spinnercrop, @NonNull AppCompatTextView textView,
      @NonNull AppCompatTextView tvStaffName, @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.framelayout = framelayout;
    this.gridHome = gridHome;
    this.imageButton = imageButton;
    this.include = include;
    this.llBanner = llBanner;
    this.llBar = llBar;
    this.llVersion = llVersion;
    this.spinnercrop = spinnercrop;
    this.textView = textView;
    this.tvStaffName = tvStaffName;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeScreenNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeScreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; false keeps it detached until the explicit
    // addView below.
    View root = inflater.inflate(R.layout.activity_home_screen_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeScreenNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup breaks out with id still set to the id that failed. If imageButton is
    // absent, for instance, the message names imageButton even though framelayout and gridHome
    // were already found.
    missingId: {
      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.gridHome;
      GridView gridHome = ViewBindings.findChildViewById(rootView, id);
      if (gridHome == null) {
        break missingId;
      }

      id = R.id.imageButton;
      AppCompatImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind does its own lookups inside the app bar and may throw its own missing-view
      // error first.
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.ll_banner;
      LinearLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.llVersion;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.spinnercrop;
      AppCompatSpinner spinnercrop = ViewBindings.findChildViewById(rootView, id);
      if (spinnercrop == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvStaffName;
      AppCompatTextView tvStaffName = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffName == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityHomeScreenNewBinding((ConstraintLayout) rootView, framelayout, gridHome,
          imageButton, binding_include, llBanner, llBar, llVersion, spinnercrop, textView,
          tvStaffName, tvVersion);
    }
    // Resolves the failing id to its full resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
