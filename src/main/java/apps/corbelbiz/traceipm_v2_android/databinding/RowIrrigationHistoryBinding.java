/*
 * Holds typed references to the row_irrigation_history layout under a LinearLayout root: two
 * AppCompatImageButtons, a MaterialCardView and two AppCompatTextViews. The inflate overloads
 * inflate the layout and then pass its root to bind. bind checks the five children by id in a
 * fixed order and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first id that could not be found.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.card.MaterialCardView;

public final class RowIrrigationHistoryBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot returns it rather than the cardView child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btAudit;

  @NonNull
  public final AppCompatImageButton btDelete;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Private, so instances exist only after bind has confirmed all five views.
   */
  private RowIrrigationHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btAudit, @NonNull AppCompatImageButton btDelete,
      @NonNull MaterialCardView cardView, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.btAudit = btAudit;
    this.btDelete = btDelete;
    this.cardView = cardView;
    this.tvDate = tvDate;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIrrigationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIrrigationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the inflated LinearLayout. A requested attach
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_irrigation_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIrrigationHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child that is missing.
    int id;
    // The buttons are checked before the card and text views. If btDelete and tvDate are both
    // absent, only btDelete is reported.
    missingId: {
      id = R.id.btAudit;
      AppCompatImageButton btAudit = ViewBindings.findChildViewById(rootView, id);
      if (btAudit == null) {
        break missingId;
      }

      id = R.id.btDelete;
      AppCompatImageButton btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      // cardView is found as a descendant of the root, so the card is a child inside the
      // LinearLayout, not the root itself.
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a non-LinearLayout root, even after all five
      // lookups succeed.
      return new RowIrrigationHistoryBinding((LinearLayout) rootView, btAudit, btDelete, cardView,
          tvDate, tvName);
    }
    // id still holds the value set just before the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
