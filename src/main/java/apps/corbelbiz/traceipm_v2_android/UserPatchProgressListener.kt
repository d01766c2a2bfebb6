/*
 * Moves the home screen's progress dialog and position forward by one per callback, ignoring the
 * reported value.
 */
package apps.corbelbiz.traceipm_v2_android

class UserPatchProgressListener(private val activity: HomeScreenActivity) : ProgressListener{
    override fun setProgress(value: Int) {
        with(activity){
            progressdialog?.apply {
                progressdialog?.apply {
                    progress = progress + 1
                }
            }
            position = position + 1
        }
    }
}
