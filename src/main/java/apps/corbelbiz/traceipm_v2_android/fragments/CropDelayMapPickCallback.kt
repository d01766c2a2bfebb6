/*
 * Takes a location picked on the map, writes it as "latitude,longitude" into the activity's
 * button, then closes the picker dialog.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import apps.corbelbiz.traceipm_v2_android.models.CropActivity

import com.google.android.gms.maps.model.LatLng

class CropDelayMapPickCallback(
    private val dialog: LocationPickerDialog,
    private val act: CropActivity
) : (LatLng?) -> Unit {
    override fun invoke(location: LatLng?) {
        // A null location leaves the button text unchanged, but the dialog is still dismissed.
        if (location != null) {
            act.models?.button?.text = "${location.latitude},${location.longitude}"
        }
        dialog.dismiss()
    }
}
