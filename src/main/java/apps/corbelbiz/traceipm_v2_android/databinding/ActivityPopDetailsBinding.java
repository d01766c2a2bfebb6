/*
 * Holds typed references to the views of the activity_pop_details layout: a BannerLayout, a
 * ScrollView, three AppCompatTextView fields and an included app bar wrapped in its own
 * AppbarBinding. Both inflate overloads end in bind, and bind can also be handed an already
 * inflated root. bind looks up every required child by ID in a fixed order and builds an instance
 * only when all of them are found, so each public field is set once and is non-null for the life
 * of the object.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;
import apps.corbelbiz.traceipm_v2_android.lib.slider.BannerLayout;

public final class ActivityPopDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerLayout bannerRecycler;

  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AppCompatTextView tvnote;

  @NonNull
  public final AppCompatTextView tvsubtitle;

  @NonNull
  public final AppCompatTextView tvtitle;

  /**
   * Private so that bind is the only way to build one, which means every instance holds views that
   * bind has already found.
   */
  private ActivityPopDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerLayout bannerRecycler, @NonNull AppbarBinding include, @NonNull ScrollView scroll,
      @NonNull AppCompatTextView tvnote, @NonNull AppCompatTextView tvsubtitle,
      @NonNull AppCompatTextView tvtitle) {
    this.rootView = rootView;
    this.bannerRecycler = bannerRecycler;
    this.include = include;
    this.scroll = scroll;
    this.tvnote = tvnote;
    this.tvsubtitle = tvsubtitle;
    this.tvtitle = tvtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand afterwards, so root is the
    // layout's own top view and not parent; when attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_pop_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    // The order of the lookups decides which ID is reported: if tvnote and tvtitle are both
    // missing, the break happens while id holds R.id.tvnote, so only that one is named.
    missingId: {
      id = R.id.banner_recycler;
      BannerLayout bannerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bannerRecycler == null) {
        break missingId;
      }

      id = R.id.include;
      // The included app bar is fetched as a plain View and then wrapped by AppbarBinding.bind,
      // which resolves that layout's own children.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvnote;
      AppCompatTextView tvnote = ViewBindings.findChildViewById(rootView, id);
      if (tvnote == null) {
        break missingId;
      }

      id = R.id.tvsubtitle;
      AppCompatTextView tvsubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvsubtitle == null) {
        break missingId;
      }

      id = R.id.tvtitle;
      AppCompatTextView tvtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivityPopDetailsBinding((ConstraintLayout) rootView, bannerRecycler,
          binding_include, scroll, tvnote, tvsubtitle, tvtitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
