/*
 * Records how many days a farmer's crop stage on a plot was delayed in a season, with a note,
 * batch, date, audit status and flag.
 */
package apps.corbelbiz.traceipm_v2_android.models

class CropDelays {
    var crop_delay_id = 0
    var crop_delay_crop_id: Int? = null
    var crop_delay_farmer_plot_id: String? = null
    var crop_delay_stage_id: Int? = null
    var crop_delay_farmer_id: Int? = null
    var crop_delay_season_id: Int? = null
    var crop_delay_days: Int? = null
    var crop_delay_note: String? = null
    var crop_delay_batch: String? = null
    var crop_delay_date: String? = null
    var audit_status = 0
    var entry_at: String? = null
    var flag: Int? = null

}
