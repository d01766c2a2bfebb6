/*
 * Binds the activity_history_view layout: it inflates the layout, or takes a tree that is already
 * inflated, and finds two included sections by id. Each section is wrapped in its own nested
 * binding and held next to the root. Both inflate overloads end in bind, so the lookup and the
 * missing-view check run once per inflation. bind can also be called directly on a tree that other
 * code inflated.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityHistoryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included viewpager section, so that section's children are reached through this
   * nested binding and are not fields here.
   */
  @NonNull
  public final LayoutViewpagerBinding llBar;

  @NonNull
  public final AppbarBinding toolbar1;

  private ActivityHistoryViewBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutViewpagerBinding llBar, @NonNull AppbarBinding toolbar1) {
    this.rootView = rootView;
    this.llBar = llBar;
    this.toolbar1 = toolbar1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root, while false holds off
    // attaching until after inflation.
    View root = inflater.inflate(R.layout.activity_history_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.llBar;
      View llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }
      LayoutViewpagerBinding binding_llBar = LayoutViewpagerBinding.bind(llBar);

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityHistoryViewBinding((LinearLayout) rootView, binding_llBar,
          binding_toolbar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
