/*
 * Binds the activity_seed_inventory layout: an included app bar, a LinearLayout, a RecyclerView
 * and two AppCompatSpinner fields under a ConstraintLayout root. Both inflate overloads inflate
 * the layout and pass the root to bind, which resolves each child by ID in a fixed order. The app
 * bar is resolved first and wrapped in its own AppbarBinding before the remaining views are
 * searched. Every field is final and set once in the private constructor, so a returned instance
 * never holds a null view.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivitySeedInventoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final AppCompatSpinner spCrops;

  @NonNull
  public final AppCompatSpinner spLoc;

  /**
   * Callable only from bind, which guarantees each argument was found in the inflated tree.
   */
  private ActivitySeedInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView recyclerList, @NonNull AppCompatSpinner spCrops,
      @NonNull AppCompatSpinner spLoc) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.llSearch = llSearch;
    this.recyclerList = recyclerList;
    this.spCrops = spCrops;
    this.spLoc = spLoc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeedInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeedInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added to parent only when attachToParent is true;
    // a null parent in that case throws.
    View root = inflater.inflate(R.layout.activity_seed_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeedInventoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    // Checks run appbar, llSearch, recycler_list, spCrops, spLoc; if spCrops and spLoc are both
    // absent, the exception names spCrops because the break happens while id holds that ID.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The included layout's own children are resolved here, before any of this layout's other
      // views are looked up.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.spCrops;
      AppCompatSpinner spCrops = ViewBindings.findChildViewById(rootView, id);
      if (spCrops == null) {
        break missingId;
      }

      id = R.id.spLoc;
      AppCompatSpinner spLoc = ViewBindings.findChildViewById(rootView, id);
      if (spLoc == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivitySeedInventoryBinding((ConstraintLayout) rootView, binding_appbar, llSearch,
          recyclerList, spCrops, spLoc);
    }
    // Only reached through a break, so id always refers to a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
