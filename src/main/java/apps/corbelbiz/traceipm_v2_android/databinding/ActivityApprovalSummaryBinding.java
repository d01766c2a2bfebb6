/*
 * Binds the approval-summary activity layout, which holds an included app bar and a RecyclerView.
 * inflate passes the inflated root to bind. bind wraps the app bar in AppbarBinding and finds the
 * RecyclerView, and it throws a NullPointerException naming the missing id if either lookup
 * returns null.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityApprovalSummaryBinding implements ViewBinding {
    public final AppbarBinding appbar;
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;

    private ActivityApprovalSummaryBinding(ConstraintLayout rootView2, AppbarBinding appbar2, RecyclerView recyclerView2) {
        this.rootView = rootView2;
        this.appbar = appbar2;
        this.recyclerView = recyclerView2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityApprovalSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityApprovalSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the addView below runs only when attachToParent is true and needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.activity_approval_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityApprovalSummaryBinding bind(View rootView2) {
        int i = R.id.appbar;
        View appbar2 = ViewBindings.findChildViewById(rootView2, R.id.appbar);
        if (appbar2 != null) {
            AppbarBinding appbar3 = AppbarBinding.bind(appbar2);
            // i stays R.id.appbar until this lookup fails and then becomes R.id.recyclerView
            // below, so the message always names the view that was not found.
            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, R.id.recyclerView);
            if (recyclerView2 != null) {
                return new ActivityApprovalSummaryBinding((ConstraintLayout) rootView2, appbar3, recyclerView2);
            }
            i = R.id.recyclerView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
