/*
 * Binds the activity_pesticide_details layout: four CardViews, four RecyclerViews and an app bar
 * exposed as an AppbarBinding named toolbar1. Callers go through either inflate overload or pass
 * an existing tree to bind. bind resolves the nine children in a fixed order and stops at the
 * first one missing. The private constructor only stores the found views, so every instance has
 * all fields non-null.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityPesticideDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camelCase while the layout ids mix styles. This field reads
   * R.id.card_active_ing, but cardCountries reads R.id.cardCountries, so renaming an id in the
   * layout changes which R constant bind must use.
   */
  @NonNull
  public final CardView cardActiveIng;

  @NonNull
  public final CardView cardCountries;

  @NonNull
  public final CardView cardDiseases;

  @NonNull
  public final CardView cardPesticides;

  @NonNull
  public final RecyclerView recyclerChemicals;

  @NonNull
  public final RecyclerView recyclerCountries;

  @NonNull
  public final RecyclerView recyclerDise;

  @NonNull
  public final RecyclerView recyclerPesticides;

  /**
   * A nested binding over the view found under R.id.toolbar1, so its children are reached through
   * this object instead of through a raw View.
   */
  @NonNull
  public final AppbarBinding toolbar1;

  private ActivityPesticideDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardActiveIng, @NonNull CardView cardCountries,
      @NonNull CardView cardDiseases, @NonNull CardView cardPesticides,
      @NonNull RecyclerView recyclerChemicals, @NonNull RecyclerView recyclerCountries,
      @NonNull RecyclerView recyclerDise, @NonNull RecyclerView recyclerPesticides,
      @NonNull AppbarBinding toolbar1) {
    this.rootView = rootView;
    this.cardActiveIng = cardActiveIng;
    this.cardCountries = cardCountries;
    this.cardDiseases = cardDiseases;
    this.cardPesticides = cardPesticides;
    this.recyclerChemicals = recyclerChemicals;
    this.recyclerCountries = recyclerCountries;
    this.recyclerDise = recyclerDise;
    this.recyclerPesticides = recyclerPesticides;
    this.toolbar1 = toolbar1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPesticideDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPesticideDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_pesticide_details, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPesticideDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // id is reassigned before each lookup, so on a break it names the failing view. If
      // recycler_chemicals is absent, the four card ids were found but the error names
      // recycler_chemicals.
      id = R.id.card_active_ing;
      CardView cardActiveIng = ViewBindings.findChildViewById(rootView, id);
      if (cardActiveIng == null) {
        break missingId;
      }

      id = R.id.cardCountries;
      CardView cardCountries = ViewBindings.findChildViewById(rootView, id);
      if (cardCountries == null) {
        break missingId;
      }

      id = R.id.card_diseases;
      CardView cardDiseases = ViewBindings.findChildViewById(rootView, id);
      if (cardDiseases == null) {
        break missingId;
      }

      id = R.id.card_pesticides;
      CardView cardPesticides = ViewBindings.findChildViewById(rootView, id);
      if (cardPesticides == null) {
        break missingId;
      }

      id = R.id.recycler_chemicals;
      RecyclerView recyclerChemicals = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChemicals == null) {
        break missingId;
      }

      id = R.id.recyclerCountries;
      RecyclerView recyclerCountries = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCountries == null) {
        break missingId;
      }

      id = R.id.recycler_dise;
      RecyclerView recyclerDise = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDise == null) {
        break missingId;
      }

      id = R.id.recycler_pesticides;
      RecyclerView recyclerPesticides = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPesticides == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }
      // toolbar1 is checked last, so a missing app bar is reported only when the other eight views
      // exist. Errors from AppbarBinding.bind propagate as they are.
      AppbarBinding binding_toolbar1 = AppbarBinding.bind(toolbar1);

      // Reached only when every lookup succeeded; the cast needs a ConstraintLayout root.
      return new ActivityPesticideDetailsBinding((ConstraintLayout) rootView, cardActiveIng,
          cardCountries, cardDiseases, cardPesticides, recyclerChemicals, recyclerCountries,
          recyclerDise, recyclerPesticides, binding_toolbar1);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
