/*
 * Plain holder for a warehouse's id, name, code and nullable lock status.
 */
package apps.corbelbiz.traceipm_v2_android.models

class Warehouses {
    var warehouse_id = 0
    var warehouse_name: String? = null
    var warehouse_code: String? = null

    var warehouse_lock_status: Int? = null

}
