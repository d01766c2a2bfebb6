/*
 * Mutable record of a quota return, with its quantity, volume, debit amount and dates, optional
 * linked issue and SKU, and a history list that starts empty rather than null.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractQuotaReturns {
    var add_to_stock = 0
    var contract_quota_return_id = 0
    var contract_sku_id = 0
    var debit_farmer_credit = 0
    var debit_farmer_credit_amount = 0.0
    var entry_at: String? = null
    var farmer_id = 0
    var order_id: String? = null
    var quota_issues: ContractQuotaIssues? = null
    var return_date: String? = null
    var return_order: String? = null
    var return_quality: String? = null
    var return_quantity = 0.0
    var return_volume = 0.0
    var skus: ContractSkus? = null
    var warehouse_stock_id = 0
    var history: ArrayList<ContractQuotaReturns> = ArrayList()
}
