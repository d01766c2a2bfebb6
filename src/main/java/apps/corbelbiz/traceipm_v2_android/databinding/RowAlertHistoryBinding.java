/*
 * Wraps the row_alert_history layout: three image views, a nested LinearLayout and five text
 * views, all found under a LinearLayout root. Construction goes through bind only. The inflate
 * overloads produce the root and pass it along, and bind resolves nine children in a fixed order,
 * stopping at the first absent one. Because every field is final and checked, code using the
 * binding can read any of the nine without null checks.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowAlertHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView ivEsculate;

  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * A LinearLayout inside the root LinearLayout; it is a separate child found by ID, not the root
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout llAdvise;

  @NonNull
  public final AppCompatTextView tvAdvise;

  @NonNull
  public final AppCompatTextView tvAlertType;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvLoss;

  @NonNull
  public final AppCompatTextView tvObservation;

  private RowAlertHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgDelete, @NonNull AppCompatImageView ivEsculate,
      @NonNull AppCompatImageView ivImage, @NonNull LinearLayout llAdvise,
      @NonNull AppCompatTextView tvAdvise, @NonNull AppCompatTextView tvAlertType,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvLoss,
      @NonNull AppCompatTextView tvObservation) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.ivEsculate = ivEsculate;
    this.ivImage = ivImage;
    this.llAdvise = llAdvise;
    this.tvAdvise = tvAdvise;
    this.tvAlertType = tvAlertType;
    this.tvDate = tvDate;
    this.tvLoss = tvLoss;
    this.tvObservation = tvObservation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAlertHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAlertHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root itself, which bind needs; attaching
    // afterwards with a null parent would throw NullPointerException.
    View root = inflater.inflate(R.layout.row_alert_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAlertHistoryBinding bind(@NonNull View rootView) {
    int id;
    // All nine lookups share one pattern: assign id, search under rootView, break on null. For
    // example, with tvDate missing, the first six lookups succeed, the break leaves id at
    // R.id.tvDate, and tvLoss and tvObservation are never searched.
    missingId: {
      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.ivEsculate;
      AppCompatImageView ivEsculate = ViewBindings.findChildViewById(rootView, id);
      if (ivEsculate == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llAdvise;
      LinearLayout llAdvise = ViewBindings.findChildViewById(rootView, id);
      if (llAdvise == null) {
        break missingId;
      }

      id = R.id.tvAdvise;
      AppCompatTextView tvAdvise = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvise == null) {
        break missingId;
      }

      id = R.id.tvAlertType;
      AppCompatTextView tvAlertType = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertType == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLoss;
      AppCompatTextView tvLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvLoss == null) {
        break missingId;
      }

      id = R.id.tvObservation;
      AppCompatTextView tvObservation = ViewBindings.findChildViewById(rootView, id);
      if (tvObservation == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must itself be a LinearLayout or the
      // cast throws.
      return new RowAlertHistoryBinding((LinearLayout) rootView, imgDelete, ivEsculate, ivImage,
          llAdvise, tvAdvise, tvAlertType, tvDate, tvLoss, tvObservation);
    }
    // Builds the error text from the resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
