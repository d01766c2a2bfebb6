/*
 * Inflates fragment_add_harvest and exposes its OK button, the llApplied container and the tvDate
 * text view as fields. Both inflate overloads end in bind, which finds the three views in order.
 * It builds the binding only when all three are present, and otherwise throws with the name of the
 * first missing id. The layout root must be a RelativeLayout.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class FragmentAddHarvestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btOK;

  @NonNull
  public final LinearLayout llApplied;

  /**
   * Here tvDate is a text view, unlike the button of the same id in the fertilizer and irrigation
   * bindings. The layout's widget must match this type or the lookup's cast fails.
   */
  @NonNull
  public final AppCompatTextView tvDate;

  private FragmentAddHarvestBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btOK,
      @NonNull LinearLayout llApplied, @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.btOK = btOK;
    this.llApplied = llApplied;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddHarvestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddHarvestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_harvest, parent, false);
    // Requires a non-null parent when true, because the inflater itself never attaches and addView
    // is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddHarvestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btOK;
      AppCompatButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.llApplied;
      LinearLayout llApplied = ViewBindings.findChildViewById(rootView, id);
      if (llApplied == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws a ClassCastException if the layout root changes type.
      return new FragmentAddHarvestBinding((RelativeLayout) rootView, btOK, llApplied, tvDate);
    }
    // Reached only through break, so id holds the id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
