/*
 * One choice of a form field, built either empty or from an id, label and percentage.
 */
package apps.corbelbiz.traceipm_v2_android.models

class TraceFormOptions{
    var trace_option_id : Int = 0
    var trace_option_label : String ?= null
    var trace_option_field_id : Int = 0
    var trace_option_priority : Int = 0
    var trace_option_percentage : Double = 0.0

    constructor(){
        //Nothing to initialize
    }

    /**
     * Leaves trace_option_field_id and trace_option_priority at 0.
     */
    constructor(trace_option_id: Int, trace_option_label: String?, trace_option_percentage: Double) {
        this.trace_option_id = trace_option_id
        this.trace_option_label = trace_option_label
        this.trace_option_percentage = trace_option_percentage
    }

    /**
     * Falls back to the id, so an option with no label and id 7 shows as "7".
     */
    override fun toString(): String {
        return this.trace_option_label ?: this.trace_option_id.toString()
    }
}
