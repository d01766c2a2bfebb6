/*
 * Binds the row_pest_disease_list layout to one image view and two text views under a LinearLayout
 * root. Either inflate overload builds the views and hands the root to bind. Bind looks up
 * img_plant, txt_about_plant and txt_disease_name in that order and builds an instance only when
 * all three exist. Otherwise it throws a NullPointerException that names the first missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class RowPestDiseaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgPlant;

  @NonNull
  public final AppCompatTextView txtAboutPlant;

  @NonNull
  public final AppCompatTextView txtDiseaseName;

  /**
   * Only bind calls this, after checking each view for null, so the final fields are always set.
   */
  private RowPestDiseaseListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgPlant, @NonNull AppCompatTextView txtAboutPlant,
      @NonNull AppCompatTextView txtDiseaseName) {
    this.rootView = rootView;
    this.imgPlant = imgPlant;
    this.txtAboutPlant = txtAboutPlant;
    this.txtDiseaseName = txtDiseaseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout, which is what a caller adds to a list or container.
    return rootView;
  }

  @NonNull
  public static RowPestDiseaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPestDiseaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout params; a true attachToParent with
    // a null parent fails at the addView call below.
    View root = inflater.inflate(R.layout.row_pest_disease_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPestDiseaseListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Lookups run in declaration order, so if both img_plant and txt_disease_name were absent, the
    // exception would name img_plant, because the block is left at the first failure.
    missingId: {
      id = R.id.img_plant;
      AppCompatImageView imgPlant = ViewBindings.findChildViewById(rootView, id);
      if (imgPlant == null) {
        break missingId;
      }

      id = R.id.txt_about_plant;
      AppCompatTextView txtAboutPlant = ViewBindings.findChildViewById(rootView, id);
      if (txtAboutPlant == null) {
        break missingId;
      }

      id = R.id.txt_disease_name;
      AppCompatTextView txtDiseaseName = ViewBindings.findChildViewById(rootView, id);
      if (txtDiseaseName == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a different root type
      // would fail here even though every child was found.
      return new RowPestDiseaseListBinding((LinearLayout) rootView, imgPlant, txtAboutPlant,
          txtDiseaseName);
    }
    // id still holds the failed lookup, so getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
