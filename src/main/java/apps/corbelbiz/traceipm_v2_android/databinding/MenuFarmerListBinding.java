/*
 * Holds typed references to the four text views of the menu_farmer_list layout, whose root is a
 * LinearLayout. Callers either inflate the layout here or pass an existing root to bind. Both
 * routes run the same lookups, so a partially matching layout is rejected with an exception rather
 * than producing a binding with null fields.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.textview.MaterialTextView;

public final class MenuFarmerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView tvCall;

  @NonNull
  public final MaterialTextView tvChat;

  @NonNull
  public final MaterialTextView tvEdit;

  @NonNull
  public final MaterialTextView tvLoc;

  private MenuFarmerListBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView tvCall,
      @NonNull MaterialTextView tvChat, @NonNull MaterialTextView tvEdit,
      @NonNull MaterialTextView tvLoc) {
    this.rootView = rootView;
    this.tvCall = tvCall;
    this.tvChat = tvChat;
    this.tvEdit = tvEdit;
    this.tvLoc = tvLoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFarmerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFarmerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take the parent's layout params
    // while still returning the root view itself to bind.
    View root = inflater.inflate(R.layout.menu_farmer_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFarmerListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code with id still
    // holding that lookup's ID; the four views are checked in the order tvCall, tvChat, tvEdit,
    // tvLoc.
    missingId: {
      id = R.id.tvCall;
      MaterialTextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvChat;
      MaterialTextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      MaterialTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvLoc;
      MaterialTextView tvLoc = ViewBindings.findChildViewById(rootView, id);
      if (tvLoc == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose top view is another type fails
      // with ClassCastException even when all four children exist.
      return new MenuFarmerListBinding((LinearLayout) rootView, tvCall, tvChat, tvEdit, tvLoc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
