/*
 * Mutable holder for one irrigation entry, tied to a plot, crop, crop stage, farmer and batch;
 * numbers start at 0 and text at null.
 */
package apps.corbelbiz.traceipm_v2_android.models

// irrigation data
class IrrigationData() {
    var entry_at: String? = null
    var irrigation_data_id: Int = 0
    var audit_status: Int = 0
    var irrigation_data_plot_id: String? = null
    var irrigation_data_crop_id: Int = 0
    var irrigation_data_crop_stage_id: Int = 0
    var irrigation_data_date: String? = null
    var irrigation_data_applied: Int = 0
    var flag: Int = 0
    var irrigation_data_batch: String? = null
    var irrigation_data_farmer_id: Int=0

}
