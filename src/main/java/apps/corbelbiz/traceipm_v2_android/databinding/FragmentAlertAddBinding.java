/*
 * Inflates fragment_alert_add and binds twenty-one of its views to final fields: image views, a
 * MaterialButton, a seek bar, two spinners, edit texts, a checkbox, a card and several text views.
 * Callers get an instance from either inflate overload, or straight from bind when they already
 * hold the inflated view. The private constructor runs only after bind has found every id. Lookups
 * run in a fixed order, and the first absent id ends binding with a NullPointerException that
 * names it. None of these views is optional, so removing any of these ids from the layout breaks
 * bind for the whole screen.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentAlertAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btDeleteAudio, btManagement and btSymptoms are AppCompatImageView despite the bt prefix, so
   * the layout must declare them as image views for the casts in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView btDeleteAudio;

  @NonNull
  public final AppCompatImageView btManagement;

  @NonNull
  public final AppCompatButton btOk;

  /**
   * The only MaterialButton in this binding, so the Material Components library must be on the
   * classpath for this class to load.
   */
  @NonNull
  public final MaterialButton btRecord;

  @NonNull
  public final AppCompatImageView btSymptoms;

  @NonNull
  public final AppCompatCheckBox cbEsculate;

  @NonNull
  public final AppCompatEditText etObservations;

  @NonNull
  public final AppCompatImageView imgPlay;

  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * Despite the ll prefix this field is a CardView, so code that treats it as a LinearLayout will
   * not compile against it.
   */
  @NonNull
  public final CardView ll;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final LinearLayout llRecordView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatSpinner spinnerCrops;

  @NonNull
  public final AppCompatSpinner spinnerStage;

  @NonNull
  public final AppCompatTextView tvAreaUnit;

  @NonNull
  public final AppCompatTextView tvAudio;

  /**
   * tvLoss and tvOthers are AppCompatEditText, not text views, so their text is read and set
   * through the EditText API.
   */
  @NonNull
  public final AppCompatEditText tvLoss;

  @NonNull
  public final AppCompatEditText tvOthers;

  @NonNull
  public final AppCompatTextView tvTapInfo;

  /**
   * bind looks this view up by R.id.tvdate, so the layout id must keep this lowercase spelling.
   */
  @NonNull
  public final AppCompatTextView tvdate;

  /**
   * Private; bind is the only caller, and it supplies these arguments after checking that each one
   * is non-null.
   */
  private FragmentAlertAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btDeleteAudio, @NonNull AppCompatImageView btManagement,
      @NonNull AppCompatButton btOk, @NonNull MaterialButton btRecord,
      @NonNull AppCompatImageView btSymptoms, @NonNull AppCompatCheckBox cbEsculate,
      @NonNull AppCompatEditText etObservations, @NonNull AppCompatImageView imgPlay,
      @NonNull AppCompatImageView ivImage, @NonNull CardView ll, @NonNull LinearLayout llRecord,
      @NonNull LinearLayout llRecordView, @NonNull AppCompatSeekBar seekBar,
      @NonNull AppCompatSpinner spinnerCrops, @NonNull AppCompatSpinner spinnerStage,
      @NonNull AppCompatTextView tvAreaUnit, @NonNull AppCompatTextView tvAudio,
      @NonNull AppCompatEditText tvLoss, @NonNull AppCompatEditText tvOthers,
      @NonNull AppCompatTextView tvTapInfo, @NonNull AppCompatTextView tvdate) {
    this.rootView = rootView;
    this.btDeleteAudio = btDeleteAudio;
    this.btManagement = btManagement;
    this.btOk = btOk;
    this.btRecord = btRecord;
    this.btSymptoms = btSymptoms;
    this.cbEsculate = cbEsculate;
    this.etObservations = etObservations;
    this.imgPlay = imgPlay;
    this.ivImage = ivImage;
    this.ll = ll;
    this.llRecord = llRecord;
    this.llRecordView = llRecordView;
    this.seekBar = seekBar;
    this.spinnerCrops = spinnerCrops;
    this.spinnerStage = spinnerStage;
    this.tvAreaUnit = tvAreaUnit;
    this.tvAudio = tvAudio;
    this.tvLoss = tvLoss;
    this.tvOthers = tvOthers;
    this.tvTapInfo = tvTapInfo;
    this.tvdate = tvdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root has no parent-derived
    // layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alert_add, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertAddBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup so that breaking out carries the failing id. If several
    // ids are missing, only the earliest in this order is reported; for example, if both seekBar
    // and tvdate were absent, the message names seekBar.
    missingId: {
      id = R.id.btDeleteAudio;
      AppCompatImageView btDeleteAudio = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteAudio == null) {
        break missingId;
      }

      id = R.id.btManagement;
      AppCompatImageView btManagement = ViewBindings.findChildViewById(rootView, id);
      if (btManagement == null) {
        break missingId;
      }

      id = R.id.btOk;
      AppCompatButton btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.btRecord;
      // Typing the local as MaterialButton makes the inferred cast check the widget class at
      // runtime, so a plain Button in the layout would throw a ClassCastException here.
      MaterialButton btRecord = ViewBindings.findChildViewById(rootView, id);
      if (btRecord == null) {
        break missingId;
      }

      id = R.id.btSymptoms;
      AppCompatImageView btSymptoms = ViewBindings.findChildViewById(rootView, id);
      if (btSymptoms == null) {
        break missingId;
      }

      id = R.id.cbEsculate;
      AppCompatCheckBox cbEsculate = ViewBindings.findChildViewById(rootView, id);
      if (cbEsculate == null) {
        break missingId;
      }

      id = R.id.etObservations;
      AppCompatEditText etObservations = ViewBindings.findChildViewById(rootView, id);
      if (etObservations == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      AppCompatImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.ivImage;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ll;
      // The lookup takes its type from the local's declared type, so this id must name a CardView
      // in the layout.
      CardView ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.llRecord;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      id = R.id.llRecordView;
      LinearLayout llRecordView = ViewBindings.findChildViewById(rootView, id);
      if (llRecordView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.spinnerCrops;
      AppCompatSpinner spinnerCrops = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCrops == null) {
        break missingId;
      }

      id = R.id.spinnerStage;
      AppCompatSpinner spinnerStage = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStage == null) {
        break missingId;
      }

      id = R.id.tvAreaUnit;
      AppCompatTextView tvAreaUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaUnit == null) {
        break missingId;
      }

      id = R.id.tvAudio;
      AppCompatTextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tvLoss;
      AppCompatEditText tvLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvLoss == null) {
        break missingId;
      }

      id = R.id.tvOthers;
      AppCompatEditText tvOthers = ViewBindings.findChildViewById(rootView, id);
      if (tvOthers == null) {
        break missingId;
      }

      id = R.id.tvTapInfo;
      AppCompatTextView tvTapInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTapInfo == null) {
        break missingId;
      }

      id = R.id.tvdate;
      AppCompatTextView tvdate = ViewBindings.findChildViewById(rootView, id);
      if (tvdate == null) {
        break missingId;
      }

      // Reached only after all twenty-one views were found. The constructor arguments follow field
      // order, and the root cast requires the layout root to be a ConstraintLayout.
      return new FragmentAlertAddBinding((ConstraintLayout) rootView, btDeleteAudio, btManagement,
          btOk, btRecord, btSymptoms, cbEsculate, etObservations, imgPlay, ivImage, ll, llRecord,
          llRecordView, seekBar, spinnerCrops, spinnerStage, tvAreaUnit, tvAudio, tvLoss, tvOthers,
          tvTapInfo, tvdate);
    }
    // Converts the failing id to its resource name, so the message reads like "Missing required
    // view with ID: <package>:id/seekBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
