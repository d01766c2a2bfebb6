/*
 * Holds typed references to the views of the row_buy_list layout: one MaterialButton and eight
 * MaterialTextViews under a MaterialCardView root. Callers get an instance in one of two ways:
 * through an inflate overload, which always ends in bind, or by calling bind on a view they
 * already have. bind looks up each child by id and builds the binding only when all nine are
 * found; otherwise it throws. All fields are final and set once, so a binding keeps pointing at
 * the views of the root it was built from.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowBuyListBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to a card; getRoot returns it unchanged.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btBuy;

  @NonNull
  public final MaterialTextView lb1;

  @NonNull
  public final MaterialTextView lb2;

  @NonNull
  public final MaterialTextView lb3;

  @NonNull
  public final MaterialTextView tv1;

  @NonNull
  public final MaterialTextView tv2;

  @NonNull
  public final MaterialTextView tv3;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvH2;

  /**
   * Private, so instances come only from bind, after every child has been checked against null.
   */
  private RowBuyListBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btBuy,
      @NonNull MaterialTextView lb1, @NonNull MaterialTextView lb2, @NonNull MaterialTextView lb3,
      @NonNull MaterialTextView tv1, @NonNull MaterialTextView tv2, @NonNull MaterialTextView tv3,
      @NonNull MaterialTextView tvH1, @NonNull MaterialTextView tvH2) {
    this.rootView = rootView;
    this.btBuy = btBuy;
    this.lb1 = lb1;
    this.lb2 = lb2;
    this.lb3 = lb3;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvH1 = tvH1;
    this.tvH2 = tvH2;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static RowBuyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBuyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root rather than the
    // parent. When attaching is requested it is done afterwards with addView. A non-null parent
    // still supplies layout params. If attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.row_buy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBuyListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child that is missing.
    int id;
    // id is set before each lookup, so after a break it holds the first missing view's id. If both
    // lb1 and lb3 are absent, the block leaves at lb1 and only lb1 appears in the message.
    missingId: {
      id = R.id.btBuy;
      MaterialButton btBuy = ViewBindings.findChildViewById(rootView, id);
      if (btBuy == null) {
        break missingId;
      }

      id = R.id.lb1;
      MaterialTextView lb1 = ViewBindings.findChildViewById(rootView, id);
      if (lb1 == null) {
        break missingId;
      }

      id = R.id.lb2;
      MaterialTextView lb2 = ViewBindings.findChildViewById(rootView, id);
      if (lb2 == null) {
        break missingId;
      }

      id = R.id.lb3;
      MaterialTextView lb3 = ViewBindings.findChildViewById(rootView, id);
      if (lb3 == null) {
        break missingId;
      }

      id = R.id.tv1;
      MaterialTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      MaterialTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      MaterialTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tvH1;
      MaterialTextView tvH1 = ViewBindings.findChildViewById(rootView, id);
      if (tvH1 == null) {
        break missingId;
      }

      id = R.id.tvH2;
      MaterialTextView tvH2 = ViewBindings.findChildViewById(rootView, id);
      if (tvH2 == null) {
        break missingId;
      }

      // Even with every child found, this cast throws ClassCastException if the root passed in is
      // not a MaterialCardView.
      return new RowBuyListBinding((MaterialCardView) rootView, btBuy, lb1, lb2, lb3, tv1, tv2, tv3,
          tvH1, tvH2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
