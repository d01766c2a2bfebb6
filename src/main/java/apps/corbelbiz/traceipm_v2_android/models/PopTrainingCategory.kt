/*
 * Training category tied to a crop id; its text form is the name, or an empty string when that is
 * null.
 */
package apps.corbelbiz.traceipm_v2_android.models

class PopTrainingCategory {
    var pop_training_category_id: Int = 0
    var pop_training_category_name: String? = null
    var pop_training_category_crop_id: Int = 0
    var date: String? = null

    override fun toString(): String {
        return pop_training_category_name?: ""
    }
}
