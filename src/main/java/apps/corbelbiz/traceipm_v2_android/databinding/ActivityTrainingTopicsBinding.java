/*
 * Binds the activity_training_topics layout. inflate builds the tree, and bind looks up twelve
 * child views under the root: three buttons, a content container, two linear containers, two
 * recycler views, two text input fields, an included toolbar and a count text view. Lookups run in
 * field order, and the first absent view stops the walk and becomes a NullPointerException naming
 * its ID. A returned binding therefore has every field non-null, and mainCL and getRoot give the
 * same ConstraintLayout.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityTrainingTopicsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btAddFarmer;

  @NonNull
  public final MaterialButton btCreateTopic;

  @NonNull
  public final MaterialButton btSave;

  /**
   * Typed as LinearLayoutCompat, unlike the LinearLayout fields below. The lookup result is cast
   * to the variable's type, so a layout element of another type fails with ClassCastException in
   * bind.
   */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llNext;

  /**
   * Same object as rootView. It is set from a cast rather than a lookup, so it can never be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout mainCL;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewFarmers;

  @NonNull
  public final TextInputEditText tfDate;

  @NonNull
  public final TextInputEditText tfRemarks;

  /**
   * The included toolbar is held as its own binding and reached through this object rather than as
   * a raw view.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  @NonNull
  public final MaterialTextView tvCount;

  /**
   * Private, so every instance passes through bind's checks. The argument order must match the
   * call at the end of bind.
   */
  private ActivityTrainingTopicsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btAddFarmer, @NonNull MaterialButton btCreateTopic,
      @NonNull MaterialButton btSave, @NonNull LinearLayoutCompat contentLayout,
      @NonNull LinearLayout llAll, @NonNull LinearLayout llNext, @NonNull ConstraintLayout mainCL,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewFarmers,
      @NonNull TextInputEditText tfDate, @NonNull TextInputEditText tfRemarks,
      @NonNull AppbarBinding toolbar1, @NonNull MaterialTextView tvCount) {
    this.rootView = rootView;
    this.btAddFarmer = btAddFarmer;
    this.btCreateTopic = btCreateTopic;
    this.btSave = btSave;
    this.contentLayout = contentLayout;
    this.llAll = llAll;
    this.llNext = llNext;
    this.mainCL = mainCL;
    this.recyclerView = recyclerView;
    this.recyclerViewFarmers = recyclerViewFarmers;
    this.tfDate = tfDate;
    this.tfRemarks = tfRemarks;
    this.toolbar1 = toolbar1;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainingTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainingTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is done separately so the
    // returned root is the layout's own view.
    View root = inflater.inflate(R.layout.activity_training_topics, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainingTopicsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it holding the view that failed.
      id = R.id.btAddFarmer;
      MaterialButton btAddFarmer = ViewBindings.findChildViewById(rootView, id);
      if (btAddFarmer == null) {
        break missingId;
      }

      id = R.id.btCreateTopic;
      MaterialButton btCreateTopic = ViewBindings.findChildViewById(rootView, id);
      if (btCreateTopic == null) {
        break missingId;
      }

      id = R.id.btSave;
      MaterialButton btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.llAll;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.llNext;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      // Taken from the root without a lookup; this throws ClassCastException if the layout's root
      // is not a ConstraintLayout.
      ConstraintLayout mainCL = (ConstraintLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewFarmers;
      RecyclerView recyclerViewFarmers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFarmers == null) {
        break missingId;
      }

      id = R.id.tfDate;
      TextInputEditText tfDate = ViewBindings.findChildViewById(rootView, id);
      if (tfDate == null) {
        break missingId;
      }

      id = R.id.tfRemarks;
      TextInputEditText tfRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tfRemarks == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // Runs before tvCount is looked up, so if AppbarBinding.bind throws, tvCount is never
      // checked.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      id = R.id.tvCount;
      MaterialTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new ActivityTrainingTopicsBinding((ConstraintLayout) rootView, btAddFarmer,
          btCreateTopic, btSave, contentLayout, llAll, llNext, mainCL, recyclerView,
          recyclerViewFarmers, tfDate, tfRemarks, binding_toolbar1, tvCount);
    }
    // For example, if tfDate is present but tfRemarks is absent, id is R.id.tfRemarks and the
    // message ends with its resource name; toolbar1 and tvCount are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
