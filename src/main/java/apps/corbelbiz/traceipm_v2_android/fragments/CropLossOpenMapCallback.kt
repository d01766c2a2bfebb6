/*
 * Takes the point picked in a LocationPickerDialog, writes it into the activity's button text as
 * "latitude,longitude" and closes the dialog; a null point only closes the dialog.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import com.google.android.gms.maps.model.LatLng

internal class CropLossOpenMapCallback(
    private val dialog: LocationPickerDialog,
    private val act: CropActivity
) : (LatLng?) -> Unit {
    override fun invoke(latLng: LatLng?) {
        if (latLng != null) {
            // For example, a point at 12.5, 76.25 becomes "12.5,76.25".
            act.models?.button?.text =
                latLng.latitude.toString() + "," + latLng.longitude.toString()
        }
        dialog.dismiss()
    }
}
