/*
 * Links an SKU to a company, brand and item, with optional resolved Brands, ActiveIngredient and
 * ContractItems objects.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractSkuItems {
    var contract_sku_item_id: Int = 0
    var contract_sku_id: Int = 0
    var contract_company_id: Int = 0
    var brand_id: Int = 0
    var item_id: Int = 0
    var value_: Int? = null
    var type: Int? = null
    var brand: Brands? = null
    var activeIngredient: ActiveIngredient? = null
    var items: ContractItems? = null
    /**
     * Starts null rather than as an empty list, so readers must handle null.
     */
    var issueHistory: ArrayList<ContractQuotaIssues>? = null
    var materialReturnNote : String?=null
}
