/*
 * Binds the activity_maps_download layout: a ConstraintLayout root with a button, a logo image, a
 * linear progress indicator, four text views and an included app bar wrapped in a nested binding.
 * Both inflate overloads end in bind, which makes eight lookups in a fixed order. bind exits at
 * the first missing one and throws with its resource name, so every field of a built instance
 * refers to a view that was found.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityMapsDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btlocation;

  @NonNull
  public final AppCompatImageView imgLogo;

  /**
   * Declared as a Material LinearProgressIndicator, so the view with id progressIndicator must be
   * of that class or bind throws a ClassCastException.
   */
  @NonNull
  public final LinearProgressIndicator progressIndicator;

  /**
   * Nested binding for the included app bar; its child views are reached through this object, not
   * through fields here.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  @NonNull
  public final MaterialTextView tvProgress;

  @NonNull
  public final MaterialTextView tvSkip;

  @NonNull
  public final MaterialTextView tvStatus;

  @NonNull
  public final MaterialTextView tvZoom;

  /**
   * Private, so the only way to get an instance is through bind or inflate, after every lookup has
   * succeeded.
   */
  private ActivityMapsDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btlocation, @NonNull AppCompatImageView imgLogo,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull AppbarBinding toolbar1,
      @NonNull MaterialTextView tvProgress, @NonNull MaterialTextView tvSkip,
      @NonNull MaterialTextView tvStatus, @NonNull MaterialTextView tvZoom) {
    this.rootView = rootView;
    this.btlocation = btlocation;
    this.imgLogo = imgLogo;
    this.progressIndicator = progressIndicator;
    this.toolbar1 = toolbar1;
    this.tvProgress = tvProgress;
    this.tvSkip = tvSkip;
    this.tvStatus = tvStatus;
    this.tvZoom = tvZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated root its layout params; attaching is done separately and only
    // when the caller asks.
    View root = inflater.inflate(R.layout.activity_maps_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsDownloadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets each failed lookup jump to the error code with id holding that
    // lookup's id. If tvSkip is missing, for example, the message names tvSkip, and the four views
    // found before it are dropped.
    missingId: {
      id = R.id.btlocation;
      MaterialButton btlocation = ViewBindings.findChildViewById(rootView, id);
      if (btlocation == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      // Found as a plain View because the app bar is bound through its own binding class, not used
      // as a single widget.
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // The nested bind searches inside the included app bar and can throw its own missing-view
      // error before tvProgress and the views after it are checked.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      id = R.id.tvProgress;
      MaterialTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      MaterialTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      MaterialTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvZoom;
      MaterialTextView tvZoom = ViewBindings.findChildViewById(rootView, id);
      if (tvZoom == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, the type that getRoot
      // returns.
      return new ActivityMapsDownloadBinding((ConstraintLayout) rootView, btlocation, imgLogo,
          progressIndicator, binding_toolbar1, tvProgress, tvSkip, tvStatus, tvZoom);
    }
    // getResourceName maps the failing id back to its package:type/entry name so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
