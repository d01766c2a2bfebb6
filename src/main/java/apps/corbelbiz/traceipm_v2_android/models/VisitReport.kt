/*
 * Serializable farm visit note with optional image, audio and position.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class VisitReport : Serializable {
    var visit_report_id = 0
    var visit_report_farmer_id: Int? = null
    var visit_report_crop_id = 0
    var visit_report_category_id = 0
    var visit_report_category_name: String? = null
    var visit_report_date: String? = null
    var visit_report_note: String? = null
    var visit_report_img: String? = null
    var visit_report_audio : String? = null
    /**
     * The plot id is a String, while the crop and season ids are Ints.
     */
    var visit_report_plot_id: String? = null
    /**
     * Latitude and longitude are nullable, so a missing position stays distinct from 0.0.
     */
    var visit_report_latitude: Double? = null
    var visit_report_longitude: Double? = null
    var farmerField: String? = null
    var visit_report_season_id = 0
    var flag = 0
}
