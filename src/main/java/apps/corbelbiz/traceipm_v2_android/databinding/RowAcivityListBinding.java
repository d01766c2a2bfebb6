/*
 * Gives typed access to the two image views and the text view of the row_acivity_list layout,
 * rooted in a LinearLayout. inflate builds the row from the layout resource and hands the root to
 * bind. bind can also be used on its own for a row view created elsewhere; either way every child
 * must be present or an exception is thrown.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowAcivityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgRepeat;

  @NonNull
  public final AppCompatImageView imgicon;

  @NonNull
  public final AppCompatTextView tvName;

  private RowAcivityListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgRepeat, @NonNull AppCompatImageView imgicon,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.imgRepeat = imgRepeat;
    this.imgicon = imgicon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAcivityListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no container layout params at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAcivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so the inflater returns the row root that bind expects;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.row_acivity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAcivityListBinding bind(@NonNull View rootView) {
    int id;
    // If imgRepeat is present but imgicon is missing, the break leaves id at R.id.imgicon and
    // tvName is never searched.
    missingId: {
      id = R.id.imgRepeat;
      AppCompatImageView imgRepeat = ViewBindings.findChildViewById(rootView, id);
      if (imgRepeat == null) {
        break missingId;
      }

      id = R.id.imgicon;
      AppCompatImageView imgicon = ViewBindings.findChildViewById(rootView, id);
      if (imgicon == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new RowAcivityListBinding((LinearLayout) rootView, imgRepeat, imgicon, tvName);
    }
    // The exception carries the resource name of the missing ID, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
