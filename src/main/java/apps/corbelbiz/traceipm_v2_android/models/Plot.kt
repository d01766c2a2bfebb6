/*
 * Serializable plot record joining location, area, crop, season and farmer fields with linked
 * crop, unit, contract and yield objects. Its text form is the plot name, or an empty string when
 * that is null.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class Plot : Serializable {

    var id: Int = 0
    var plot_main_name: String? = null
    var plot_address: String? = null
    var plot_latitude: String? = null
    var plot_longitude: String? = null
    /**
     * Nullable, yet it defaults to 0, unlike the other nullable ids here, which start as null.
     */
    var plot_area_unit_id: Int? = 0
    var plot_main_unit: String? = null
    var plot_season_id: Int = 0
    var plot_crop_id: Int = 0
    var plot_farmer_plot_id: String? = null
    var plot_farmer_id: Int? = null
    var plot_name: String? = null
    var plot_area: Double? = null
    var plot_batch: String? = null
    var crop: Crop? = null
    var season_name: String? = null
    var yield_units: CropUnits? = null
    var area_units: CropUnits? = null
    var flag: Int = 0
    /**
     * New instances start with isNew set to true.
     */
    var isNew: Boolean = true

    var contractFarmerMappings: ContractFarmerMappings? = null
    var yieldBuy: YieldBuy? = null

    override fun toString(): String {
        return plot_name ?: ""
    }
}
