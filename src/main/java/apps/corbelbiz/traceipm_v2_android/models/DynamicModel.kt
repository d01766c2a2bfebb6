/*
 * Tracks the widgets built for one dynamic form field, its type, the choice lists behind its
 * spinners and an image file name.
 */
package apps.corbelbiz.traceipm_v2_android.models

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner

import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner

import java.util.ArrayList

class DynamicModel {
    var type: Int = 0
    var editText: AppCompatEditText? = null
    var spinner: AppCompatSpinner? = null
    var multispinner: MultiSpinner? = null
    var button: AppCompatButton? = null
    var sublayout: LinearLayout? = null
    var imageView: AppCompatImageView? = null
    var spin_data: ArrayList<Crop_activity_choices> = ArrayList()
    var spin_data_form: ArrayList<TraceFormOptions> = ArrayList()
    var spin_id: String? = null
    var imageFileName: String? = null

    /**
     * Keeps the last loader passed to reloadData so it can be run again later; it starts as a
     * no-op.
     */
    var load: () -> Unit = {}

    /**
     * Stores fn before calling it, so load is already replaced even if fn throws.
     */
    fun reloadData(fn: () -> Unit) {
        load = fn
        fn()
    }

}
