/*
 * Models one contract SKU with its company, brand, unit, quota allocation and warehouse stock, and
 * derives a display name, a plot's eligible quantity and the issued quantity in quota units from
 * them.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractSkus {
    var hasError = false
    var contract_sku_id = 0
    var contract_company_id = 0
    var unit_id = 0

    var stock_quantity = 0.0
    var issue_qty = 0.0
    var issue_qty_volume = 0.0
    var pack_size = 0.0

    var reorder_level = 0

    var minimum_stock: String? = null
    var sku_number: String? = null
    var sku_type = 0

    var brand_id = 0
    var company: Company? = null
    var warehouseStock: ArrayList<WarehouseStocks>? = null
    var contractItems: ContractItems? = null
    var activeIngredient: ActiveIngredient? = null
    var skuItems: ContractSkuItems? = null
    var quotasAllocation: ContractQuotasAllocation? = null
    var unit: Units? = null
    var brand: Brands? = null
    /**
     * Multiplies the plot area by its unit value and by the quota quantity, then divides by the
     * quota's area unit value. For example, area 2, unit value 1, quota 10 and quota unit value 2
     * give 10. A missing area or quota gives 0, and a missing quota area unit divides by 1.
     */
    fun getElibile(plot: Plot): Double {
        return (plot.plot_area?.toDouble() ?: 0.0) * (plot.area_units?.crop_unit_value ?: 0.0) * (quotasAllocation?.quota_quantity ?: 0.0) / (quotasAllocation?.areaUnit?.crop_unit_value ?: 1.0)
    }

    val itemName: String
        get() {
            val name = StringBuilder()
            name.append(if (company?.contract_company_name != null) company?.contract_company_name + "-" else "")
            name.append(if (brand != null && brand?.brand_name != null) brand?.brand_name + "-" else "")
            name.append(sku_number)
            return name.toString()
        }
    /**
     * Null unless issue_qty is positive; otherwise divides it by the quota unit value (or 1), so
     * 50 with unit value 10 gives 5.
     */
    val issuedQty: Double?
        get() {
            return if (issue_qty > 0) issue_qty / (quotasAllocation?.qUnit?.unit_value ?: 1.0) else null
        }
}
