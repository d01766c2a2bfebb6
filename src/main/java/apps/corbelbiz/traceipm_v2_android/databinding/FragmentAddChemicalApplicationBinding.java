/*
 * Binds the fragment_add_chemical_application layout, a ConstraintLayout holding a scroll view,
 * several linear containers, four spinners, four edit fields, two buttons and an included audit
 * section. inflate creates the view tree and passes it to bind. bind resolves each child by id in
 * a fixed order. For the audit section it builds a nested LayoutAuditBinding from the found view
 * instead of keeping the raw view. Only when all seventeen lookups succeed does it construct the
 * binding; on the first miss it throws with that id's resource name.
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

/**
* A view binding class for the layout file
* <code>R.layout.fragment_add_chemical_application</code>.
*/
@SuppressWarnings("all")
public final class FragmentAddChemicalApplicationBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting its argument to ConstraintLayout, so a different
   * root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, so code reaches the included section's own children
   * through this object instead of searching for them again.
   */
  @NonNull
  public final LayoutAuditBinding audit;

  @NonNull
  public final AppCompatButton btOK;

  @NonNull
  public final AppCompatEditText etDiseaseOthers;

  @NonNull
  public final AppCompatEditText etPesticideOthers;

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
  public final LinearLayout llDiseaseOthers;

  @NonNull
  public final LinearLayout llPesticideOthers;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatSpinner spApplied;

  @NonNull
  public final AppCompatSpinner spDiseases;

  @NonNull
  public final AppCompatSpinner spPesticides;

  @NonNull
  public final AppCompatSpinner spUnits;

  /**
   * Typed as AppCompatButton despite its prefix, so the view with id tvDate must be an
   * AppCompatButton or the assignment in bind fails.
   */
  @NonNull
  public final AppCompatButton tvDate;

  /**
   * Private so that instances come only from bind, which has already resolved every argument.
   */
  private FragmentAddChemicalApplicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAuditBinding audit, @NonNull AppCompatButton btOK,
      @NonNull AppCompatEditText etDiseaseOthers, @NonNull AppCompatEditText etPesticideOthers,
      @NonNull AppCompatEditText etQty, @NonNull AppCompatEditText etbrand, @NonNull LinearLayout ll,
      @NonNull LinearLayout llApplied, @NonNull LinearLayout llCustom,
      @NonNull LinearLayout llDiseaseOthers, @NonNull LinearLayout llPesticideOthers,
      @NonNull ScrollView scroll, @NonNull AppCompatSpinner spApplied,
      @NonNull AppCompatSpinner spDiseases, @NonNull AppCompatSpinner spPesticides,
      @NonNull AppCompatSpinner spUnits, @NonNull AppCompatButton tvDate) {
    this.rootView = rootView;
    this.audit = audit;
    this.btOK = btOK;
    this.etDiseaseOthers = etDiseaseOthers;
    this.etPesticideOthers = etPesticideOthers;
    this.etQty = etQty;
    this.etbrand = etbrand;
    this.ll = ll;
    this.llApplied = llApplied;
    this.llCustom = llCustom;
    this.llDiseaseOthers = llDiseaseOthers;
    this.llPesticideOthers = llPesticideOthers;
    this.scroll = scroll;
    this.spApplied = spApplied;
    this.spDiseases = spDiseases;
    this.spPesticides = spPesticides;
    this.spUnits = spUnits;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, giving the root no container layout params and attaching it nowhere.
   */
  @NonNull
  public static FragmentAddChemicalApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddChemicalApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater only borrows layout params from parent; the addView
    // below does the attaching, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_chemical_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddChemicalApplicationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Views are resolved in the order audit, btOK, etDiseaseOthers, etPesticideOthers, etQty,
    // etbrand, ll, llApplied, llCustom, llDiseaseOthers, llPesticideOthers, scroll, spApplied,
    // spDiseases, spPesticides, spUnits, tvDate. That order decides which missing view gets
    // reported.
    missingId: {
      id = R.id.audit;
      // Fetched as a plain View because the included layout is handed to its own binding below
      // rather than stored directly.
      View audit = ViewBindings.findChildViewById(rootView, id);
      if (audit == null) {
        break missingId;
      }
      // Runs only after the audit view was found, and before any of the remaining lookups, so the
      // nested binding exists by the time the outer one is built.
      LayoutAuditBinding binding_audit = LayoutAuditBinding.bind(audit);

      id = R.id.btOK;
      AppCompatButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.etDiseaseOthers;
      AppCompatEditText etDiseaseOthers = ViewBindings.findChildViewById(rootView, id);
      if (etDiseaseOthers == null) {
        break missingId;
      }

      id = R.id.etPesticideOthers;
      AppCompatEditText etPesticideOthers = ViewBindings.findChildViewById(rootView, id);
      if (etPesticideOthers == null) {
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

      id = R.id.llDiseaseOthers;
      LinearLayout llDiseaseOthers = ViewBindings.findChildViewById(rootView, id);
      if (llDiseaseOthers == null) {
        break missingId;
      }

      id = R.id.llPesticideOthers;
      LinearLayout llPesticideOthers = ViewBindings.findChildViewById(rootView, id);
      if (llPesticideOthers == null) {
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

      id = R.id.spDiseases;
      AppCompatSpinner spDiseases = ViewBindings.findChildViewById(rootView, id);
      if (spDiseases == null) {
        break missingId;
      }

      id = R.id.spPesticides;
      AppCompatSpinner spPesticides = ViewBindings.findChildViewById(rootView, id);
      if (spPesticides == null) {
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

      // Every lookup has succeeded here, so the constructor receives the nested audit binding and
      // sixteen non-null views.
      return new FragmentAddChemicalApplicationBinding((ConstraintLayout) rootView, binding_audit,
          btOK, etDiseaseOthers, etPesticideOthers, etQty, etbrand, ll, llApplied, llCustom,
          llDiseaseOthers, llPesticideOthers, scroll, spApplied, spDiseases, spPesticides, spUnits,
          tvDate);
    }
    // Example: if spUnits is absent, the sixteen earlier lookups succeed, id holds R.id.spUnits,
    // and the exception names that resource; tvDate is never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
