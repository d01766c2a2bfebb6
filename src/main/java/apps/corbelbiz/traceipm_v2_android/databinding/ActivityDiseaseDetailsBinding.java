/*
 * Holds typed references to the views of the disease details layout so that callers do not need to
 * look them up one by one. A caller either calls inflate, which creates the layout and passes its
 * root to bind, or passes an already inflated root to bind directly. bind looks up every required
 * child by id in a fixed order. It builds an instance only when all of them are found, and the
 * first absent one ends the search with an exception naming that id. The appbar child is wrapped
 * in its own nested binding rather than kept as a plain view.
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
import apps.corbelbiz.traceipm_v2_android.lib.slider.BannerLayout;

/**
 * Instances never change after creation: every field is final and is set once by the private
 * constructor, which only bind calls.
 */
public final class ActivityDiseaseDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the app bar layout, built from the child found under R.id.appbar.
   */
  @NonNull
  public final AppbarBinding appbar;

  /**
   * Custom slider view looked up under R.id.banner_recycler.
   */
  @NonNull
  public final BannerLayout bannerRecycler;

  @NonNull
  public final LinearLayout llBio;

  @NonNull
  public final LinearLayout llChe;

  @NonNull
  public final LinearLayout llMana;

  @NonNull
  public final LinearLayout llMeasure;

  @NonNull
  public final LinearLayout llSym;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatTextView tvBio;

  @NonNull
  public final AppCompatTextView tvChe;

  @NonNull
  public final AppCompatTextView tvMana;

  @NonNull
  public final AppCompatTextView tvMeas;

  @NonNull
  public final AppCompatTextView tvsubtitle;

  @NonNull
  public final AppCompatTextView tvsymptoms;

  @NonNull
  public final AppCompatTextView tvtitle;

  private ActivityDiseaseDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull BannerLayout bannerRecycler,
      @NonNull LinearLayout llBio, @NonNull LinearLayout llChe, @NonNull LinearLayout llMana,
      @NonNull LinearLayout llMeasure, @NonNull LinearLayout llSym, @NonNull ScrollView scroll,
      @NonNull AppCompatTextView tvBio, @NonNull AppCompatTextView tvChe,
      @NonNull AppCompatTextView tvMana, @NonNull AppCompatTextView tvMeas,
      @NonNull AppCompatTextView tvsubtitle, @NonNull AppCompatTextView tvsymptoms,
      @NonNull AppCompatTextView tvtitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bannerRecycler = bannerRecycler;
    this.llBio = llBio;
    this.llChe = llChe;
    this.llMana = llMana;
    this.llMeasure = llMeasure;
    this.llSym = llSym;
    this.scroll = scroll;
    this.tvBio = tvBio;
    this.tvChe = tvChe;
    this.tvMana = tvMana;
    this.tvMeas = tvMeas;
    this.tvsubtitle = tvsubtitle;
    this.tvsymptoms = tvsymptoms;
    this.tvtitle = tvtitle;
  }

  /**
   * Returns the same view that was handed to bind, typed as ConstraintLayout because bind casts it
   * to that class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout attributes are not resolved against any container.
   */
  @NonNull
  public static ActivityDiseaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiseaseDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so layout parameters can match the parent's
    // type without attaching yet. The inflater then returns the layout's own root rather than the
    // parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_disease_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiseaseDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the exception below. The block is left only by a return or by a break.
    missingId: {
      id = R.id.appbar;
      // Searches the views under rootView for this id.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The found view is the root of the included app bar layout. Binding it gives typed access
      // to that layout's children.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.banner_recycler;
      // The generic lookup is cast to the declared local type. A view of another class under this
      // id throws ClassCastException here instead of returning null.
      BannerLayout bannerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bannerRecycler == null) {
        break missingId;
      }

      id = R.id.llBio;
      LinearLayout llBio = ViewBindings.findChildViewById(rootView, id);
      if (llBio == null) {
        break missingId;
      }

      id = R.id.llChe;
      LinearLayout llChe = ViewBindings.findChildViewById(rootView, id);
      if (llChe == null) {
        break missingId;
      }

      id = R.id.llMana;
      LinearLayout llMana = ViewBindings.findChildViewById(rootView, id);
      if (llMana == null) {
        break missingId;
      }

      id = R.id.llMeasure;
      LinearLayout llMeasure = ViewBindings.findChildViewById(rootView, id);
      if (llMeasure == null) {
        break missingId;
      }

      id = R.id.llSym;
      LinearLayout llSym = ViewBindings.findChildViewById(rootView, id);
      if (llSym == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvBio;
      AppCompatTextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvChe;
      AppCompatTextView tvChe = ViewBindings.findChildViewById(rootView, id);
      if (tvChe == null) {
        break missingId;
      }

      id = R.id.tvMana;
      AppCompatTextView tvMana = ViewBindings.findChildViewById(rootView, id);
      if (tvMana == null) {
        break missingId;
      }

      id = R.id.tvMeas;
      AppCompatTextView tvMeas = ViewBindings.findChildViewById(rootView, id);
      if (tvMeas == null) {
        break missingId;
      }

      id = R.id.tvsubtitle;
      AppCompatTextView tvsubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvsubtitle == null) {
        break missingId;
      }

      id = R.id.tvsymptoms;
      AppCompatTextView tvsymptoms = ViewBindings.findChildViewById(rootView, id);
      if (tvsymptoms == null) {
        break missingId;
      }

      id = R.id.tvtitle;
      AppCompatTextView tvtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast needs the layout root to be a
      // ConstraintLayout.
      return new ActivityDiseaseDetailsBinding((ConstraintLayout) rootView, binding_appbar,
          bannerRecycler, llBio, llChe, llMana, llMeasure, llSym, scroll, tvBio, tvChe, tvMana,
          tvMeas, tvsubtitle, tvsymptoms, tvtitle);
    }
    // id still holds the last id tried. For example, if llMana is absent, the lookups of appbar,
    // banner_recycler, llBio and llChe succeed, id stays at R.id.llMana, and the message is the
    // fixed prefix followed by that id's package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
