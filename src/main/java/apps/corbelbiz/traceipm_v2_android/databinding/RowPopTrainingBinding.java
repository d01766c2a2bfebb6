/*
 * Binds the row_pop_training layout to eleven typed child views under a MaterialCardView root. The
 * views are an image view for play, a RoundProgressBar, a Space, a thumbnail, and seven text
 * views. The inflate overloads create the view tree and pass its root to bind, which looks up each
 * child by id in a fixed order and builds an instance only when none is missing. The first absent
 * id becomes the subject of a NullPointerException, so a returned binding never has a null field.
 * Since every field is public and final, callers read the views directly and cannot replace them.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.RoundProgressBar;

import com.google.android.material.card.MaterialCardView;

public final class RowPopTrainingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView imgPlay;

  /**
   * Typed as the app's own RoundProgressBar; the view at this id in the layout must be that class,
   * or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundProgressBar roundProgressBar;

  @NonNull
  public final Space sp1;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvStream;

  @NonNull
  public final AppCompatTextView tvdownload;

  @NonNull
  public final AppCompatTextView tvname;

  @NonNull
  public final AppCompatTextView tvpercent;

  @NonNull
  public final AppCompatTextView tvwatchvideo;

  /**
   * Private, so instances only come out of bind after all eleven lookups have returned views.
   */
  private RowPopTrainingBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView imgPlay, @NonNull RoundProgressBar roundProgressBar,
      @NonNull Space sp1, @NonNull AppCompatImageView thumb, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvDelete, @NonNull AppCompatTextView tvStream,
      @NonNull AppCompatTextView tvdownload, @NonNull AppCompatTextView tvname,
      @NonNull AppCompatTextView tvpercent, @NonNull AppCompatTextView tvwatchvideo) {
    this.rootView = rootView;
    this.imgPlay = imgPlay;
    this.roundProgressBar = roundProgressBar;
    this.sp1 = sp1;
    this.thumb = thumb;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvStream = tvStream;
    this.tvdownload = tvdownload;
    this.tvname = tvname;
    this.tvpercent = tvpercent;
    this.tvwatchvideo = tvwatchvideo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the MaterialCardView that forms the whole row, for placing into a list or container.
    return rootView;
  }

  @NonNull
  public static RowPopTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the card gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPopTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so parent only shapes layout params; the manual
    // addView below runs on parent and so needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_pop_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPopTrainingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Leaving this block early skips the return and lands on the error code, with id holding
    // whichever lookup failed first.
    missingId: {
      id = R.id.img_play;
      AppCompatImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.roundProgressBar;
      // findChildViewById returns a generic type, so the cast to RoundProgressBar happens here on
      // assignment and throws if the view at this id has another class.
      RoundProgressBar roundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (roundProgressBar == null) {
        break missingId;
      }

      id = R.id.sp1;
      // The Space is checked like the other views, so a layout without sp1 throws even though
      // nothing else is wrong.
      Space sp1 = ViewBindings.findChildViewById(rootView, id);
      if (sp1 == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The ids mix underscores (tv_cancel, tv_delete, tv_stream) with joined names (tvdownload,
      // tvname); each id here must match the layout's spelling exactly.
      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_stream;
      AppCompatTextView tvStream = ViewBindings.findChildViewById(rootView, id);
      if (tvStream == null) {
        break missingId;
      }

      id = R.id.tvdownload;
      AppCompatTextView tvdownload = ViewBindings.findChildViewById(rootView, id);
      if (tvdownload == null) {
        break missingId;
      }

      id = R.id.tvname;
      AppCompatTextView tvname = ViewBindings.findChildViewById(rootView, id);
      if (tvname == null) {
        break missingId;
      }

      id = R.id.tvpercent;
      AppCompatTextView tvpercent = ViewBindings.findChildViewById(rootView, id);
      if (tvpercent == null) {
        break missingId;
      }

      id = R.id.tvwatchvideo;
      AppCompatTextView tvwatchvideo = ViewBindings.findChildViewById(rootView, id);
      if (tvwatchvideo == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a MaterialCardView; it runs only after
      // every child lookup has succeeded.
      return new RowPopTrainingBinding((MaterialCardView) rootView, imgPlay, roundProgressBar, sp1,
          thumb, tvCancel, tvDelete, tvStream, tvdownload, tvname, tvpercent, tvwatchvideo);
    }
    // getResourceName gives package:type/entry, so a missing tvpercent produces a message ending
    // in ":id/tvpercent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
