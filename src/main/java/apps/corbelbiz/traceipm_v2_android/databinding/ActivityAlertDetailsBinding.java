/*
 * Binds the alert-details activity layout, which contains two included layouts: an app bar wrapped
 * in AppbarBinding and a section wrapped in LayoutViewpagerBinding. inflate hands the layout root
 * to bind. bind either returns both nested bindings or throws a NullPointerException naming the
 * missing id.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityAlertDetailsBinding implements ViewBinding {
    public final AppbarBinding include;
    /**
     * A nested binding built from the view with id llBar, so that layout's children are reached
     * through it.
     */
    public final LayoutViewpagerBinding llBar;
    private final ConstraintLayout rootView;

    private ActivityAlertDetailsBinding(ConstraintLayout rootView2, AppbarBinding include2, LayoutViewpagerBinding llBar2) {
        this.rootView = rootView2;
        this.include = include2;
        this.llBar = llBar2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAlertDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAlertDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_alert_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAlertDetailsBinding bind(View rootView2) {
        int i = R.id.include;
        View include2 = ViewBindings.findChildViewById(rootView2, R.id.include);
        if (include2 != null) {
            AppbarBinding include3 = AppbarBinding.bind(include2);
            // Unlike the other bindings, i is set to R.id.llBar only after this lookup fails, so a
            // missing include still reports R.id.include.
            View llBar2 = ViewBindings.findChildViewById(rootView2, R.id.llBar);
            if (llBar2 != null) {
                return new ActivityAlertDetailsBinding((ConstraintLayout) rootView2, include3, LayoutViewpagerBinding.bind(llBar2));
            }
            i = R.id.llBar;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
