package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.textview.MaterialTextView;

/**
 * Binding for R.layout.row_visit_report_history_new, whose root is a LinearLayout. It holds one
 * visit report row: date, category, location, and the picture, audio, map and delete icons.
 */
public final class RowVisitReportHistoryNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatImageView imgAudio;

  @NonNull
  public final AppCompatImageView imgLoc;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvType;

  @NonNull
  public final MaterialTextView tvloc;

  private RowVisitReportHistoryNewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView delete, @NonNull AppCompatImageView img,
      @NonNull AppCompatImageView imgAudio, @NonNull AppCompatImageView imgLoc,
      @NonNull MaterialTextView tvDate, @NonNull MaterialTextView tvType,
      @NonNull MaterialTextView tvloc) {
    this.rootView = rootView;
    this.delete = delete;
    this.img = img;
    this.imgAudio = imgAudio;
    this.imgLoc = imgLoc;
    this.tvDate = tvDate;
    this.tvType = tvType;
    this.tvloc = tvloc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVisitReportHistoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand so bind gets the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.row_visit_report_history_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing view and names only that one.
   */
  @NonNull
  public static RowVisitReportHistoryNewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.delete;
      AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.imgAudio;
      AppCompatImageView imgAudio = ViewBindings.findChildViewById(rootView, id);
      if (imgAudio == null) {
        break missingId;
      }

      id = R.id.imgLoc;
      AppCompatImageView imgLoc = ViewBindings.findChildViewById(rootView, id);
      if (imgLoc == null) {
        break missingId;
      }

      id = R.id.tvDate;
      MaterialTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvType;
      MaterialTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvloc;
      MaterialTextView tvloc = ViewBindings.findChildViewById(rootView, id);
      if (tvloc == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a LinearLayout.
      return new RowVisitReportHistoryNewBinding((LinearLayout) rootView, delete, img, imgAudio,
          imgLoc, tvDate, tvType, tvloc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
