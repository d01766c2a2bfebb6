/*
 * Holds typed references to the views of the activity_mrl layout: a search box with its icon and
 * container, a horizontal scroller, a vertical scroller, a table, and an embedded app bar wrapped
 * in its own AppbarBinding. Callers either inflate the layout with one of the two inflate methods
 * or pass an already inflated tree to bind. Both routes end in bind, which looks up every child by
 * id and builds the object only when all of them are present. The fields are final and set once in
 * the private constructor, so each binding reflects the tree it was made from.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityMrlBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts it to ConstraintLayout, so a layout whose root is another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final HorizontalScrollView horizontalView;

  @NonNull
  public final AppCompatImageView imgsearch;

  /**
   * A nested binding for the included app bar, built by AppbarBinding.bind from the view found
   * under R.id.include, rather than the raw View.
   */
  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TableLayout tableLayout;

  private ActivityMrlBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearch, @NonNull HorizontalScrollView horizontalView,
      @NonNull AppCompatImageView imgsearch, @NonNull AppbarBinding include,
      @NonNull LinearLayout llSearch, @NonNull ScrollView scroll,
      @NonNull TableLayout tableLayout) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.horizontalView = horizontalView;
    this.imgsearch = imgsearch;
    this.include = include;
    this.llSearch = llSearch;
    this.scroll = scroll;
    this.tableLayout = tableLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMrlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach and adds the view afterwards. This way bind receives the layout's
    // own root, not the parent that LayoutInflater.inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_mrl, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMrlBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found.
      // If imgsearch is absent, the error names imgsearch even though etSearch and horizontalView
      // were found.
      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.horizontalView;
      HorizontalScrollView horizontalView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalView == null) {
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
      // Any exception thrown inside AppbarBinding.bind propagates from here unchanged, bypassing
      // this method's missing-id message.
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      TableLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed.
      return new ActivityMrlBinding((ConstraintLayout) rootView, etSearch, horizontalView,
          imgsearch, binding_include, llSearch, scroll, tableLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
