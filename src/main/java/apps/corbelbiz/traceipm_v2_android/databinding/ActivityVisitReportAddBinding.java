/*
 * Binds the activity_visit_report_add layout. inflate builds the tree under a ConstraintLayout
 * root, and bind looks up, in order, a save button, a remarks edit text, an image, an included app
 * bar, a bar container and two text views. The first absent view ends the walk with a
 * NullPointerException naming its ID. Otherwise every field is set, so callers can use them
 * without null checks.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityVisitReportAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final AppCompatEditText etremarks;

  @NonNull
  public final AppCompatImageView img;

  /**
   * The included app bar is held as its own binding, and its children are reached through this
   * object.
   */
  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvloc;

  /**
   * Private, so instances exist only after bind's checks. The argument order matches the final
   * call in bind.
   */
  private ActivityVisitReportAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btSave, @NonNull AppCompatEditText etremarks,
      @NonNull AppCompatImageView img, @NonNull AppbarBinding include, @NonNull LinearLayout llBar,
      @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvloc) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.etremarks = etremarks;
    this.img = img;
    this.include = include;
    this.llBar = llBar;
    this.tvDate = tvDate;
    this.tvloc = tvloc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitReportAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitReportAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself rather than the parent,
    // which is what bind expects; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_visit_report_add, parent, false);
    // parent must be non-null when this is true. The one-argument inflate passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitReportAddBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id tracks the current lookup so that a break leaves it on the missing view.
      id = R.id.btSave;
      AppCompatButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.etremarks;
      AppCompatEditText etremarks = ViewBindings.findChildViewById(rootView, id);
      if (etremarks == null) {
        break missingId;
      }

      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Converts the raw include view into its binding once it is known to exist. llBar, tvDate
      // and tvloc are checked only after this call returns.
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvloc;
      AppCompatTextView tvloc = ViewBindings.findChildViewById(rootView, id);
      if (tvloc == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type throws ClassCastException here, after
      // all lookups have passed.
      return new ActivityVisitReportAddBinding((ConstraintLayout) rootView, btSave, etremarks, img,
          binding_include, llBar, tvDate, tvloc);
    }
    // For example, if tvDate is absent, id is R.id.tvDate, the message names it, and tvloc is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
