/*
 * Binds the activity_pop_documents layout, which holds only an included app bar and a PDFView.
 * Both inflate overloads inflate the layout and pass its root to bind, and bind checks the two
 * children in order before building the immutable instance returned to the caller.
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

import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityPopDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppbarBinding include;

  @NonNull
  public final PDFView pdfView;

  private ActivityPopDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding include, @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.include = include;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPopDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPopDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to parent only when asked, so a true attachToParent with
    // a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_pop_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPopDocumentsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    // The app bar is checked before pdfView, so when both are missing the message names include.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include's own children are resolved by AppbarBinding.bind before pdfView is looked up.
      AppbarBinding binding_include = AppbarBinding.bind(include);

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout, or the cast throws.
      return new ActivityPopDocumentsBinding((ConstraintLayout) rootView, binding_include, pdfView);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
