/*
 * Binds the activity_pesticide_report layout: a divider view, an app bar held as an AppbarBinding,
 * three LinearLayouts, a RecyclerView and two spinners. Either inflate overload inflates the
 * layout and passes its root to bind. bind checks the eight children in a fixed order and throws a
 * NullPointerException naming the first missing id. The private constructor stores the found
 * views, so each instance has every field non-null.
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

public final class ActivityPesticideReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a plain View, so any widget with this id passes the lookup, and callers get only
   * View methods on it.
   */
  @NonNull
  public final View actionMenuDivider;

  /**
   * A nested binding built from the view under R.id.appbar; the app bar's own children are reached
   * through it.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final LinearLayout cardSpinner;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout llPlotsMain;

  @NonNull
  public final RecyclerView recyclerPest;

  @NonNull
  public final AppCompatSpinner spPlots;

  @NonNull
  public final AppCompatSpinner spPlotsMain;

  private ActivityPesticideReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionMenuDivider, @NonNull AppbarBinding appbar,
      @NonNull LinearLayout cardSpinner, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout llPlotsMain, @NonNull RecyclerView recyclerPest,
      @NonNull AppCompatSpinner spPlots, @NonNull AppCompatSpinner spPlotsMain) {
    this.rootView = rootView;
    this.actionMenuDivider = actionMenuDivider;
    this.appbar = appbar;
    this.cardSpinner = cardSpinner;
    this.infoLayout = infoLayout;
    this.llPlotsMain = llPlotsMain;
    this.recyclerPest = recyclerPest;
    this.spPlots = spPlots;
    this.spPlotsMain = spPlotsMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPesticideReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPesticideReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root that bind casts.
    View root = inflater.inflate(R.layout.activity_pesticide_report, parent, false);
    // addView runs on parent, which must therefore be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPesticideReportBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // id tracks the lookup in progress. If card_spinner is missing, the divider and app bar were
      // found, but id is R.id.card_spinner when the block is left, and the error names it.
      id = R.id.action_menu_divider;
      View actionMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (actionMenuDivider == null) {
        break missingId;
      }

      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Binding the app bar here means a failure inside AppbarBinding.bind surfaces before the
      // remaining five views are checked.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.card_spinner;
      LinearLayout cardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cardSpinner == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.llPlotsMain;
      LinearLayout llPlotsMain = ViewBindings.findChildViewById(rootView, id);
      if (llPlotsMain == null) {
        break missingId;
      }

      id = R.id.recyclerPest;
      RecyclerView recyclerPest = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPest == null) {
        break missingId;
      }

      id = R.id.spPlots;
      AppCompatSpinner spPlots = ViewBindings.findChildViewById(rootView, id);
      if (spPlots == null) {
        break missingId;
      }

      id = R.id.spPlotsMain;
      AppCompatSpinner spPlotsMain = ViewBindings.findChildViewById(rootView, id);
      if (spPlotsMain == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast needs a ConstraintLayout root.
      return new ActivityPesticideReportBinding((ConstraintLayout) rootView, actionMenuDivider,
          binding_appbar, cardSpinner, infoLayout, llPlotsMain, recyclerPest, spPlots,
          spPlotsMain);
    }
    // Turns the id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
