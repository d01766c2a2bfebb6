/*
 * Gives typed access to the views of the app-summary activity layout: an included app bar, two
 * constraint containers, a data container and three Material text views for progress, time and
 * version. inflate produces the root and passes it to bind. bind looks up seven children in order
 * and builds the binding only when all are present. The first missing id stops the chain and is
 * named in a NullPointerException.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.textview.MaterialTextView;

public final class ActivityAppSummaryBinding implements ViewBinding {
    public final AppbarBinding appbar;
    /**
     * con and constraintProgress are looked up as children and cast to ConstraintLayout; they are
     * separate from the root, which is also a ConstraintLayout.
     */
    public final ConstraintLayout con;
    public final ConstraintLayout constraintProgress;
    public final LinearLayout llData;
    private final ConstraintLayout rootView;
    public final MaterialTextView tvProgress;
    public final MaterialTextView tvTime;
    public final MaterialTextView tvVersion;

    private ActivityAppSummaryBinding(ConstraintLayout rootView2, AppbarBinding appbar2, ConstraintLayout con2, ConstraintLayout constraintProgress2, LinearLayout llData2, MaterialTextView tvProgress2, MaterialTextView tvTime2, MaterialTextView tvVersion2) {
        this.rootView = rootView2;
        this.appbar = appbar2;
        this.con = con2;
        this.constraintProgress = constraintProgress2;
        this.llData = llData2;
        this.tvProgress = tvProgress2;
        this.tvTime = tvTime2;
        this.tvVersion = tvVersion2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAppSummaryBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityAppSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached and is added by addView only when attachToParent
        // is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_app_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAppSummaryBinding bind(View rootView2) {
        // i tracks the id being looked up; for example, if appbar, con and constraintProgress
        // exist but llData does not, the exception names R.id.llData.
        int i = R.id.appbar;
        View appbar2 = ViewBindings.findChildViewById(rootView2, R.id.appbar);
        if (appbar2 != null) {
            AppbarBinding appbar3 = AppbarBinding.bind(appbar2);
            i = R.id.con;
            ConstraintLayout con2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, R.id.con);
            if (con2 != null) {
                i = R.id.constraintProgress;
                ConstraintLayout constraintProgress2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView2, R.id.constraintProgress);
                if (constraintProgress2 != null) {
                    i = R.id.llData;
                    LinearLayout llData2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.llData);
                    if (llData2 != null) {
                        i = R.id.tvProgress;
                        MaterialTextView tvProgress2 = (MaterialTextView) ViewBindings.findChildViewById(rootView2, R.id.tvProgress);
                        if (tvProgress2 != null) {
                            i = R.id.tvTime;
                            MaterialTextView tvTime2 = (MaterialTextView) ViewBindings.findChildViewById(rootView2, R.id.tvTime);
                            if (tvTime2 != null) {
                                i = R.id.tvVersion;
                                MaterialTextView tvVersion2 = (MaterialTextView) ViewBindings.findChildViewById(rootView2, R.id.tvVersion);
                                if (tvVersion2 != null) {
                                    // The root cast succeeds only if the layout's top element is a
                                    // ConstraintLayout.
                                    return new ActivityAppSummaryBinding((ConstraintLayout) rootView2, appbar3, con2, constraintProgress2, llData2, tvProgress2, tvTime2, tvVersion2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the id in i into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
