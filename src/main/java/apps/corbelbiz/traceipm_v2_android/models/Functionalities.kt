/*
 * Describes one feature entry with its service id, icon, name, optional value and group, and edit
 * defaults to true.
 */
package apps.corbelbiz.traceipm_v2_android.models

data class Functionalities(
    var id: HBM,
    val servId: String,
    var icon: Int,
    var name: String,
    var functionalityValue: String? = null,
    var groups: CropActivityGroups? = null,
    var edit: Boolean? = true
)
