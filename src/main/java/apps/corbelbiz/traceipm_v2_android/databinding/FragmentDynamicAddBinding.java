/*
 * Binds the fragment_dynamic_add layout: a ConstraintLayout root with a save button, a scroll
 * view, two linear layouts and an included audit section exposed as a nested LayoutAuditBinding.
 * inflate creates the view tree and passes its root to bind, which finds the five children in
 * order and builds the binding only when every one exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class FragmentDynamicAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAuditBinding audit;

  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ScrollView scroll;

  private FragmentDynamicAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAuditBinding audit, @NonNull AppCompatButton btSave,
      @NonNull LinearLayout layout, @NonNull LinearLayout ll, @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.audit = audit;
    this.btSave = btSave;
    this.layout = layout;
    this.ll = ll;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the root view itself, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_dynamic_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.audit;
      View audit = ViewBindings.findChildViewById(rootView, id);
      if (audit == null) {
        break missingId;
      }
      // The nested binding is created before btSave is looked up, so it exists even when a later
      // lookup fails, though it is then dropped as the exception propagates.
      LayoutAuditBinding binding_audit = LayoutAuditBinding.bind(audit);

      id = R.id.btSave;
      AppCompatButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new FragmentDynamicAddBinding((ConstraintLayout) rootView, binding_audit, btSave,
          layout, ll, scroll);
    }
    // Example: with layout missing, audit and btSave resolve, the break leaves id at R.id.layout,
    // and ll and scroll are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
