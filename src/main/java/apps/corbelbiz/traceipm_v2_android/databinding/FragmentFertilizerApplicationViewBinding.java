/*
 * Gives typed access to the fertilizer application view layout: two linear layouts and four text
 * views held in public fields. Both inflate overloads build the view tree and hand it to bind,
 * which finds each required child by id and calls the private constructor only after all six are
 * found. A missing child ends the search at that id and throws a NullPointerException naming it,
 * so any instance that is returned has every field set.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class FragmentFertilizerApplicationViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to RelativeLayout, so a root of any other
   * type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llApplied;

  @NonNull
  public final LinearLayout llFertiliser;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvFertilizer;

  @NonNull
  public final AppCompatTextView tvQty;

  @NonNull
  public final AppCompatTextView tvbrand;

  private FragmentFertilizerApplicationViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llApplied, @NonNull LinearLayout llFertiliser,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvFertilizer,
      @NonNull AppCompatTextView tvQty, @NonNull AppCompatTextView tvbrand) {
    this.rootView = rootView;
    this.llApplied = llApplied;
    this.llFertiliser = llFertiliser;
    this.tvDate = tvDate;
    this.tvFertilizer = tvFertilizer;
    this.tvQty = tvQty;
    this.tvbrand = tvbrand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFertilizerApplicationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFertilizerApplicationViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than the
    // parent; attaching is done separately below, and calling with attachToParent true and a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_fertilizer_application_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFertilizerApplicationViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so on a break it still holds the id that was not found; for
    // example, with tvQty absent the block is left after the llApplied, llFertiliser, tvDate and
    // tvFertilizer checks pass, and the exception names the tvQty resource.
    missingId: {
      id = R.id.llApplied;
      LinearLayout llApplied = ViewBindings.findChildViewById(rootView, id);
      if (llApplied == null) {
        break missingId;
      }

      id = R.id.llFertiliser;
      LinearLayout llFertiliser = ViewBindings.findChildViewById(rootView, id);
      if (llFertiliser == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvFertilizer;
      AppCompatTextView tvFertilizer = ViewBindings.findChildViewById(rootView, id);
      if (tvFertilizer == null) {
        break missingId;
      }

      id = R.id.tvQty;
      AppCompatTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvbrand;
      AppCompatTextView tvbrand = ViewBindings.findChildViewById(rootView, id);
      if (tvbrand == null) {
        break missingId;
      }

      return new FragmentFertilizerApplicationViewBinding((RelativeLayout) rootView, llApplied,
          llFertiliser, tvDate, tvFertilizer, tvQty, tvbrand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
