/*
 * Gives typed access to the fragment_crop_delay form: a save button, two edit fields, two linear
 * layouts and a date control under a ConstraintLayout root. Creation goes through inflate, then
 * bind; bind resolves the six ids in a fixed order and either constructs the binding with all of
 * them or throws, so a half-filled binding cannot exist.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentCropDelayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btSave;

  @NonNull
  public final AppCompatEditText etDelayDay;

  @NonNull
  public final AppCompatEditText etReason;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final LinearLayout llCustom;

  /**
   * Typed as AppCompatButton, so the layout's tvDate element must be that class or a subclass;
   * another view type there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatButton tvDate;

  private FragmentCropDelayBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btSave, @NonNull AppCompatEditText etDelayDay,
      @NonNull AppCompatEditText etReason, @NonNull LinearLayout llBar,
      @NonNull LinearLayout llCustom, @NonNull AppCompatButton tvDate) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.etDelayDay = etDelayDay;
    this.etReason = etReason;
    this.llBar = llBar;
    this.llCustom = llCustom;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root, not parent, keeps bind's ConstraintLayout cast valid whether or
    // not attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_crop_delay, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null; the single-argument inflate never
      // reaches this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropDelayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btSave;
      MaterialButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.etDelayDay;
      AppCompatEditText etDelayDay = ViewBindings.findChildViewById(rootView, id);
      // If etDelayDay is missing, btSave was already found, id now holds R.id.etDelayDay, and the
      // break skips the remaining four lookups, so the exception names etDelayDay.
      if (etDelayDay == null) {
        break missingId;
      }

      id = R.id.etReason;
      AppCompatEditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.llCustom;
      LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatButton tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new FragmentCropDelayBinding((ConstraintLayout) rootView, btSave, etDelayDay, etReason,
          llBar, llCustom, tvDate);
    }
    // Reached only through a break, so id holds the failing lookup's id; the message carries its
    // full resource name, ending in :id/ and the entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
