/*
 * Turns the farmer list layout into typed fields: inflate loads the layout and passes its root to
 * bind, which finds each required child by id and gives them to the private constructor. Lookups
 * run inside the labeled block missingId, and any absent view breaks out to code that turns the
 * failing id into a resource name and throws. A binding therefore exists only when every view was
 * found, and callers reach the root through getRoot.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.CheckBoxTriStates;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Binding for R.layout.activity_farmers_list, whose root is a LinearLayout. It holds the farmer
 * list screen: its search row, filter grid, selection bar, totals and list.
 */
public final class ActivityFarmersListBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included app bar, not a View.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final MaterialButton btNext;

  @NonNull
  public final MaterialButton btSort;

  /**
   * The app's own tri-state checkbox; findChildViewById is generic, so a view of another class
   * under this id fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CheckBoxTriStates checkBox;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ExtendedFloatingActionButton fabAdd;

  @NonNull
  public final ExtendedFloatingActionButton fabScan;

  /**
   * The androidx GridLayout from the gridlayout library, not android.widget.GridLayout; the import
   * decides which class the lookup expects.
   */
  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final AppCompatImageView imgsearch;

  @NonNull
  public final LinearLayout llArea;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final LinearLayout llCrop;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final AppCompatTextView tvCountFarmers;

  @NonNull
  public final AppCompatTextView tvCropName;

  @NonNull
  public final AppCompatTextView tvNoFarmers;

  @NonNull
  public final AppCompatTextView tvTotalHect;

  /**
   * Private, so bind is the only way to get an instance, and it passes a non-null view for every
   * parameter.
   */
  private ActivityFarmersListBinding(@NonNull LinearLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull MaterialButton btNext, @NonNull MaterialButton btSort,
      @NonNull CheckBoxTriStates checkBox, @NonNull AppCompatEditText etSearch,
      @NonNull ExtendedFloatingActionButton fabAdd, @NonNull ExtendedFloatingActionButton fabScan,
      @NonNull GridLayout gridLayout, @NonNull AppCompatImageView imgsearch,
      @NonNull LinearLayout llArea, @NonNull LinearLayout llCheck, @NonNull LinearLayout llCrop,
      @NonNull RecyclerView recyclerList, @NonNull AppCompatTextView tvCountFarmers,
      @NonNull AppCompatTextView tvCropName, @NonNull AppCompatTextView tvNoFarmers,
      @NonNull AppCompatTextView tvTotalHect) {
    // Plain assignments; no view is checked again here, since bind has done that.
    this.rootView = rootView;
    this.appbar = appbar;
    this.btNext = btNext;
    this.btSort = btSort;
    this.checkBox = checkBox;
    this.etSearch = etSearch;
    this.fabAdd = fabAdd;
    this.fabScan = fabScan;
    this.gridLayout = gridLayout;
    this.imgsearch = imgsearch;
    this.llArea = llArea;
    this.llCheck = llCheck;
    this.llCrop = llCrop;
    this.recyclerList = recyclerList;
    this.tvCountFarmers = tvCountFarmers;
    this.tvCropName = tvCropName;
    this.tvNoFarmers = tvNoFarmers;
    this.tvTotalHect = tvTotalHect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout because bind casts the root to it.
    return rootView;
  }

  @NonNull
  public static ActivityFarmersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root gets no LayoutParams from its layout_ attributes at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFarmersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand so bind gets the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_farmers_list, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the returned binding wraps the inflated root.
    return bind(root);
  }

  /**
   * Stops at the first missing view and names only that one.
   */
  @NonNull
  public static ActivityFarmersListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // id is set just before each lookup, so after a break it still holds the id that failed.
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // appbar is the only child turned into a nested binding; the rest are stored as the views
      // found.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.btNext;
      MaterialButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.btSort;
      MaterialButton btSort = ViewBindings.findChildViewById(rootView, id);
      if (btSort == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBoxTriStates checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      ExtendedFloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fabScan;
      ExtendedFloatingActionButton fabScan = ViewBindings.findChildViewById(rootView, id);
      if (fabScan == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.imgsearch;
      AppCompatImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.llArea;
      LinearLayout llArea = ViewBindings.findChildViewById(rootView, id);
      if (llArea == null) {
        break missingId;
      }

      id = R.id.llCheck;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.llCrop;
      LinearLayout llCrop = ViewBindings.findChildViewById(rootView, id);
      if (llCrop == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      // Lookups run top to bottom; a missing view here means every view above was found.
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.tvCountFarmers;
      AppCompatTextView tvCountFarmers = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFarmers == null) {
        break missingId;
      }

      id = R.id.tvCropName;
      AppCompatTextView tvCropName = ViewBindings.findChildViewById(rootView, id);
      if (tvCropName == null) {
        break missingId;
      }

      id = R.id.tvNoFarmers;
      AppCompatTextView tvNoFarmers = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFarmers == null) {
        break missingId;
      }

      // The last lookup; passing it means every field of the new binding is non-null.
      id = R.id.tvTotalHect;
      AppCompatTextView tvTotalHect = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalHect == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new ActivityFarmersListBinding((LinearLayout) rootView, binding_appbar, btNext, btSort,
          checkBox, etSearch, fabAdd, fabScan, gridLayout, imgsearch, llArea, llCheck, llCrop,
          recyclerList, tvCountFarmers, tvCropName, tvNoFarmers, tvTotalHect);
    }
    // Reached only by a break; getResourceName gives the "package:type/entry" form, e.g.
    // "apps.corbelbiz.traceipm_v2_android:id/btNext".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, rather than a null return, is how a missing view reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
