/*
 * Binds the layout tied to the name ActivityDog: an app bar, a save button, a bar container, and
 * two text views. The layout is created either through inflate, which hands its root to bind, or
 * by a caller that passes an existing root to bind. bind checks the five children in a fixed order
 * and builds the binding only when none is missing. The nested AppbarBinding is the only field
 * that wraps an included layout instead of a single view.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityDogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppbarBinding appbar;

  /**
   * Button looked up under R.id.btSave. Any click handling is attached by whoever holds this
   * binding.
   */
  @NonNull
  public final AppCompatButton btSave;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final AppCompatTextView tvDOGTitle;

  @NonNull
  public final AppCompatTextView tvDate;

  private ActivityDogBinding(@NonNull ConstraintLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull AppCompatButton btSave, @NonNull LinearLayout llBar,
      @NonNull AppCompatTextView tvDOGTitle, @NonNull AppCompatTextView tvDate) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btSave = btSave;
    this.llBar = llBar;
    this.tvDOGTitle = tvDOGTitle;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the inflater returns the layout root rather than parent. Attaching
    // is done separately so that bind always gets that root.
    View root = inflater.inflate(R.layout.activity_dog, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order of lookups: appbar, btSave, llBar, tvDOGTitle, tvDate. A missing earlier view hides
    // any later missing ones, because only the first one is reported.
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.btSave;
      // A view of another class under R.id.btSave throws ClassCastException at this assignment.
      AppCompatButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.tvDOGTitle;
      AppCompatTextView tvDOGTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDOGTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Runs only when all five lookups succeed, and requires the root to be a ConstraintLayout.
      return new ActivityDogBinding((ConstraintLayout) rootView, binding_appbar, btSave, llBar,
          tvDOGTitle, tvDate);
    }
    // For example, if tvDOGTitle and tvDate are both absent, id stops at R.id.tvDOGTitle, so only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
