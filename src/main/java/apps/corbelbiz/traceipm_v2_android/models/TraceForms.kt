/*
 * Serializable header of a form, holding its id, name, type and status codes.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class TraceForms:Serializable {
    var trace_form_id = 0
    var trace_form_name: String? = null
    var trace_form_type = 0
    var trace_form_status = 0
}
