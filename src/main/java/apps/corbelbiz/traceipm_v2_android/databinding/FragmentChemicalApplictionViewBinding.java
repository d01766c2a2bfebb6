/*
 * Holds direct references to the views of the fragment_chemical_appliction_view layout, a
 * RelativeLayout with ten required children. Callers get an instance only through inflate or bind:
 * inflate builds the tree and delegates to bind, and bind resolves each child id in declaration
 * order, throwing a NullPointerException that names the first id it cannot find. After
 * construction the fields never change, so a binding stays tied to the one tree it was built from.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class FragmentChemicalApplictionViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a text view, not an edit field, so the layout element with id etOthers must be an
   * AppCompatTextView or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView etOthers;

  @NonNull
  public final AppCompatEditText etOthersDisease;

  @NonNull
  public final LinearLayout llApplied;

  @NonNull
  public final LinearLayout llDiseaseOthers;

  @NonNull
  public final LinearLayout llOthers;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvDisease;

  @NonNull
  public final AppCompatTextView tvPesticide;

  @NonNull
  public final AppCompatTextView tvQty;

  @NonNull
  public final AppCompatTextView tvbrand;

  /**
   * Private, so every instance comes from bind after all ten lookups have succeeded, and no field
   * can be null.
   */
  private FragmentChemicalApplictionViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView etOthers, @NonNull AppCompatEditText etOthersDisease,
      @NonNull LinearLayout llApplied, @NonNull LinearLayout llDiseaseOthers,
      @NonNull LinearLayout llOthers, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvDisease, @NonNull AppCompatTextView tvPesticide,
      @NonNull AppCompatTextView tvQty, @NonNull AppCompatTextView tvbrand) {
    this.rootView = rootView;
    this.etOthers = etOthers;
    this.etOthersDisease = etOthersDisease;
    this.llApplied = llApplied;
    this.llDiseaseOthers = llDiseaseOthers;
    this.llOthers = llOthers;
    this.tvDate = tvDate;
    this.tvDisease = tvDisease;
    this.tvPesticide = tvPesticide;
    this.tvQty = tvQty;
    this.tvbrand = tvbrand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChemicalApplictionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Suited to cases where no container exists yet; the returned root carries no parent-derived
    // layout params until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChemicalApplictionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to create layout params for the root; attachment is
    // left to the explicit addView so that bind always receives the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_chemical_appliction_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChemicalApplictionViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The first null lookup leaves id pointing at that view: if tvDisease is absent, the six
      // earlier lookups succeed, id holds R.id.tvDisease, and the last three are never attempted.
      id = R.id.etOthers;
      AppCompatTextView etOthers = ViewBindings.findChildViewById(rootView, id);
      if (etOthers == null) {
        break missingId;
      }

      id = R.id.etOthersDisease;
      AppCompatEditText etOthersDisease = ViewBindings.findChildViewById(rootView, id);
      if (etOthersDisease == null) {
        break missingId;
      }

      id = R.id.llApplied;
      LinearLayout llApplied = ViewBindings.findChildViewById(rootView, id);
      if (llApplied == null) {
        break missingId;
      }

      id = R.id.llDiseaseOthers;
      LinearLayout llDiseaseOthers = ViewBindings.findChildViewById(rootView, id);
      if (llDiseaseOthers == null) {
        break missingId;
      }

      id = R.id.llOthers;
      LinearLayout llOthers = ViewBindings.findChildViewById(rootView, id);
      if (llOthers == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDisease;
      AppCompatTextView tvDisease = ViewBindings.findChildViewById(rootView, id);
      if (tvDisease == null) {
        break missingId;
      }

      id = R.id.tvPesticide;
      AppCompatTextView tvPesticide = ViewBindings.findChildViewById(rootView, id);
      if (tvPesticide == null) {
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

      return new FragmentChemicalApplictionViewBinding((RelativeLayout) rootView, etOthers,
          etOthersDisease, llApplied, llDiseaseOthers, llOthers, tvDate, tvDisease, tvPesticide,
          tvQty, tvbrand);
    }
    // getResourceName returns the package:type/entry form, so in that case the message ends with
    // :id/tvDisease.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
