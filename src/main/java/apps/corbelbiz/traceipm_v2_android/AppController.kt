/*
 * Keeps a static handle to the running Application object so code without a Context can reach one,
 * and logs the stored language code when the base context is attached.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.Application
import android.content.Context

class AppController : Application() {
    override fun attachBaseContext(base: Context?) {
        val pref = base?.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        // Falls back to "en" when the base context, the preferences or the stored value is null.
        val lang = pref?.getString(GlobalStuffs.PREF_LANGUAGE_CODE, "en") ?: "en"
        Log.e("AppController", "attachBaseContext $lang")
        super.attachBaseContext(base)
    }
    /**
     * Runs when the Application object is built. Calling applicationContext() before then fails
     * the cast of the null instance.
     */
    init {
        instance = this
    }
    companion object{
        private var instance: AppController? = null
        fun applicationContext(): AppController {
            return instance as AppController
        }
    }
}
