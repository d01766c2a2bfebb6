/*
 * Binds the activity_visit_report layout: inflate builds the view tree and passes its root to
 * bind, which resolves the app bar, the two add buttons, the bar container and the recycler by id.
 * The app bar child is wrapped in an AppbarBinding, and the binding is built only once all five
 * lookups succeed; otherwise bind throws, naming the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Read-only view holder whose fields are all assigned once by the private constructor.
 */
public final class ActivityVisitReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the app bar; its inner views are accessed through this object.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final AppCompatButton btadd;

  @NonNull
  public final ExtendedFloatingActionButton fabAdd;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final RecyclerView recycler;

  private ActivityVisitReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull AppCompatButton btadd,
      @NonNull ExtendedFloatingActionButton fabAdd, @NonNull LinearLayout llBar,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btadd = btadd;
    this.fabAdd = fabAdd;
    this.llBar = llBar;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the result is the layout root; it is added to parent
    // afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_visit_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order appbar, btadd, fabAdd, llBar, recycler; if both fabAdd and recycler
   * are absent, the message names fabAdd because the check stops at the first failure.
   */
  @NonNull
  public static ActivityVisitReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.btadd;
      AppCompatButton btadd = ViewBindings.findChildViewById(rootView, id);
      if (btadd == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      ExtendedFloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so it must be a ConstraintLayout.
      return new ActivityVisitReportBinding((ConstraintLayout) rootView, binding_appbar, btadd,
          fabAdd, llBar, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
