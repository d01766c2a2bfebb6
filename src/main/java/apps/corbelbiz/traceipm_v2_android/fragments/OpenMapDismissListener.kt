/*
 * Zero-argument callback that does nothing except close the given location picker dialog.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

internal class OpenMapDismissListener(private val dialog: LocationPickerDialog) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
