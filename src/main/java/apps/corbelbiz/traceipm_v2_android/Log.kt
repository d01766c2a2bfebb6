package apps.corbelbiz.traceipm_v2_android

/**
 * The app's own log front over android.util.Log. n is a notice (info level); q logs a query, with
 * its row count or the exception it raised, at debug level.
 */
class Log {
    companion object {
        fun e(tag: String, msg: String) {
            android.util.Log.e(tag, msg)
        }

        fun d(tag: String, msg: String) {
            android.util.Log.d(tag, msg)
        }

        fun w(tag: String, msg: String) {
            android.util.Log.w(tag, msg)
        }

        fun n(tag: String, msg: String) {
            android.util.Log.i(tag, msg)
        }

        fun q(tag: String, sql: String) {
            android.util.Log.d(tag, sql)
        }

        fun q(tag: String, sql: String, count: Int) {
            android.util.Log.d(tag, "$sql ($count)")
        }

        fun q(tag: String, e: Exception) {
            android.util.Log.d(tag, e.toString(), e)
        }
    }
}
