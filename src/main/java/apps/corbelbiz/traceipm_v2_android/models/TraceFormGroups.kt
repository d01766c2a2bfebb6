/*
 * Serializable form group with its optional last entry and farmer; groupCount and
 * groupCountEntered both start at 0.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class TraceFormGroups:Serializable {
    var trace_group_name: String? = null
    var trace_group_id = 0
    var trace_group_form_id = 0
    var history: TraceFormFieldData? = null
    var farmer: FarmerListModel? = null
    var trace_group_point: Double? = null
    var form_type = 0
    var groupCount = 0
    var groupCountEntered = 0
}
