/*
 * Binds the activity_buying_new layout: either inflate overload inflates it and defers to bind,
 * which looks up seventeen required views and returns an object holding them as final fields. The
 * toolbar1 include is wrapped in its own AppbarBinding instead of being stored as a plain View.
 * The object never exists with a missing view, because bind throws on the first absent id. Callers
 * typically keep one instance per inflated layout and read its fields. Nothing is recomputed after
 * construction.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityBuyingNewBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, typed as ConstraintLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btBuy;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextInputEditText tfAmt;

  @NonNull
  public final TextInputEditText tfBought;

  @NonNull
  public final TextInputEditText tfDate;

  @NonNull
  public final TextInputEditText tfEligible;

  @NonNull
  public final TextInputEditText tfNotes;

  @NonNull
  public final TextInputEditText tfObtainable;

  @NonNull
  public final TextInputEditText tfQty;

  @NonNull
  public final TextInputEditText tfReceipt;

  /**
   * The only nested binding here; its views live inside the include and are reached through
   * AppbarBinding's own fields.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  @NonNull
  public final MaterialTextView tvArea;

  @NonNull
  public final MaterialTextView tvBoughtUnit;

  @NonNull
  public final MaterialTextView tvEligibleUnit;

  @NonNull
  public final MaterialTextView tvObtainableUnit;

  @NonNull
  public final MaterialTextView tvPlot;

  @NonNull
  public final MaterialTextView tvQtyUnit;

  private ActivityBuyingNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btBuy, @NonNull MaterialCardView card, @NonNull TextInputEditText tfAmt,
      @NonNull TextInputEditText tfBought, @NonNull TextInputEditText tfDate,
      @NonNull TextInputEditText tfEligible, @NonNull TextInputEditText tfNotes,
      @NonNull TextInputEditText tfObtainable, @NonNull TextInputEditText tfQty,
      @NonNull TextInputEditText tfReceipt, @NonNull AppbarBinding toolbar1,
      @NonNull MaterialTextView tvArea, @NonNull MaterialTextView tvBoughtUnit,
      @NonNull MaterialTextView tvEligibleUnit, @NonNull MaterialTextView tvObtainableUnit,
      @NonNull MaterialTextView tvPlot, @NonNull MaterialTextView tvQtyUnit) {
    this.rootView = rootView;
    this.btBuy = btBuy;
    this.card = card;
    this.tfAmt = tfAmt;
    this.tfBought = tfBought;
    this.tfDate = tfDate;
    this.tfEligible = tfEligible;
    this.tfNotes = tfNotes;
    this.tfObtainable = tfObtainable;
    this.tfQty = tfQty;
    this.tfReceipt = tfReceipt;
    this.toolbar1 = toolbar1;
    this.tvArea = tvArea;
    this.tvBoughtUnit = tvBoughtUnit;
    this.tvEligibleUnit = tvEligibleUnit;
    this.tvObtainableUnit = tvObtainableUnit;
    this.tvPlot = tvPlot;
    this.tvQtyUnit = tvQtyUnit;
  }

  /**
   * Returns the same root instance that bind received, so adding it to a window shows exactly the
   * views these fields point to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root gets no container layout parameters and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static ActivityBuyingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attachToRoot false, so inflate returns
    // the layout root and not the parent. Attaching happens on the next line instead. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_buying_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of id name, from btBuy to tvQtyUnit. That order alone
   * decides which missing view is reported when several are absent. For example, with both tfDate
   * and tvPlot missing, the error names tfDate.
   */
  @NonNull
  public static ActivityBuyingNewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    // A break leaves the block with id still set to the failed lookup, skipping the return and
    // reaching the throw.
    missingId: {
      id = R.id.btBuy;
      MaterialButton btBuy = ViewBindings.findChildViewById(rootView, id);
      if (btBuy == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.tfAmt;
      TextInputEditText tfAmt = ViewBindings.findChildViewById(rootView, id);
      if (tfAmt == null) {
        break missingId;
      }

      id = R.id.tfBought;
      TextInputEditText tfBought = ViewBindings.findChildViewById(rootView, id);
      if (tfBought == null) {
        break missingId;
      }

      id = R.id.tfDate;
      TextInputEditText tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      id = R.id.tfEligible;
      TextInputEditText tfEligible = ViewBindings.findChildViewById(rootView, id);
      if (tfEligible == null) {
        break missingId;
      }

      id = R.id.tfNotes;
      TextInputEditText tfNotes = ViewBindings.findChildViewById(rootView, id);
      if (tfNotes == null) {
        break missingId;
      }

      id = R.id.tfObtainable;
      TextInputEditText tfObtainable = ViewBindings.findChildViewById(rootView, id);
      if (tfObtainable == null) {
        break missingId;
      }

      id = R.id.tfQty;
      TextInputEditText tfQty = ViewBindings.findChildViewById(rootView, id);
      if (tfQty == null) {
        break missingId;
      }

      id = R.id.tfReceipt;
      TextInputEditText tfReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tfReceipt == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      // Fetched as a plain View because only the include's root is needed; the typed children are
      // resolved by AppbarBinding.bind.
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // Any exception from AppbarBinding.bind is not caught and leaves this method directly.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      id = R.id.tvArea;
      MaterialTextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvBoughtUnit;
      MaterialTextView tvBoughtUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBoughtUnit == null) {
        break missingId;
      }

      id = R.id.tvEligibleUnit;
      MaterialTextView tvEligibleUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvEligibleUnit == null) {
        break missingId;
      }

      id = R.id.tvObtainableUnit;
      MaterialTextView tvObtainableUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvObtainableUnit == null) {
        break missingId;
      }

      id = R.id.tvPlot;
      MaterialTextView tvPlot = ViewBindings.findChildViewById(rootView, id);
      if (tvPlot == null) {
        break missingId;
      }

      id = R.id.tvQtyUnit;
      MaterialTextView tvQtyUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything other than a
      // ConstraintLayout.
      return new ActivityBuyingNewBinding((ConstraintLayout) rootView, btBuy, card, tfAmt, tfBought,
          tfDate, tfEligible, tfNotes, tfObtainable, tfQty, tfReceipt, binding_toolbar1, tvArea,
          tvBoughtUnit, tvEligibleUnit, tvObtainableUnit, tvPlot, tvQtyUnit);
    }
    // Turns the numeric id into its package:type/entry name, so the exception names the view
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
