/*
 * Binds the irrigation application view layout, exposing one button, one linear layout and one
 * date text view below a RelativeLayout root. The inflate overloads create the tree and defer to
 * bind, which checks btOK, llApplied and tvDate in that order and builds the binding only when all
 * three exist. The first absent one is reported by resource name in a NullPointerException.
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

public final class FragmentIrrigationApplicationViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btOK;

  @NonNull
  public final LinearLayout llApplied;

  @NonNull
  public final AppCompatTextView tvDate;

  private FragmentIrrigationApplicationViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btOK, @NonNull LinearLayout llApplied,
      @NonNull AppCompatTextView tvDate) {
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
  public static FragmentIrrigationApplicationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIrrigationApplicationViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the root take layout params from parent while still
    // returning the root itself; the separate addView below needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_irrigation_application_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIrrigationApplicationViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If btOK is found but llApplied is not, the break leaves id equal to R.id.llApplied, tvDate
    // is never searched, and the lines after the block turn that id into its resource name for the
    // message.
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

      return new FragmentIrrigationApplicationViewBinding((RelativeLayout) rootView, btOK,
          llApplied, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
