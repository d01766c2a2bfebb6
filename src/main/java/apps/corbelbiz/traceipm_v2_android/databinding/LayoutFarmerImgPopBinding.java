/*
 * Binds the layout_farmer_img_pop layout, exposing two AppCompatButtons and a CircleImageView
 * under a LinearLayout root. Inflate creates the tree, bind finds the three ids in order, and the
 * constructor stores them. A missing id makes bind throw instead of returning.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView;

public final class LayoutFarmerImgPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btcamera;

  @NonNull
  public final AppCompatButton btchoosePhoto;

  @NonNull
  public final CircleImageView imgcircle;

  /**
   * Private so the only way to get an instance is through bind, which has already ensured none of
   * the three views is null.
   */
  private LayoutFarmerImgPopBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btcamera, @NonNull AppCompatButton btchoosePhoto,
      @NonNull CircleImageView imgcircle) {
    this.rootView = rootView;
    this.btcamera = btcamera;
    this.btchoosePhoto = btchoosePhoto;
    this.imgcircle = imgcircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFarmerImgPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFarmerImgPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching happens separately below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_farmer_img_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFarmerImgPopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first missing id leaves this block with id still set to it, so of btcamera,
    // btchoosePhoto and imgcircle, the earliest absent one is reported.
    missingId: {
      id = R.id.btcamera;
      AppCompatButton btcamera = ViewBindings.findChildViewById(rootView, id);
      if (btcamera == null) {
        break missingId;
      }

      id = R.id.btchoosePhoto;
      AppCompatButton btchoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btchoosePhoto == null) {
        break missingId;
      }

      id = R.id.imgcircle;
      CircleImageView imgcircle = ViewBindings.findChildViewById(rootView, id);
      if (imgcircle == null) {
        break missingId;
      }

      // Needs rootView to be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new LayoutFarmerImgPopBinding((LinearLayout) rootView, btcamera, btchoosePhoto,
          imgcircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
