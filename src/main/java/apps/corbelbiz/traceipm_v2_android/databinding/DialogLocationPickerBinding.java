/*
 * Gives typed access to the dialog_location_picker layout, whose root is a RelativeLayout holding
 * an app bar, toolbar, cancel and OK buttons, and a FrameLayout with id map. inflate inflates the
 * layout and hands the tree to bind. bind resolves the five children by id, and either returns a
 * binding or throws naming the first id it could not resolve.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
* A view binding class for the layout file
* <code>R.layout.dialog_location_picker</code>.
*/
@SuppressWarnings("all")
public final class DialogLocationPickerBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout-rooted bindings, this root is a RelativeLayout; bind casts to that
   * type, so a tree with another root type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageButton btCancel;

  @NonNull
  public final MaterialButton btOk;

  /**
   * Held as a plain FrameLayout, so bind only checks that a view with id map exists and is a
   * FrameLayout, not what it holds.
   */
  @NonNull
  public final FrameLayout map;

  @NonNull
  public final MaterialToolbar toolbar;

  private DialogLocationPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatImageButton btCancel,
      @NonNull MaterialButton btOk, @NonNull FrameLayout map,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btCancel = btCancel;
    this.btOk = btOk;
    this.map = map;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static DialogLocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; when attachToParent is true
    // the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Order of lookups is appBar, btCancel, btOk, map, toolbar. btCancel is expected to be an
    // AppCompatImageButton while btOk is a MaterialButton, so a view of another type under either
    // id fails at the assignment rather than returning null.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btCancel;
      AppCompatImageButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btOk;
      MaterialButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every one of the five lookups found a view before this point.
      return new DialogLocationPickerBinding((RelativeLayout) rootView, appBar, btCancel, btOk, map,
          toolbar);
    }
    // Example: if toolbar is missing, the first four lookups pass and the message names
    // R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
