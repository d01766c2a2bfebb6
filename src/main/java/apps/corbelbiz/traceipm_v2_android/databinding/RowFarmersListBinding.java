/*
 * Holds typed references to the views of the row_farmers_list layout under a LinearLayout root.
 * The children are one MaterialCardView, one MaterialCheckBox, three AppCompatImageViews, one
 * MaterialTextView and four AppCompatTextViews. Both inflate overloads end in bind, which looks up
 * the ten children by id in a fixed order and throws on the first one it cannot find. A binding is
 * therefore only ever built with every reference non-null, and those references never change
 * afterwards.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

public final class RowFarmersListBinding implements ViewBinding {
  /**
   * The LinearLayout given to bind; getRoot returns this object, not the card inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final AppCompatImageView imgNkc;

  @NonNull
  public final AppCompatImageView ivMenu;

  @NonNull
  public final AppCompatImageView ivPf;

  @NonNull
  public final MaterialTextView tvCount;

  @NonNull
  public final AppCompatTextView tvFarmerCode;

  @NonNull
  public final AppCompatTextView tvFathersName;

  @NonNull
  public final AppCompatTextView tvFirstName;

  @NonNull
  public final AppCompatTextView tvPlace;

  /**
   * Private, so the only way to get an instance is through bind with all ten views resolved.
   */
  private RowFarmersListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull MaterialCheckBox checkBox,
      @NonNull AppCompatImageView imgNkc, @NonNull AppCompatImageView ivMenu,
      @NonNull AppCompatImageView ivPf, @NonNull MaterialTextView tvCount,
      @NonNull AppCompatTextView tvFarmerCode, @NonNull AppCompatTextView tvFathersName,
      @NonNull AppCompatTextView tvFirstName, @NonNull AppCompatTextView tvPlace) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.imgNkc = imgNkc;
    this.ivMenu = ivMenu;
    this.ivPf = ivPf;
    this.tvCount = tvCount;
    this.tvFarmerCode = tvFarmerCode;
    this.tvFathersName = tvFathersName;
    this.tvFirstName = tvFirstName;
    this.tvPlace = tvPlace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching.
   */
  @NonNull
  public static RowFarmersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFarmersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root is the inflated LinearLayout itself.
    // Attaching, if asked for, is done by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_farmers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFarmersListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child that is missing.
    int id;
    // id tracks the lookup in progress, so it names the first child that is absent. If checkBox
    // and tvPlace are both missing, the block leaves at checkBox, and tvPlace is never checked or
    // reported.
    missingId: {
      // cardView is looked up as a descendant like any other child, so it must sit inside the
      // LinearLayout root rather than be the root.
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imgNkc;
      AppCompatImageView imgNkc = ViewBindings.findChildViewById(rootView, id);
      if (imgNkc == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      AppCompatImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.ivPf;
      AppCompatImageView ivPf = ViewBindings.findChildViewById(rootView, id);
      if (ivPf == null) {
        break missingId;
      }

      id = R.id.tvCount;
      MaterialTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvFarmerCode;
      AppCompatTextView tvFarmerCode = ViewBindings.findChildViewById(rootView, id);
      if (tvFarmerCode == null) {
        break missingId;
      }

      id = R.id.tvFathersName;
      AppCompatTextView tvFathersName = ViewBindings.findChildViewById(rootView, id);
      if (tvFathersName == null) {
        break missingId;
      }

      id = R.id.tvFirstName;
      AppCompatTextView tvFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tvPlace;
      AppCompatTextView tvPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvPlace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was called on a view that is not a
      // LinearLayout, even when all ten children were found.
      return new RowFarmersListBinding((LinearLayout) rootView, cardView, checkBox, imgNkc, ivMenu,
          ivPf, tvCount, tvFarmerCode, tvFathersName, tvFirstName, tvPlace);
    }
    // The message uses the resource name from getResourceName rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
