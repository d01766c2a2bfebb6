/*
 * Ties the row_issue_return_list card layout to typed references for its eight child views: four
 * buttons, a button toggle group and three text views. Both inflate methods build the view tree
 * without attaching it, add it to the parent only on request, and pass it to bind. bind looks each
 * child up by id in a fixed order and either returns a binding with every field set or throws.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowIssueReturnListBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is typed as a card because bind casts the
   * inflated root to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton bt1;

  @NonNull
  public final MaterialButton bt2;

  @NonNull
  public final MaterialButton bt3;

  @NonNull
  public final MaterialButton btReturn;

  @NonNull
  public final MaterialTextView lb1a;

  @NonNull
  public final MaterialButtonToggleGroup toggleButton;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvH2a;

  private RowIssueReturnListBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton bt1,
      @NonNull MaterialButton bt2, @NonNull MaterialButton bt3, @NonNull MaterialButton btReturn,
      @NonNull MaterialTextView lb1a, @NonNull MaterialButtonToggleGroup toggleButton,
      @NonNull MaterialTextView tvH1, @NonNull MaterialTextView tvH2a) {
    this.rootView = rootView;
    this.bt1 = bt1;
    this.bt2 = bt2;
    this.bt3 = bt3;
    this.btReturn = btReturn;
    this.lb1a = lb1a;
    this.toggleButton = toggleButton;
    this.tvH1 = tvH1;
    this.tvH2a = tvH2a;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIssueReturnListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type to build layout params from, so the root's
    // layout_ attributes from the XML are not applied and the caller must size the row when adding
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIssueReturnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params for the root without attaching it,
    // so attaching happens at most once, in the branch below.
    View root = inflater.inflate(R.layout.row_issue_return_list, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIssueReturnListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.bt1;
      MaterialButton bt1 = ViewBindings.findChildViewById(rootView, id);
      if (bt1 == null) {
        break missingId;
      }

      id = R.id.bt2;
      MaterialButton bt2 = ViewBindings.findChildViewById(rootView, id);
      if (bt2 == null) {
        break missingId;
      }

      id = R.id.bt3;
      MaterialButton bt3 = ViewBindings.findChildViewById(rootView, id);
      if (bt3 == null) {
        break missingId;
      }

      id = R.id.btReturn;
      MaterialButton btReturn = ViewBindings.findChildViewById(rootView, id);
      if (btReturn == null) {
        break missingId;
      }

      id = R.id.lb1a;
      MaterialTextView lb1a = ViewBindings.findChildViewById(rootView, id);
      if (lb1a == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      MaterialButtonToggleGroup toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.tvH1;
      MaterialTextView tvH1 = ViewBindings.findChildViewById(rootView, id);
      if (tvH1 == null) {
        break missingId;
      }

      id = R.id.tvH2a;
      MaterialTextView tvH2a = ViewBindings.findChildViewById(rootView, id);
      if (tvH2a == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException, and only after all eight lookups have passed.
      return new RowIssueReturnListBinding((MaterialCardView) rootView, bt1, bt2, bt3, btReturn,
          lb1a, toggleButton, tvH1, tvH2a);
    }
    // Only the first missing view in lookup order is reported: if bt2 and tvH1 were both absent,
    // id still holds R.id.bt2 and the message ends with a name of the form package:id/bt2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
