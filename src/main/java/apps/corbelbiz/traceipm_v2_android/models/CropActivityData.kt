/*
 * Stores one saved crop activity entry for a farmer, season, crop, stage and activity, with the
 * chosen option, price, text, date, image or file, audit status and flag. choiceHistory holds the
 * chosen option's details, and the plot id is kept as a string.
 */
package apps.corbelbiz.traceipm_v2_android.models

class CropActivityData {
    var crop_activity_data_id = 0
    var crop_activity_data_group_id = 0
    var crop_activity_data_batch: String? = null
    var crop_activity_data_farmer_id = 0
    var crop_activity_data_season_id = 0
    var crop_activity_data_crop_id = 0
    var crop_activity_data_crop_stage_id = 0
    var crop_activity_data_activity_id = 0
    var crop_activity_data_choice_id = 0
    var crop_activity_data_price: String? = null
    var crop_activity_data_text_area: String? = null
    var crop_activity_data_date: String? = null
    var crop_activity_data_image: String? = null
    var crop_activity_data_file: String? = null
    var audit_status = 0
    var flag = 0
    var created_at: String? = null
    var choiceHistory: Crop_activity_choices? = null
    var crop_activity_data_plot_id: String? = null
}
