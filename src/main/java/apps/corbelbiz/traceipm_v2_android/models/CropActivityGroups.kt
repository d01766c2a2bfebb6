/*
 * Serializable crop activity group with type, required flag, repeat count and display order;
 * isPending starts true.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class CropActivityGroups : Serializable {
    var isPending = true
    var crop_activity_group_id = 0
    var crop_activity_group_name: String? = null
    var crop_activity_group_type = 0
    var is_required = 0
    var repeat = 0
    var order = 0
}
