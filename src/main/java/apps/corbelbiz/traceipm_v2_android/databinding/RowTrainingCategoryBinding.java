/*
 * Binds row_training_category, a LinearLayout root with one text view, tvtext1. The inflate
 * overloads create the tree and hand it to bind. bind requires tvtext1 and throws with its
 * resource name when it is absent.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowTrainingCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvtext1;

  /**
   * Called only from bind, after tvtext1 has been found.
   */
  private RowTrainingCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvtext1) {
    this.rootView = rootView;
    this.tvtext1 = tvtext1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTrainingCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTrainingCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the LinearLayout as the returned root. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.row_training_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTrainingCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // The single lookup means the error can only name tvtext1.
      id = R.id.tvtext1;
      AppCompatTextView tvtext1 = ViewBindings.findChildViewById(rootView, id);
      if (tvtext1 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new RowTrainingCategoryBinding((LinearLayout) rootView, tvtext1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
