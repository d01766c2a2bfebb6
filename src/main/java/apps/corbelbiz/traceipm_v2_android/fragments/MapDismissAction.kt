/*
 * Callback that dismisses the given location picker dialog when invoked.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

class MapDismissAction(private val dialog: LocationPickerDialog) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
    }
}
