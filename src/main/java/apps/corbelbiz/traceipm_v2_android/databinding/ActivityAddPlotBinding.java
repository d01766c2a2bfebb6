/*
 * Gives typed, non-null references to the views of the add-plot activity layout. A caller either
 * calls inflate, which inflates the layout and hands its root to bind, or calls bind directly on a
 * root inflated elsewhere. bind looks up each required child by id in a fixed order and builds the
 * object only once all ten are found. Otherwise it throws a NullPointerException naming the first
 * missing id. The included app bar is wrapped in its own AppbarBinding, so its inner views are
 * reached through the include field.
 */
package apps.corbelbiz.traceipm_v2_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apps.corbelbiz.traceipm_v2_android.R;

public final class ActivityAddPlotBinding implements ViewBinding {
    public final AppCompatButton btadd;
    public final AppCompatEditText etplotarea;
    public final AppCompatEditText etplotname;
    public final AppCompatEditText etplotnameYield;
    /**
     * Nested binding for the included app bar; bind creates it by passing the view with id include
     * to AppbarBinding.bind.
     */
    public final AppbarBinding include;
    public final LinearLayout llBar;
    public final LinearLayout lladdview;
    public final LinearLayout lldefaultcrop;
    public final LinearLayout llseasonedcrop;
    /**
     * Private and read through getRoot; bind casts the inflated root to ConstraintLayout, so a
     * layout whose top element is another type fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;
    public final AppCompatTextView tvdetailsTitle;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivityAddPlotBinding(ConstraintLayout rootView2, AppCompatButton btadd2, AppCompatEditText etplotarea2, AppCompatEditText etplotname2, AppCompatEditText etplotnameYield2, AppbarBinding include2, LinearLayout llBar2, LinearLayout lladdview2, LinearLayout lldefaultcrop2, LinearLayout llseasonedcrop2, AppCompatTextView tvdetailsTitle2) {
        this.rootView = rootView2;
        this.btadd = btadd2;
        this.etplotarea = etplotarea2;
        this.etplotname = etplotname2;
        this.etplotnameYield = etplotnameYield2;
        this.include = include2;
        this.llBar = llBar2;
        this.lladdview = lladdview2;
        this.lldefaultcrop = lldefaultcrop2;
        this.llseasonedcrop = llseasonedcrop2;
        this.tvdetailsTitle = tvdetailsTitle2;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAddPlotBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityAddPlotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the root itself below, so the view handed to
        // bind is the layout root rather than the parent; a true attachToParent therefore needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_add_plot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAddPlotBinding bind(View rootView2) {
        // i always holds the id of the lookup in progress, so when a check fails it is the id
        // reported in the exception; for example, if btadd and etplotarea are found but etplotname
        // is not, i is R.id.etplotname when the method falls through.
        int i = R.id.btadd;
        AppCompatButton btadd2 = (AppCompatButton) ViewBindings.findChildViewById(rootView2, R.id.btadd);
        if (btadd2 != null) {
            i = R.id.etplotarea;
            AppCompatEditText etplotarea2 = (AppCompatEditText) ViewBindings.findChildViewById(rootView2, R.id.etplotarea);
            if (etplotarea2 != null) {
                i = R.id.etplotname;
                AppCompatEditText etplotname2 = (AppCompatEditText) ViewBindings.findChildViewById(rootView2, R.id.etplotname);
                if (etplotname2 != null) {
                    i = R.id.etplotname_yield;
                    AppCompatEditText etplotnameYield2 = (AppCompatEditText) ViewBindings.findChildViewById(rootView2, R.id.etplotname_yield);
                    if (etplotnameYield2 != null) {
                        i = R.id.include;
                        View include2 = ViewBindings.findChildViewById(rootView2, R.id.include);
                        if (include2 != null) {
                            // The included layout's root is bound as soon as it is found, before
                            // the remaining lookups here run.
                            AppbarBinding include3 = AppbarBinding.bind(include2);
                            i = R.id.llBar;
                            LinearLayout llBar2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.llBar);
                            if (llBar2 != null) {
                                i = R.id.lladdview;
                                LinearLayout lladdview2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.lladdview);
                                if (lladdview2 != null) {
                                    i = R.id.lldefaultcrop;
                                    LinearLayout lldefaultcrop2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.lldefaultcrop);
                                    if (lldefaultcrop2 != null) {
                                        i = R.id.llseasonedcrop;
                                        LinearLayout llseasonedcrop2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, R.id.llseasonedcrop);
                                        if (llseasonedcrop2 != null) {
                                            i = R.id.tvdetails_title;
                                            AppCompatTextView tvdetailsTitle2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, R.id.tvdetails_title);
                                            if (tvdetailsTitle2 != null) {
                                                return new ActivityAddPlotBinding((ConstraintLayout) rootView2, btadd2, etplotarea2, etplotname2, etplotnameYield2, include3, llBar2, lladdview2, lldefaultcrop2, llseasonedcrop2, tvdetailsTitle2);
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
        // Reached only when a lookup returned null; getResourceName turns the numeric id in i into
        // its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
