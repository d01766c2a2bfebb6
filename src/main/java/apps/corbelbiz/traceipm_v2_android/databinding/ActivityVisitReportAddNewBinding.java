/*
 * Binds the views of the activity_visit_report_add_new layout to typed fields, so callers can
 * reach each widget without their own lookups. A caller gets an instance either from inflate,
 * which builds the layout and hands its root to bind, or by calling bind on a root it already has.
 * bind looks up each required child by id in a fixed order and constructs the object only once all
 * of them have been found, so it either returns a binding with every looked-up view present or
 * throws. The nested toolbar is wrapped in its own AppbarBinding rather than exposed as a plain
 * view.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Immutable holder: every field is final and set once in the private constructor, which only bind
 * calls.
 */
public final class ActivityVisitReportAddNewBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the trailing underscore keeps it apart from the public rootView
   * field, which bind fills with the same view object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final MaterialButton btChooseFarmer;

  @NonNull
  public final AppCompatImageView btDeleteAudio;

  @NonNull
  public final MaterialButton btRecord;

  @NonNull
  public final MaterialButton btSave;

  @NonNull
  public final MaterialCardView cardLoc;

  @NonNull
  public final ConstraintLayout consLocFetch;

  @NonNull
  public final AppCompatImageView imgCamera;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgPlay;

  @NonNull
  public final LinearLayout llImg;

  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final LinearLayout llRowFarmer;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * Same object as rootView_, taken by casting the root passed to bind rather than by an id lookup
   * among its children.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatSpinner spCategories;

  @NonNull
  public final TextInputEditText tfDate;

  @NonNull
  public final TextInputEditText tfLocation;

  @NonNull
  public final TextInputEditText tfRemarks;

  @NonNull
  public final TextInputLayout tlLoc;

  /**
   * Nested binding for the toolbar include, so its child views are reached through toolbar1 rather
   * than through this class.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  @NonNull
  public final AppCompatTextView tvAudio;

  @NonNull
  public final MaterialTextView tvCameraHint;

  @NonNull
  public final MaterialTextView tvLocFetch;

  /**
   * Only stores references; all lookups and null checks happen in bind before this runs.
   */
  private ActivityVisitReportAddNewBinding(@NonNull ConstraintLayout rootView_,
      @NonNull MaterialButton btChooseFarmer, @NonNull AppCompatImageView btDeleteAudio,
      @NonNull MaterialButton btRecord, @NonNull MaterialButton btSave,
      @NonNull MaterialCardView cardLoc, @NonNull ConstraintLayout consLocFetch,
      @NonNull AppCompatImageView imgCamera, @NonNull AppCompatImageView imgDelete,
      @NonNull AppCompatImageView imgPlay, @NonNull LinearLayout llImg,
      @NonNull LinearLayout llRecordView, @NonNull LinearLayout llRowFarmer,
      @NonNull CircularProgressIndicator progress, @NonNull ConstraintLayout rootView,
      @NonNull ScrollView scrollView, @NonNull AppCompatSeekBar seekBar,
      @NonNull AppCompatSpinner spCategories, @NonNull TextInputEditText tfDate,
      @NonNull TextInputEditText tfLocation, @NonNull TextInputEditText tfRemarks,
      @NonNull TextInputLayout tlLoc, @NonNull AppbarBinding toolbar1,
      @NonNull AppCompatTextView tvAudio, @NonNull MaterialTextView tvCameraHint,
      @NonNull MaterialTextView tvLocFetch) {
    this.rootView_ = rootView_;
    this.btChooseFarmer = btChooseFarmer;
    this.btDeleteAudio = btDeleteAudio;
    this.btRecord = btRecord;
    this.btSave = btSave;
    this.cardLoc = cardLoc;
    this.consLocFetch = consLocFetch;
    this.imgCamera = imgCamera;
    this.imgDelete = imgDelete;
    this.imgPlay = imgPlay;
    this.llImg = llImg;
    this.llRecordView = llRecordView;
    this.llRowFarmer = llRowFarmer;
    this.progress = progress;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.spCategories = spCategories;
    this.tfDate = tfDate;
    this.tfLocation = tfLocation;
    this.tfRemarks = tfRemarks;
    this.tlLoc = tlLoc;
    this.toolbar1 = toolbar1;
    this.tvAudio = tvAudio;
    this.tvCameraHint = tvCameraHint;
    this.tvLocFetch = tvLocFetch;
  }

  /**
   * Returns the top view of the inflated layout, the one to add to a window or container; the
   * children are reached through the public fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates detached with no parent, so the root's layout params are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityVisitReportAddNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitReportAddNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that the returned view is the layout root itself, which
    // bind needs; attaching is done by hand afterwards. When attachToParent is true, parent must
    // not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_visit_report_add_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in turn and throws on the first missing one instead of returning a
   * partly filled binding; for example, if tfRemarks is absent, every earlier lookup succeeds, id
   * is left at R.id.tfRemarks and the thrown message names that id.
   */
  @NonNull
  public static ActivityVisitReportAddNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step writes id before the lookup, so a break always carries the id that failed.
      id = R.id.btChooseFarmer;
      MaterialButton btChooseFarmer = ViewBindings.findChildViewById(rootView, id);
      if (btChooseFarmer == null) {
        break missingId;
      }

      id = R.id.btDeleteAudio;
      AppCompatImageView btDeleteAudio = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteAudio == null) {
        break missingId;
      }

      id = R.id.btRecord;
      MaterialButton btRecord = ViewBindings.findChildViewById(rootView, id);
      if (btRecord == null) {
        break missingId;
      }

      id = R.id.btSave;
      MaterialButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.cardLoc;
      MaterialCardView cardLoc = ViewBindings.findChildViewById(rootView, id);
      if (cardLoc == null) {
        break missingId;
      }

      id = R.id.consLocFetch;
      ConstraintLayout consLocFetch = ViewBindings.findChildViewById(rootView, id);
      if (consLocFetch == null) {
        break missingId;
      }

      id = R.id.imgCamera;
      AppCompatImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      AppCompatImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.llImg;
      LinearLayout llImg = ViewBindings.findChildViewById(rootView, id);
      if (llImg == null) {
        break missingId;
      }

      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      id = R.id.llRowFarmer;
      LinearLayout llRowFarmer = ViewBindings.findChildViewById(rootView, id);
      if (llRowFarmer == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with a ClassCastException instead of the missing-view message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.spCategories;
      AppCompatSpinner spCategories = ViewBindings.findChildViewById(rootView, id);
      if (spCategories == null) {
        break missingId;
      }

      id = R.id.tfDate;
      TextInputEditText tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      id = R.id.tfLocation;
      TextInputEditText tfLocation = ViewBindings.findChildViewById(rootView, id);
      if (tfLocation == null) {
        break missingId;
      }

      id = R.id.tfRemarks;
      TextInputEditText tfRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tfRemarks == null) {
        break missingId;
      }

      id = R.id.tlLoc;
      TextInputLayout tlLoc = ViewBindings.findChildViewById(rootView, id);
      if (tlLoc == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      // Found as a plain View and handed to AppbarBinding.bind, which owns the lookups inside the
      // toolbar.
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      id = R.id.tvAudio;
      AppCompatTextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tvCameraHint;
      MaterialTextView tvCameraHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraHint == null) {
        break missingId;
      }

      id = R.id.tvLocFetch;
      MaterialTextView tvLocFetch = ViewBindings.findChildViewById(rootView, id);
      if (tvLocFetch == null) {
        break missingId;
      }

      // All lookups succeeded; the root is passed twice, once as the private root and once as the
      // public rootView field.
      return new ActivityVisitReportAddNewBinding((ConstraintLayout) rootView, btChooseFarmer,
          btDeleteAudio, btRecord, btSave, cardLoc, consLocFetch, imgCamera, imgDelete, imgPlay,
          llImg, llRecordView, llRowFarmer, progress, rootLayout, scrollView, seekBar, spCategories,
          tfDate, tfLocation, tfRemarks, tlLoc, binding_toolbar1, tvAudio, tvCameraHint, tvLocFetch);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name,
    // such as one ending in id/tvLocFetch, and throws its own exception if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
