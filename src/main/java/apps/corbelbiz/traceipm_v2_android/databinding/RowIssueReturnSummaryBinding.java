/*
 * Binds the row_issue_return_summary card layout to a LinearLayout, a RecyclerView and four text
 * views. inflate creates the view tree, optionally adds it to a parent, and calls bind. bind finds
 * the six children by id in field order and returns a binding only when all are present, naming
 * the first absent one otherwise.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowIssueReturnSummaryBinding implements ViewBinding {
  /**
   * Typed as a card because bind casts the root to MaterialCardView; returned unchanged by
   * getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout llNote;

  /**
   * Bound as found; nothing here sets an adapter or layout manager, so the caller must do both
   * before the list can show items.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvNote;

  @NonNull
  public final MaterialTextView tvPriceTotal;

  private RowIssueReturnSummaryBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout llNote, @NonNull RecyclerView recycler, @NonNull MaterialTextView tvDate,
      @NonNull MaterialTextView tvH1, @NonNull MaterialTextView tvNote,
      @NonNull MaterialTextView tvPriceTotal) {
    this.rootView = rootView;
    this.llNote = llNote;
    this.recycler = recycler;
    this.tvDate = tvDate;
    this.tvH1 = tvH1;
    this.tvNote = tvNote;
    this.tvPriceTotal = tvPriceTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIssueReturnSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes from the XML cannot become layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIssueReturnSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the view is attached solely by
    // addView below, and only when asked.
    View root = inflater.inflate(R.layout.row_issue_return_summary, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIssueReturnSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.llNote;
      LinearLayout llNote = ViewBindings.findChildViewById(rootView, id);
      if (llNote == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvDate;
      MaterialTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvH1;
      MaterialTextView tvH1 = ViewBindings.findChildViewById(rootView, id);
      if (tvH1 == null) {
        break missingId;
      }

      id = R.id.tvNote;
      MaterialTextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tvPriceTotal;
      MaterialTextView tvPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTotal == null) {
        break missingId;
      }

      // Any root type other than MaterialCardView throws ClassCastException here, after all six
      // lookups have succeeded.
      return new RowIssueReturnSummaryBinding((MaterialCardView) rootView, llNote, recycler, tvDate,
          tvH1, tvNote, tvPriceTotal);
    }
    // id holds the last id tried, which is the first one that came back null; if llNote were
    // absent, the message would name llNote even if later views were also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
