/*
 * Holds one warehouse stock row: ids, a double stock quantity, batch and date strings, nullable
 * price fields, and an optional attached ContractSkus record.
 */
package apps.corbelbiz.traceipm_v2_android.models

class WarehouseStocks {

    var warehouse_stock_id = 0
    var warehouse_id = 0
    var contract_sku_id = 0
    var received_quantity: String? = null
    var stock_quantity = 0.0
    var stock_batch_no: String? = null
    var stock_manufacturing_date: String? = null
    var stock_expiry_date: String? = null
    var stock_mrp: Double? = null
    var stock_purchase_price: Double? = null
    var stock_risk_covered_price: Double? = null
    var stock_dealer_price: Double? = null
    var stock_selling_price = 0.0
    var new_issue_qty: Int? = null

    /**
     * Stays null until a ContractSkus object is assigned; nothing here fills it from
     * contract_sku_id.
     */
    var sku:ContractSkus? = null
}
