/*
 * Binds the activity_connection_error layout, which is rooted in a RelativeLayout rather than a
 * ConstraintLayout. bind looks up two AppCompatButtons and an AppCompatTextView, in that order,
 * and passes them to the private constructor. The order fixes which id the thrown error names.
 * Both inflate overloads inflate the layout and then defer to bind.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityConnectionErrorBinding implements ViewBinding {
  /**
   * Typed RelativeLayout to match the cast in bind; getRoot returns this exact type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton bExit;

  @NonNull
  public final AppCompatButton bOk;

  @NonNull
  public final AppCompatTextView textView1;

  /**
   * Only bind reaches this constructor, after every view has passed its null check.
   */
  private ActivityConnectionErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton bExit, @NonNull AppCompatButton bOk,
      @NonNull AppCompatTextView textView1) {
    this.rootView = rootView;
    this.bExit = bExit;
    this.bOk = bOk;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the return is the layout root and not the parent. A given parent
    // contributes layout parameters only, and attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.activity_connection_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionErrorBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out and is reported by id.
    int id;
    // If bExit and textView1 were both absent, the error would name bExit, since the break happens
    // at the first failed lookup and id keeps that value.
    missingId: {
      id = R.id.bExit;
      AppCompatButton bExit = ViewBindings.findChildViewById(rootView, id);
      if (bExit == null) {
        break missingId;
      }

      id = R.id.bOk;
      AppCompatButton bOk = ViewBindings.findChildViewById(rootView, id);
      if (bOk == null) {
        break missingId;
      }

      id = R.id.textView1;
      AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
      return new ActivityConnectionErrorBinding((RelativeLayout) rootView, bExit, bOk, textView1);
    }
    // getResourceName gives the package:type/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
