/*
 * Binds the activity_pesticide_list layout: a search field with its icon and container, a
 * RecyclerView, two spinners and an embedded app bar held as an AppbarBinding. Both inflate
 * overloads funnel into bind. bind resolves each child by id in order and either builds the
 * binding with all of them or throws a NullPointerException naming the first id it could not find.
 * Fields are final and set only by the private constructor.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityPesticideListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView imgsearch;

  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView recyclerList;

  /**
   * The view under R.id.spDisease must be an AppCompatSpinner or a subclass; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner spDisease;

  @NonNull
  public final AppCompatSpinner spType;

  private ActivityPesticideListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView imgsearch,
      @NonNull AppbarBinding include, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView recyclerList, @NonNull AppCompatSpinner spDisease,
      @NonNull AppCompatSpinner spType) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.imgsearch = imgsearch;
    this.include = include;
    this.llSearch = llSearch;
    this.recyclerList = recyclerList;
    this.spDisease = spDisease;
    this.spType = spType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPesticideListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPesticideListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that bind gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_pesticide_list, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPesticideListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // Because id is updated before every lookup, a break leaves it on the missing view. If
      // spDisease is absent, the six earlier views were found, but the message names spDisease.
      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.imgsearch;
      AppCompatImageView imgsearch = ViewBindings.findChildViewById(rootView, id);
      if (imgsearch == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The included app bar is found as a plain View and bound separately. An exception from
      // AppbarBinding.bind propagates unchanged.
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.spDisease;
      AppCompatSpinner spDisease = ViewBindings.findChildViewById(rootView, id);
      if (spDisease == null) {
        break missingId;
      }

      id = R.id.spType;
      AppCompatSpinner spType = ViewBindings.findChildViewById(rootView, id);
      if (spType == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires a ConstraintLayout root.
      return new ActivityPesticideListBinding((ConstraintLayout) rootView, etSearch, imgsearch,
          binding_include, llSearch, recyclerList, spDisease, spType);
    }
    // Resolves the remembered id to its resource name so the error shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
