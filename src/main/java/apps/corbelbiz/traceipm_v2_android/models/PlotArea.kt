/*
 * Links a plot, farmer, crop and season to a yield id and its value text.
 */
package apps.corbelbiz.traceipm_v2_android.models

class PlotArea{
    var plot_area_id: Int = 0
    var plot_area_plot_id: String? = null
    var plot_area_farmer_id: Int = 0
    var plot_area_crop_id: Int = 0
    var plot_area_season_id: Int = 0
    var plot_yield_id: Int = 0
    var plot_yield_value: String? = null
}
