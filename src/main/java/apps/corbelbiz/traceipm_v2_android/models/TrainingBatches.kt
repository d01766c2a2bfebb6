/*
 * Serializable training batch; farmerIds is one String and count a separate Int, and nothing here
 * keeps the two consistent.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class TrainingBatches:Serializable {
    var training_batch_id = 0
    var training_title_id = 0
    var training_batch_no: String? = null
    var remarks: String? = null
    var count = 0
    var farmerIds: String? = null
    var entry_at: String? = null
    var flag: Int? = null
}
