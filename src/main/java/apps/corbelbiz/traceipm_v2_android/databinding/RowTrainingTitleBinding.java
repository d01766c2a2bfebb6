/*
 * Binds row_training_title, a MaterialCardView root holding two text views, tvH1 and tvH2. inflate
 * produces the tree and calls bind. bind looks up tvH1 then tvH2 and builds the binding only when
 * both are present; otherwise it throws naming the first missing id.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowTrainingTitleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvH2;

  /**
   * Private; reached only through bind, with both text views already confirmed.
   */
  private RowTrainingTitleBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView tvH1, @NonNull MaterialTextView tvH2) {
    this.rootView = rootView;
    this.tvH1 = tvH1;
    this.tvH2 = tvH2;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTrainingTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTrainingTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the card is the returned root. The addView below applies only
    // when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_training_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTrainingTitleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // tvH1 is checked first, so when both are missing the message names tvH1, and tvH2 is named
      // only when tvH1 exists.
      id = R.id.tvH1;
      MaterialTextView tvH1 = ViewBindings.findChildViewById(rootView, id);
      if (tvH1 == null) {
        break missingId;
      }

      id = R.id.tvH2;
      MaterialTextView tvH2 = ViewBindings.findChildViewById(rootView, id);
      if (tvH2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a MaterialCardView.
      return new RowTrainingTitleBinding((MaterialCardView) rootView, tvH1, tvH2);
    }
    // Reached only after a break; id holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
