/*
 * Callbacks for a sync run: total, progress steps, nothing to sync, messages, completion and
 * errors.
 */
package apps.corbelbiz.traceipm_v2_android.interfaces

interface HomeSync {
    fun onProgressTotal(total: Int)
    fun onProgressUpdate(progress: Int)
    fun onNothing2Sync()
    fun onMessage(msg: String)
    fun onCompleted()
    fun onError(msg: String, type: String?=null,code:Int?=null)
}
