/*
 * Inflates fragment_add_irrigation and keeps typed references to the views its screen uses,
 * including a nested LayoutAuditBinding for the audit section. Both inflate overloads inflate
 * without attaching, optionally add the root to the parent, then hand it to bind. bind resolves
 * eight ids in a fixed order and stops at the first one absent from the tree, throwing with its
 * resource name; only a complete set reaches the private constructor. Compared with the fertilizer
 * binding, it lacks the text inputs, the other/brand containers and the fertilizer and unit
 * spinners.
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
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class FragmentAddIrrigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of LayoutAuditBinding.bind on the audit view, so the audit section's children
   * are reached through this object.
   */
  @NonNull
  public final LayoutAuditBinding audit;

  @NonNull
  public final AppCompatButton btOK;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llApplied;

  @NonNull
  public final LinearLayout llCustom;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatSpinner spApplied;

  /**
   * Declared as AppCompatButton despite the tv prefix, so the widget under tvDate in this layout
   * must be a button.
   */
  @NonNull
  public final AppCompatButton tvDate;

  /**
   * Only bind calls this, after confirming that every argument was found.
   */
  private FragmentAddIrrigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAuditBinding audit, @NonNull AppCompatButton btOK, @NonNull LinearLayout ll,
      @NonNull LinearLayout llApplied, @NonNull LinearLayout llCustom, @NonNull ScrollView scroll,
      @NonNull AppCompatSpinner spApplied, @NonNull AppCompatButton tvDate) {
    this.rootView = rootView;
    this.audit = audit;
    this.btOK = btOK;
    this.ll = ll;
    this.llApplied = llApplied;
    this.llCustom = llCustom;
    this.scroll = scroll;
    this.spApplied = spApplied;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddIrrigationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is not attached; the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddIrrigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_irrigation, parent, false);
    // The root is added manually after inflation. A true flag with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddIrrigationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.audit;
      View audit = ViewBindings.findChildViewById(rootView, id);
      if (audit == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so a fault in the audit layout is raised
      // before btOK and the rest are checked.
      LayoutAuditBinding binding_audit = LayoutAuditBinding.bind(audit);

      id = R.id.btOK;
      AppCompatButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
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

      id = R.id.tvDate;
      AppCompatButton tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // All eight lookups succeeded at this point. The root cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentAddIrrigationBinding((ConstraintLayout) rootView, binding_audit, btOK, ll,
          llApplied, llCustom, scroll, spApplied, tvDate);
    }
    // Names the failing id in the message. For example, a missing scroll view yields a message
    // ending in ":id/scroll".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
