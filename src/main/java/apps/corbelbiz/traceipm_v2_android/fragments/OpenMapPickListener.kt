/*
 * Callback for the location picker: a picked point is written as "latitude,longitude" onto the
 * activity's button, if it has one, and the dialog closes either way.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import com.google.android.gms.maps.model.LatLng

internal class OpenMapPickListener(
    private val dialog: LocationPickerDialog,
    private val act: CropActivity
) :  Function1<LatLng?, Unit> {
    override fun invoke(p: LatLng?) {
        if (p != null) {
            act.models?.button?.let {
                it.text = p.latitude.toString() + "," + p.longitude
            }
        }
        dialog.dismiss()
    }
}
