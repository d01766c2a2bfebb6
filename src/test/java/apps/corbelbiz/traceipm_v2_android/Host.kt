package apps.corbelbiz.traceipm_v2_android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import apps.corbelbiz.traceipm_v2_android.adapters.HomeScreenAdapter
import com.squareup.picasso.PicassoProvider
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.Socket
import java.util.concurrent.TimeUnit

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
    fun serverSql(sql: String) { python("c.executescript(sys.argv[2]); c.commit()", sql) }

    /** The rows a query on the stub server's database gives (numbers as JSON reads them: Int, Long or Double). */
    fun serverQuery(sql: String, vararg args: String): List<List<Any?>> {
        val rows = JSONArray(python("print(json.dumps(c.execute(sys.argv[2], sys.argv[3:]).fetchall()))", sql, *args))
        return (0 until rows.length()).map { i -> rows.getJSONArray(i).let { r -> (0 until r.length()).map { r.opt(it).takeUnless { v -> v == JSONObject.NULL } } } }
    }

    private fun python(code: String, vararg args: String): String {
        val p = ProcessBuilder("python3", "-c", "import sqlite3,sys,json; c=sqlite3.connect(sys.argv[1]); $code", serverDb.path, *args)
            .redirectErrorStream(true).start()
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { out }
        return out
    }

    fun stopServer() { server?.destroy(); server?.waitFor(); server = null }

    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = app.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

    /**
     * The host's part that Robolectric leaves out: a Dalvik VM name (Retrofit then answers on the
     * main thread, as on a device), a device id, a network that is validated Wi-Fi, WorkManager with
     * the default process's name, FileProvider with no cached roots, and the content providers of the
     * merged manifest.
     */
    fun boot() {
        System.setProperty("java.vm.name", "Dalvik")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // WorkManager's network constraint reads it
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // each test has a new Application: the WorkManager of an earlier test, and its constraint trackers, must not serve it
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())
        // a new app process has no FileProvider roots cached (Robolectric keeps those of an earlier test's directories)
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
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

    /** Lays a list out on a large screen, with every pending change applied, so that each row has its view. */
    fun layOut(list: RecyclerView) {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
    }

    /** Runs what the main looper holds now and in the next 50 ms. */
    fun idle() { ShadowLooper.idleMainLooper(); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }

    /** Lays the whole window out, as the next frame on a device would (spinners report their selection then). */
    fun layOutWindow(a: Activity) {
        val v = a.window.decorView
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
        idle()
    }

    /** The rows a query on the app's database gives (REAL columns as a Double prints). */
    fun rows(sql: String, vararg args: String): List<List<String?>> =
        DatabaseHelper(app).database!!.rawQuery(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { if (c.getType(it) == Cursor.FIELD_TYPE_FLOAT) c.getDouble(it).toString() else c.getString(it) } else null }.toList()
        }

    /** Taps Home's tile of this server id (the grid laid out tall enough for every tile). */
    fun tapTile(home: HomeScreenActivity, servId: String) {
        val grid = home.findViewById<RecyclerView>(R.id.gridHome)
        layOut(grid)
        val pos = (grid.adapter as HomeScreenAdapter).list.indexOfFirst { it.servId == servId }
        check(pos >= 0) { "no tile $servId" }
        grid.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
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
