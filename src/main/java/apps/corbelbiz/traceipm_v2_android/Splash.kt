/*
 * Entry screen that normalises stored login preferences, shows a splash image and then routes the
 * user. onCreate reads the shared preferences and tags analytics with the stored user id. It moves
 * an old user id into the current key when the current one is 0, and rewrites user type 10 to 3.
 * It then shows the splash drawable, posts nextActivity to run after 1500 ms and copies two
 * databases through FNS.copyDatabase. nextActivity opens the home screen when a token is stored
 * and the login screen otherwise.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Window
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import apps.corbelbiz.traceipm_v2_android.api.APIClient
import apps.corbelbiz.traceipm_v2_android.api.APIService
import apps.corbelbiz.traceipm_v2_android.models.CommonCrops

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import okhttp3.ResponseBody

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Splash : AppCompatActivity() {

    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Runnable posted once from onCreate; it does nothing but call nextActivity.
     */
    private val mSplashHandler = Runnable { nextActivity() }
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        // A user id of 0 counts as no user. This check runs before the migration below, so on the
        // launch that copies the old id, the analytics user id is not set yet.
        if (prefs.getInt(GlobalStuffs.PREF_USER_ID, 0) != 0) {
            mFirebaseAnalytics!!.setUserId(prefs.getInt(GlobalStuffs.PREF_USER_ID, 0).toString())
        }
        if (prefs.getInt(GlobalStuffs.PREF_USER_ID, 0) == 0 && prefs.getInt(GlobalStuffs.PREF_USER_ID_OLD, 0) != 0) {
            // Example: a current id of 0 and an old id of 42 store 42 as the current id. apply
            // updates the in-memory preferences at once and writes to disk in the background.
            prefs.edit().putInt(GlobalStuffs.PREF_USER_ID, prefs.getInt(GlobalStuffs.PREF_USER_ID_OLD, 0)).apply()
        }
        // Logs only whether a token exists, never the token itself.
        Log.d(">>", "token present: " + (prefs.getString(GlobalStuffs.PREF_TOKEN, null) != null))
        // Only the value 10 is rewritten, to 3; every other user type is left as stored.
        if (prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 0) == 10) {
            prefs.edit().putInt(GlobalStuffs.PREF_USER_TYPE, 3).apply()
        }

        // Splashing starts here, ...
        val splash = AppCompatImageView(this)
        splash.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.splash))
        splash.scaleType = ImageView.ScaleType.FIT_CENTER
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(splash)
        // The main looper is current inside onCreate, so the non-null assertion holds and
        // nextActivity runs on the UI thread 1500 ms after this post.
        Handler(Looper.myLooper()!!).postDelayed(mSplashHandler, 1500)
        FNS.copyDatabase(this, GS.DB_WEATHER_NAME)
        FNS.copyDatabase(this, GS.DB_COMMON_NAME)
    }

    private fun nextActivity() {
        val intent: Intent
        // Only the presence of a stored token decides the route; its value is not checked here.
        if (prefs.getString(GlobalStuffs.PREF_TOKEN, null) != null) {
            intent = Intent(this, HomeScreenActivity::class.java)
            // Clearing the task removes this screen from the back stack, so Back from the next
            // screen does not return to the splash.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            intent = Intent(this, LoginActivity::class.java)     // Login
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    //Guest user — Crops selection
    private fun guestLogin() {
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val apiService = APIClient.getClient("", 20, "").create(APIService::class.java)
        apiService.guestLogin(deviceId, "1.0.29", "10").enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseDto = response.body()
                    val json = FNS.toJSON(responseDto?.string())
                    try {
                        val data = json.getJSONObject("data")
                        val editor = applicationContext.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE).edit()
                        GlobalStuffs.setCropsEditor(editor, Gson().fromJson(data.toString(), CommonCrops::class.java), true)
                        FNS.copyDatabase(this@Splash, GlobalStuffs.getDatabaseName(0))
                        val mainIntent = Intent(this@Splash, HomeScreenActivity::class.java)
                        mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mainIntent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        GlobalStuffs.setErrorMsg(this@Splash, e)
                    }
                } else if (response.code() == 401)
                    Toast.makeText(applicationContext, getString(R.string.invalid_credentials), Toast.LENGTH_SHORT).show()
                else
                    GlobalStuffs.setErrorMsg(this@Splash, response)
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }
}
