/*
 * Binds the activity_weather layout to typed fields. A static factory inflates a root view or
 * accepts one, then looks up 41 child views by id in a fixed order and hands them to a private
 * constructor that keeps them in public final fields. The first lookup that returns null stops the
 * search, and bind throws a NullPointerException naming that id, so an instance only ever exists
 * with every field non-null. The appbar child is bound through AppbarBinding.bind, which applies
 * the same all-or-nothing check to the toolbar's own children. getRoot returns the root typed as
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

/**
 * Holds only references to views, fixed at construction; because every field is final, one binding
 * always points at the views of a single inflated tree, and each inflate call yields a separate
 * instance over separate views.
 */
public final class ActivityWeatherBinding implements ViewBinding {
  /**
   * The inflated root, kept private and returned by getRoot; it is the very view passed to bind
   * (or created by inflate), cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view: bind finds the child with id appbar and passes it to
   * AppbarBinding.bind, so the toolbar's title, button, image and version views are reached
   * through this field.
   */
  @NonNull
  public final AppbarBinding appbar;

  /**
   * img1 to img6, ll1 to ll6 and the tvNdate and tvNtemp fields form numbered sets from 1 to 6,
   * but the numbering exists only in the ids; the code looks up and stores each one as an
   * independent view.
   */
  @NonNull
  public final AppCompatImageView img1;

  @NonNull
  public final AppCompatImageView img2;

  @NonNull
  public final AppCompatImageView img3;

  @NonNull
  public final AppCompatImageView img4;

  @NonNull
  public final AppCompatImageView img5;

  @NonNull
  public final AppCompatImageView img6;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout ll5;

  @NonNull
  public final LinearLayout ll6;

  @NonNull
  public final AppCompatImageView mainimageView;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final AppCompatTextView tv12pm;

  @NonNull
  public final AppCompatTextView tv1date;

  @NonNull
  public final AppCompatTextView tv1temp;

  @NonNull
  public final AppCompatTextView tv2date;

  @NonNull
  public final AppCompatTextView tv2temp;

  @NonNull
  public final AppCompatTextView tv3date;

  @NonNull
  public final AppCompatTextView tv3pm;

  @NonNull
  public final AppCompatTextView tv3temp;

  @NonNull
  public final AppCompatTextView tv4date;

  @NonNull
  public final AppCompatTextView tv4temp;

  @NonNull
  public final AppCompatTextView tv5date;

  @NonNull
  public final AppCompatTextView tv5temp;

  @NonNull
  public final AppCompatTextView tv6am;

  @NonNull
  public final AppCompatTextView tv6date;

  @NonNull
  public final AppCompatTextView tv6pm;

  @NonNull
  public final AppCompatTextView tv6temp;

  @NonNull
  public final AppCompatTextView tv9am;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvHumi;

  @NonNull
  public final AppCompatTextView tvMaxTemp;

  @NonNull
  public final AppCompatTextView tvMinTemp;

  @NonNull
  public final AppCompatTextView tvPlace;

  @NonNull
  public final AppCompatTextView tvRain;

  @NonNull
  public final AppCompatTextView tvTemp;

  @NonNull
  public final AppCompatTextView tvWinSpeed;

  @NonNull
  public final AppCompatTextView tvweaDesc;

  /**
   * Private, so bind and the two inflate methods are the only ways to get an instance, and all of
   * them reach this call only after every lookup succeeded; it stores each argument as given with
   * no checks of its own.
   */
  private ActivityWeatherBinding(@NonNull ConstraintLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull AppCompatImageView img1, @NonNull AppCompatImageView img2,
      @NonNull AppCompatImageView img3, @NonNull AppCompatImageView img4,
      @NonNull AppCompatImageView img5, @NonNull AppCompatImageView img6,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3,
      @NonNull LinearLayout ll4, @NonNull LinearLayout ll5, @NonNull LinearLayout ll6,
      @NonNull AppCompatImageView mainimageView, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull AppCompatTextView tv12pm, @NonNull AppCompatTextView tv1date,
      @NonNull AppCompatTextView tv1temp, @NonNull AppCompatTextView tv2date,
      @NonNull AppCompatTextView tv2temp, @NonNull AppCompatTextView tv3date,
      @NonNull AppCompatTextView tv3pm, @NonNull AppCompatTextView tv3temp,
      @NonNull AppCompatTextView tv4date, @NonNull AppCompatTextView tv4temp,
      @NonNull AppCompatTextView tv5date, @NonNull AppCompatTextView tv5temp,
      @NonNull AppCompatTextView tv6am, @NonNull AppCompatTextView tv6date,
      @NonNull AppCompatTextView tv6pm, @NonNull AppCompatTextView tv6temp,
      @NonNull AppCompatTextView tv9am, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvHumi, @NonNull AppCompatTextView tvMaxTemp,
      @NonNull AppCompatTextView tvMinTemp, @NonNull AppCompatTextView tvPlace,
      @NonNull AppCompatTextView tvRain, @NonNull AppCompatTextView tvTemp,
      @NonNull AppCompatTextView tvWinSpeed, @NonNull AppCompatTextView tvweaDesc) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll5 = ll5;
    this.ll6 = ll6;
    this.mainimageView = mainimageView;
    this.swiperefresh = swiperefresh;
    this.tv12pm = tv12pm;
    this.tv1date = tv1date;
    this.tv1temp = tv1temp;
    this.tv2date = tv2date;
    this.tv2temp = tv2temp;
    this.tv3date = tv3date;
    this.tv3pm = tv3pm;
    this.tv3temp = tv3temp;
    this.tv4date = tv4date;
    this.tv4temp = tv4temp;
    this.tv5date = tv5date;
    this.tv5temp = tv5temp;
    this.tv6am = tv6am;
    this.tv6date = tv6date;
    this.tv6pm = tv6pm;
    this.tv6temp = tv6temp;
    this.tv9am = tv9am;
    this.tvDate = tvDate;
    this.tvHumi = tvHumi;
    this.tvMaxTemp = tvMaxTemp;
    this.tvMinTemp = tvMinTemp;
    this.tvPlace = tvPlace;
    this.tvRain = tvRain;
    this.tvTemp = tvTemp;
    this.tvWinSpeed = tvWinSpeed;
    this.tvweaDesc = tvweaDesc;
  }

  /**
   * Returns the same ConstraintLayout on every call, typed more narrowly than the View the
   * ViewBinding interface requires, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached; the
   * caller places the returned root itself.
   */
  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching was requested: the parent only
    // supplies layout params, and the call then returns the layout root rather than the parent,
    // which bind needs for its ConstraintLayout cast.
    View root = inflater.inflate(R.layout.activity_weather, parent, false);
    if (attachToParent) {
      // Attaching separately keeps the root returned above; if attachToParent is true while parent
      // is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Takes an already inflated root and either returns a complete binding or throws; the lookups
   * search the descendants of rootView but not rootView itself.
   */
  @NonNull
  public static ActivityWeatherBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to report it below.
    int id;
    // The block is left either by the return at its end or by a break; a break jumps straight to
    // the error path with id still holding the failed lookup's id, so id must be assigned before
    // each search.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // If the appbar child is found but lacks one of its own required views, AppbarBinding.bind
      // throws with that inner id, and the remaining weather views are never looked up.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.img1;
      AppCompatImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      AppCompatImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      AppCompatImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      AppCompatImageView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      AppCompatImageView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      AppCompatImageView img6 = ViewBindings.findChildViewById(rootView, id);
      if (img6 == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll4;
      LinearLayout ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.ll5;
      LinearLayout ll5 = ViewBindings.findChildViewById(rootView, id);
      if (ll5 == null) {
        break missingId;
      }

      id = R.id.ll6;
      LinearLayout ll6 = ViewBindings.findChildViewById(rootView, id);
      if (ll6 == null) {
        break missingId;
      }

      id = R.id.mainimageView;
      AppCompatImageView mainimageView = ViewBindings.findChildViewById(rootView, id);
      if (mainimageView == null) {
        break missingId;
      }

      // Found like every other child; views nested inside the refresh container are still reached,
      // because the search covers all descendants of the root.
      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      id = R.id.tv12pm;
      AppCompatTextView tv12pm = ViewBindings.findChildViewById(rootView, id);
      if (tv12pm == null) {
        break missingId;
      }

      id = R.id.tv1date;
      AppCompatTextView tv1date = ViewBindings.findChildViewById(rootView, id);
      if (tv1date == null) {
        break missingId;
      }

      id = R.id.tv1temp;
      AppCompatTextView tv1temp = ViewBindings.findChildViewById(rootView, id);
      if (tv1temp == null) {
        break missingId;
      }

      id = R.id.tv2date;
      AppCompatTextView tv2date = ViewBindings.findChildViewById(rootView, id);
      if (tv2date == null) {
        break missingId;
      }

      id = R.id.tv2temp;
      AppCompatTextView tv2temp = ViewBindings.findChildViewById(rootView, id);
      if (tv2temp == null) {
        break missingId;
      }

      id = R.id.tv3date;
      AppCompatTextView tv3date = ViewBindings.findChildViewById(rootView, id);
      if (tv3date == null) {
        break missingId;
      }

      // Lookups follow field order and stop at the first null; for example, if tv3pm is missing,
      // the 21 earlier lookups have succeeded, id holds R.id.tv3pm, and tv3temp and everything
      // after it are never checked, so a layout missing several views reports only one per run.
      id = R.id.tv3pm;
      AppCompatTextView tv3pm = ViewBindings.findChildViewById(rootView, id);
      if (tv3pm == null) {
        break missingId;
      }

      id = R.id.tv3temp;
      AppCompatTextView tv3temp = ViewBindings.findChildViewById(rootView, id);
      if (tv3temp == null) {
        break missingId;
      }

      id = R.id.tv4date;
      AppCompatTextView tv4date = ViewBindings.findChildViewById(rootView, id);
      if (tv4date == null) {
        break missingId;
      }

      id = R.id.tv4temp;
      AppCompatTextView tv4temp = ViewBindings.findChildViewById(rootView, id);
      if (tv4temp == null) {
        break missingId;
      }

      id = R.id.tv5date;
      AppCompatTextView tv5date = ViewBindings.findChildViewById(rootView, id);
      if (tv5date == null) {
        break missingId;
      }

      id = R.id.tv5temp;
      AppCompatTextView tv5temp = ViewBindings.findChildViewById(rootView, id);
      if (tv5temp == null) {
        break missingId;
      }

      id = R.id.tv6am;
      AppCompatTextView tv6am = ViewBindings.findChildViewById(rootView, id);
      if (tv6am == null) {
        break missingId;
      }

      id = R.id.tv6date;
      AppCompatTextView tv6date = ViewBindings.findChildViewById(rootView, id);
      if (tv6date == null) {
        break missingId;
      }

      id = R.id.tv6pm;
      AppCompatTextView tv6pm = ViewBindings.findChildViewById(rootView, id);
      if (tv6pm == null) {
        break missingId;
      }

      id = R.id.tv6temp;
      AppCompatTextView tv6temp = ViewBindings.findChildViewById(rootView, id);
      if (tv6temp == null) {
        break missingId;
      }

      id = R.id.tv9am;
      AppCompatTextView tv9am = ViewBindings.findChildViewById(rootView, id);
      if (tv9am == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvHumi;
      AppCompatTextView tvHumi = ViewBindings.findChildViewById(rootView, id);
      if (tvHumi == null) {
        break missingId;
      }

      id = R.id.tvMaxTemp;
      AppCompatTextView tvMaxTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTemp == null) {
        break missingId;
      }

      id = R.id.tvMinTemp;
      AppCompatTextView tvMinTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvMinTemp == null) {
        break missingId;
      }

      id = R.id.tvPlace;
      AppCompatTextView tvPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tvRain;
      AppCompatTextView tvRain = ViewBindings.findChildViewById(rootView, id);
      if (tvRain == null) {
        break missingId;
      }

      id = R.id.tvTemp;
      AppCompatTextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tvWinSpeed;
      AppCompatTextView tvWinSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvWinSpeed == null) {
        break missingId;
      }

      // The resource id keeps the name tvwea_desc while the field is tvweaDesc, so an error for
      // this view names tvwea_desc.
      id = R.id.tvwea_desc;
      AppCompatTextView tvweaDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvweaDesc == null) {
        break missingId;
      }

      // The root cast happens only here, after all 41 lookups, so a root that is not a
      // ConstraintLayout fails with a ClassCastException rather than the missing-view message.
      return new ActivityWeatherBinding((ConstraintLayout) rootView, binding_appbar, img1, img2,
          img3, img4, img5, img6, ll1, ll2, ll3, ll4, ll5, ll6, mainimageView, swiperefresh,
          tv12pm, tv1date, tv1temp, tv2date, tv2temp, tv3date, tv3pm, tv3temp, tv4date, tv4temp,
          tv5date, tv5temp, tv6am, tv6date, tv6pm, tv6temp, tv9am, tvDate, tvHumi, tvMaxTemp,
          tvMinTemp, tvPlace, tvRain, tvTemp, tvWinSpeed, tvweaDesc);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package:type/entry name, so the message identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so bind never yields a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
