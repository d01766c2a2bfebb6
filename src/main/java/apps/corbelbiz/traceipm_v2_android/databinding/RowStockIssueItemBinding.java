/*
 * Holds typed references to the views of the row_stock_issue_item layout: a card root, an outlined
 * text input with its edit field, and five text views. Both inflate overloads turn the layout into
 * a view tree and pass it to bind. bind looks up every required child by id, in a fixed order, and
 * only then calls the private constructor. An instance therefore exists only when all seven
 * children were found, and each public field points into the tree returned by getRoot.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class RowStockIssueItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextInputEditText etIssue;

  @NonNull
  public final TextInputLayout etIssueOutlined;

  @NonNull
  public final MaterialTextView tvBatch;

  @NonNull
  public final MaterialTextView tvExp;

  @NonNull
  public final MaterialTextView tvMfg;

  @NonNull
  public final MaterialTextView tvQtyAvl;

  @NonNull
  public final MaterialTextView tvTotQty;

  /**
   * Private, so bind is the only way to build an instance; it stores views that bind has already
   * checked, without checking them again.
   */
  private RowStockIssueItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextInputEditText etIssue, @NonNull TextInputLayout etIssueOutlined,
      @NonNull MaterialTextView tvBatch, @NonNull MaterialTextView tvExp,
      @NonNull MaterialTextView tvMfg, @NonNull MaterialTextView tvQtyAvl,
      @NonNull MaterialTextView tvTotQty) {
    this.rootView = rootView;
    this.etIssue = etIssue;
    this.etIssueOutlined = etIssueOutlined;
    this.tvBatch = tvBatch;
    this.tvExp = tvExp;
    this.tvMfg = tvMfg;
    this.tvQtyAvl = tvQtyAvl;
    this.tvTotQty = tvTotQty;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStockIssueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated card is left unattached and gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowStockIssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and added by hand below. The returned
    // root is therefore the card itself, never the parent, while a non-null parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.row_stock_issue_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowStockIssueItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id that failed. For example,
      // if etIssue is found but etIssueOutlined is not, the message names etIssueOutlined.
      id = R.id.etIssue;
      TextInputEditText etIssue = ViewBindings.findChildViewById(rootView, id);
      if (etIssue == null) {
        break missingId;
      }

      id = R.id.etIssueOutlined;
      TextInputLayout etIssueOutlined = ViewBindings.findChildViewById(rootView, id);
      if (etIssueOutlined == null) {
        break missingId;
      }

      id = R.id.tvBatch;
      MaterialTextView tvBatch = ViewBindings.findChildViewById(rootView, id);
      if (tvBatch == null) {
        break missingId;
      }

      id = R.id.tvExp;
      MaterialTextView tvExp = ViewBindings.findChildViewById(rootView, id);
      if (tvExp == null) {
        break missingId;
      }

      id = R.id.tvMfg;
      MaterialTextView tvMfg = ViewBindings.findChildViewById(rootView, id);
      if (tvMfg == null) {
        break missingId;
      }

      id = R.id.tvQtyAvl;
      MaterialTextView tvQtyAvl = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyAvl == null) {
        break missingId;
      }

      id = R.id.tvTotQty;
      MaterialTextView tvTotQty = ViewBindings.findChildViewById(rootView, id);
      if (tvTotQty == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new RowStockIssueItemBinding((MaterialCardView) rootView, etIssue, etIssueOutlined,
          tvBatch, tvExp, tvMfg, tvQtyAvl, tvTotQty);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
