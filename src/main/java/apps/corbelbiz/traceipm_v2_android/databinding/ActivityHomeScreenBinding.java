/*
 * Binds the activity_home_screen layout, whose ConstraintLayout root holds a banner, a home grid,
 * a crop spinner, a swipe-to-refresh container, progress and sync rows, several text views and an
 * included app bar that gets its own nested binding. Both inflate overloads end in bind. bind
 * resolves nineteen ids in a fixed order and stops at the first one it cannot find, so an instance
 * exists only when every one of them was found. Callers reach the views through the public final
 * fields, which are set once in the private constructor.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.VersionTextView;
import apps.corbelbiz.traceipm_v2_android.lib.slider.BannerLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ActivityHomeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's BannerLayout, so the view with id banner_recycler must be of that class,
   * or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final BannerLayout bannerRecycler;

  @NonNull
  public final RecyclerView gridHome;

  /**
   * Nested binding for the included app bar; the app bar's own views are reached through it, not
   * through fields of this class.
   */
  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final RelativeLayout llBanner;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llSync;

  @NonNull
  public final LinearLayout llVersion;

  /**
   * Bound from the layout id llbot_msg; the field name drops the underscore, so a search of the
   * layout for llbotMsg finds nothing.
   */
  @NonNull
  public final LinearLayout llbotMsg;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final AppCompatSpinner spinnercrop;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView tvStaffName;

  @NonNull
  public final AppCompatTextView tvSync;

  @NonNull
  public final AppCompatTextView tvSyncTb;

  /**
   * Declared as the app's VersionTextView, so the layout element with id tvVersion must be that
   * class and not a plain text view.
   */
  @NonNull
  public final VersionTextView tvVersion;

  /**
   * Bound from the layout id tvtoast_1, and tvtoast2 below from tvtoast_2; the underscores are not
   * in the field names.
   */
  @NonNull
  public final AppCompatTextView tvtoast1;

  @NonNull
  public final AppCompatTextView tvtoast2;

  /**
   * Private, so instances come only from bind, which passes each argument only after its lookup
   * returned non-null.
   */
  private ActivityHomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerLayout bannerRecycler, @NonNull RecyclerView gridHome,
      @NonNull AppbarBinding include, @NonNull RelativeLayout llBanner, @NonNull LinearLayout llBar,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llSync, @NonNull LinearLayout llVersion,
      @NonNull LinearLayout llbotMsg, @NonNull CircularProgressIndicator progress,
      @NonNull AppCompatSpinner spinnercrop, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView tvStaffName,
      @NonNull AppCompatTextView tvSync, @NonNull AppCompatTextView tvSyncTb,
      @NonNull VersionTextView tvVersion, @NonNull AppCompatTextView tvtoast1,
      @NonNull AppCompatTextView tvtoast2) {
    this.rootView = rootView;
    this.bannerRecycler = bannerRecycler;
    this.gridHome = gridHome;
    this.include = include;
    this.llBanner = llBanner;
    this.llBar = llBar;
    this.llProgress = llProgress;
    this.llSync = llSync;
    this.llVersion = llVersion;
    this.llbotMsg = llbotMsg;
    this.progress = progress;
    this.spinnercrop = spinnercrop;
    this.swiperefresh = swiperefresh;
    this.textView = textView;
    this.tvStaffName = tvStaffName;
    this.tvSync = tvSync;
    this.tvSyncTb = tvSyncTb;
    this.tvVersion = tvVersion;
    this.tvtoast1 = tvtoast1;
    this.tvtoast2 = tvtoast2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but false keeps the inflater from attaching
    // it; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_home_screen, parent, false);
    if (attachToParent) {
      // The one-argument overload passes a null parent with false, so it returns a tree that is
      // not attached to anything.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code while id still
    // holds the failing id. For example, if spinnercrop is absent, id is R.id.spinnercrop when the
    // block is left, and the views found before it are dropped.
    missingId: {
      id = R.id.banner_recycler;
      BannerLayout bannerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bannerRecycler == null) {
        break missingId;
      }

      id = R.id.gridHome;
      RecyclerView gridHome = ViewBindings.findChildViewById(rootView, id);
      if (gridHome == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Delegates to the nested binding, which does its own lookups inside the included view. It
      // can throw its own missing-view error before the remaining ids here are checked.
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.ll_banner;
      RelativeLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.llSync;
      LinearLayout llSync = ViewBindings.findChildViewById(rootView, id);
      if (llSync == null) {
        break missingId;
      }

      id = R.id.llVersion;
      LinearLayout llVersion = ViewBindings.findChildViewById(rootView, id);
      if (llVersion == null) {
        break missingId;
      }

      id = R.id.llbot_msg;
      LinearLayout llbotMsg = ViewBindings.findChildViewById(rootView, id);
      if (llbotMsg == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.spinnercrop;
      AppCompatSpinner spinnercrop = ViewBindings.findChildViewById(rootView, id);
      if (spinnercrop == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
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

      id = R.id.tvSync;
      AppCompatTextView tvSync = ViewBindings.findChildViewById(rootView, id);
      if (tvSync == null) {
        break missingId;
      }

      id = R.id.tvSyncTb;
      AppCompatTextView tvSyncTb = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncTb == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      VersionTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvtoast_1;
      AppCompatTextView tvtoast1 = ViewBindings.findChildViewById(rootView, id);
      if (tvtoast1 == null) {
        break missingId;
      }

      id = R.id.tvtoast_2;
      AppCompatTextView tvtoast2 = ViewBindings.findChildViewById(rootView, id);
      if (tvtoast2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, matching the type that getRoot
      // returns.
      return new ActivityHomeScreenBinding((ConstraintLayout) rootView, bannerRecycler, gridHome,
          binding_include, llBanner, llBar, llProgress, llSync, llVersion, llbotMsg, progress,
          spinnercrop, swiperefresh, textView, tvStaffName, tvSync, tvSyncTb, tvVersion, tvtoast1,
          tvtoast2);
    }
    // getResourceName turns the numeric id back into its full resource name in package:type/entry
    // form, so the message names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of bind and inflate need no throws clause; it marks a
    // layout that lacks a view this class requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
