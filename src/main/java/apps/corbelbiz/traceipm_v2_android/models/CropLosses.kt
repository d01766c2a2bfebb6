package apps.corbelbiz.traceipm_v2_android.models

/**
 * Only the id, flag and audit_status are non-null and start at 0; every other field stays null
 * until it is set.
 */
class CropLosses { // DON'T CHANGE NAME

    var crop_loss_id: Int = 0
    var crop_loss_farmer_id: Int? = null // DON'T CHANGE NAME
    var crop_loss_farmer_plot_id: String? = null // DON'T CHANGE NAME
    var crop_loss_percentage: Double? = null // DON'T CHANGE NAME
    var crop_loss_note: String? = null //DON'T CHANGE VAR NAME
    var crop_loss_date: String? = null //DON'T CHANGE VAR NAME
    var crop_loss_stage_id: Int? = null //DON'T CHANGE VAR NAME
    var crop_loss_crop_id: Int? = null //DON'T CHANGE VAR NAME
    var crop_loss_season_id: Int? = null
    var crop_loss_batch: String? = null
    var flag: Int = 0//DON'T CHANGE VAR NAME
    var entry_at: String? = null //DON'T CHANGE VAR NAME
    var audit_status: Int = 0

}
