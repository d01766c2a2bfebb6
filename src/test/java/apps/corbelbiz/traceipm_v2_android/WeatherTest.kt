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

    /** Logs in, opens the weather tile and gives the device a GPS fix in Kochi: the screen then fetches the forecast. */
    private fun openWeather(): WeatherActivity {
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
        return weather
    }

    @Test fun weatherTileFetchesTheForecastForTheDevicesPlaceStoresAndShowsIt() {
        val weather = openWeather()
        val db = android.database.sqlite.SQLiteDatabase.openDatabase(Host.app.getDatabasePath(GS.DB_WEATHER_NAME).path, null, 0)
        assertTrue(Host.waitFor { db.rawQuery("SELECT count(*) FROM weather", null).use { it.moveToFirst(); it.getInt(0) } == 6 })
        db.rawQuery("SELECT DISTINCT weather_city FROM weather", null).use { it.moveToFirst(); assertEquals("KOCHI, IN", it.getString(0)) }
        assertEquals("KOCHI, IN", weather.findViewById<TextView>(R.id.tvPlace).text.toString())
        val day1 = weather.findViewById<TextView>(R.id.tv1temp).text.toString()
        assertTrue(day1, Regex("-?\\d+°/ -?\\d+°C").matches(day1))
    }

    @Test fun aPlaceWithNoCountryAndADayWithoutTemperaturesShowNameAndNA() {
        // the forecast host knows Kochi without its country, and has no temperatures for this month
        Host.serverSql("UPDATE srv_weather_places SET country=NULL WHERE name='Kochi'; UPDATE srv_weather_normals SET t_min=NULL, t_max=NULL " +
            "WHERE place_id=1 AND month=${java.time.LocalDate.now(java.time.ZoneOffset.UTC).monthValue}")
        val weather = openWeather()
        assertTrue(Host.waitFor { weather.findViewById<TextView>(R.id.tv1temp).text.toString() == "NA°/ NA°C" })
        assertEquals("KOCHI", weather.findViewById<TextView>(R.id.tvPlace).text.toString())
        assertEquals("NA°C", weather.findViewById<TextView>(R.id.tvMinTemp).text.toString())
    }
}
