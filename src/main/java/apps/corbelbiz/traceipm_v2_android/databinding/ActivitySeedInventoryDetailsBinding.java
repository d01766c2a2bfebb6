/*
 * Binds the activity_seed_inventory_details layout: an included app bar, a LinearLayout, a
 * ScrollView and sixteen AppCompatTextView fields under a ConstraintLayout root. Both inflate
 * overloads inflate the layout and pass its root to bind. bind searches the root's descendants for
 * all nineteen IDs, one after another, wrapping the app bar in its own AppbarBinding. It creates
 * an instance only if every lookup succeeds, so all public fields are final and non-null. The text
 * views are held as references only, and nothing in this class sets their content.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

/**
 * Every public field refers to a view inside rootView's tree and stays valid for as long as that
 * tree is in use.
 */
public final class ActivitySeedInventoryDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ScrollView scroll;

  /**
   * From here on the fields are text views in alphabetical order by name, and bind looks them up
   * in that same order.
   */
  @NonNull
  public final AppCompatTextView tvComments;

  @NonNull
  public final AppCompatTextView tvContact;

  @NonNull
  public final AppCompatTextView tvCountry;

  @NonNull
  public final AppCompatTextView tvCrop;

  @NonNull
  public final AppCompatTextView tvCropVari;

  @NonNull
  public final AppCompatTextView tvCultType;

  @NonNull
  public final AppCompatTextView tvGen;

  @NonNull
  public final AppCompatTextView tvGerm;

  @NonNull
  public final AppCompatTextView tvHarvest;

  @NonNull
  public final AppCompatTextView tvLoc;

  @NonNull
  public final AppCompatTextView tvPollType;

  @NonNull
  public final AppCompatTextView tvQty;

  @NonNull
  public final AppCompatTextView tvSource;

  @NonNull
  public final AppCompatTextView tvStorage;

  @NonNull
  public final AppCompatTextView tvTreat;

  @NonNull
  public final AppCompatTextView tvYear;

  /**
   * Private; bind passes the views in the same order as the lookups, so each argument lands in the
   * field of the same name.
   */
  private ActivitySeedInventoryDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding include, @NonNull LinearLayout ll, @NonNull ScrollView scroll,
      @NonNull AppCompatTextView tvComments, @NonNull AppCompatTextView tvContact,
      @NonNull AppCompatTextView tvCountry, @NonNull AppCompatTextView tvCrop,
      @NonNull AppCompatTextView tvCropVari, @NonNull AppCompatTextView tvCultType,
      @NonNull AppCompatTextView tvGen, @NonNull AppCompatTextView tvGerm,
      @NonNull AppCompatTextView tvHarvest, @NonNull AppCompatTextView tvLoc,
      @NonNull AppCompatTextView tvPollType, @NonNull AppCompatTextView tvQty,
      @NonNull AppCompatTextView tvSource, @NonNull AppCompatTextView tvStorage,
      @NonNull AppCompatTextView tvTreat, @NonNull AppCompatTextView tvYear) {
    this.rootView = rootView;
    this.include = include;
    this.ll = ll;
    this.scroll = scroll;
    this.tvComments = tvComments;
    this.tvContact = tvContact;
    this.tvCountry = tvCountry;
    this.tvCrop = tvCrop;
    this.tvCropVari = tvCropVari;
    this.tvCultType = tvCultType;
    this.tvGen = tvGen;
    this.tvGerm = tvGerm;
    this.tvHarvest = tvHarvest;
    this.tvLoc = tvLoc;
    this.tvPollType = tvPollType;
    this.tvQty = tvQty;
    this.tvSource = tvSource;
    this.tvStorage = tvStorage;
    this.tvTreat = tvTreat;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated top view, so callers can attach the whole tree through this binding.
    return rootView;
  }

  @NonNull
  public static ActivitySeedInventoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created detached and its layout parameters are not
    // tied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeedInventoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false to the inflater, and the root is added to parent by
    // hand only when requested; a true flag with a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_seed_inventory_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeedInventoryDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    // Nineteen lookups run in a fixed order, and the first null jumps past the constructor call.
    // If tvGerm and tvYear are both missing, the break happens at tvGerm while id still holds
    // R.id.tvGerm, so tvYear is never checked and never reported.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // AppbarBinding.bind resolves the included app bar's own children before any of this
      // layout's text views are searched.
      AppbarBinding binding_include = AppbarBinding.bind(include);

      // The container views ll and scroll are checked before the text views, so a missing
      // container is reported ahead of any missing text view.
      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvComments;
      AppCompatTextView tvComments = ViewBindings.findChildViewById(rootView, id);
      if (tvComments == null) {
        break missingId;
      }

      id = R.id.tvContact;
      AppCompatTextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      AppCompatTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvCrop;
      AppCompatTextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tvCropVari;
      AppCompatTextView tvCropVari = ViewBindings.findChildViewById(rootView, id);
      if (tvCropVari == null) {
        break missingId;
      }

      id = R.id.tvCultType;
      AppCompatTextView tvCultType = ViewBindings.findChildViewById(rootView, id);
      if (tvCultType == null) {
        break missingId;
      }

      id = R.id.tvGen;
      AppCompatTextView tvGen = ViewBindings.findChildViewById(rootView, id);
      if (tvGen == null) {
        break missingId;
      }

      id = R.id.tvGerm;
      AppCompatTextView tvGerm = ViewBindings.findChildViewById(rootView, id);
      if (tvGerm == null) {
        break missingId;
      }

      id = R.id.tvHarvest;
      AppCompatTextView tvHarvest = ViewBindings.findChildViewById(rootView, id);
      if (tvHarvest == null) {
        break missingId;
      }

      id = R.id.tvLoc;
      AppCompatTextView tvLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoc == null) {
        break missingId;
      }

      id = R.id.tvPollType;
      AppCompatTextView tvPollType = ViewBindings.findChildViewById(rootView, id);
      if (tvPollType == null) {
        break missingId;
      }

      id = R.id.tvQty;
      AppCompatTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvSource;
      AppCompatTextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tvStorage;
      AppCompatTextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      id = R.id.tvTreat;
      AppCompatTextView tvTreat = ViewBindings.findChildViewById(rootView, id);
      if (tvTreat == null) {
        break missingId;
      }

      // tvYear is the last check; reaching it means all eighteen earlier lookups found their
      // views.
      id = R.id.tvYear;
      AppCompatTextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // a ClassCastException.
      return new ActivitySeedInventoryDetailsBinding((ConstraintLayout) rootView, binding_include,
          ll, scroll, tvComments, tvContact, tvCountry, tvCrop, tvCropVari, tvCultType, tvGen,
          tvGerm, tvHarvest, tvLoc, tvPollType, tvQty, tvSource, tvStorage, tvTreat, tvYear);
    }
    // id holds the ID of the first view that was not found, and getResourceName turns it into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
