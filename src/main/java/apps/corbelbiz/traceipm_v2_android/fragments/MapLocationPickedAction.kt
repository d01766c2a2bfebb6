/*
 * Callback that writes a picked map position into the activity's button text as
 * "latitude,longitude" and then dismisses the picker dialog.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import apps.corbelbiz.traceipm_v2_android.models.CropActivity

import com.google.android.gms.maps.model.LatLng

class MapLocationPickedAction(private val dialog: LocationPickerDialog,
                              private val act: CropActivity
) : Function1<LatLng?, Unit> {

    override fun invoke(latLng: LatLng?) {

        // A null position skips the text update, but the dialog still closes.
        latLng?.let {
            act.models?.button?.text = "${latLng.latitude},${latLng.longitude}"
        }
        dialog.dismiss()// Dismisses the dialog
    }

}
