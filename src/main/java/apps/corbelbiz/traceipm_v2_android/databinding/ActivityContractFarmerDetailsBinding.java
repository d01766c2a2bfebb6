/*
 * Binds the activity_contract_farmer_details layout by finding seven required children under its
 * ConstraintLayout root: three LinearLayouts, two AppCompatSpinners, a MaterialTextView and the
 * toolbar1 include. The include is wrapped in an AppbarBinding. The inflate overloads inflate the
 * layout and call bind, which calls the private constructor only after every lookup succeeds, so
 * each public field is non-null. The first absent id ends binding with a NullPointerException
 * naming it.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.textview.MaterialTextView;

public final class ActivityContractFarmerDetailsBinding implements ViewBinding {
  /**
   * Private; getRoot is the only way callers reach the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llPlots;

  @NonNull
  public final LinearLayout llQuotas;

  @NonNull
  public final LinearLayout llSpinner;

  /**
   * spPlots and spQuota are separate spinners with their own ids, so setting an adapter or a
   * selection on one leaves the other unchanged.
   */
  @NonNull
  public final AppCompatSpinner spPlots;

  @NonNull
  public final AppCompatSpinner spQuota;

  /**
   * A nested binding for the include, built in bind from the raw View found at toolbar1.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  @NonNull
  public final MaterialTextView tvSpCash;

  /**
   * Private, so bind is the single source of instances and of the non-null guarantee on each
   * field.
   */
  private ActivityContractFarmerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llPlots, @NonNull LinearLayout llQuotas,
      @NonNull LinearLayout llSpinner, @NonNull AppCompatSpinner spPlots,
      @NonNull AppCompatSpinner spQuota, @NonNull AppbarBinding toolbar1,
      @NonNull MaterialTextView tvSpCash) {
    this.rootView = rootView;
    this.llPlots = llPlots;
    this.llQuotas = llQuotas;
    this.llSpinner = llSpinner;
    this.spPlots = spPlots;
    this.spQuota = spQuota;
    this.toolbar1 = toolbar1;
    this.tvSpCash = tvSpCash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no container layout parameters and is not attached.
   */
  @NonNull
  public static ActivityContractFarmerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContractFarmerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root. The parent, when given, only
    // supplies layout parameters until addView attaches the view, and addView needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contract_farmer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContractFarmerDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    // Lookups run llPlots, llQuotas, llSpinner, spPlots, spQuota, toolbar1, tvSpCash. A break
    // leaves id at the failed one; if both spQuota and tvSpCash were missing, spQuota would be
    // reported.
    missingId: {
      id = R.id.llPlots;
      LinearLayout llPlots = ViewBindings.findChildViewById(rootView, id);
      if (llPlots == null) {
        break missingId;
      }

      id = R.id.llQuotas;
      LinearLayout llQuotas = ViewBindings.findChildViewById(rootView, id);
      if (llQuotas == null) {
        break missingId;
      }

      id = R.id.llSpinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      id = R.id.spPlots;
      AppCompatSpinner spPlots = ViewBindings.findChildViewById(rootView, id);
      if (spPlots == null) {
        break missingId;
      }

      id = R.id.spQuota;
      AppCompatSpinner spQuota = ViewBindings.findChildViewById(rootView, id);
      if (spQuota == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // Exceptions from AppbarBinding.bind are not caught and leave this method directly, before
      // tvSpCash is looked up.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      id = R.id.tvSpCash;
      MaterialTextView tvSpCash = ViewBindings.findChildViewById(rootView, id);
      if (tvSpCash == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new ActivityContractFarmerDetailsBinding((ConstraintLayout) rootView, llPlots, llQuotas,
          llSpinner, spPlots, spQuota, binding_toolbar1, tvSpCash);
    }
    // Converts the failed numeric id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
