/*
 * Holds one patch record: its id, content text and picture name.
 */
package apps.corbelbiz.traceipm_v2_android.models

class Patch() {
    var id: Int? = null
    var patch_id: String? = null
    var patch_content: String? = null
    var patch_picture_name: String? = null
}
