/*
 * Binds the activity_pop_training layout, whose root is a RelativeLayout holding a LinearLayout, a
 * RecyclerView, an AppCompatSpinner and an app bar included under the ID toolbar1. Both inflate
 * overloads end in bind, which finds each child by ID and wraps toolbar1 in an AppbarBinding. Only
 * a fully resolved set of views produces an instance, so callers can use every public field
 * without null checks.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityPopTrainingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardSpinner;

  @NonNull
  public final RecyclerView recyclertrain;

  @NonNull
  public final AppCompatSpinner spCategory;

  @NonNull
  public final AppbarBinding toolbar1;

  /**
   * Private; instances come only from bind, after each view has been found.
   */
  private ActivityPopTrainingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardSpinner, @NonNull RecyclerView recyclertrain,
      @NonNull AppCompatSpinner spCategory, @NonNull AppbarBinding toolbar1) {
    this.rootView = rootView;
    this.cardSpinner = cardSpinner;
    this.recyclertrain = recyclertrain;
    this.spCategory = spCategory;
    this.toolbar1 = toolbar1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root rather than a ConstraintLayout, matching this layout's top
    // element.
    return rootView;
  }

  @NonNull
  public static ActivityPopTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only on request, so root is never parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pop_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopTrainingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    // The app bar is checked last here, so if card_spinner and toolbar1 are both missing, only
    // card_spinner is reported.
    missingId: {
      id = R.id.card_spinner;
      LinearLayout cardSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cardSpinner == null) {
        break missingId;
      }

      id = R.id.recyclertrain;
      RecyclerView recyclertrain = ViewBindings.findChildViewById(rootView, id);
      if (recyclertrain == null) {
        break missingId;
      }

      id = R.id.sp_category;
      AppCompatSpinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so AppbarBinding.bind is never handed a null
      // view.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      // Requires the layout's root to be a RelativeLayout; any other type fails the cast.
      return new ActivityPopTrainingBinding((RelativeLayout) rootView, cardSpinner, recyclertrain,
          spCategory, binding_toolbar1);
    }
    // id holds the ID of the first view that was not found, and getResourceName converts it into a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
