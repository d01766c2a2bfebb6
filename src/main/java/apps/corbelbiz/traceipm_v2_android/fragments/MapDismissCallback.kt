/*
 * Dismisses the given location picker dialog when invoked with no arguments.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

// Closes the map dialog
internal class MapDismissCallback(
    private val dialog: LocationPickerDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
