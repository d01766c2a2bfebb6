package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class CropUnits : Serializable { // DON't CHANGE THE CLASS NAME

    var crop_unit_id: Int = 0 // DON't CHANGE VAR Name
    var crop_unit_title: String? = null // DON't CHANGE VAR Name
    var crop_unit_value: Double = 0.toDouble() // DON't CHANGE VAR Name
    var crop_unit_type: Int? = null // DON't CHANGE VAR Name

    /**
     * Gives "-" for a null title, so a unit shown by its string form never reads as null.
     */
    override fun toString(): String {
        return if (crop_unit_title != null)
            crop_unit_title!!
        else
            "-"
    }
}
