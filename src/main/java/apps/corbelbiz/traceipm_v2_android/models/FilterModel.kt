/*
 * Describes one filter: its title, table keys, spinner choices and a reload callback. reloadData
 * stores the callback in load so it can run again later, and runs it at once unless refre is
 * false.
 */
package apps.corbelbiz.traceipm_v2_android.models

import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner

class FilterModel {
    var title: String? = null
    var table: String? = null
    var key: String? = null
    var parent_key: String? = null
    var table_key = arrayOf<String?>()
    var spinData = ArrayList<SpinnerModel>()
    var spinner: MultiSpinner? = null
    var load: () -> Unit = {}
    var selected = false;

    /**
     * A null title shows as "Select".
     */
    open override fun toString(): String {
        super.toString()
        return title ?: "Select"
    }

    fun reloadData(refre: Boolean = true, fn: () -> Unit) {
        load = fn
        if (refre) load()
    }
}
