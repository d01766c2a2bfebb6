/*
 * Binds the issue cash layout: a FrameLayout root with a next button, a content LinearLayout, a
 * RecyclerView and the tvCC text view. The inflate overloads build the tree and pass it to bind,
 * which looks the four children up in order and creates the binding only if all are present.
 * Otherwise it throws a NullPointerException that names the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentIssueCashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btNext;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialTextView tvCC;

  private FragmentIssueCashBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btNext,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull MaterialTextView tvCC) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.tvCC = tvCC;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssueCashBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is left detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIssueCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by inflate itself; attaching is done with addView only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_issue_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssueCashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before each of the four searches, so at a break it holds the one that
    // failed; if tvCC alone is missing, btNext, contentLayout and recyclerView pass and the
    // message names the tvCC resource.
    missingId: {
      id = R.id.btNext;
      MaterialButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCC;
      MaterialTextView tvCC = ViewBindings.findChildViewById(rootView, id);
      if (tvCC == null) {
        break missingId;
      }

      return new FragmentIssueCashBinding((FrameLayout) rootView, btNext, contentLayout,
          recyclerView, tvCC);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
