/*
 * Pesticide limit record tied to a crop id, with a map of Int keys to Double values that starts
 * empty.
 */
package apps.corbelbiz.traceipm_v2_android.models

class PesticideMrl {
    var pesticide_mrl_id: Int? = null
    var pesticide_mrl_name: String? = null
    var pesticide_mrl_crop_id: Int? = null
    var countries : HashMap<Int, Double> = hashMapOf()
}
