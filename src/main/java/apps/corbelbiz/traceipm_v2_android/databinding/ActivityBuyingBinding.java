/*
 * Wraps an inflated buying layout in an object whose final fields hold its required child views,
 * so callers reach them without repeated lookups. Either inflate overload inflates
 * R.layout.activity_buying and hands the root to bind, or callers pass an existing view to bind
 * directly. bind finds each child, wraps the toolbar1 include in an AppbarBinding and passes the
 * results to the private constructor. A layout lacking any required id makes bind throw rather
 * than return a partial object.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView;

import com.google.android.material.textview.MaterialTextView;

public final class ActivityBuyingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgProf;

  @NonNull
  public final LinearLayout llSpinner;

  @NonNull
  public final LinearLayout llSub;

  @NonNull
  public final AppCompatSpinner spPlots;

  /**
   * Holds a nested binding for the included toolbar rather than the raw View, so its inner views
   * are reached through toolbar1's own fields.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  @NonNull
  public final MaterialTextView tvSub1;

  @NonNull
  public final MaterialTextView tvSub2;

  /**
   * Only bind calls this constructor, so every argument has already passed a null check.
   */
  private ActivityBuyingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgProf, @NonNull LinearLayout llSpinner,
      @NonNull LinearLayout llSub, @NonNull AppCompatSpinner spPlots,
      @NonNull AppbarBinding toolbar1, @NonNull MaterialTextView tvSub1,
      @NonNull MaterialTextView tvSub2) {
    this.rootView = rootView;
    this.imgProf = imgProf;
    this.llSpinner = llSpinner;
    this.llSub = llSub;
    this.spPlots = spPlots;
    this.toolbar1 = toolbar1;
    this.tvSub1 = tvSub1;
    this.tvSub2 = tvSub2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityBuyingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view by hand keeps the returned view equal to the layout
    // root, while a given parent still supplies layout parameters. If attachToParent is true,
    // parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.activity_buying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    // Any break skips the return and falls to the throw, with id still set to the lookup that
    // failed. If both llSub and tvSub2 were absent, the message would name llSub, because it is
    // checked first.
    missingId: {
      id = R.id.imgProf;
      CircleImageView imgProf = ViewBindings.findChildViewById(rootView, id);
      if (imgProf == null) {
        break missingId;
      }

      id = R.id.llSpinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      id = R.id.llSub;
      LinearLayout llSub = ViewBindings.findChildViewById(rootView, id);
      if (llSub == null) {
        break missingId;
      }

      id = R.id.spPlots;
      AppCompatSpinner spPlots = ViewBindings.findChildViewById(rootView, id);
      if (spPlots == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // Exceptions from AppbarBinding.bind are not caught here and leave this method unchanged.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      id = R.id.tvSub1;
      MaterialTextView tvSub1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub1 == null) {
        break missingId;
      }

      id = R.id.tvSub2;
      MaterialTextView tvSub2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSub2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBuyingBinding((ConstraintLayout) rootView, imgProf, llSpinner, llSub,
          spPlots, binding_toolbar1, tvSub1, tvSub2);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
