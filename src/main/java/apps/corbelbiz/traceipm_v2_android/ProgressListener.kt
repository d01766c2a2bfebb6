/*
 * A progress callback whose setProgress does nothing by default, so implementers override it only
 * when needed.
 */
package apps.corbelbiz.traceipm_v2_android

interface ProgressListener {
    fun setProgress(p: Int) {

    }
}
