/*
 * Exposes a separator view and two text views of the row_alterna_diseases layout, rooted in a
 * ConstraintLayout. bind verifies that each child exists beneath the root before construction. The
 * inflate overloads create the row and route it through bind, so no instance exists with a missing
 * view.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowAlternaDiseasesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View, so the lookup accepts any widget type with this ID.
   */
  @NonNull
  public final View seperator;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  private RowAlternaDiseasesBinding(@NonNull ConstraintLayout rootView, @NonNull View seperator,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2) {
    this.rootView = rootView;
    this.seperator = seperator;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAlternaDiseasesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, leaving the row without container layout params until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAlternaDiseasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_alterna_diseases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAlternaDiseasesBinding bind(@NonNull View rootView) {
    int id;
    // Checks seperator, then tv1, then tv2. For example, if only tv2 is absent, id ends at
    // R.id.tv2 when the break jumps to the error.
    missingId: {
      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the row's top view has another
      // type.
      return new RowAlternaDiseasesBinding((ConstraintLayout) rootView, seperator, tv1, tv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
