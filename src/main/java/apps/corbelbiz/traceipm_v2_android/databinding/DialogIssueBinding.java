/*
 * Wraps the inflated dialog_issue layout in one object holding typed references to its edit field,
 * stock list and four text views. Callers either let inflate create the view tree, which it then
 * hands to bind, or pass an existing tree straight to bind. bind looks up each required child by
 * id in a fixed order. If all are found it builds the binding through the private constructor;
 * otherwise it throws, naming the first id it could not find.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.textview.MaterialTextView;

/**
* A view binding class for the layout file
* <code>R.layout.dialog_issue</code>.
*/
@SuppressWarnings("all")
public final class DialogIssueBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the view it was given,
   * so that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editFake;

  @NonNull
  public final RecyclerView stockRecycler;

  @NonNull
  public final MaterialTextView tvQty;

  @NonNull
  public final MaterialTextView tvQty2;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  private DialogIssueBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editFake, @NonNull RecyclerView stockRecycler,
      @NonNull MaterialTextView tvQty, @NonNull MaterialTextView tvQty2,
      @NonNull MaterialTextView tvSubTitle, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.editFake = editFake;
    this.stockRecycler = stockRecycler;
    this.tvQty = tvQty;
    this.tvQty2 = tvQty2;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflated root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is given as false so the inflater only takes layout params from parent;
    // attaching is done by hand below, and that requires a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIssueBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.editFake;
      AppCompatEditText editFake = ViewBindings.findChildViewById(rootView, id);
      if (editFake == null) {
        break missingId;
      }

      id = R.id.stockRecycler;
      RecyclerView stockRecycler = ViewBindings.findChildViewById(rootView, id);
      if (stockRecycler == null) {
        break missingId;
      }

      id = R.id.tvQty;
      MaterialTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tvQty2;
      MaterialTextView tvQty2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQty2 == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      MaterialTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the cast throws if the given root is
      // not a ConstraintLayout.
      return new DialogIssueBinding((ConstraintLayout) rootView, editFake, stockRecycler, tvQty,
          tvQty2, tvSubTitle, tvTitle);
    }
    // Example: if the layout lacks tvQty2, the first four lookups pass and id still holds
    // R.id.tvQty2, which getResourceName turns into a name ending in id/tvQty2 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
