/*
 * Form field tree node that keeps its UI layout and model in memory; unlike TraceFormFarmerFields
 * it is not Serializable.
 */
package apps.corbelbiz.traceipm_v2_android.models

import android.widget.LinearLayout

class TraceFormFields {
    var trace_field_label: String? = null
    var trace_field_id = 0
    var trace_field_type = 0
    var trace_field_group_id = 0
    var trace_field_parent = 0
    var trace_field_point : Double = 0.0
    var models: DynamicModel? = null
    var mainlayout: LinearLayout? = null
    /**
     * Defaults to 10, not 0 as in TraceFormFarmerFields.
     */
    var is_required : Int = 10
    var history: TraceFormFieldData? = null
    var sublist=ArrayList<TraceFormFields>()


}
