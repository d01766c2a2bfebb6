/*
 * Binds the activity_visit_report_summary layout, which holds an app bar, a visited check box, two
 * radio groups and four radio buttons, a recycler and a date field. inflate creates the tree and
 * defers to bind; bind looks up each child by id, wraps the app bar in its own AppbarBinding and
 * constructs this object only after every lookup has returned a view. A missing view stops the
 * process with an exception naming its id, so bind either returns a binding with all looked-up
 * views present or throws.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

/**
 * All fields are final and filled once by the private constructor called from bind.
 */
public final class ActivityVisitReportSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final MaterialCheckBox checkVisited;

  @NonNull
  public final RadioButton rbCount;

  /**
   * Radio groups and radio buttons are held as separate fields, each found by its own id lookup in
   * bind.
   */
  @NonNull
  public final RadioGroup rbGroupOrder;

  @NonNull
  public final RadioGroup rbGroupSort;

  @NonNull
  public final RadioButton rbName;

  @NonNull
  public final RadioButton rbOAsc;

  @NonNull
  public final RadioButton rbODesc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText tfDate;

  private ActivityVisitReportSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull MaterialCheckBox checkVisited,
      @NonNull RadioButton rbCount, @NonNull RadioGroup rbGroupOrder,
      @NonNull RadioGroup rbGroupSort, @NonNull RadioButton rbName, @NonNull RadioButton rbOAsc,
      @NonNull RadioButton rbODesc, @NonNull RecyclerView recyclerView,
      @NonNull TextInputEditText tfDate) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.checkVisited = checkVisited;
    this.rbCount = rbCount;
    this.rbGroupOrder = rbGroupOrder;
    this.rbGroupSort = rbGroupSort;
    this.rbName = rbName;
    this.rbOAsc = rbOAsc;
    this.rbODesc = rbODesc;
    this.recyclerView = recyclerView;
    this.tfDate = tfDate;
  }

  /**
   * Returns the same root view that bind received, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitReportSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is the layout root bind expects, then attaches
   * by hand; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ActivityVisitReportSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_visit_report_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each check sets id before calling findChildViewById; for example, if rbOAsc is absent, the
   * block is left with id equal to R.id.rbOAsc and the exception reports its resource name, even
   * if later views such as rbODesc are missing too.
   */
  @NonNull
  public static ActivityVisitReportSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The app bar is found as a plain View and wrapped here, so AppbarBinding handles the views
      // inside it.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.checkVisited;
      MaterialCheckBox checkVisited = ViewBindings.findChildViewById(rootView, id);
      if (checkVisited == null) {
        break missingId;
      }

      id = R.id.rbCount;
      RadioButton rbCount = ViewBindings.findChildViewById(rootView, id);
      if (rbCount == null) {
        break missingId;
      }

      id = R.id.rbGroupOrder;
      RadioGroup rbGroupOrder = ViewBindings.findChildViewById(rootView, id);
      if (rbGroupOrder == null) {
        break missingId;
      }

      id = R.id.rbGroupSort;
      RadioGroup rbGroupSort = ViewBindings.findChildViewById(rootView, id);
      if (rbGroupSort == null) {
        break missingId;
      }

      id = R.id.rbName;
      RadioButton rbName = ViewBindings.findChildViewById(rootView, id);
      if (rbName == null) {
        break missingId;
      }

      id = R.id.rbOAsc;
      RadioButton rbOAsc = ViewBindings.findChildViewById(rootView, id);
      if (rbOAsc == null) {
        break missingId;
      }

      id = R.id.rbODesc;
      RadioButton rbODesc = ViewBindings.findChildViewById(rootView, id);
      if (rbODesc == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tfDate;
      TextInputEditText tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      return new ActivityVisitReportSummaryBinding((ConstraintLayout) rootView, binding_appbar,
          checkVisited, rbCount, rbGroupOrder, rbGroupSort, rbName, rbOAsc, rbODesc, recyclerView,
          tfDate);
    }
    // Runs only after a break; converts the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
