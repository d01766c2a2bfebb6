/*
 * Carries one fertiliser application entry: ids that link a farmer, crop, fertiliser, unit and
 * plot, plus the date, quantity, brand and batch. Int ids default to 0 and text fields to null
 * until filled.
 */
package apps.corbelbiz.traceipm_v2_android.models

class FertiliserApplication {
    var fertilizer_data_brand: String? = null
    var fertiliser_application_date: String? = null
    var fertiliser_application_qty: Double? = null
    var fertiliser_application_id: Int = 0
    var fertiliser_application_farmer_id: Int = 0
    var unit_name: String? = null
    var flag: Int = 0
    var entry_at: String? = null
    var fertiliser_application_crop_id: Int = 0
    var fertiliser_application_fertiliser_id: Int = 0
    var fertiliser_application_unit_id: Int = 0
    var fertiliser_application_fertiliser_others: String? = null
    var fertilizer_application_data_batch: String? = null
    var fertilizer_data_applied = 0
    var audit_status = 0
    /**
     * Unlike the other link ids, the plot id is nullable text.
     */
    var fertiliser_application_plot_id: String? = null
}
