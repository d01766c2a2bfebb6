/*
 * Mutable record linking a farmer, crop and season; every field is an Int that defaults to 0.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractFarmerMappings {
    var contract_farmer_mapping_id = 0
    var crop_id = 0
    var season_id = 0
    var farmer_id = 0
    var contract_farming = 0
    var contract_credit = 0
    var contract_block = 0
}
