/*
 * Shows today's weather and a six-day forecast for the device's location, cached in the local
 * SQLite table "weather" and keyed by a yyyy-MM-dd date string. onCreate reads the cache first.
 * When today's row or a full six-day run is missing, NODATA checks connectivity, then takeLocation
 * checks location permission and location settings. deviceOnlyLocation then waits for one GPS fix,
 * and getDataFromURL fetches the OpenWeatherMap daily forecast on a worker thread. insertDBDaily
 * runs back on the main thread, rewrites the table and redraws the views. today_str must be set
 * before any query runs, because every read, the prune and the today label compare against it.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityWeatherBinding
import apps.corbelbiz.traceipm_v2_android.models.WeatherData
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class WeatherActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWeatherBinding

    /**
     * Today's local date in the pattern yyyy-MM-dd. insertDBDaily stores weather_date in the same
     * zero-padded pattern, so the SQL '=', '<' and '>=' string comparisons in getToday, deleteData
     * and getWeekData order dates correctly. It stays empty if formatting throws.
     */
    var today_str = ""
    /**
     * Used here only for string2dtString, which turns a stored yyyy-MM-dd string into display
     * text.
     */
    val glo = GlobalStuffs()
    /**
     * The one LocationManager listener currently registered. It is kept so a new request can
     * unregister the old listener first and onDestroy can unregister the last one.
     */
    private var gpsListener: LocationListener? = null

    /**
     * The steps run in a fixed order: compute today_str, show cached rows or fall back to NODATA,
     * prune old rows, then wire pull-to-refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWeatherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbar.title.setText(resources.getString(R.string.weather))

        try {
            val calendar = Calendar.getInstance()
            // The pattern must stay identical to the one in insertDBDaily, or the equality lookup
            // in getToday never matches.
            val df = SimpleDateFormat("yyyy-MM-dd")

            val second = df.format(calendar.time)
            today_str = second.toString()

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // With no row for today, NODATA either starts a location-driven fetch or, when offline,
        // shows a toast and finishes the activity.
        val data = getToday(today_str)
        Log.e("Data size", " -> " + data.size)
        if (data.size > 0) {
            setToday(data)
            // setWeekData calls NODATA itself when fewer than six rows exist from today on, so a
            // partly stale cache also triggers a refresh.
            setWeekData()
        } else {
            NODATA()
        }
        // Runs after the reads, so it only drops rows dated before today and never affects what
        // was just displayed.
        deleteData()

        binding.swiperefresh.setOnRefreshListener(
            OnRefreshListener {
                // Passes true so that being offline only shows the toast and keeps the screen open
                // instead of finishing it. The spinner is cleared at once because the fetch is
                // asynchronous and never reports back to the refresh layout.
                NODATA(true)
                binding.swiperefresh.isRefreshing =false

            })

    }

    override fun onDestroy() {
        // Unregisters a listener still waiting for its first fix, so a late fix cannot start a
        // fetch for a destroyed activity.
        gpsListener?.let {
            (getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(it)
        }
        gpsListener = null
        super.onDestroy()
    }

    /**
     * Removes every cached row dated before today_str. db.use closes the handle even when execSQL
     * throws, and the exception is only printed.
     */
    private fun deleteData() {
        try {
            val db = openWriteDatabase()
            val query = "DELETE FROM weather WHERE weather_date<'$today_str'"
            db.use { it.execSQL(query) }
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Fills six fixed slots from getWeekData: row i goes to image, temperature and date view i.
     * The LIMIT 6 in getWeekData keeps i inside these six-element arrays. For example, with 4 rows
     * slots 1 to 4 are filled, slots 5 and 6 keep their old content, and NODATA is called at the
     * end.
     */
    private fun setWeekData() {
        val weather = getWeekData()
        if (weather.size > 0) {
            val img = arrayOf(binding.img1, binding.img2, binding.img3, binding.img4, binding.img5, binding.img6
            )
            val tvTemp = arrayOf(binding.tv1temp, binding.tv2temp, binding.tv3temp, binding.tv4temp, binding.tv5temp, binding.tv6temp
            )
            val tvDate = arrayOf(binding.tv1date, binding.tv2date, binding.tv3date, binding.tv4date, binding.tv5date, binding.tv6date
            )
            for (i in weather.indices) {
                val data = weather[i]

                val minTemp = data.weather_min_temp!!.toDoubleOrNull()
                val maxTemp = data.weather_max_temp!!.toDoubleOrNull()

                // %.0f rounds to whole degrees. For example, min "17.6" and max "26.2" become "18"
                // and "26" and display as "18°/ 26°C".
                val u_min = if (minTemp != null) String.format("%.0f", minTemp) else data.weather_min_temp
                val u_max = if (maxTemp != null) String.format("%.0f", maxTemp) else data.weather_max_temp

                // data set for weather date
                if (weather.get(i).weather_date.equals(today_str))
                    // The row whose date equals today_str gets the localized "today" label instead
                    // of a formatted date.
                    tvDate[i].text = getString(R.string.today)
                else
                    tvDate[i].text = glo.string2dtString(data.weather_date!!, this)
                tvDate[i].gravity = Gravity.CENTER_HORIZONTAL

                tvTemp[i].text = "$u_min°/ $u_max°C"

                setImage(img[i], data.weather_icon)
            }
        }
        // Also true for an empty result, which then starts the same fetch-or-close path as
        // onCreate.
        if (weather.size < 6) NODATA()
    }

    /**
     * Only fine location is checked, because deviceOnlyLocation asks the GPS provider, which needs
     * it.
     */
    private fun isLocationAllowed(): Boolean {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        val res: Int = ContextCompat.checkSelfPermission(this, permission)
        return res == PackageManager.PERMISSION_GRANTED
    }

    /**
     * close is false when called from onCreate or setWeekData, so an offline start with no usable
     * cache ends the activity. Pull-to-refresh passes true and stays open.
     */
    private fun NODATA(close: Boolean = false) {
        if (isInternetAvailable(this)) takeLocation()
        else {
            val t: Int = Toast.LENGTH_SHORT
            Toast.makeText(
                applicationContext,
                "No DATA & No Internet Connection Please Connect to Internet",
                t
            ).show()
            if (!close) finish()
        }
    }

    /**
     * Treats the device as online when the active network uses Wi-Fi, cellular or Ethernet
     * transport. It checks only the transport type, not whether a server is reachable. API 23 and
     * later use NetworkCapabilities; older releases fall back to the NetworkInfo type. No active
     * network returns false early.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
        return result
    }


    /**
     * Works as a two-stage gate that is re-entered after each system prompt. A missing permission
     * triggers a request whose answer arrives in onRequestPermissionsResult, which calls back
     * here. With permission granted, the Play services settings check runs. On success it moves to
     * deviceOnlyLocation. A resolvable failure opens the system dialog, and onActivityResult calls
     * back here on RESULT_OK.
     */
    private fun takeLocation() {
        if (!isLocationAllowed()) {
            val permissions =
                arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)
            ActivityCompat.requestPermissions(this, permissions, CNTS.PERMISSION_CODE_LOCATION)
        } else {

            // Interval values are milliseconds: 10 s normal, 1 s fastest, high accuracy. This
            // request is used only to check device settings. The fix itself comes from
            // LocationManager's GPS provider in deviceOnlyLocation.
            val locationRequest =
                LocationRequest.create().apply {
                    interval = 10000
                    fastestInterval = 1000
                    priority = Priority.PRIORITY_HIGH_ACCURACY
                }

            val builder =
                LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

            val client: SettingsClient = LocationServices.getSettingsClient(this)
            val task: Task<LocationSettingsResponse> =
                client.checkLocationSettings(builder.build())

            task.addOnSuccessListener {
                deviceOnlyLocation()
            }

            task.addOnFailureListener { exception ->
                // Location settings are not satisfied; ask the user to change them,
                // the result arrives in onActivityResult().
                if (exception is ResolvableApiException) {
                    try {
                        exception.printStackTrace()
                        exception.startResolutionForResult(this, CNTS.REQUEST_CODE_LOCATION)
                    } catch (sendEx: IntentSender.SendIntentException) {
                        Toast.makeText(
                            applicationContext,
                            "Location not granted",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        }
    }

    /**
     * Registers a GPS-provider listener with 0 ms and 0 m thresholds so the first fix is delivered
     * as soon as it exists. The listener unregisters itself after that fix, so each call leads to
     * at most one fetch.
     */
    private fun deviceOnlyLocation() {
        val mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        //Location Listener always listen for change of location
        val mLocationListener: LocationListener = object : LocationListener {
            // These callbacks do nothing; only the first location matters here.
            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            }

            override fun onProviderEnabled(provider: String) {

            }

            override fun onProviderDisabled(provider: String) {
            }

            override fun onLocationChanged(location: Location) {
                android.util.Log.i(
                    "test", "latitude: "
                            + location.latitude + ", longitude: " + location.longitude
                )

                // LocationManager delivers this callback on the looper of the thread that
                // registered it, which is the main thread here. That lets getDataFromURL build its
                // Handler from Looper.myLooper().
                this@WeatherActivity.getDataFromURL(location.latitude, location.longitude)

                if (mLocationManager != null) {
                    // Removing the listener after the first fix stops further fixes from starting
                    // repeated downloads.
                    mLocationManager.removeUpdates(this)
                }
            }
        }


        try {
            // Replaces any earlier listener before storing the new one, so repeated refreshes
            // never leave two listeners registered.
            gpsListener?.let { mLocationManager?.removeUpdates(it) }
            gpsListener = mLocationListener
            mLocationManager!!.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0L, 0.0f, mLocationListener
            )
        } catch (se: SecurityException) {
            Toast.makeText(applicationContext, se.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Returns the rows whose weather_date equals qw, passed as a bound argument. Columns are read
     * by position, in this order: id, city, lon, lat, date, humidity, rain, day temp, min, max,
     * main description, description, wind speed, icon. The table layout must keep that order. A
     * null column becomes "-", or "" for the icon. Any exception, such as a missing database file,
     * yields an empty list.
     */
    private fun getToday(qw: String) : ArrayList<WeatherData>{
        val wdata = ArrayList<WeatherData>()
        var select = ""
        try {
            val weatherDB = openReadDatabase()
            select =
                "SELECT * FROM weather WHERE weather_date=?"
            val weatherTodayCursor: Cursor = weatherDB.rawQuery(select, arrayOf(qw))
            Log.d("getToday ", "$select ${weatherTodayCursor.count}")
            // The count check keeps the loop from running on an empty cursor. moveToFirst and
            // isAfterLast then walk every row once.
            if (weatherTodayCursor.count > 0) {
                weatherTodayCursor.moveToFirst()
                while (!weatherTodayCursor.isAfterLast) {
                    val data =
                        WeatherData()
                    data.weather_id =
                        if (weatherTodayCursor.getString(0) == null) "-" else weatherTodayCursor.getString(0)
                    data.weather_city =
                        if (weatherTodayCursor.getString(1) == null) "-" else weatherTodayCursor.getString(1)
                    data.weather_lon =
                        if (weatherTodayCursor.getString(2) == null) "-" else weatherTodayCursor.getString(2)
                    data.weather_lat =
                        if (weatherTodayCursor.getString(3) == null) "-" else weatherTodayCursor.getString(3)
                    data.weather_date =
                        if (weatherTodayCursor.getString(4) == null) "-" else weatherTodayCursor.getString(4)
                    data.weather_humidity =
                        if (weatherTodayCursor.getString(5) == null) "-" else weatherTodayCursor.getString(5)

                    data.weather_rain =
                        if (weatherTodayCursor.getString(6) == null) "-" else weatherTodayCursor.getString(6)
                    data.weather_day_temp =
                        if (weatherTodayCursor.getString(7) == null) "-" else weatherTodayCursor.getString(7)
                    data.weather_min_temp =
                        if (weatherTodayCursor.getString(8) == null) "-" else weatherTodayCursor.getString(8)
                    data.weather_max_temp =
                        if (weatherTodayCursor.getString(9) == null) "-" else weatherTodayCursor.getString(9)
                    data.weather_main_desc =
                        if (weatherTodayCursor.getString(10) == null) "-" else weatherTodayCursor.getString(10)
                    data.weather_descr =
                        if (weatherTodayCursor.getString(11) == null) "-" else weatherTodayCursor.getString(11)
                    data.weather_win_speed =
                        if (weatherTodayCursor.getString(12) == null) "-" else weatherTodayCursor.getString(12)
                    data.weather_icon =
                        if (weatherTodayCursor.getString(13) == null) "" else weatherTodayCursor.getString(13)
                    wdata.add(data)
                    weatherTodayCursor.moveToNext()
                }
            }
            weatherTodayCursor.close()
            weatherDB.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return wdata
    }

    /**
     * Shows only the first row of the list. Stored text is shown with a unit appended, so humidity
     * "65" reads "65%" and wind "3.4" reads "3.4m/s". Rain is an empty string unless the day's
     * main condition was "Rain".
     */
    private fun setToday(wdata: ArrayList<WeatherData>){
        if (wdata.size > 0) {
            val data = wdata[0]
            setImage(binding.mainimageView, data.weather_icon)
            binding.tvHumi.text = data.weather_humidity + "%"
            binding.tvPlace.text = data.weather_city
            binding.tvDate.text = glo.string2dtString(data.weather_date!!, this)
            binding.tvMinTemp.text = data.weather_min_temp + "°C"
            binding.tvMaxTemp.text = data.weather_max_temp + "°C"
            binding.tvWinSpeed.text = data.weather_win_speed + "m/s"
            binding.tvTemp.text = data.weather_day_temp + "°C"
            binding.tvRain.text = data.weather_rain
            binding.tvweaDesc.text = data.weather_main_desc + "(" + data.weather_descr + ")"
        }
    }

    /**
     * Blocking network call, invoked only from the worker thread in getDataFromURL. Android
     * rejects network I/O on the main thread. It asks for 7 days of metric data for the given
     * coordinates and sends the key from the string resource both in the query and as two request
     * headers. The whole body is read line by line into one string. It returns null when "cod" is
     * not 200 or when any I/O or JSON exception is thrown.
     */
    fun getJSONDaily(context: Context, lat: Double, lon: Double): JSONObject? {
        android.util.Log.i("Remote fetch", "remote fetch " + lat + lon)
        var data: JSONObject? = null
        try {
            val url = String.format(
                GS.url("https://api.openweathermap.org/data/2.5/forecast/daily?&lat=") + lat + "&lon=" + lon + "&units=metric&cnt=7&APPID=" + resources.getString(
                    R.string.open_weather_maps_app_id
                )
            )
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.addRequestProperty(
                "x-api-key",
                context.getString(R.string.open_weather_maps_app_id)
            )
            connection.addRequestProperty(
                "APPID",
                context.getString(R.string.open_weather_maps_app_id)
            )
            val reader = BufferedReader(InputStreamReader(connection.getInputStream()))
            val stringBuffer = StringBuffer(1024)
            var temp: String? = ""
            while (reader.readLine().also { temp = it } != null) {
                stringBuffer.append(temp).append("\n")
            }
            reader.close()
            android.util.Log.i("Remote fetch Json", " $stringBuffer")
            val jsonObject = stringBuffer.toString()
            val jsonDAta: JSONObject? = JSONObject(jsonObject)
            // getInt throws JSONException if "cod" is absent. The catch below then leaves data
            // null.
            if (jsonDAta!!.getInt("cod") != 200) {
                return null
            }
            android.util.Log.i("date:", "  $jsonDAta")
            data = jsonDAta

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * Same fetch-and-parse steps as getJSONDaily, but for hourly data with cnt=50, no request
     * headers, and exceptions swallowed without logging. Any failure returns null.
     */
    fun getJSONHourly(context: Context, lat: Double, lon: Double): JSONObject? {
        var data: JSONObject? = null
        try {
            val url = String.format(
                GS.url("https://api.openweathermap.org/data/2.5/forecast/hourly?lat=") + lat + "&lon=" + lon + "&units=metric&cnt=50&APPID=YOUR_OPENWEATHERMAP_APP_ID"
            )
            val connection = URL(url).openConnection() as HttpURLConnection
            val reader = BufferedReader(InputStreamReader(connection.getInputStream()))
            val stringBuffer = StringBuffer(1024)
            var temp: String? = ""
            while (reader.readLine().also { temp = it } != null) {
                stringBuffer.append(temp).append("\n")
            }
            reader.close()

            val jsonObject = stringBuffer.toString()
            val jsonDAta: JSONObject? = JSONObject(jsonObject)
            android.util.Log.i("Json", " " + stringBuffer)
            if (jsonDAta!!.getInt("cod") != 200) {
                return null
            }
            android.util.Log.i("date:", "  $jsonDAta")
            data = jsonDAta
        } catch (e: Exception) {
        }
        return data
    }

    /**
     * Runs the download on a new thread and posts the outcome back through a Handler bound to the
     * caller's looper, which is the main thread when called from onLocationChanged. A null result
     * shows a "place not found" toast. A result is handed to insertDBDaily on that same thread, so
     * database writes and view updates happen there.
     */
    private fun getDataFromURL(latitude: Double, longitude: Double) {
        val handler = Handler(Looper.myLooper()!!)
        try {
            object : Thread() {
                override fun run() {
                    val context = applicationContext
                    val json =
                        getJSONDaily(context, latitude, longitude)
                    if (json == null) {
                        handler.post(Runnable {
                            val t: Int = Toast.LENGTH_LONG
                            Toast.makeText(
                                applicationContext,
                                applicationContext.getString(R.string.place_not_found),
                                t
                            ).show()
                        })
                    } else {
                        handler.post {
                            insertDBDaily(json)
                        }
                    }
                }
            }.start()
        } catch (e: NullPointerException) {
            val t: Int = Toast.LENGTH_SHORT
            Toast.makeText(applicationContext, "Your Location is turned OFF", t).show()
            android.util.Log.w("Nullpointer Exception:", " $e")
            android.util.Log.w("check App Permission", " ")
        }
    }

    /**
     * Replaces the whole cache with six days from the response and returns whether parsing
     * finished. City name and coordinates are read once and copied into every row. The loop reads
     * list entries 0 to 5, so fewer than six entries throw a JSONException. That ends the loop,
     * keeps the rows inserted so far and leaves status false, which skips the redraw.
     */
    private fun insertDBDaily(jsonObject: JSONObject): Boolean {
        var status = false
        android.util.Log.i("getting data", "from json")
        android.util.Log.d("json-->", "$jsonObject")
        var lans: String? = null
        var city: String? = null
        var lons: String? = null
        val db = openWriteDatabase()
        try {
            if (!jsonObject.isNull("city")) {
                val jsonCity = jsonObject.getJSONObject("city")
                if (!jsonCity.isNull("coord")) {
                    val jsonCoord = jsonCity.getJSONObject("coord")
                    lons = if (!jsonCoord.isNull("lon")) jsonCoord.getString("lon") else null
                    lans = if (!jsonCoord.isNull("lat")) jsonCoord.getString("lat") else null
                }
                if (!jsonCity.isNull("name")) {
                    // Upper-cases the name and appends the country when present. For example, name
                    // "Paris" with country "FR" gives "PARIS, FR".
                    city = jsonCity.getString("name").uppercase(Locale.US) +
                            (if (!jsonCity.isNull("country")) ", " + jsonCity.getString("country") else "")
                }
            }
            // Clears every row first, so the table holds only this fetch's dates.
            db.execSQL("Delete from weather")
            for (i in 0..5) {
                if (!jsonObject.isNull("list")) {
                    val jsonArr = jsonObject.getJSONArray("list")
                    val jsonDay = jsonArr.getJSONObject(i)
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    // dt is in Unix seconds. Multiplying by 1000 gives the milliseconds
                    // SimpleDateFormat expects. The date is formatted in the device's default time
                    // zone with the same pattern as today_str.
                    val listDate = sdf.format(jsonDay.getLong("dt") * 1000)
                    android.util.Log.w("DBHp InsrtDB stng Date", " $listDate")
                    val humidity =
                        if (!jsonDay.isNull("humidity")) jsonDay.getString("humidity") else "NA"
                    val windspeed =
                        if (!jsonDay.isNull("speed")) jsonDay.getString("speed") else "NA"
                    var maxTemp = "NA"
                    var minTemp = "NA"
                    var avgTemp = "NA"
                    if (!jsonArr.getJSONObject(i).isNull("temp")) {
                        val jsonTemp = jsonArr.getJSONObject(i).getJSONObject("temp")
                        avgTemp = if (!jsonTemp.isNull("day")) jsonTemp.getString("day") else "NA"
                        minTemp = if (!jsonTemp.isNull("min")) jsonTemp.getString("min") else "NA"
                        maxTemp = if (!jsonTemp.isNull("max")) jsonTemp.getString("max") else "NA"
                    }
                    var mainDesc = "NA"
                    var weatherDesc = "NA"
                    var weatherIcon = "NA"
                    var rain = "NA"
                    // getJSONArray throws JSONException when "weather" is absent, which ends the
                    // whole insert loop.
                    if (!jsonDay.getJSONArray("weather").isNull(0)) {
                        val jsonWeather = jsonDay.getJSONArray("weather").getJSONObject(0)
                        mainDesc = if (!jsonWeather.isNull("main")) jsonWeather.getString("main") else "NA"
                        // Rain text is kept only when the main condition is exactly "Rain" and a
                        // rain value exists. For example, 2.5 becomes "2.5 mm". Otherwise it is an
                        // empty string.
                        rain = if (mainDesc == "Rain") {
                            if (!jsonDay.isNull("rain")) {
                                jsonDay.getString("rain") + " mm"
                            } else ""
                        } else ""
                        val weaDescStr = jsonWeather.getString("description")
                        val sb = StringBuffer()
                        // capitalise the first letter of each word of the description
                        for (wesRep in weaDescStr.split(" ".toRegex()).toTypedArray()) {
                            // Trims each space-separated word and upper-cases its first character,
                            // so "light rain" becomes "Light Rain".
                            val chars = wesRep.trim { it <= ' ' }.toCharArray()
                            chars[0] = Character.toUpperCase(chars[0])
                            sb.append(String(chars)).append(" ")
                        }
                        weatherDesc = sb.toString().trim { it <= ' ' }
                        // The "a" prefix makes the code match the keys in setImage. For example,
                        // icon "10d" is stored as "a10d".
                        weatherIcon = "a" + jsonWeather.getString("icon")

                    }
                    try {
                        // Keys are column names. weather_id is left out and set by the table.
                        val `val` = ContentValues()
                        `val`.put("weather_city", city)
                        `val`.put("weather_lon", lons)
                        `val`.put("weather_lat", lans)
                        `val`.put("weather_date", listDate)
                        `val`.put("weather_humidity", humidity)
                        `val`.put("weather_day_temp", avgTemp)
                        `val`.put("weather_min_temp", minTemp)
                        `val`.put("weather_max_temp", maxTemp)
                        `val`.put("weather_main_desc", mainDesc)
                        `val`.put("weather_descr", weatherDesc)
                        `val`.put("weather_win_speed", windspeed)
                        `val`.put("weather_icon", weatherIcon)
                        `val`.put("weather_rain", rain)
                        db.insert("weather", null, `val`)
                        android.util.Log.i("Inserted ", "success")
                    } catch (e: Exception) {
                        android.util.Log.w("Exception", "  exception  $e")
                    }
                }
            }
            status = true
        } catch (jse: JSONException) {
            android.util.Log.i("Json Exception", "   $jse")
        } finally {
            // The write handle is closed before getToday and getWeekData open their own
            // connections for the redraw.
            db.close()
        }

        // The redraw reads back from the table, so the screen shows exactly what was stored and
        // filtered by today_str.
        if (status) {
            val data = getToday(today_str)
            setToday(data)
            setWeekData()
        }
        return status
    }

    /**
     * Returns at most six rows dated today or later. String comparison works here because both
     * sides use yyyy-MM-dd. Columns map by position exactly as in getToday, null columns become
     * "-" or "", and any exception yields an empty list.
     */
    private fun getWeekData() : ArrayList<WeatherData>{
        val wdata = ArrayList<WeatherData>()
        var select = ""
        try {
            val db = openReadDatabase()
            select =
                "SELECT * FROM weather WHERE weather_date>='$today_str' limit 6"
            val weatherTodayCursor = db.rawQuery(select, null)
            Log.d("getToday ", "$select ${weatherTodayCursor.count}")
            if (weatherTodayCursor.count > 0) {
                weatherTodayCursor.moveToFirst()
                while (!weatherTodayCursor.isAfterLast) {
                    val data =
                        WeatherData()
                    data.weather_id =
                        if (weatherTodayCursor.getString(0) == null) "-" else weatherTodayCursor.getString(0)
                    data.weather_city =
                        if (weatherTodayCursor.getString(1) == null) "-" else weatherTodayCursor.getString(1)
                    data.weather_lon =
                        if (weatherTodayCursor.getString(2) == null) "-" else weatherTodayCursor.getString(2)
                    data.weather_lat =
                        if (weatherTodayCursor.getString(3) == null) "-" else weatherTodayCursor.getString(3)
                    data.weather_date =
                        if (weatherTodayCursor.getString(4) == null) "-" else weatherTodayCursor.getString(4)
                    data.weather_humidity =
                        if (weatherTodayCursor.getString(5) == null) "-" else weatherTodayCursor.getString(5)

                    data.weather_rain =
                        if (weatherTodayCursor.getString(6) == null) "-" else weatherTodayCursor.getString(6)
                    data.weather_day_temp =
                        if (weatherTodayCursor.getString(7) == null) "-" else weatherTodayCursor.getString(7)
                    data.weather_min_temp =
                        if (weatherTodayCursor.getString(8) == null) "-" else weatherTodayCursor.getString(8)
                    data.weather_max_temp =
                        if (weatherTodayCursor.getString(9) == null) "-" else weatherTodayCursor.getString(9)
                    data.weather_main_desc =
                        if (weatherTodayCursor.getString(10) == null) "-" else weatherTodayCursor.getString(10)
                    data.weather_descr =
                        if (weatherTodayCursor.getString(11) == null) "-" else weatherTodayCursor.getString(11)
                    data.weather_win_speed =
                        if (weatherTodayCursor.getString(12) == null) "-" else weatherTodayCursor.getString(12)
                    data.weather_icon =
                        if (weatherTodayCursor.getString(13) == null) "" else weatherTodayCursor.getString(13)
                    wdata.add(data)
                    weatherTodayCursor.moveToNext()
                }
            }
            weatherTodayCursor.close()
            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return wdata
    }

    /**
     * Maps a stored icon key to a drawable. Night codes ending in 'n' reuse the matching day
     * drawable. Keys with no branch, such as "NA" or "", leave the image unchanged. A null key is
     * only logged.
     */
    private fun setImage(imageView: ImageView, icon: String?) {
        if (icon != null) {
            when (icon) {
                "a01d" -> imageView.setImageResource(R.drawable.a01d)
                "a01n" -> imageView.setImageResource(R.drawable.a01d)
                "a02d" -> imageView.setImageResource(R.drawable.a02d)
                "a02n" -> imageView.setImageResource(R.drawable.a02d)
                "a03d" -> imageView.setImageResource(R.drawable.a03d)
                "a03n" -> imageView.setImageResource(R.drawable.a03d)
                "a04d" -> imageView.setImageResource(R.drawable.a04d)
                "a04n" -> imageView.setImageResource(R.drawable.a04d)
                "a09d" -> imageView.setImageResource(R.drawable.a09d)
                "a09n" -> imageView.setImageResource(R.drawable.a09d)
                "a10d" -> imageView.setImageResource(R.drawable.a10d)
                "a10n" -> imageView.setImageResource(R.drawable.a10d)
                "a11d" -> imageView.setImageResource(R.drawable.a11d)
                "a11n" -> imageView.setImageResource(R.drawable.a11d)
                "a13d" -> imageView.setImageResource(R.drawable.a13d)
                "a13n" -> imageView.setImageResource(R.drawable.a13d)
                "a50d" -> imageView.setImageResource(R.drawable.a50d)
                "a50n" -> imageView.setImageResource(R.drawable.a50d)
            }
        }else
            android.util.Log.e("weather icon is null"," $icon")
    }

    /**
     * Opens the cache file under the app's database directory in read-write mode. The caller must
     * close the handle. openDatabase throws when the file does not exist.
     */
    private fun openReadDatabase(): SQLiteDatabase {

        val database =
            SQLiteDatabase.openDatabase(
                applicationContext.getDatabasePath(GS.DB_WEATHER_NAME).path,
                null,
                SQLiteDatabase.OPEN_READWRITE
            )
        return database
    }

    /**
     * Opens the same file in the same mode as openReadDatabase. Callers close it with use or in a
     * finally block.
     */
    private fun openWriteDatabase(): SQLiteDatabase {

        val database =
                SQLiteDatabase.openDatabase(
                        applicationContext.getDatabasePath(GS.DB_WEATHER_NAME).path,
                        null,
                        SQLiteDatabase.OPEN_READWRITE
                )
        return database
    }

    /**
     * Reached after the location-settings dialog from takeLocation. requestCode is not examined.
     * RESULT_OK re-runs takeLocation, which checks the settings again; any other result ends the
     * activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("Permission", "Check2")
        when (resultCode) {
            Activity.RESULT_OK -> {
                takeLocation()
            }
            Activity.RESULT_CANCELED -> finish()
            else -> finish()
        }
    }

    /**
     * A grant re-enters takeLocation to continue to the settings check. A denial, or an empty
     * result from a cancelled request, shows EnableSetting. That dialog cannot be dismissed by
     * tapping outside it, and both of its buttons end the activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("Permission", "Check1")

        when (requestCode) {
            CNTS.PERMISSION_CODE_LOCATION -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    takeLocation()
                } else {
                    val setting = EnableSetting()
                    setting.isCancelable = false
                    setting.show(supportFragmentManager, "NoticeDialogFragment")
                }
            }
        }
    }

    /**
     * Permission-denied dialog. The positive button opens the system app-details settings screen
     * for the package named in the Uri, using FLAG_ACTIVITY_NEW_TASK, and then finishes the host
     * activity. The negative button only finishes it. Creating the dialog while detached from an
     * activity throws IllegalStateException.
     */
    class EnableSetting : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.setMessage(R.string.location_permission_denied)
                        .setPositiveButton(R.string.settings) { _, _ ->
                            val intent = Intent()
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            val uri = Uri.fromParts("package", "com.traceipm.agtech", null)
                            intent.data = uri
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            requireActivity().finish()
                        }
                        .setNegativeButton(R.string.cancel){ _, _ ->
                            requireActivity().finish()
                        }
                // Create the AlertDialog object and return it
                builder.create()
            } ?: throw IllegalStateException("Activity cannot be null")
        }
    }

}
