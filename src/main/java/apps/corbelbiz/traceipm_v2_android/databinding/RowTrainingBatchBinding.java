/*
 * Binds row_training_batch, whose MaterialCardView root is also exposed as card, alongside an
 * image view, a LinearLayout content area and three text views. inflate hands the tree to bind.
 * bind casts the root once for card, then looks up the five children in order. It builds the
 * binding only when all of them are found, and otherwise throws naming the first absent id.
 */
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowTrainingBatchBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * card is the same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatImageView imgFlag;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvH2;

  @NonNull
  public final MaterialTextView tvH3;

  /**
   * Private; bind supplies the root twice, once as rootView and once as card.
   */
  private RowTrainingBatchBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull AppCompatImageView imgFlag,
      @NonNull LinearLayout llContent, @NonNull MaterialTextView tvH1,
      @NonNull MaterialTextView tvH2, @NonNull MaterialTextView tvH3) {
    this.rootView = rootView;
    this.card = card;
    this.imgFlag = imgFlag;
    this.llContent = llContent;
    this.tvH1 = tvH1;
    this.tvH2 = tvH2;
    this.tvH3 = tvH3;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTrainingBatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTrainingBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the card is the returned root. A true attachToParent adds it
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.row_training_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTrainingBatchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // card comes from casting the root, not from a lookup, so id is not set for it. A root of
      // another type throws ClassCastException here, before any child is searched.
      MaterialCardView card = (MaterialCardView) rootView;

      // id is set before each lookup so a break reports the first absent child. For example,
      // imgFlag is named when it is missing, even if tvH3 is missing too.
      id = R.id.imgFlag;
      AppCompatImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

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

      id = R.id.tvH3;
      MaterialTextView tvH3 = ViewBindings.findChildViewById(rootView, id);
      if (tvH3 == null) {
        break missingId;
      }

      // The root is cast again for rootView; both arguments refer to the same card.
      return new RowTrainingBatchBinding((MaterialCardView) rootView, card, imgFlag, llContent,
          tvH1, tvH2, tvH3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
