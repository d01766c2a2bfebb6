/*
 * Named unit with a value; toString yields the name or an empty string.
 */
package apps.corbelbiz.traceipm_v2_android.models

class Units {
    var unit_id = 0
    var unit_name: String? = null
    var unit_value = 0.0
    override fun toString(): String {
        return unit_name ?: ""
    }
}
