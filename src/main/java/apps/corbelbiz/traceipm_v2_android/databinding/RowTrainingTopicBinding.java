/*
 * Binds row_training_topic: a MaterialCardView root, also exposed as card, with a delete image
 * button, a LinearLayout content area and two text views. The inflate overloads build the tree and
 * pass it to bind. bind checks btDelete, casts the root for card, then checks the remaining
 * children in order. It returns a binding only when every lookup succeeds, and otherwise throws
 * naming the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowTrainingTopicBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton btDelete;

  /**
   * card is the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvH2;

  /**
   * Private; bind passes the root both as rootView and as card.
   */
  private RowTrainingTopicBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton btDelete, @NonNull MaterialCardView card,
      @NonNull LinearLayout llContent, @NonNull MaterialTextView tvH1,
      @NonNull MaterialTextView tvH2) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.card = card;
    this.llContent = llContent;
    this.tvH1 = tvH1;
    this.tvH2 = tvH2;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTrainingTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTrainingTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the card. A true attachToParent adds it to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.row_training_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTrainingTopicBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is set before each lookup so the error names the first failure, e.g. llContent when
      // btDelete exists but llContent does not.
      id = R.id.btDelete;
      AppCompatImageButton btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      // This cast runs after btDelete is found, so a missing btDelete is reported before a wrong
      // root type. A non-card root throws ClassCastException here, not the missing-view error.
      MaterialCardView card = (MaterialCardView) rootView;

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

      // rootView is cast again; both arguments refer to the same card.
      return new RowTrainingTopicBinding((MaterialCardView) rootView, btDelete, card, llContent,
          tvH1, tvH2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
