/*
 * Training item record built as a ViewModel, so it can carry LiveData progress alongside its
 * title, description, type and category id.
 */
package apps.corbelbiz.traceipm_v2_android.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PopTraining : ViewModel() {
    var pop_training_id: Int = 0
    var pop_training_title: String? = null
    var pop_training_description: String? = null
    var pop_training_name: String? = null
    var pop_training_type: Int = 0
    var pop_training_training_category_id: Int = 0
    var pop_training_file_preview: String? = null

    /**
     * The LiveData is created on first read and holds no value until one is set.
     */
    val progress by lazy {
        MutableLiveData<Int>()
    }
}
