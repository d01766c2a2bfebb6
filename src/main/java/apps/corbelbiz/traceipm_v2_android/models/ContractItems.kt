/*
 * Mutable record holding an item's id, its category id and a nullable name.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractItems {
    var item_id = 0
    var contract_item_category_id =0
    var item_name: String? = null
}
