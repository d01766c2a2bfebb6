package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.Socket

/** What the host (Android, a launcher, the stub server) does for the app in tests and the start command. */
object Host {
    private var server: Process? = null
    private lateinit var serverDb: File

    /** Starts a fresh stub server (own database) and points the app at it. */
    fun startServer(port: Int = 18000 + (ProcessHandle.current().pid() % 1000).toInt()): String {
        stopServer()
        boot()
        serverDb = File.createTempFile("stub", ".db").apply { delete() }
        server = ProcessBuilder("python3", "stubs/server/server.py", port.toString(), serverDb.path)
            .redirectErrorStream(true).redirectOutput(File("target/stub-server.log")).start()
        val url = "http://127.0.0.1:$port"
        repeat(300) {
            try { Socket("127.0.0.1", port).close(); System.setProperty("traceipm.server", url); return url } catch (e: Exception) { Thread.sleep(100) }
        }
        error("stub server did not start")
    }

    /** Changes the stub server's data, as its back office would. */
    fun serverSql(sql: String) {
        val p = ProcessBuilder("python3", "-c", "import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); c.executescript(sys.argv[2]); c.commit()", serverDb.path, sql)
            .redirectErrorStream(true).start()
        check(p.waitFor() == 0) { p.inputStream.bufferedReader().readText() }
    }

    fun stopServer() { server?.destroy(); server?.waitFor(); server = null }

    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

    /**
     * The host's part that Robolectric leaves out: a Dalvik VM name (Retrofit then answers on the
     * main thread, as on a device), a device id, WorkManager with the default process's name, and
     * the content providers of the merged manifest.
     */
    fun boot() {
        System.setProperty("java.vm.name", "Dalvik")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // each test has a new Application: the WorkManager of an earlier test must not serve it
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())
        Robolectric.setupContentProvider(PicassoProvider::class.java, app.packageName + ".com.squareup.picasso")
    }

    /** Idles the main looper until cond holds or ms pass (network answers arrive on other threads). */
    fun waitFor(ms: Long = 20_000, cond: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            if (cond()) return true
            Thread.sleep(30)
        }
        return cond()
    }

    /** Starts the activity the given one asked for, as Android would. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == cls.name) { "started ${intent.component!!.className}, not ${cls.name}" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Types into the login form and taps OK. */
    fun typeLogin(login: LoginActivity, user: String, pass: String, code: String) {
        login.findViewById<AppCompatEditText>(R.id.etUsername).setText(user)
        login.findViewById<AppCompatEditText>(R.id.etPassword).setText(pass)
        login.findViewById<AppCompatEditText>(R.id.etCode).setText(code)
        login.findViewById<AppCompatButton>(R.id.btOK).performClick()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Logs in as a seeded user and returns Home once the first download has finished. */
    fun loginToHome(user: String = "asha@demo.test", pass: String = "asha123", code: String = "DEMO"): HomeScreenActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        typeLogin(login, user, pass, code)
        check(waitFor { shadowOf(login).peekNextStartedActivity() != null }) { "login did not finish: ${lastToast()}" }
        val home = next(login, HomeScreenActivity::class.java)
        check(waitFor(180_000) { firstDownloadDone() }) { "first download did not finish" }
        return home
    }

    /** The first download is done when user_patch holds the last patch id and nothing is pending. */
    fun firstDownloadDone(): Boolean = try {
        val db = DatabaseHelper(app).database!!
        db.rawQuery("SELECT (SELECT count(*) FROM user_patch) > 0 AND (SELECT count(*) FROM user_reverse_patch_master WHERE flag = 10) = 0", null)
            .use { it.moveToFirst() && it.getInt(0) == 1 }
    } catch (e: Exception) { false }
}
