/*
 * Describes one crop activity in a form: sublist nests child activities, level records their
 * depth, and history holds previously saved data.
 */
package apps.corbelbiz.traceipm_v2_android.models

import android.widget.LinearLayout

class CropActivity {
    var models: DynamicModel? = null
    var crop_activity_id = 0
    var crop_activity_title: String? = null
    var crop_activity_type = 0
    var crop_activity_group = 0
    var crop_activity_choice_id = 0
    var is_required = 0
    var crop_activity_group_custom = 0
    var crop_id = 0
    var mainlayout: LinearLayout? = null
    var history: CropActivityData? = null
    var level = 0

    var sublist = ArrayList<CropActivity>()
}
