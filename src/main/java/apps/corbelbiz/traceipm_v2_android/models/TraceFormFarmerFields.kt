/*
 * Serializable node of a farmer form field tree in which sublist nests children of the same type.
 * The @Transient layout and model references are not serialized, so they are null after
 * deserializing.
 */
package apps.corbelbiz.traceipm_v2_android.models

import android.widget.LinearLayout
import java.io.Serializable

class TraceFormFarmerFields:Serializable {
    var trace_farmer_field_form_id : Int = 0
    var id : Int = 0
    var trace_form_farmer_field_order : Int = 0
    var trace_form_farmer_field : String ?= null
    var translation_value : String?=null
    @Transient
    var models: DynamicModel? = null
    var sublist=ArrayList<TraceFormFarmerFields>()
    @Transient
    var mainlayout: LinearLayout? = null
    var history: String? = null
    var is_required : Int = 0
}
