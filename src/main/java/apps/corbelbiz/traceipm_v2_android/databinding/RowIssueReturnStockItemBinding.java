/*
 * Maps the row_issue_return_stock_item card layout to one text input, the TextInputLayout that
 * wraps it and five text views. inflate builds the tree with an optional parent and hands it to
 * bind. bind resolves the seven children by id in a set order, then casts the root to a card. A
 * binding is returned only when every child is found, so callers can use each field without a null
 * check.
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

public final class RowIssueReturnStockItemBinding implements ViewBinding {
  /**
   * Root of the row; the only view here that bind takes without a lookup, through a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextInputEditText etIssue;

  /**
   * Found by its own id, apart from etIssue, so the layout must give both the input field and its
   * outlined container an id.
   */
  @NonNull
  public final TextInputLayout etIssueOutlined;

  @NonNull
  public final MaterialTextView tvBatch;

  @NonNull
  public final MaterialTextView tvExp;

  @NonNull
  public final MaterialTextView tvIssueDt;

  @NonNull
  public final MaterialTextView tvMfg;

  @NonNull
  public final MaterialTextView tvQtyAvl;

  private RowIssueReturnStockItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextInputEditText etIssue, @NonNull TextInputLayout etIssueOutlined,
      @NonNull MaterialTextView tvBatch, @NonNull MaterialTextView tvExp,
      @NonNull MaterialTextView tvIssueDt, @NonNull MaterialTextView tvMfg,
      @NonNull MaterialTextView tvQtyAvl) {
    this.rootView = rootView;
    this.etIssue = etIssue;
    this.etIssueOutlined = etIssueOutlined;
    this.tvBatch = tvBatch;
    this.tvExp = tvExp;
    this.tvIssueDt = tvIssueDt;
    this.tvMfg = tvMfg;
    this.tvQtyAvl = tvQtyAvl;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIssueReturnStockItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes cannot be turned into layout params, so the
    // row takes whatever sizing its later container gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIssueReturnStockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent decide the root's layout
    // params; the manual addView below is then the only place the view is attached.
    View root = inflater.inflate(R.layout.row_issue_return_stock_item, parent, false);
    // A true flag with a null parent fails with a NullPointerException in addView, so no binding
    // is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIssueReturnStockItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // The lookups run in field order, and the first one that returns null ends the search, so
      // the view named in the error is the earliest absent one.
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

      id = R.id.tvIssueDt;
      MaterialTextView tvIssueDt = ViewBindings.findChildViewById(rootView, id);
      if (tvIssueDt == null) {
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

      // Reached only after all seven lookups succeeded; a root that is not a MaterialCardView
      // still fails here with ClassCastException.
      return new RowIssueReturnStockItemBinding((MaterialCardView) rootView, etIssue,
          etIssueOutlined, tvBatch, tvExp, tvIssueDt, tvMfg, tvQtyAvl);
    }
    // For example, if etIssue and tvMfg were both absent, the block is left at the first check, id
    // still equals R.id.etIssue, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
