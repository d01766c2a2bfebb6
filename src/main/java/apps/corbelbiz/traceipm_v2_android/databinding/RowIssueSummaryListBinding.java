/*
 * Binds the row_issue_summary_list card layout to fifteen child views: four buttons, a button
 * toggle group and ten text views. Both inflate methods create the tree, attach it only on request
 * and pass it to bind, which can also bind a tree inflated elsewhere. bind looks up each child by
 * id in the order the fields are declared, leaves its labelled block at the first one not found
 * and throws with that view's resource name. Only when all fifteen are found does it cast the root
 * to a card and call the private constructor, so every public field of a returned binding is
 * non-null.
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
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class RowIssueSummaryListBinding implements ViewBinding {
  /**
   * The row's root, reached through getRoot; typed as a card because of the cast in bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton bt1;

  @NonNull
  public final MaterialButton bt2;

  @NonNull
  public final MaterialButton bt3;

  /**
   * Looked up apart from bt1 to bt3, so it must carry its own id in the layout, like each of the
   * fifteen children.
   */
  @NonNull
  public final MaterialButton btIssue;

  @NonNull
  public final MaterialTextView lb1;

  @NonNull
  public final MaterialTextView lb2;

  @NonNull
  public final MaterialTextView lb3;

  @NonNull
  public final MaterialTextView lb4;

  /**
   * Bound only as a typed reference; nothing here adds listeners or chooses a checked button.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleButton;

  @NonNull
  public final MaterialTextView tv1;

  @NonNull
  public final MaterialTextView tv2;

  @NonNull
  public final MaterialTextView tv3;

  @NonNull
  public final MaterialTextView tv4;

  @NonNull
  public final MaterialTextView tvH1;

  @NonNull
  public final MaterialTextView tvH2a;

  /**
   * Private, so a binding can come only from bind, which has already checked every argument
   * against null.
   */
  private RowIssueSummaryListBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton bt1, @NonNull MaterialButton bt2, @NonNull MaterialButton bt3,
      @NonNull MaterialButton btIssue, @NonNull MaterialTextView lb1,
      @NonNull MaterialTextView lb2, @NonNull MaterialTextView lb3, @NonNull MaterialTextView lb4,
      @NonNull MaterialButtonToggleGroup toggleButton, @NonNull MaterialTextView tv1,
      @NonNull MaterialTextView tv2, @NonNull MaterialTextView tv3, @NonNull MaterialTextView tv4,
      @NonNull MaterialTextView tvH1, @NonNull MaterialTextView tvH2a) {
    this.rootView = rootView;
    this.bt1 = bt1;
    this.bt2 = bt2;
    this.bt3 = bt3;
    this.btIssue = btIssue;
    this.lb1 = lb1;
    this.lb2 = lb2;
    this.lb3 = lb3;
    this.lb4 = lb4;
    this.toggleButton = toggleButton;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvH1 = tvH1;
    this.tvH2a = tvH2a;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIssueSummaryListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params, so the root's layout_ attributes
    // from the XML go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIssueSummaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that a non-null parent only supplies layout params; the view is
    // then attached at most once, by addView below.
    View root = inflater.inflate(R.layout.row_issue_summary_list, parent, false);
    // If this is true while parent is null, addView throws a NullPointerException and no binding
    // is built.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIssueSummaryListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Each step first stores the id, so that when a lookup returns null the message after the
      // block can name the view that was just tried.
      id = R.id.bt1;
      MaterialButton bt1 = ViewBindings.findChildViewById(rootView, id);
      if (bt1 == null) {
        break missingId;
      }

      id = R.id.bt2;
      MaterialButton bt2 = ViewBindings.findChildViewById(rootView, id);
      if (bt2 == null) {
        break missingId;
      }

      id = R.id.bt3;
      MaterialButton bt3 = ViewBindings.findChildViewById(rootView, id);
      if (bt3 == null) {
        break missingId;
      }

      id = R.id.btIssue;
      MaterialButton btIssue = ViewBindings.findChildViewById(rootView, id);
      if (btIssue == null) {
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

      id = R.id.lb4;
      MaterialTextView lb4 = ViewBindings.findChildViewById(rootView, id);
      if (lb4 == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      MaterialButtonToggleGroup toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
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

      id = R.id.tv4;
      MaterialTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tvH1;
      MaterialTextView tvH1 = ViewBindings.findChildViewById(rootView, id);
      if (tvH1 == null) {
        break missingId;
      }

      id = R.id.tvH2a;
      MaterialTextView tvH2a = ViewBindings.findChildViewById(rootView, id);
      if (tvH2a == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; since most share a type, a
      // swap would still compile but bind the wrong views. A root that is not a MaterialCardView
      // throws ClassCastException here.
      return new RowIssueSummaryListBinding((MaterialCardView) rootView, bt1, bt2, bt3, btIssue,
          lb1, lb2, lb3, lb4, toggleButton, tv1, tv2, tv3, tv4, tvH1, tvH2a);
    }
    // Only the first gap is reported: if both lb3 and tvH2a were absent, the search stops at lb3,
    // id holds R.id.lb3, and the message ends with a name of the form package:id/lb3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
