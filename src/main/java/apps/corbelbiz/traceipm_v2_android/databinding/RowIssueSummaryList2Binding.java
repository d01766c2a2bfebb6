/*
 * Binds the row_issue_summary_list2 card layout to a RecyclerView and six text views. Both inflate
 * methods end in bind, which may also be called on a view tree inflated elsewhere. bind checks the
 * seven children in a fixed order, stops at the first one not found and throws with its resource
 * name; otherwise it casts the root to a card and builds the binding.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowIssueSummaryList2Binding implements ViewBinding {
  /**
   * Private root returned by getRoot; typed by the MaterialCardView cast in bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Only looked up here; the caller must attach an adapter and layout manager before rows appear.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialTextView tvAmtRxd;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvNote;

  /**
   * Bound by its own id, separately from tvNote, so both text views must exist in the layout.
   */
  @NonNull
  public final MaterialTextView tvNoteTitle;

  @NonNull
  public final MaterialTextView tvPriceTotal;

  private RowIssueSummaryList2Binding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView recycler, @NonNull MaterialTextView tvAmtRxd,
      @NonNull MaterialTextView tvDate, @NonNull MaterialTextView tvH1,
      @NonNull MaterialTextView tvNote, @NonNull MaterialTextView tvNoteTitle,
      @NonNull MaterialTextView tvPriceTotal) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.tvAmtRxd = tvAmtRxd;
    this.tvDate = tvDate;
    this.tvH1 = tvH1;
    this.tvNote = tvNote;
    this.tvNoteTitle = tvNoteTitle;
    this.tvPriceTotal = tvPriceTotal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIssueSummaryList2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIssueSummaryList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // shapes its layout params; the addView below is the only attach.
    View root = inflater.inflate(R.layout.row_issue_summary_list2, parent, false);
    // parent must be non-null when this is true; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIssueSummaryList2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, and that order decides which id an error
      // reports.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvAmtRxd;
      MaterialTextView tvAmtRxd = ViewBindings.findChildViewById(rootView, id);
      if (tvAmtRxd == null) {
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

      id = R.id.tvNoteTitle;
      MaterialTextView tvNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteTitle == null) {
        break missingId;
      }

      id = R.id.tvPriceTotal;
      MaterialTextView tvPriceTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTotal == null) {
        break missingId;
      }

      // Runs only once all seven views were found; a root of another type than MaterialCardView
      // throws ClassCastException here.
      return new RowIssueSummaryList2Binding((MaterialCardView) rootView, recycler, tvAmtRxd,
          tvDate, tvH1, tvNote, tvNoteTitle, tvPriceTotal);
    }
    // For example, with both tvAmtRxd and tvNoteTitle absent, the block exits at tvAmtRxd, so the
    // message names tvAmtRxd alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
