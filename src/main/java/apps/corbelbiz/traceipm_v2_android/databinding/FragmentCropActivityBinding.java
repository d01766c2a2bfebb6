/*
 * Binds the fragment_crop_activity layout, whose LinearLayout root holds a plot card, a
 * plot-details layout, three RecyclerViews and three text views. inflate turns the layout into
 * views and passes the root to bind; bind resolves the eight ids in order and either builds the
 * binding or throws, naming the first missing id. The lists are exposed only as RecyclerView
 * references; nothing here assigns adapters or layout managers, so they stay empty until a caller
 * does.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.card.MaterialCardView;

public final class FragmentCropActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardPlot;

  @NonNull
  public final LinearLayout llPlotDetails;

  @NonNull
  public final RecyclerView lvCompletdActivity;

  @NonNull
  public final RecyclerView lvPendingActivity;

  @NonNull
  public final RecyclerView lvPlotDetails;

  @NonNull
  public final AppCompatTextView tvCompletdActivity;

  @NonNull
  public final AppCompatTextView tvCustomActivity;

  @NonNull
  public final AppCompatTextView tvPendingActivity;

  private FragmentCropActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardPlot, @NonNull LinearLayout llPlotDetails,
      @NonNull RecyclerView lvCompletdActivity, @NonNull RecyclerView lvPendingActivity,
      @NonNull RecyclerView lvPlotDetails, @NonNull AppCompatTextView tvCompletdActivity,
      @NonNull AppCompatTextView tvCustomActivity, @NonNull AppCompatTextView tvPendingActivity) {
    this.rootView = rootView;
    this.cardPlot = cardPlot;
    this.llPlotDetails = llPlotDetails;
    this.lvCompletdActivity = lvCompletdActivity;
    this.lvPendingActivity = lvPendingActivity;
    this.lvPlotDetails = lvPlotDetails;
    this.tvCompletdActivity = tvCompletdActivity;
    this.tvCustomActivity = tvCustomActivity;
    this.tvPendingActivity = tvPendingActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout_width and layout_height are not turned into layout
    // params, so a caller adding it later supplies params itself or gets the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; attaching here would
    // return parent instead, which bind would then try to cast to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_crop_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Checks run in the order the fields are declared, so a layout missing both cardPlot and
    // tvPendingActivity reports only cardPlot.
    missingId: {
      id = R.id.cardPlot;
      MaterialCardView cardPlot = ViewBindings.findChildViewById(rootView, id);
      if (cardPlot == null) {
        break missingId;
      }

      id = R.id.llPlotDetails;
      LinearLayout llPlotDetails = ViewBindings.findChildViewById(rootView, id);
      if (llPlotDetails == null) {
        break missingId;
      }

      id = R.id.lvCompletdActivity;
      RecyclerView lvCompletdActivity = ViewBindings.findChildViewById(rootView, id);
      if (lvCompletdActivity == null) {
        break missingId;
      }

      id = R.id.lvPendingActivity;
      RecyclerView lvPendingActivity = ViewBindings.findChildViewById(rootView, id);
      if (lvPendingActivity == null) {
        break missingId;
      }

      id = R.id.lvPlotDetails;
      RecyclerView lvPlotDetails = ViewBindings.findChildViewById(rootView, id);
      if (lvPlotDetails == null) {
        break missingId;
      }

      id = R.id.tvCompletdActivity;
      AppCompatTextView tvCompletdActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletdActivity == null) {
        break missingId;
      }

      id = R.id.tvCustomActivity;
      AppCompatTextView tvCustomActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomActivity == null) {
        break missingId;
      }

      id = R.id.tvPendingActivity;
      AppCompatTextView tvPendingActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingActivity == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, or a ClassCastException
      // is raised even after all eight views were found.
      return new FragmentCropActivityBinding((LinearLayout) rootView, cardPlot, llPlotDetails,
          lvCompletdActivity, lvPendingActivity, lvPlotDetails, tvCompletdActivity,
          tvCustomActivity, tvPendingActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
