/*
 * Opens a screen with the Farmers title and turns off autofill through
 * GlobalStuffs.disableAutofill. It then opens the app's shared preferences and reads the stored
 * user id and user type, with 0 as the default for each.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import apps.corbelbiz.traceipm_v2_android.adapters.FarmersListAdapter

class TestActivity : AppCompatActivity() {
    private var prefs: SharedPreferences? = null
    var activityType = 0
    lateinit var dbHelper: DatabaseHelper
    lateinit var adapter: FarmersListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        GlobalStuffs.disableAutofill(this)
        (findViewById<View>(R.id.title) as AppCompatTextView).text = getString(R.string.Farmers)
        // Private mode keeps the preferences file readable only by this app.
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        prefs!!.getInt(GlobalStuffs.PREF_USER_ID, 0)
        prefs!!.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
    }
}
