/*
 * Binds row_trace_form_group_list: a ConstraintLayout root with a CircleImageView, a plain image
 * view and two text views. Either inflate overload produces the tree and calls bind. bind checks
 * the four children in a fixed order and stops at the first missing one. It builds the binding
 * only when all four are present, so every public field is non-null.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView;

public final class RowTraceFormGroupListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView imgFirst;

  @NonNull
  public final AppCompatImageView imgFlag;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  /**
   * Reached only from bind, once all four children have been found under rootView.
   */
  private RowTraceFormGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imgFirst, @NonNull AppCompatImageView imgFlag,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2) {
    this.rootView = rootView;
    this.imgFirst = imgFirst;
    this.imgFlag = imgFlag;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTraceFormGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach; the root has no parent-derived layout
    // parameters until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTraceFormGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the method returns the row root even when the row is
    // then added to parent. Adding it requires a non-null parent.
    View root = inflater.inflate(R.layout.row_trace_form_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTraceFormGroupListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // Order matters only for the error. With imgFlag and tv2 both absent, id still holds
      // R.id.imgFlag when the break happens, so that name is reported.
      id = R.id.imgFirst;
      CircleImageView imgFirst = ViewBindings.findChildViewById(rootView, id);
      if (imgFirst == null) {
        break missingId;
      }

      id = R.id.imgFlag;
      AppCompatImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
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

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new RowTraceFormGroupListBinding((ConstraintLayout) rootView, imgFirst, imgFlag, tv1,
          tv2);
    }
    // Runs only after a break; id then holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
