/*
 * Closes the given location picker dialog when invoked as a callback.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

class CropActivityAddDismissAction(private val dialog: LocationPickerDialog) : () -> Unit{
    override fun invoke() {
        dialog.dismiss()
    }
}
