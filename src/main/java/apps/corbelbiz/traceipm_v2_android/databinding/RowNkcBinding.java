/*
 * Binds the row_nkc layout to nine typed text views under a LinearLayout root. Calls flow from
 * either inflate overload into bind, which looks each view up by id in a fixed order from tvbrand
 * to tvvolume and passes the results to the private constructor. The first id that cannot be found
 * stops the lookups and becomes the subject of a NullPointerException, so no instance is ever
 * returned with a null field. The public fields are final, so a binding always points at the views
 * it was built from.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowNkcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvbrand;

  @NonNull
  public final AppCompatTextView tvdate;

  @NonNull
  public final AppCompatTextView tvinvoice;

  @NonNull
  public final AppCompatTextView tvmaterial;

  @NonNull
  public final AppCompatTextView tvpriceDealer;

  @NonNull
  public final AppCompatTextView tvpriceMrp;

  @NonNull
  public final AppCompatTextView tvpriceSell;

  @NonNull
  public final AppCompatTextView tvqty;

  @NonNull
  public final AppCompatTextView tvvolume;

  /**
   * Private, so only bind can create an instance, and bind calls it only after every lookup has
   * returned a view.
   */
  private RowNkcBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvbrand,
      @NonNull AppCompatTextView tvdate, @NonNull AppCompatTextView tvinvoice,
      @NonNull AppCompatTextView tvmaterial, @NonNull AppCompatTextView tvpriceDealer,
      @NonNull AppCompatTextView tvpriceMrp, @NonNull AppCompatTextView tvpriceSell,
      @NonNull AppCompatTextView tvqty, @NonNull AppCompatTextView tvvolume) {
    this.rootView = rootView;
    this.tvbrand = tvbrand;
    this.tvdate = tvdate;
    this.tvinvoice = tvinvoice;
    this.tvmaterial = tvmaterial;
    this.tvpriceDealer = tvpriceDealer;
    this.tvpriceMrp = tvpriceMrp;
    this.tvpriceSell = tvpriceSell;
    this.tvqty = tvqty;
    this.tvvolume = tvvolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout at the top of the row, which is the view a caller attaches or hands
    // to a list.
    return rootView;
  }

  @NonNull
  public static RowNkcBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNkcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against parent without attaching, so layout params still come from parent; if
    // attachToParent is true, parent must not be null because addView is called on it next.
    View root = inflater.inflate(R.layout.row_nkc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNkcBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below while id
    // still holds the id that failed; reaching the return inside it means all nine views were
    // found.
    missingId: {
      id = R.id.tvbrand;
      AppCompatTextView tvbrand = ViewBindings.findChildViewById(rootView, id);
      if (tvbrand == null) {
        break missingId;
      }

      id = R.id.tvdate;
      AppCompatTextView tvdate = ViewBindings.findChildViewById(rootView, id);
      if (tvdate == null) {
        break missingId;
      }

      id = R.id.tvinvoice;
      AppCompatTextView tvinvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvinvoice == null) {
        break missingId;
      }

      id = R.id.tvmaterial;
      AppCompatTextView tvmaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvmaterial == null) {
        break missingId;
      }

      // The three price ids use underscores (tvprice_dealer, tvprice_mrp, tvprice_sell) while the
      // fields are camel case; the id spelling must match the layout.
      id = R.id.tvprice_dealer;
      AppCompatTextView tvpriceDealer = ViewBindings.findChildViewById(rootView, id);
      if (tvpriceDealer == null) {
        break missingId;
      }

      id = R.id.tvprice_mrp;
      AppCompatTextView tvpriceMrp = ViewBindings.findChildViewById(rootView, id);
      if (tvpriceMrp == null) {
        break missingId;
      }

      id = R.id.tvprice_sell;
      AppCompatTextView tvpriceSell = ViewBindings.findChildViewById(rootView, id);
      if (tvpriceSell == null) {
        break missingId;
      }

      id = R.id.tvqty;
      AppCompatTextView tvqty = ViewBindings.findChildViewById(rootView, id);
      if (tvqty == null) {
        break missingId;
      }

      id = R.id.tvvolume;
      AppCompatTextView tvvolume = ViewBindings.findChildViewById(rootView, id);
      if (tvvolume == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child is found, and it fails if the
      // layout's top element is another type.
      return new RowNkcBinding((LinearLayout) rootView, tvbrand, tvdate, tvinvoice, tvmaterial,
          tvpriceDealer, tvpriceMrp, tvpriceSell, tvqty, tvvolume);
    }
    // getResourceName gives the full package:type/entry form, so a missing tvqty produces a
    // message ending in ":id/tvqty".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
