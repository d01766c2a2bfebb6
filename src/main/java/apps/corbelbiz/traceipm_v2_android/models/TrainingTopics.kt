/*
 * Training topic record linked to a title by training_title_id, which may be null; isTemp starts
 * false.
 */
package apps.corbelbiz.traceipm_v2_android.models

class TrainingTopics {
    var training_topic: String? = null
    var training_topic_id = 0
    var training_topic_speakers: String? = null
    var training_title_id: Int? = null
    var flag: Int? = null
    var entry_at: String? = null
     var isTemp: Boolean = false
}
