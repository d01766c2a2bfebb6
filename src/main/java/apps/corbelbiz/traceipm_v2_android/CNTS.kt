/*
 * Shared constants for the app: date-format patterns, image sizing values, request codes for
 * permission and activity results, intent extra keys, and a JSON map that links each data table to
 * its farmer-id column and, for some tables, to the columns that hold file names.
 */
package apps.corbelbiz.traceipm_v2_android

class CNTS {

    companion object {

        /**
         * In these patterns HH is a 24-hour clock, while hh paired with a gives a 12-hour clock
         * with an AM/PM marker.
         */
        const val YMDHMS: String =
            "yyyy-MM-dd HH:mm:ss"


        const val YMD: String = "yyyy-MM-dd"
        /**
         * This pattern has no year, so it suits times within the current year only.
         */
        const val DMMHMA: String = "dd MMM hh:mm a"
        const val DDMMYHMA: String = "dd MMM yyyy hh:mm a"
        const val YMDHMA: String = "yyyy-MM-dd hh:mm a"
        /**
         * Despite its name, this pattern puts the day first, then the short month name, then the
         * year.
         */
        const val YMMD: String = "dd MMM yyyy"

        const val GUEST_TYPE: Int = 20

        const val ImageWidthRatio: Int = 4
        const val ImageFarmerWidthRatio: Int = 10

        // Maximum image length
        const val ImageMaxSize: Float = 1200.0f
        const val ImageClarity: Int = 100

        const val PATCH_LIMIT = 15

        //permission type
        const val STORAGE_PERMISSION_CODE = 23

        //permission type
        const val STORAGE_WRITE_PERMISSION_CODE = 25

        //permission
        const val CAMERA_PERMISSION_CODE = 24

        //Capture Image
        const val CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 26

        /**
         * The request codes in this object are distinct values, so a result or permission callback
         * can tell which request it answers by comparing codes.
         */
        const val REQUEST_PERMISSION_SETTING = 233

        ///=== file options
        const val REQUEST_CODE_PHOTO = 1000
        const val SELECT_PHOTO = 2

        const val REQUEST_CODE_LOCATION = 1001

        const val INTENT_FILE_URL = "URL"


        /**
         * Each key is a table name. Its value is either a plain string naming that table's
         * farmer-id column, or an object whose f_id names that column and whose files array lists
         * the columns holding attached image or audio names. Code that reads this map must handle
         * both shapes. Several tables, such as farmer and contract_quota_issues, use the bare
         * farmer_id column.
         */
        const val tablesJson: String =
            "{\"plot_main\":\"plot_main_farmer_id\",\"plot\":\"plot_farmer_id\",\"plot_geo\":\"plot_geo_farmer_id\",\"plot_area\":\"plot_area_farmer_id\",\"crop_activity_data\":{\"f_id\":\"crop_activity_data_farmer_id\",\"files\":[\"crop_activity_data_image\"]},\"farm_activity_data\":{\"f_id\":\"farm_activity_data_farmer_id\",\"files\":[\"farm_activity_data_image\"]},\"date_of_germination\":\"date_of_germination_farmer_id\",\"pesticide_data\":\"pesticide_data_farmer_id\",\"irrigation_data\":\"irrigation_data_farmer_id\",\"fertilizer_data\":\"fertilizer_data_farmer_id\",\"crop_losses\":\"crop_loss_farmer_id\",\"crop_delays\":\"crop_delay_farmer_id\",\"harvest\":\"harvest_farmer_id\",\"pest_disease_alert\":{\"f_id\":\"pest_disease_alert_farmer_id\",\"files\":[\"pest_disease_alert_image\",\"pest_disease_alert_audio\"]},\"pest_disease_alert_reply\":{\"f_id\":\"pest_disease_alert_reply_farmer_id\",\"files\":[\"pest_disease_alert_reply_audio\"]},\"perimeter_mapping\":\"perimeter_mapping_farmer_id\",\"visit_report\":{\"f_id\":\"visit_report_farmer_id\",\"files\":[\"visit_report_img\",\"visit_report_audio\"]},\"trace_form_data\":{\"f_id\":\"trace_form_data_farmer_id\",\"files\":[\"trace_form_data_image\"]},\"farmer\":\"farmer_id\",\"picture\":{\"f_id\":\"picture_referance_id\",\"files\":[\"picture_name\"]},\"audit_reports\":\"audit_report_farmer_id\",\"farmer_add\":\"farmer_id\",\"training_title_farmers\":\"title_farmer_farmer_id\",\"contract_payments\":\"payment_farmer_id\",\"contract_quota_issues\":\"farmer_id\",\"contract_quota_returns\":\"farmer_id\",\"phone_number\":\"phone_number_referance_id\"}"


        const val PERMISSION_CODE_AUDIO = 27
        const val PERMISSION_CODE_LOCATION = 28

        //  Banner

        const val BANNER_TABLE_NAME = "banners"

        // For Global Permission

        const val REQUEST_CODE_SINGLE_PERMISSION = 121
        const val REQUEST_CODE_MULTIPLE_PERMISSION = 122

        ///  intent

        const val INTENT_ACTION_TYPE = "_type"
        const val INTENT_ACTION_SELECT = "_select"
    }

}
