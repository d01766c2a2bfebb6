/*
 * Wraps the layout_farmer_detail_div layout so callers get typed references to its twenty named
 * child views. Inflate creates the view tree and passes its root to bind. Bind resolves each id
 * beneath the root and calls the private constructor only when none is missing. Any absent id
 * makes bind throw, so a returned binding always has every field set. Unlike the div_2 binding,
 * this one expects hide1, a spinner named spinner, tvYieldTotal and an AppCompatButton for
 * btAddPlot.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.SelectableRoundedImage;

public final class LayoutFarmerDetailDivBinding implements ViewBinding {
  /**
   * The layout's own top-level view, cast from whatever is passed to bind and later returned
   * unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, so it keeps pointing at
   * the view found during bind even if the hierarchy is changed afterwards.
   */
  @NonNull
  public final AppCompatTextView LabelDOS;

  @NonNull
  public final AppCompatButton btAddPlot;

  @NonNull
  public final LinearLayout hide1;

  @NonNull
  public final LinearLayout hide2;

  @NonNull
  public final LinearLayout hide3;

  @NonNull
  public final LinearLayout hide4;

  @NonNull
  public final AppCompatImageView imgcall;

  @NonNull
  public final SelectableRoundedImage ivPic;

  @NonNull
  public final LinearLayout lldetails;

  @NonNull
  public final AppCompatSpinner spinner;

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
  public final AppCompatTextView tvYield;

  @NonNull
  public final AppCompatTextView tvYieldTotal;

  @NonNull
  public final AppCompatTextView tvfarmername;

  /**
   * Reachable only through bind; the argument order must match the call there, because most
   * parameters are the same type and a swap would go unnoticed by the compiler.
   */
  private LayoutFarmerDetailDivBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView LabelDOS, @NonNull AppCompatButton btAddPlot,
      @NonNull LinearLayout hide1, @NonNull LinearLayout hide2, @NonNull LinearLayout hide3,
      @NonNull LinearLayout hide4, @NonNull AppCompatImageView imgcall,
      @NonNull SelectableRoundedImage ivPic, @NonNull LinearLayout lldetails,
      @NonNull AppCompatSpinner spinner, @NonNull AppCompatTextView tvCluster,
      @NonNull AppCompatTextView tvDOS, @NonNull AppCompatTextView tvFarmArea,
      @NonNull AppCompatTextView tvFarmAreaTotal, @NonNull AppCompatTextView tvHider,
      @NonNull AppCompatTextView tvNumber, @NonNull AppCompatTextView tvPlace,
      @NonNull AppCompatTextView tvYield, @NonNull AppCompatTextView tvYieldTotal,
      @NonNull AppCompatTextView tvfarmername) {
    this.rootView = rootView;
    this.LabelDOS = LabelDOS;
    this.btAddPlot = btAddPlot;
    this.hide1 = hide1;
    this.hide2 = hide2;
    this.hide3 = hide3;
    this.hide4 = hide4;
    this.imgcall = imgcall;
    this.ivPic = ivPic;
    this.lldetails = lldetails;
    this.spinner = spinner;
    this.tvCluster = tvCluster;
    this.tvDOS = tvDOS;
    this.tvFarmArea = tvFarmArea;
    this.tvFarmAreaTotal = tvFarmAreaTotal;
    this.tvHider = tvHider;
    this.tvNumber = tvNumber;
    this.tvPlace = tvPlace;
    this.tvYield = tvYield;
    this.tvYieldTotal = tvYieldTotal;
    this.tvfarmername = tvfarmername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without container layout params; the caller has to add getRoot()
   * to a parent itself.
   */
  @NonNull
  public static LayoutFarmerDetailDivBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null because it is used directly by addView
   * below.
   */
  @NonNull
  public static LayoutFarmerDetailDivBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, while the false flag makes it return
    // the new root rather than the parent, so bind always receives this layout's root.
    View root = inflater.inflate(R.layout.layout_farmer_detail_div, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twenty ids and which is itself a LinearLayout, since
   * the final step casts it.
   */
  @NonNull
  public static LayoutFarmerDetailDivBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first lookup that returns null, control leaves this block with id set to that
    // lookup's id; the order below therefore decides which missing view is named when several are
    // absent.
    missingId: {
      id = R.id.LabelDOS;
      AppCompatTextView LabelDOS = ViewBindings.findChildViewById(rootView, id);
      if (LabelDOS == null) {
        break missingId;
      }

      id = R.id.btAddPlot;
      // The lookup result is cast to AppCompatButton at assignment; if the view with this id is of
      // another class, ClassCastException is thrown here instead of the missing-id error.
      AppCompatButton btAddPlot = ViewBindings.findChildViewById(rootView, id);
      if (btAddPlot == null) {
        break missingId;
      }

      id = R.id.hide1;
      LinearLayout hide1 = ViewBindings.findChildViewById(rootView, id);
      if (hide1 == null) {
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

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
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

      id = R.id.tvYield;
      AppCompatTextView tvYield = ViewBindings.findChildViewById(rootView, id);
      if (tvYield == null) {
        break missingId;
      }

      id = R.id.tvYieldTotal;
      AppCompatTextView tvYieldTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvYieldTotal == null) {
        break missingId;
      }

      id = R.id.tvfarmername;
      AppCompatTextView tvfarmername = ViewBindings.findChildViewById(rootView, id);
      if (tvfarmername == null) {
        break missingId;
      }

      // Executed only when every lookup found a view; the cast fails with ClassCastException if
      // rootView is not a LinearLayout.
      return new LayoutFarmerDetailDivBinding((LinearLayout) rootView, LabelDOS, btAddPlot, hide1,
          hide2, hide3, hide4, imgcall, ivPic, lldetails, spinner, tvCluster, tvDOS, tvFarmArea,
          tvFarmAreaTotal, tvHider, tvNumber, tvPlace, tvYield, tvYieldTotal, tvfarmername);
    }
    // Builds the message from the resource name of the failed id, in the package:id/name form, so
    // a missing tvYieldTotal is reported by that name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
