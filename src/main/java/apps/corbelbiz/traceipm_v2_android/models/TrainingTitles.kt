/*
 * Training title record; training_title_type starts at 10 rather than 0.
 */
package apps.corbelbiz.traceipm_v2_android.models

class TrainingTitles {
    var training_title_id = 0
    var training_title: String? = null
    var training_title_type = 10
    var training_title_date: String? = null
    var training_title_crop: String? = null
}
