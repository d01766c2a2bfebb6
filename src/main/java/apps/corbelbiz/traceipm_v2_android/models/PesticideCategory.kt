/*
 * Pesticide category record whose text form is its name, throwing when that is unset.
 */
package apps.corbelbiz.traceipm_v2_android.models

class PesticideCategory {
    var pesticide_category_id: Int = 0
    var pesticide_category_name: String? = null


    override fun toString(): String {
        return pesticide_category_name!!
    }
}
