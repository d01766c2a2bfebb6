/*
 * Shows the login screen with a hard-coded version label and exits the whole process only when
 * back is pressed twice within two seconds.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textview.MaterialTextView

import kotlin.system.exitProcess

class LoginActivity : AppCompatActivity() {

    var doubleBackToExitPressedOnce = false

    private fun setVersion() {
        findViewById<MaterialTextView>(R.id.tvVersion).text = "v1.0.29 (78)"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setVersion()
    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            exitProcess(0)
        }
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(applicationContext, getString(R.string.exit_back), Toast.LENGTH_SHORT)
                .show()
        // Clears the flag on the main thread after 2000 ms, so a second press later than that
        // shows the toast again instead of exiting.
        Handler(Looper.getMainLooper()).postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }
}
