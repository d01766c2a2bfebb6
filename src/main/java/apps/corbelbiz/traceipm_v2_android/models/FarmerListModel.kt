/*
 * Holds one farmer record as a serializable model and turns it into display strings. Each resolve
 * method uses its override field (a, b, c or d) whenever that field is non-null, even if it is
 * empty. Otherwise it falls back to the farmer's own fields.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class FarmerListModel : Serializable {
    var farmer_id: Int = 0
    var farmer_first_name: String? = null
    var farmer_last_name: String? = null
    var farmer_father_name: String? = null
    var farmer_code: String? = null
    /**
     * Null first or last names become empty strings, so a first name "A" with no last name gives
     * "A " and both null give " ".
     */
    val name: String
        get() = (farmer_first_name ?: "") + " " + (farmer_last_name ?: "")

    var farmer_state: String? = null
    var farmer_village: String? = null
    var farmer_tashil: String? = null
    var picture_name: String? = null
    var created_at: String? = null
    var farmer_aadhar_no: String? = null
    var mobile_no: String? = null
    var flag: Int? = null
    var count: Int = 0
    var farmer_district: String? = null
    var a: String? = null
    var b: String? = null
    var c: String? = null
    var d: String? = null
    var contractFarming: ContractFarmerMappings? = null

    fun resolveDisplayName(): String = a ?: name

    /**
     * Returns an empty string when both b and farmer_code are null, so callers never get null.
     */
    fun resolveCode(): String = b ?: farmer_code ?: ""

    fun resolveFatherName(): String = c ?: farmer_father_name ?: ""

    /**
     * A custom address (d) wins even when empty; otherwise tashil "T" and village "V" give "T, V",
     * and both null give " ".
     */
    fun resolveAddress(): String {
        return d ?: (
            (farmer_tashil?.let { "$it," } ?: "") + " " + (farmer_village ?: "")
        )
    }
}
