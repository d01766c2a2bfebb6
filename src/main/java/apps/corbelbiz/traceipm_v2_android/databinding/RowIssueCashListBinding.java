/*
 * Holds typed references to the row_issue_cash_list layout: three MaterialTextViews under a
 * MaterialCardView root. The inflate overloads inflate the layout, optionally add it to a parent,
 * and pass the root to bind. bind resolves the three text views by id and returns a binding only
 * when all are present. Otherwise it throws, naming the first missing one.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowIssueCashListBinding implements ViewBinding {
  /**
   * The card given to bind; getRoot returns this same view.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvPrice;

  @NonNull
  public final MaterialTextView tvReceipt;

  /**
   * Private, so each instance comes from bind with its three text views verified as non-null.
   */
  private RowIssueCashListBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView tvDate, @NonNull MaterialTextView tvPrice,
      @NonNull MaterialTextView tvReceipt) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvReceipt = tvReceipt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIssueCashListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIssueCashListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the card itself rather than the parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_issue_cash_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIssueCashListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child that is missing.
    int id;
    // The lookup order is tvDate, tvPrice, tvReceipt. If tvPrice and tvReceipt are both missing,
    // the exception names tvPrice.
    missingId: {
      id = R.id.tvDate;
      MaterialTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      MaterialTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvReceipt;
      MaterialTextView tvReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceipt == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, even when all three
      // text views were found.
      return new RowIssueCashListBinding((MaterialCardView) rootView, tvDate, tvPrice, tvReceipt);
    }
    // Reached only through a break. getResourceName gives the name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
