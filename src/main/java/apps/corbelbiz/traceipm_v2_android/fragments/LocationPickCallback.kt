package apps.corbelbiz.traceipm_v2_android.fragments

import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import com.google.android.gms.maps.model.LatLng

// Writes the picked location onto the activity's button and closes the dialog
internal class LocationPickCallback(
    private val dialog: LocationPickerDialog,
    private val act: CropActivity
) : (LatLng?) -> Unit {
    /**
     * A null location leaves the button text as it was. The dialog closes either way. Text is
     * "lat,lng", e.g. "12.5,76.3".
     */
    override fun invoke(loc: LatLng?) {
        if (loc != null) {
            act.models?.button?.text = "" + loc.latitude.toString() + "," + loc.longitude.toString()
        }
        dialog.dismiss()
    }
}
