/*
 * Quota record for a crop and season, with nullable date strings.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractQuotas {
    var contract_quota_id = 0
    var crop_id = 0
    var end_date: String? = null
    var quota_name: String? = null
    var season_id = 0
    var start_date: String? = null
    /**
     * Renders as quota_name, or as an empty string when the name is null.
     */
    override fun toString(): String {
        return quota_name ?: ""
    }
}
