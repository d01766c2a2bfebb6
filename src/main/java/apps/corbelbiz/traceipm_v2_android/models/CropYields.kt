/*
 * A serializable yield entry with a title and value, tied to an edit field and a plot area.
 */
package apps.corbelbiz.traceipm_v2_android.models

import androidx.appcompat.widget.AppCompatEditText

import java.io.Serializable

class CropYields : Serializable {
    var crop_yield_id: Int = 0
    var crop_yield_title: String? = null
    var crop_yield_value: String? = null
    var area: String? = null
    var editText: AppCompatEditText? = null
    var plot_area: PlotArea? = null

}
