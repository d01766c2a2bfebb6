/*
 * Inflates the fragment_add_fertilizer layout and holds a typed reference to each view the screen
 * needs, so callers reach widgets through fields instead of id lookups. Both inflate overloads
 * funnel into bind, which looks up fifteen child views in a fixed order and wraps the audit view
 * in a LayoutAuditBinding. Only when every lookup succeeds does bind call the private constructor;
 * the first missing id stops binding with an exception that names it. Every field is final and set
 * once, so the binding reflects the view tree as it was when bind ran.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class FragmentAddFertilizerBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and reached through getRoot, which returns it
   * typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding that LayoutAuditBinding.bind builds from the view under R.id.audit,
   * not the raw view itself.
   */
  @NonNull
  public final LayoutAuditBinding audit;

  @NonNull
  public final AppCompatButton btOK;

  @NonNull
  public final AppCompatEditText etOthers;

  @NonNull
  public final AppCompatEditText etQty;

  @NonNull
  public final AppCompatEditText etbrand;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llApplied;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final LinearLayout llOthers;

  @NonNull
  public final LinearLayout llbrand;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatSpinner spApplied;

  @NonNull
  public final AppCompatSpinner spFertilizers;

  @NonNull
  public final AppCompatSpinner spUnits;

  /**
   * Declared as a button, not a text view. bind casts the tvDate view to AppCompatButton, so the
   * layout must keep that widget type or binding fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton tvDate;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private FragmentAddFertilizerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAuditBinding audit, @NonNull AppCompatButton btOK,
      @NonNull AppCompatEditText etOthers, @NonNull AppCompatEditText etQty,
      @NonNull AppCompatEditText etbrand, @NonNull LinearLayout ll, @NonNull LinearLayout llApplied,
      @NonNull LinearLayout llCustom, @NonNull LinearLayout llOthers, @NonNull LinearLayout llbrand,
      @NonNull ScrollView scroll, @NonNull AppCompatSpinner spApplied,
      @NonNull AppCompatSpinner spFertilizers, @NonNull AppCompatSpinner spUnits,
      @NonNull AppCompatButton tvDate) {
    this.rootView = rootView;
    this.audit = audit;
    this.btOK = btOK;
    this.etOthers = etOthers;
    this.etQty = etQty;
    this.etbrand = etbrand;
    this.ll = ll;
    this.llApplied = llApplied;
    this.llCustom = llCustom;
    this.llOthers = llOthers;
    this.llbrand = llbrand;
    this.scroll = scroll;
    this.spApplied = spApplied;
    this.spFertilizers = spFertilizers;
    this.spUnits = spUnits;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFertilizerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is left
    // unattached; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFertilizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent only supplies layout params for the
    // root. Attaching is done by hand below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.fragment_add_fertilizer, parent, false);
    // If attachToParent is true and parent is null, addView is called on null and throws a
    // NullPointerException, so that combination needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFertilizerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so on break the variable already holds the id that
    // failed. The lookup order decides which id is reported when several are missing.
    missingId: {
      id = R.id.audit;
      // Fetched as a plain View because only LayoutAuditBinding needs it typed.
      View audit = ViewBindings.findChildViewById(rootView, id);
      if (audit == null) {
        break missingId;
      }
      // Bound right away, before the remaining lookups, so any failure inside the nested binding
      // surfaces here first.
      LayoutAuditBinding binding_audit = LayoutAuditBinding.bind(audit);

      id = R.id.btOK;
      AppCompatButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.etOthers;
      AppCompatEditText etOthers = ViewBindings.findChildViewById(rootView, id);
      if (etOthers == null) {
        break missingId;
      }

      id = R.id.etQty;
      AppCompatEditText etQty = ViewBindings.findChildViewById(rootView, id);
      if (etQty == null) {
        break missingId;
      }

      id = R.id.etbrand;
      AppCompatEditText etbrand = ViewBindings.findChildViewById(rootView, id);
      if (etbrand == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.llApplied;
      LinearLayout llApplied = ViewBindings.findChildViewById(rootView, id);
      if (llApplied == null) {
        break missingId;
      }

      id = R.id.llCustom;
      LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.llOthers;
      LinearLayout llOthers = ViewBindings.findChildViewById(rootView, id);
      if (llOthers == null) {
        break missingId;
      }

      id = R.id.llbrand;
      LinearLayout llbrand = ViewBindings.findChildViewById(rootView, id);
      if (llbrand == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.spApplied;
      AppCompatSpinner spApplied = ViewBindings.findChildViewById(rootView, id);
      if (spApplied == null) {
        break missingId;
      }

      id = R.id.spFertilizers;
      AppCompatSpinner spFertilizers = ViewBindings.findChildViewById(rootView, id);
      if (spFertilizers == null) {
        break missingId;
      }

      id = R.id.spUnits;
      AppCompatSpinner spUnits = ViewBindings.findChildViewById(rootView, id);
      if (spUnits == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatButton tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast assumes the layout's root is a
      // ConstraintLayout; a different root type throws a ClassCastException here rather than a
      // missing-id error.
      return new FragmentAddFertilizerBinding((ConstraintLayout) rootView, binding_audit, btOK,
          etOthers, etQty, etbrand, ll, llApplied, llCustom, llOthers, llbrand, scroll, spApplied,
          spFertilizers, spUnits, tvDate);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // etQty is reported as "...:id/etQty" rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
