/*
 * Binds the issue layout, a FrameLayout root holding buttons, linear layouts, a RecyclerView, a
 * TableLayout, text input fields and a total price text view. Both inflate overloads produce the
 * tree and call bind, which finds the thirteen required children one at a time in a fixed order.
 * Only when every lookup succeeds does it call the private constructor, so each public field of a
 * returned binding refers to a view in that tree; otherwise a NullPointerException names the first
 * id that was not found.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentIssueBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a FrameLayout so callers need no
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btBack;

  @NonNull
  public final MaterialButton btNext;

  @NonNull
  public final MaterialButton btOk;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TextInputEditText tfAmtRxd;

  @NonNull
  public final TextInputEditText tfDate;

  @NonNull
  public final TextInputEditText tfNote;

  @NonNull
  public final TextInputEditText tfReceipt;

  @NonNull
  public final MaterialTextView tvTotalPrice;

  private FragmentIssueBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btBack,
      @NonNull MaterialButton btNext, @NonNull MaterialButton btOk,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull RecyclerView recyclerView, @NonNull TableLayout tableLayout,
      @NonNull TextInputEditText tfAmtRxd, @NonNull TextInputEditText tfDate,
      @NonNull TextInputEditText tfNote, @NonNull TextInputEditText tfReceipt,
      @NonNull MaterialTextView tvTotalPrice) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btNext = btNext;
    this.btOk = btOk;
    this.contentLayout = contentLayout;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.recyclerView = recyclerView;
    this.tableLayout = tableLayout;
    this.tfAmtRxd = tfAmtRxd;
    this.tfDate = tfDate;
    this.tfNote = tfNote;
    this.tfReceipt = tfReceipt;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own FrameLayout; with true,
    // inflate would return parent, and bind would then search and cast the parent instead.
    View root = inflater.inflate(R.layout.fragment_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIssueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the next id before searching, so a break carries the id that failed; for
    // example, if only tfNote were missing, the first ten lookups succeed, the eleventh breaks,
    // and the message names the tfNote resource while tfReceipt and tvTotalPrice are never
    // searched.
    missingId: {
      id = R.id.btBack;
      MaterialButton btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.btNext;
      MaterialButton btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.btOk;
      MaterialButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tfAmtRxd;
      TextInputEditText tfAmtRxd = ViewBindings.findChildViewById(rootView, id);
      if (tfAmtRxd == null) {
        break missingId;
      }

      id = R.id.tfDate;
      TextInputEditText tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      id = R.id.tfNote;
      TextInputEditText tfNote = ViewBindings.findChildViewById(rootView, id);
      if (tfNote == null) {
        break missingId;
      }

      id = R.id.tfReceipt;
      TextInputEditText tfReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tfReceipt == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      MaterialTextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups, so a missing child is
      // reported before a wrong root type would raise ClassCastException.
      return new FragmentIssueBinding((FrameLayout) rootView, btBack, btNext, btOk, contentLayout,
          ll1, ll2, recyclerView, tableLayout, tfAmtRxd, tfDate, tfNote, tfReceipt, tvTotalPrice);
    }
    // getResourceName yields the package:type/entry form, so the message shows the id's name
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
