/*
 * Binds the activity_pesticide_report_details layout: a divider view, an app bar wrapped as an
 * AppbarBinding, two RecyclerViews and a text view. Both inflate overloads end in bind, which
 * resolves the five children by id in order. bind builds the binding only if all of them are
 * found, and otherwise throws a NullPointerException naming the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityPesticideReportDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a plain View, so any widget under R.id.action_menu_divider satisfies the lookup.
   */
  @NonNull
  public final View actionMenuDivider;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final RecyclerView recyclerDate;

  @NonNull
  public final RecyclerView recyclerViewAlt;

  @NonNull
  public final AppCompatTextView tvAltTitle;

  private ActivityPesticideReportDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionMenuDivider, @NonNull AppbarBinding appbar,
      @NonNull RecyclerView recyclerDate, @NonNull RecyclerView recyclerViewAlt,
      @NonNull AppCompatTextView tvAltTitle) {
    this.rootView = rootView;
    this.actionMenuDivider = actionMenuDivider;
    this.appbar = appbar;
    this.recyclerDate = recyclerDate;
    this.recyclerViewAlt = recyclerViewAlt;
    this.tvAltTitle = tvAltTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPesticideReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPesticideReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so bind receives the layout root instead of the parent.
    View root = inflater.inflate(R.layout.activity_pesticide_report_details, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPesticideReportDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it on the failing view. If recyclerViewAlt
      // is absent, the first three were found and the message names recyclerViewAlt.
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
      // The app bar is bound right after it is found, so an exception from AppbarBinding.bind
      // stops the lookups of the last three views.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.recyclerDate;
      RecyclerView recyclerDate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDate == null) {
        break missingId;
      }

      id = R.id.recyclerViewAlt;
      RecyclerView recyclerViewAlt = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAlt == null) {
        break missingId;
      }

      id = R.id.tvAltTitle;
      AppCompatTextView tvAltTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAltTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires a ConstraintLayout root.
      return new ActivityPesticideReportDetailsBinding((ConstraintLayout) rootView,
          actionMenuDivider, binding_appbar, recyclerDate, recyclerViewAlt, tvAltTitle);
    }
    // Converts the remembered id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
