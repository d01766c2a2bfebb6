/*
 * Holds one quota issue: its ids, quantities and prices, optional linked return, stock, SKU and
 * payment records, and a list of further issues that starts empty. getIssuedReturnQty combines the
 * linked return and the SKU unit into a net quantity.
 */
package apps.corbelbiz.traceipm_v2_android.models

import apps.corbelbiz.traceipm_v2_android.Log

class ContractQuotaIssues {
    var contract_quota_issue_id = 0
    var order_id: String? = null
    var warehouse_id = 0
    var farmer_id = 0
    var plot_id :String? = null
    var contract_sku_id= 0
    var warehouse_stock_id= 0
    var receipt_no: String? = null
    var receipt_date: String? = null
    var issue_qty: Double = 0.0
    var issue_volume: Double = 0.0
    var issue_selling_price: Double = 0.0
    var issue_total: Double = 0.0
    var returnQty:ContractQuotaReturns? = null
    var stock: WarehouseStocks? = null
    var sku: ContractSkus?=null
    var total_price: Double = 0.0
    var returned_qty: Double = 0.0
    var payments: ContractPayments? = null
    var materialHistory: ArrayList<ContractQuotaIssues> = ArrayList()

    // Issued volume minus returned volume, expressed in SKU units
    fun getIssuedReturnQty(): Double {
        // Logs the formula's operands, using the same fallbacks, before the result is computed.
        Log.e("getIssuedReturnQty","($issue_volume-(${returnQty?.return_volume ?:0.0}))/(${sku?.unit?.unit_value ?:1.0})")
        // For example, 10.0 issued, 4.0 returned and unit_value 2.0 give (10.0-4.0)/2.0 = 3.0. A
        // missing return counts as 0.0, and a missing SKU or unit divides by 1.0. A unit_value of
        // 0.0 gives Infinity or NaN, not an exception.
        return (issue_volume - (returnQty?.return_volume ?: 0.0)) / (sku?.unit?.unit_value ?: 1.0)
    }
}
