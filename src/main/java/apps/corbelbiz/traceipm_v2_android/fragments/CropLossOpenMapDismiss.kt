/*
 * Closes the given LocationPickerDialog when it is called as a no-argument callback.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

internal class CropLossOpenMapDismiss(
    private val dialog: LocationPickerDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
