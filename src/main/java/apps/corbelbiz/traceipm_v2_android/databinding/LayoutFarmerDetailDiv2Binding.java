/*
 * Wraps the layout_farmer_detail_div_2 layout so callers get typed references to its twenty-one
 * named child views instead of looking each one up. Control runs inflate, then bind, then the
 * private constructor. Inflate builds the view tree, and bind finds every required id under the
 * root. Only when all are found does bind hand them to the constructor, which stores them in final
 * fields. If any id is absent, bind throws instead of returning a partly filled object, so no
 * public field needs a null check.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.SelectableRoundedImage;

import com.google.android.material.button.MaterialButton;

public final class LayoutFarmerDetailDiv2Binding implements ViewBinding {
  /**
   * Top-level LinearLayout, taken from the view handed to bind rather than looked up by id;
   * getRoot returns it so the caller can place it in a window or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView LabelDOS;

  @NonNull
  public final MaterialButton btAddPlot;

  @NonNull
  public final LinearLayout hide2;

  @NonNull
  public final LinearLayout hide3;

  @NonNull
  public final LinearLayout hide4;

  @NonNull
  public final AppCompatImageView imgEdit;

  @NonNull
  public final AppCompatImageView imgcall;

  @NonNull
  public final SelectableRoundedImage ivPic;

  @NonNull
  public final LinearLayout lldetails;

  @NonNull
  public final AppCompatSpinner spPlots;

  @NonNull
  public final AppCompatTextView tvCall;

  @NonNull
  public final AppCompatTextView tvCluster;

  @NonNull
  public final AppCompatTextView tvDOS;

  @NonNull
  public final AppCompatTextView tvFarmArea;

  @NonNull
  public final AppCompatTextView tvFarmAreaTotal;

  @NonNull
  public final AppCompatTextView tvHider;

  @NonNull
  public final AppCompatTextView tvNumber;

  @NonNull
  public final AppCompatTextView tvPlace;

  @NonNull
  public final AppCompatTextView tvSeason;

  @NonNull
  public final AppCompatTextView tvYield;

  @NonNull
  public final AppCompatTextView tvfarmername;

  /**
   * Private, so instances come only from bind after every argument has been checked non-null;
   * several parameters share a type, so reordering them here or in the call from bind would still
   * compile but point fields at the wrong views.
   */
  private LayoutFarmerDetailDiv2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView LabelDOS, @NonNull MaterialButton btAddPlot,
      @NonNull LinearLayout hide2, @NonNull LinearLayout hide3, @NonNull LinearLayout hide4,
      @NonNull AppCompatImageView imgEdit, @NonNull AppCompatImageView imgcall,
      @NonNull SelectableRoundedImage ivPic, @NonNull LinearLayout lldetails,
      @NonNull AppCompatSpinner spPlots, @NonNull AppCompatTextView tvCall,
      @NonNull AppCompatTextView tvCluster, @NonNull AppCompatTextView tvDOS,
      @NonNull AppCompatTextView tvFarmArea, @NonNull AppCompatTextView tvFarmAreaTotal,
      @NonNull AppCompatTextView tvHider, @NonNull AppCompatTextView tvNumber,
      @NonNull AppCompatTextView tvPlace, @NonNull AppCompatTextView tvSeason,
      @NonNull AppCompatTextView tvYield, @NonNull AppCompatTextView tvfarmername) {
    this.rootView = rootView;
    this.LabelDOS = LabelDOS;
    this.btAddPlot = btAddPlot;
    this.hide2 = hide2;
    this.hide3 = hide3;
    this.hide4 = hide4;
    this.imgEdit = imgEdit;
    this.imgcall = imgcall;
    this.ivPic = ivPic;
    this.lldetails = lldetails;
    this.spPlots = spPlots;
    this.tvCall = tvCall;
    this.tvCluster = tvCluster;
    this.tvDOS = tvDOS;
    this.tvFarmArea = tvFarmArea;
    this.tvFarmAreaTotal = tvFarmAreaTotal;
    this.tvHider = tvHider;
    this.tvNumber = tvNumber;
    this.tvPlace = tvPlace;
    this.tvSeason = tvSeason;
    this.tvYield = tvYield;
    this.tvfarmername = tvfarmername;
  }

  /**
   * Returns the exact view stored at construction: the freshly inflated root when created via
   * inflate, or the caller's view when bind was called directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout params from a container;
   * the caller must add getRoot() somewhere for it to show.
   */
  @NonNull
  public static LayoutFarmerDetailDiv2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true, since it is dereferenced by
   * parent.addView; a null parent with true fails with a NullPointerException.
   */
  @NonNull
  public static LayoutFarmerDetailDiv2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params suit that container;
    // attachment is kept false so the call returns the inflated root itself, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.layout_farmer_detail_div_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFarmerDetailDiv2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the constructor call with id still holding the id
    // of the failed lookup; checks run in the written order, so when several views are missing the
    // first one in this sequence is reported.
    missingId: {
      id = R.id.LabelDOS;
      // findChildViewById searches beneath rootView, not rootView itself, and yields null on no
      // match; its result is cast to the declared type at assignment, so a view with this id but
      // another class throws ClassCastException here rather than breaking out.
      AppCompatTextView LabelDOS = ViewBindings.findChildViewById(rootView, id);
      if (LabelDOS == null) {
        break missingId;
      }

      id = R.id.btAddPlot;
      MaterialButton btAddPlot = ViewBindings.findChildViewById(rootView, id);
      if (btAddPlot == null) {
        break missingId;
      }

      id = R.id.hide2;
      LinearLayout hide2 = ViewBindings.findChildViewById(rootView, id);
      if (hide2 == null) {
        break missingId;
      }

      id = R.id.hide3;
      LinearLayout hide3 = ViewBindings.findChildViewById(rootView, id);
      if (hide3 == null) {
        break missingId;
      }

      id = R.id.hide4;
      LinearLayout hide4 = ViewBindings.findChildViewById(rootView, id);
      if (hide4 == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgcall;
      AppCompatImageView imgcall = ViewBindings.findChildViewById(rootView, id);
      if (imgcall == null) {
        break missingId;
      }

      id = R.id.ivPic;
      SelectableRoundedImage ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.lldetails;
      LinearLayout lldetails = ViewBindings.findChildViewById(rootView, id);
      if (lldetails == null) {
        break missingId;
      }

      id = R.id.spPlots;
      AppCompatSpinner spPlots = ViewBindings.findChildViewById(rootView, id);
      if (spPlots == null) {
        break missingId;
      }

      id = R.id.tvCall;
      AppCompatTextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvCluster;
      AppCompatTextView tvCluster = ViewBindings.findChildViewById(rootView, id);
      if (tvCluster == null) {
        break missingId;
      }

      id = R.id.tvDOS;
      AppCompatTextView tvDOS = ViewBindings.findChildViewById(rootView, id);
      if (tvDOS == null) {
        break missingId;
      }

      id = R.id.tvFarmArea;
      AppCompatTextView tvFarmArea = ViewBindings.findChildViewById(rootView, id);
      if (tvFarmArea == null) {
        break missingId;
      }

      id = R.id.tvFarmAreaTotal;
      AppCompatTextView tvFarmAreaTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvFarmAreaTotal == null) {
        break missingId;
      }

      id = R.id.tvHider;
      AppCompatTextView tvHider = ViewBindings.findChildViewById(rootView, id);
      if (tvHider == null) {
        break missingId;
      }

      id = R.id.tvNumber;
      AppCompatTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tvPlace;
      AppCompatTextView tvPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tvSeason;
      AppCompatTextView tvSeason = ViewBindings.findChildViewById(rootView, id);
      if (tvSeason == null) {
        break missingId;
      }

      id = R.id.tvYield;
      AppCompatTextView tvYield = ViewBindings.findChildViewById(rootView, id);
      if (tvYield == null) {
        break missingId;
      }

      id = R.id.tvfarmername;
      AppCompatTextView tvfarmername = ViewBindings.findChildViewById(rootView, id);
      if (tvfarmername == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast throws ClassCastException if
      // the root view is not a LinearLayout.
      return new LayoutFarmerDetailDiv2Binding((LinearLayout) rootView, LabelDOS, btAddPlot, hide2,
          hide3, hide4, imgEdit, imgcall, ivPic, lldetails, spPlots, tvCall, tvCluster, tvDOS,
          tvFarmArea, tvFarmAreaTotal, tvHider, tvNumber, tvPlace, tvSeason, tvYield, tvfarmername);
    }
    // Converts the numeric id into its full resource name for the message; for example, a layout
    // without tvPlace gives a message ending in the package name followed by :id/tvPlace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
