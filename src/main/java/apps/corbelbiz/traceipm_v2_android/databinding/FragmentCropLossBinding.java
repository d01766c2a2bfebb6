/*
 * Binds the fragment_crop_loss layout, a ConstraintLayout holding a scroll view, two edit fields,
 * two linear layouts, an OK button, a date control and an included audit section. The audit child
 * is not kept as a plain view: bind wraps it with LayoutAuditBinding.bind, so callers reach its
 * inner views through a nested binding. inflate builds the tree and calls bind, which resolves
 * eight ids in order and throws, naming the first one absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentCropLossBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included audit layout, built from the view found under R.id.audit, so
   * its root is that included view.
   */
  @NonNull
  public final LayoutAuditBinding audit;

  @NonNull
  public final MaterialButton btOK;

  @NonNull
  public final AppCompatEditText etLossPer;

  @NonNull
  public final AppCompatEditText etReason;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatButton tvDate;

  private FragmentCropLossBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutAuditBinding audit,
      @NonNull MaterialButton btOK, @NonNull AppCompatEditText etLossPer,
      @NonNull AppCompatEditText etReason, @NonNull LinearLayout ll, @NonNull LinearLayout llCustom,
      @NonNull ScrollView scroll, @NonNull AppCompatButton tvDate) {
    this.rootView = rootView;
    this.audit = audit;
    this.btOK = btOK;
    this.etLossPer = etLossPer;
    this.etReason = etReason;
    this.ll = ll;
    this.llCustom = llCustom;
    this.scroll = scroll;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropLossBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropLossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the inflater returns the ConstraintLayout root that bind casts;
    // attaching is done by addView only when asked.
    View root = inflater.inflate(R.layout.fragment_crop_loss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropLossBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.audit;
      // Looked up as a plain View; only the nested binding built from it reaches the constructor.
      View audit = ViewBindings.findChildViewById(rootView, id);
      if (audit == null) {
        break missingId;
      }
      // Built right after the audit lookup and before btOK is searched, so anything
      // LayoutAuditBinding.bind throws surfaces ahead of any missing-id report for the later seven
      // views.
      LayoutAuditBinding binding_audit = LayoutAuditBinding.bind(audit);

      id = R.id.btOK;
      MaterialButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.etLossPer;
      AppCompatEditText etLossPer = ViewBindings.findChildViewById(rootView, id);
      if (etLossPer == null) {
        break missingId;
      }

      id = R.id.etReason;
      AppCompatEditText etReason = ViewBindings.findChildViewById(rootView, id);
      if (etReason == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.llCustom;
      LinearLayout llCustom = ViewBindings.findChildViewById(rootView, id);
      if (llCustom == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatButton tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Argument order must follow the constructor: the nested audit binding goes second, not the
      // raw audit view.
      return new FragmentCropLossBinding((ConstraintLayout) rootView, binding_audit, btOK,
          etLossPer, etReason, ll, llCustom, scroll, tvDate);
    }
    // Example: if scroll is missing, audit through llCustom resolve, id holds R.id.scroll, tvDate
    // is never looked up, and the message ends with :id/scroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
