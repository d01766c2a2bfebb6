/*
 * Serializable main-plot record holding area, coordinates, unit, address, farmer link, fallow land
 * and a flag.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class PlotMain : Serializable {
    var id: Int = 0
    var plot_main_id: Int = 0
    var plot_main_name: String? = null
    var plot_main_area: Double? = null
    /**
     * Coordinates are Double here, whereas Plot keeps them as strings.
     */
    var plot_main_latitude: Double? = null
    var plot_main_longitude: Double? = null
    var plot_main_area_unit_id: Int? = null
    var plot_main_address: String? = null
    var area_unit_title: String? = null
    var plot_main_farmer_id: Int? = null
    var plot_main_farmer_plot_id: String? = null
    var plot_main_fallow_land: Double? = null
    var flag: Int = 0
}
