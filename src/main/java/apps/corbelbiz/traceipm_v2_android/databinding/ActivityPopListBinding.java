/*
 * Binds the activity_pop_list layout: a MaterialButton, an ExpandableListView, a LinearLayout and
 * an included app bar, all under a ConstraintLayout root. Both inflate overloads inflate the
 * layout and delegate to bind, which searches the root's descendants for each ID in turn. If any
 * lookup fails, no instance is created and a NullPointerException names the first missing view;
 * otherwise every public field is final and non-null.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityPopListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btdoc;

  @NonNull
  public final ExpandableListView expendablelistview;

  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final LinearLayout llhead;

  /**
   * Only bind calls this, after each argument has been found.
   */
  private ActivityPopListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btdoc,
      @NonNull ExpandableListView expendablelistview, @NonNull AppbarBinding include,
      @NonNull LinearLayout llhead) {
    this.rootView = rootView;
    this.btdoc = btdoc;
    this.expendablelistview = expendablelistview;
    this.include = include;
    this.llhead = llhead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is always the layout's top view; attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pop_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    // Lookups run in the order btdoc, expendablelistview, include, llhead; the first null ends the
    // block with id still set to that view's ID.
    missingId: {
      id = R.id.btdoc;
      MaterialButton btdoc = ViewBindings.findChildViewById(rootView, id);
      if (btdoc == null) {
        break missingId;
      }

      id = R.id.expendablelistview;
      ExpandableListView expendablelistview = ViewBindings.findChildViewById(rootView, id);
      if (expendablelistview == null) {
        break missingId;
      }

      // Fetched as a generic View because AppbarBinding.bind, not this class, resolves the
      // children of the included layout.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.llhead;
      LinearLayout llhead = ViewBindings.findChildViewById(rootView, id);
      if (llhead == null) {
        break missingId;
      }

      // Casting fails with a ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ActivityPopListBinding((ConstraintLayout) rootView, btdoc, expendablelistview,
          binding_include, llhead);
    }
    // Runs only after a break, so id is always the ID of a view that was not found;
    // getResourceName turns it into its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
