/*
 * Holds typed references to every view of the multi-crop add-plot activity layout: the app bar,
 * save and add buttons, plot name, plot area and fallow area fields, an edit icon, the plot and
 * unit spinners, and several containers. inflate creates the layout and passes its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind resolves fourteen children one
 * after another, wrapping the included app bar in an AppbarBinding first, and constructs the
 * binding only when each lookup succeeds. The first null lookup ends the chain, and the id held in
 * i is turned into the exception message.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityAddPlotMultiCropBinding implements ViewBinding {
    /**
     * Built by AppbarBinding.bind from the view with id appbar, so the app bar's own views are
     * reached through it rather than through this class.
     */
    public final AppbarBinding appbar;
    public final AppCompatButton btSave;
    /**
     * Unlike btSave this is a MaterialButton; each cast in bind must match the widget class
     * declared in the layout, or it throws ClassCastException.
     */
    public final MaterialButton btadd;
    public final AppCompatEditText etFallowArea;
    public final AppCompatEditText etplotarea;
    public final AppCompatEditText etplotname;
    public final AppCompatImageView ivEditPlotName;
    public final LinearLayout llBar;
    public final LinearLayout llMainPlot;
    public final LinearLayout llMainPlotName;
    public final LinearLayout lladdview;
    /**
     * Private and read through getRoot; bind casts the root to ConstraintLayout, which the
     * layout's top element must be.
     */
    private final ConstraintLayout rootView;
    public final AppCompatSpinner spPlot;
    public final AppCompatSpinner spUnit;
    public final AppCompatTextView tvFallowUnit;

    /**
     * Only bind calls this, after each of the fourteen views has been found non-null.
     */
    private ActivityAddPlotMultiCropBinding(ConstraintLayout rootView2, AppbarBinding appbar2, AppCompatButton btSave2, MaterialButton btadd2, AppCompatEditText etFallowArea2, AppCompatEditText etplotarea2, AppCompatEditText etplotname2, AppCompatImageView ivEditPlotName2, LinearLayout llBar2, LinearLayout llMainPlot2, LinearLayout llMainPlotName2, LinearLayout lladdview2, AppCompatSpinner spPlot2, AppCompatSpinner spUnit2, AppCompatTextView tvFallowUnit2) {
        this.rootView = rootView2;
        this.appbar = appbar2;
        this.btSave = btSave2;
        this.btadd = btadd2;
        this.etFallowArea = etFallowArea2;
        this.etplotarea = etplotarea2;
        this.etplotname = etplotname2;
        this.ivEditPlotName = ivEditPlotName2;
        this.llBar = llBar2;
        this.llMainPlot = llMainPlot2;
        this.llMainPlotName = llMainPlotName2;
        this.lladdview = lladdview2;
        this.spPlot = spPlot2;
        this.spUnit = spUnit2;
        this.tvFallowUnit = tvFallowUnit2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAddPlotMultiCropBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attach, the root gets no layout params from a parent and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    public static ActivityAddPlotMultiCropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; passing the parent still lets it supply layout
        // params, and the explicit addView below attaches only when asked, which needs parent to
        // be non-null.
        View root = inflater.inflate(R.layout.activity_add_plot_multi_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout root itself, not the parent, whatever attachToParent is.
        return bind(root);
    }

    public static ActivityAddPlotMultiCropBinding bind(View rootView2) {
        // i is updated before each lookup so it always names the view being searched; if the first
        // thirteen are found and tvFallowUnit is missing, i ends as R.id.tvFallowUnit and that
        // name goes into the exception.
        int i = R.id.appbar;
        View appbar2 = ViewBindings.findChildViewById(rootView2, R.id.appbar);
        if (appbar2 != null) {
            // The app bar is bound as soon as it is found, before any of the other thirteen
            // lookups.
            AppbarBinding appbar3 = AppbarBinding.bind(appbar2);
            i = R.id.btSave;
            AppCompatButton btSave2 = (AppCompatButton) ViewBindings.findChildViewById(rootView2, R.id.btSave);
            if (btSave2 != null) {
                i = R.id.btadd;
                // findChildViewById searches the root's children, not the root itself; the lookup
                // order here decides which id is reported when several are absent.
                MaterialButton btadd2 = (MaterialButton) ViewBindings.findChildViewById(rootView2, R.id.btadd);
                if (btadd2 != null) {
                    i = R.id.etFallowArea;
                    AppCompatEditText etFallowArea2 = (AppCompatEditText) ViewBindings.findChildViewById(rootView2, R.id.etFallowArea);
                    if (etFallowArea2 != null) {
                        i = R.id.etplotarea;
                        AppCompatEditText etplotarea2 = (AppCompatEditText) ViewBindings.findChildViewById(rootView2, R.id.etplotarea);
                        if (etplotarea2 != null) {
                            i = R.id.etplotname;
                            AppCompatEditText etplotname2 = (AppCompatEditText) ViewBindings.findChildViewById(rootView2, R.id.etplotname);
                            if (etplotname2 != null) {
                                i = R.id.ivEditPlotName;
                                AppCompatImageView ivEditPlotName2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, R.id.ivEditPlotName);
                                if (ivEditPlotName2 != null) {
                                    i = R.id.llBar;
                                    LinearLayout llBar2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.llBar);
                                    if (llBar2 != null) {
                                        i = R.id.llMainPlot;
                                        LinearLayout llMainPlot2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.llMainPlot);
                                        if (llMainPlot2 != null) {
                                            i = R.id.llMainPlotName;
                                            LinearLayout llMainPlotName2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.llMainPlotName);
                                            if (llMainPlotName2 != null) {
                                                i = R.id.lladdview;
                                                LinearLayout lladdview2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.lladdview);
                                                if (lladdview2 != null) {
                                                    i = R.id.spPlot;
                                                    AppCompatSpinner spPlot2 = (AppCompatSpinner) ViewBindings.findChildViewById(rootView2, R.id.spPlot);
                                                    if (spPlot2 != null) {
                                                        i = R.id.spUnit;
                                                        AppCompatSpinner spUnit2 = (AppCompatSpinner) ViewBindings.findChildViewById(rootView2, R.id.spUnit);
                                                        if (spUnit2 != null) {
                                                            i = R.id.tvFallowUnit;
                                                            AppCompatTextView tvFallowUnit2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, R.id.tvFallowUnit);
                                                            if (tvFallowUnit2 != null) {
                                                                return new ActivityAddPlotMultiCropBinding((ConstraintLayout) rootView2, appbar3, btSave2, btadd2, etFallowArea2, etplotarea2, etplotname2, ivEditPlotName2, llBar2, llMainPlot2, llMainPlotName2, lladdview2, spPlot2, spUnit2, tvFallowUnit2);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a failed null check; the numeric id becomes a package:type/entry
        // resource name, so the message tells which layout id is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
