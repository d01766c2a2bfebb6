/*
 * Binds the row_stage_activity layout to a nested RecyclerView and two text views under a
 * LinearLayout root. The inflate overloads build the views and hand the root to bind. Bind looks
 * up list, tvDog and tvStageName in that order and constructs an instance only if all three exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowStageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only looks this RecyclerView up and sets no adapter or layout manager on it, so the
   * caller must supply both before the list shows any rows.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatTextView tvDog;

  @NonNull
  public final AppCompatTextView tvStageName;

  /**
   * Private; bind is the only caller, and only after all three lookups have passed.
   */
  private RowStageActivityBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull AppCompatTextView tvDog, @NonNull AppCompatTextView tvStageName) {
    this.rootView = rootView;
    this.list = list;
    this.tvDog = tvDog;
    this.tvStageName = tvStageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that forms the whole row.
    return rootView;
  }

  @NonNull
  public static RowStageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params; a true attachToParent with
    // a null parent fails at the addView call that follows.
    View root = inflater.inflate(R.layout.row_stage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStageActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Any null lookup exits this block early, leaving id on the failing id for the message below.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tvDog;
      AppCompatTextView tvDog = ViewBindings.findChildViewById(rootView, id);
      if (tvDog == null) {
        break missingId;
      }

      id = R.id.tvStageName;
      AppCompatTextView tvStageName = ViewBindings.findChildViewById(rootView, id);
      if (tvStageName == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; it runs only after every
      // child has been found.
      return new RowStageActivityBinding((LinearLayout) rootView, list, tvDog, tvStageName);
    }
    // getResourceName gives the package:id/name form, so a missing tvDog produces a message ending
    // in ":id/tvDog".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
