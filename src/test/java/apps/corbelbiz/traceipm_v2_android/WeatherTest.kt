package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The 'weather' tile: the forecast for the device's place, stored in weather.db and shown by day. */
@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @Before fun start() { Host.startServer() }
    @After fun stop() { Host.stopServer() }

    @Test fun weatherTileFetchesTheForecastForTheDevicesPlaceStoresAndShowsIt() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()  // the app's start copies weather.db
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS)
        shadowOf(splash).nextStartedActivity  // Login, which loginToHome opens
        val home = Host.loginToHome()
        check(Host.waitFor(60_000) { home.progressdialog?.isShowing == false })
        shadowOf(Host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Host.tapTile(home, "weather")
        val weather = Host.next(home, WeatherActivity::class.java)
        // Play services are absent here: the location settings check fails (SERVICE_INVALID), so the test
        // stands in for its success listener, which starts the GPS listener.
        WeatherActivity::class.java.getDeclaredMethod("deviceOnlyLocation").apply { isAccessible = true }.invoke(weather)
        val lm = Host.app.getSystemService(LocationManager::class.java)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 9.99; longitude = 76.29; time = System.currentTimeMillis() })
        val db = android.database.sqlite.SQLiteDatabase.openDatabase(Host.app.getDatabasePath(GS.DB_WEATHER_NAME).path, null, 0)
        assertTrue(Host.waitFor { db.rawQuery("SELECT count(*) FROM weather", null).use { it.moveToFirst(); it.getInt(0) } == 6 })
        db.rawQuery("SELECT DISTINCT weather_city FROM weather", null).use { it.moveToFirst(); assertEquals("KOCHI, IN", it.getString(0)) }
        assertEquals("KOCHI, IN", weather.findViewById<TextView>(R.id.tvPlace).text.toString())
        val day1 = weather.findViewById<TextView>(R.id.tv1temp).text.toString()
        assertTrue(day1, Regex("-?\\d+°/ -?\\d+°C").matches(day1))
    }
}
