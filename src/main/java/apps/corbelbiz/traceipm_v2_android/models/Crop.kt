/*
 * Serializable record of a crop grown on a plot in a season, holding its area, its area and yield
 * units, its yield categories and the edit fields bound to it in a form.
 */
package apps.corbelbiz.traceipm_v2_android.models

import androidx.appcompat.widget.AppCompatEditText
import java.io.Serializable

class Crop : Serializable {
    var id = 0
    var crop_name: String? = null
    var crop_id = 0
    var crop_plot_area: Double? = null
    var crop_area_unit = 0
    var season_name: String? = null
    var season_id: Int? = null
    var crop_type = 0
    var crop_unit_title: String? = null
    var crop_unit_value = 0.0
    var crop_yield_unit_title: String? = null
    var crop_yield_unit_value = 0.0
    var plot: Plot? = null
    var yieldCategory = ArrayList<CropYields>()
    var editTextName: AppCompatEditText? = null
    var editText: AppCompatEditText? = null
    var crop_yield: Double? = null
    var crop_yield_unit = 0
    var flag: String? = null
    var isNew = true
    /**
     * Returns the crop name, so crop_name must be set first or this throws.
     */
    override fun toString(): String {
        return crop_name!!
    }
}
