/*
 * Binds the activity_training_batch_history layout. inflate builds the tree under a
 * ConstraintLayout root, and bind collects a content layout, an end card, an extended add button,
 * a recycler view and an included toolbar into final fields. Lookups run in field order and stop
 * at the first absent view, which is reported in a NullPointerException, so a returned binding has
 * all fields set. mainCL is not looked up, because it is the root itself.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ActivityTrainingBatchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaterialCardView endCard;

  @NonNull
  public final ExtendedFloatingActionButton fabAdd;

  /**
   * Refers to the same object as rootView, so changes made through either one affect the same
   * view.
   */
  @NonNull
  public final ConstraintLayout mainCL;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The included toolbar is wrapped in its own binding, and its children are reached through this
   * object.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  private ActivityTrainingBatchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull MaterialCardView endCard,
      @NonNull ExtendedFloatingActionButton fabAdd, @NonNull ConstraintLayout mainCL,
      @NonNull RecyclerView recyclerView, @NonNull AppbarBinding toolbar1) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.endCard = endCard;
    this.fabAdd = fabAdd;
    this.mainCL = mainCL;
    this.recyclerView = recyclerView;
    this.toolbar1 = toolbar1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingBatchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingBatchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a non-null parent lets the parent's layout params
    // apply; the explicit addView below then attaches the view once.
    View root = inflater.inflate(R.layout.activity_training_batch_history, parent, false);
    // Requires a non-null parent when true. The one-argument inflate passes null and false, so it
    // never adds the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingBatchHistoryBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.endCard;
      MaterialCardView endCard = ViewBindings.findChildViewById(rootView, id);
      if (endCard == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      ExtendedFloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      // The root needs no lookup or null check. The cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout mainCL = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so bind never receives null here.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      return new ActivityTrainingBatchHistoryBinding((ConstraintLayout) rootView, contentLayout,
          endCard, fabAdd, mainCL, recyclerView, binding_toolbar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
