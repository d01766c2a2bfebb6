/*
 * Serializable record of one entered form value that ties farmer, form, group and field ids to
 * whichever value column applies. Id fields default to 0 and value fields to null.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class TraceFormFieldData:Serializable {
    var id = 0
    var trace_field_data_farmer_id = 0
    var trace_field_data_choice_id: Int? = null
    var trace_form_data_file: String? = null
    var trace_field_data_image: String? = null
    var trace_field_data_field_id = 0
    var trace_field_data_group_id = 0
    var trace_field_data_text_area: String? = null
    var trace_field_data_date: String? = null
    var trace_field_data_price : String?=null
    var trace_field_data_batch: String? = null
    var trace_field_data_form_id = 0
    var entry_at: String? = null
    var flag = 0
}
