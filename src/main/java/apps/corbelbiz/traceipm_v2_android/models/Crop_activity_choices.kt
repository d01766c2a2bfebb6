/*
 * A selectable activity choice with an id, a display name and a stored value; toString gives the
 * label shown for it.
 */
package apps.corbelbiz.traceipm_v2_android.models

class Crop_activity_choices { // DON'T CHANGE THE VAR NAME

    var crop_activity_choices_id: Int = 0 //DON'T CHANGE
    var crop_activity_choices_activity_id: Int = 0 //DON'T CHANGE
    var crop_activity_choices_value: String? = null //DON'T CHANGE VAR NAME
    var crop_activity_choices_name: String? = null //DON'T CHANGE VAR NAME

    /**
     * Leaves the id at 0 and both text fields null, so the fields can be filled in one by one.
     */
    constructor() {

    }

    constructor(crop_activity_choices_id: Int, crop_activity_choices_name: String?, crop_activity_choices_value: String?) {
        this.crop_activity_choices_id = crop_activity_choices_id
        this.crop_activity_choices_name = crop_activity_choices_name
        this.crop_activity_choices_value = crop_activity_choices_value
    }

    /**
     * Falls back to the value when the name is null; if both are null, the !! throws a
     * NullPointerException.
     */
    override fun toString(): String {
        return if (crop_activity_choices_name != null)
            crop_activity_choices_name!!
        else
            crop_activity_choices_value!!
    }


}
