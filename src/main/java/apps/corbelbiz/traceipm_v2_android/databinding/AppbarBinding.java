/*
 * Binds the appbar layout, whose root is a Toolbar, to typed references for a circular image, a
 * button, a title and a version label. It can be inflated on its own, and ActivityWeatherBinding
 * and ActivityWebBinding also pass the child found under their own id to bind, making this a
 * nested binding. bind searches the toolbar's descendants in a fixed order and throws a
 * NullPointerException naming the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView;
import apps.corbelbiz.traceipm_v2_android.lib.VersionTextView;

public final class AppbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final CircleImageView appBarCirImage;

  @NonNull
  public final AppCompatButton appBtspin;

  /**
   * The same object as rootView, so the toolbar is reachable both through getRoot and through this
   * field.
   */
  @NonNull
  public final Toolbar myAwesomeToolbar;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final VersionTextView tvVersion1;

  private AppbarBinding(@NonNull Toolbar rootView, @NonNull CircleImageView appBarCirImage,
      @NonNull AppCompatButton appBtspin, @NonNull Toolbar myAwesomeToolbar,
      @NonNull AppCompatTextView title, @NonNull VersionTextView tvVersion1) {
    this.rootView = rootView;
    this.appBarCirImage = appBarCirImage;
    this.appBtspin = appBtspin;
    this.myAwesomeToolbar = myAwesomeToolbar;
    this.title = title;
    this.tvVersion1 = tvVersion1;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to report it below.
    int id;
    missingId: {
      id = R.id.appBarCirImage;
      CircleImageView appBarCirImage = ViewBindings.findChildViewById(rootView, id);
      if (appBarCirImage == null) {
        break missingId;
      }

      id = R.id.app_btspin;
      AppCompatButton appBtspin = ViewBindings.findChildViewById(rootView, id);
      if (appBtspin == null) {
        break missingId;
      }

      // No lookup here because the toolbar is the root, which the child search never inspects; the
      // cast throws a ClassCastException if the passed view is not a Toolbar, before title and
      // tvVersion1 are checked.
      Toolbar myAwesomeToolbar = (Toolbar) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvVersion1;
      VersionTextView tvVersion1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion1 == null) {
        break missingId;
      }

      return new AppbarBinding((Toolbar) rootView, appBarCirImage, appBtspin, myAwesomeToolbar,
          title, tvVersion1);
    }
    // id holds whichever of appBarCirImage, app_btspin, title or tvVersion1 failed; the toolbar
    // step never sets id, so it is never named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
