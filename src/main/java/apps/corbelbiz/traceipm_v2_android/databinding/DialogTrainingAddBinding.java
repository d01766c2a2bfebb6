/*
 * Binds the dialog_training_add layout: a title text view, two text input fields and cancel and OK
 * buttons, all under a ConstraintLayout root. inflate creates the view tree and then calls bind.
 * bind resolves each child by id and builds the binding only when all five are found. Otherwise it
 * throws, naming the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/**
* A view binding class for the layout file
* <code>R.layout.dialog_training_add</code>.
*/
@SuppressWarnings("all")
public final class DialogTrainingAddBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it received, so that view must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btCancel;

  @NonNull
  public final MaterialButton btOK;

  @NonNull
  public final TextInputEditText tfSpeakers;

  @NonNull
  public final TextInputEditText tfTopic;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so every instance passes through bind and receives only non-null views.
   */
  private DialogTrainingAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btCancel, @NonNull MaterialButton btOK,
      @NonNull TextInputEditText tfSpeakers, @NonNull TextInputEditText tfTopic,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btOK = btOK;
    this.tfSpeakers = tfSpeakers;
    this.tfTopic = tfTopic;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that inflates with no parent and leaves the result unattached.
   */
  @NonNull
  public static DialogTrainingAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrainingAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params because attachToRoot is false; the addView below is
    // where attaching happens, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_training_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrainingAddBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be reported by name.
    int id;
    // Lookups run in the order btCancel, btOK, tfSpeakers, tfTopic, tvTitle; the first null leaves
    // the block with id still set to that view's id.
    missingId: {
      id = R.id.btCancel;
      MaterialButton btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btOK;
      MaterialButton btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.tfSpeakers;
      TextInputEditText tfSpeakers = ViewBindings.findChildViewById(rootView, id);
      if (tfSpeakers == null) {
        break missingId;
      }

      id = R.id.tfTopic;
      TextInputEditText tfTopic = ViewBindings.findChildViewById(rootView, id);
      if (tfTopic == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached once all five views have been found.
      return new DialogTrainingAddBinding((ConstraintLayout) rootView, btCancel, btOK, tfSpeakers,
          tfTopic, tvTitle);
    }
    // Example: if tfTopic is missing, btCancel, btOK and tfSpeakers are found, id holds
    // R.id.tfTopic, and that resource's name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
