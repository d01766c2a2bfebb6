/*
 * Binds the activity_warehouse_stock layout, which includes a search field and icon, the llSpinner
 * and contentLayout containers, a vertical and a horizontal scroll view, a table and an info text.
 * inflate produces the view tree and hands the root to bind, which resolves each child by id in
 * declaration order, wraps the app bar in an AppbarBinding and constructs the binding only when
 * every lookup succeeds. Otherwise it throws with the name of the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

/**
 * Holds final references set once by the private constructor; instances come only from bind.
 */
public final class ActivityWarehouseStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the app bar include, exposing its inner views.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final HorizontalScrollView horizontalView;

  @NonNull
  public final AppCompatImageView imgsearch;

  @NonNull
  public final LinearLayout llSpinner;

  @NonNull
  public final ScrollView scroll;

  /**
   * Typed as TableLayout, so rows can be added through it without a cast.
   */
  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final AppCompatTextView tvInfo;

  private ActivityWarehouseStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatEditText etSearch, @NonNull HorizontalScrollView horizontalView,
      @NonNull AppCompatImageView imgsearch, @NonNull LinearLayout llSpinner,
      @NonNull ScrollView scroll, @NonNull TableLayout tableLayout, @NonNull AppCompatTextView tvInfo) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.contentLayout = contentLayout;
    this.etSearch = etSearch;
    this.horizontalView = horizontalView;
    this.imgsearch = imgsearch;
    this.llSpinner = llSpinner;
    this.scroll = scroll;
    this.tableLayout = tableLayout;
    this.tvInfo = tvInfo;
  }

  /**
   * Returns the root passed to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarehouseStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarehouseStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout root comes back and can be bound; attachment then
    // goes through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_warehouse_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first missing one; if etSearch and
   * tvInfo are both absent, appbar and contentLayout are found, then the break leaves id at
   * R.id.etSearch.
   */
  @NonNull
  public static ActivityWarehouseStockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.horizontalView;
      HorizontalScrollView horizontalView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalView == null) {
        break missingId;
      }

      id = R.id.imgsearch;
      AppCompatImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.llSpinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityWarehouseStockBinding((ConstraintLayout) rootView, binding_appbar,
          contentLayout, etSearch, horizontalView, imgsearch, llSpinner, scroll, tableLayout, tvInfo);
    }
    // Builds the message from the resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
