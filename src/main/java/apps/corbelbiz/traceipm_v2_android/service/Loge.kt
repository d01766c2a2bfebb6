package apps.corbelbiz.traceipm_v2_android.service

import android.content.Context

/**
 * Error log of the background sync jobs. The context is taken but not used.
 */
object Loge {
    fun e(context: Context, tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }
}
