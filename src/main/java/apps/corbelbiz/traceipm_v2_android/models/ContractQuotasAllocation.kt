/*
 * Allocates a quota quantity to a category, item and SKU. Raw unit ids sit beside optional
 * resolved CropUnits and Units objects, which start null.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractQuotasAllocation {
    var contract_quota_allocation_id = 0
    var contract_quota_id = 0
    var contract_item_category_id = 0
    var item_id = 0
    var contract_sku_id = 0
    var quota_quantity = 0.0
    var quota_quantity_unit = 0
    var crop_area_unit = 0
    var areaUnit: CropUnits? = null
    var qUnit: Units? = null
}
