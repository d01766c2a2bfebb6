/*
 * Lets the user frame a square area on a hybrid Google map, saves map tiles covering it at every
 * zoom from the current level up to 21, and then moves on to a user-data step. Control runs from
 * the map callback _onMapReady, which sets the camera and draws the shaded square, through next,
 * which locks the map. It continues to downloadMapNew, which turns the square into tile bounds and
 * a total count, and to createNotification, whose background thread calls downloadMap for each
 * tile. Progress flows back through a Handler to the notification and through setDownloadProgress
 * to the screen. The UI callbacks and that thread share skip, isUserData and disableMoveListener:
 * skip stops the loops, and the other two choose what the screen shows.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.google.maps.android.SphericalUtil
import com.google.maps.android.SphericalUtil.computeDistanceBetween
import com.google.maps.android.SphericalUtil.computeOffset

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Locale

import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * The LocationListener callbacks below only log. The position dot on the map comes from the map's
 * own my-location layer, which _onMapReady and onRequestPermissionsResult enable.
 */
class MapsDownloadActivity : AppCompatActivity(), LocationListener {

    private var progressIndicator: LinearProgressIndicator? = null
    private var tvProgress: MaterialTextView? = null

    var titleView: AppCompatTextView? = null

    /**
     * Assigned only in _onMapReady once the async map callback fires. onRequestPermissionsResult
     * checks isInitialized because the permission result can arrive before the map.
     */
    lateinit var mMap: GoogleMap
    private var btlocation: MaterialButton? = null
    lateinit var prefs: SharedPreferences
    private var tvStatus: MaterialTextView? = null
    private var imgLogo: AppCompatImageView? = null
    private var tvSkip: MaterialTextView? = null
    var mapView: View? = null
    var glo = GlobalStuffs()
    /**
     * The shaded overlay whose square hole marks the area to download. It is replaced on every
     * camera move and removed when the download starts.
     */
    var rect: Polygon? = null
    private var tvZoom: MaterialTextView? = null
    lateinit var dbHelper: DatabaseHelper
    lateinit var dbHelperReverse: DBHelperReverse
    /**
     * Phase flag: false while map tiles download, true during the user-data step.
     * setDownloadProgress picks its display branch from it, and onBackPressed ignores back while
     * it is true.
     */
    var isUserData = false
    var canDownloadUserData = false
    /**
     * Read by the download thread after each tile. Once true, the row, column and zoom loops all
     * break and the notification shows the skipped text. Set by tvSkip and onBackPressed.
     */
    var skip = false
    var isGuest = false

    /**
     * Divisor for the user-data percentage and total shown by setDownloadProgress.
     */
    var totalCount = 0
    var position = 0

    private val channelId = "Map Notification"
    private val notificationId = 1
    private lateinit var notificationManager: NotificationManagerCompat
    /**
     * Once showHideNext sets this, the camera listener stops redrawing rect, so the chosen square
     * cannot change mid-download. The zoom label still updates.
     */
    var disableMoveListener = false

    /**
     * Read from prefs on every access. An unset key yields the empty-string default, so the
     * non-null assertion holds.
     */
    private val appCode: String
        get() {
            return prefs.getString(GlobalStuffs.PREF_APP_CODE, "")!!
        }

    /**
     * Read from prefs on every access; 20 when the key is unset.
     */
    private val userType: Int
        get() {
            return prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 20)
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps_download)
        titleView = findViewById(R.id.title)
        titleView?.setText(getString(R.string.choose_your_area))
        titleView?.setGravity(Gravity.CENTER_HORIZONTAL)

        prefs = this.getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)
        dbHelperReverse = DBHelperReverse(this)

        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        // Map setup continues in _onMapReady when the fragment delivers the map. Anything touching
        // mMap before then would hit an uninitialized lateinit.
        mapFragment.getMapAsync(this::_onMapReady)
        mapView = mapFragment.view

        imgLogo = findViewById(R.id.imgLogo)
        progressIndicator = findViewById(R.id.progressIndicator)
        tvProgress = findViewById(R.id.tvProgress)
        tvStatus = findViewById(R.id.tvStatus)
        tvSkip = findViewById(R.id.tvSkip)
        tvZoom = findViewById(R.id.tvZoom)
        btlocation = findViewById(R.id.btlocation)
        imgLogo?.visibility = View.GONE

        progressIndicator?.visibility = View.GONE
        tvProgress?.visibility = View.GONE
        tvStatus?.visibility = View.GONE

        // Finds the map's built-in my-location button through its parent view, using numeric view
        // ids. The layoutParams cast below requires that parent to be a RelativeLayout.
        val locationButton = (mapView?.findViewById<View>("1".toInt())?.parent as View)
                .findViewById<View>("2".toInt())
        val rlp = locationButton.layoutParams as RelativeLayout.LayoutParams
        // move the my-location button to the top
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        // setMargins takes raw pixels (left, top, right, bottom), so the button sits 180 px from
        // the top and 20 px from the right.
        rlp.setMargins(0, 180, 20, 0)

        // The same button later becomes the OK button, when reversePatchCompleted replaces this
        // listener with finish().
        btlocation?.setOnClickListener { v: View? -> next() }
        // Setting skip first makes the tile thread stop at its next check. Then either the
        // user-data step starts, with progress reset to 0 of 0, or the screen jumps straight to
        // the completed state.
        tvSkip?.setOnClickListener {
                skip = true
            showHideNext()
                if (!isUserData && canDownloadUserData) {
                    isUserData = true
                    setDownloadProgress(0, 0)
                    check2PostPatch()
                } else {
                    reversePatchCompleted()
                }
            }

    }

    /**
     * Back is consumed and ignored while isUserData is true. Otherwise skip is set, so a running
     * tile thread stops as the activity closes.
     */
    override fun onBackPressed() {
        if(!isUserData){
            skip = true
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.map_menu, menu)
        return true
    }

    /**
     * Logging stubs: none of these callbacks changes the map or any field.
     */
    override fun onLocationChanged(location: Location) {
        Log.e("onLocationChanged", " ->location")
    }

    override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {}
    override fun onProviderEnabled(s: String) {
        Log.e("Provider Enabled", " s")
    }

    override fun onProviderDisabled(s: String) {}
    /**
     * Request code 101 pairs with the request in _onMapReady. An empty result array, as when the
     * request is interrupted, counts as denied. The my-location layer is enabled only if the map
     * already exists, and a SecurityException is caught and logged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            101 -> if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(applicationContext, resources.getString(R.string.permission_denied), Toast.LENGTH_LONG).show()
            } else if (::mMap.isInitialized) {
                try {
                    mMap.isMyLocationEnabled = true
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Click handler for the choose-area button. It locks the UI into download mode first, then
     * measures the current view and starts the tile download.
     */
    fun next() {
        showHideNext()
        downloadMapNew()
    }

    /**
     * Freezes the chosen area: the move listener is switched off, all gestures are disabled and
     * the overlay is removed, so the camera that downloadMapNew reads next is the one the user
     * framed. It also resets progress to 0% and starts the pulsing logo.
     */
    private fun showHideNext() {
        disableMoveListener = true
        val settings = mMap.uiSettings
        settings.setAllGesturesEnabled(false)
        btlocation?.visibility = View.GONE
        imgLogo?.visibility = View.VISIBLE
        tvProgress?.visibility = View.VISIBLE
        progressIndicator?.visibility = View.VISIBLE
        tvStatus?.visibility = View.VISIBLE
        tvSkip?.visibility = View.VISIBLE
        progressIndicator?.progress = 0
        tvProgress?.text = "0% " + getString(R.string.download_map)
        tvStatus?.text = getString(R.string.downloading)
        rect?.remove()

        // X and Y scale animate together between 0.9 and 1.1 over 1000 ms, reversing each cycle
        // with no repeat limit.
        imgLogo?.let { logo ->
            val animatorX = ObjectAnimator.ofFloat(logo, "scaleX", 0.9f, 1.1f)
            val animatorY = ObjectAnimator.ofFloat(logo, "scaleY", 0.9f, 1.1f)

            animatorX.repeatCount = ObjectAnimator.INFINITE
            animatorX.repeatMode = ObjectAnimator.REVERSE

            animatorY.repeatCount = ObjectAnimator.INFINITE
            animatorY.repeatMode = ObjectAnimator.REVERSE

            val scaleSet = AnimatorSet()
            scaleSet.duration = 1000
            scaleSet.play(animatorX).with(animatorY)
            scaleSet.start()
        }
    }

    /**
     * Web Mercator tile column: the longitude range -180..180 is mapped onto 0..2^zoom and
     * floored. Example: lon 0 at zoom 1 gives 180/360*2 = 1, column 1; lon -180 gives column 0.
     */
    private fun getTileX(lon: Double, zoom: Int): Int {
        return floor(((lon + 180) / 360 * (1 shl zoom))
        ).toInt()
    }

    /**
     * Web Mercator tile row, counted from the north edge. The latitude goes through ln(tan φ + sec
     * φ), is scaled to 0..1, multiplied by 2^zoom and truncated by toInt. Example: lat 0 at zoom 1
     * gives ln(0+1) = 0 and (1-0)/2*2 = 1, so row 1; northern latitudes give smaller rows.
     */
    private fun getTileY(lat: Double, zoom: Int): Int {
        return (((1 - ln(tan(lat / 180 * Math.PI) + 1 / cos(lat / 180 * Math.PI))
                / Math.PI) / 2 * (1 shl zoom)))
            .toInt()
    }
    /**
     * Returns true when the tile is on disk, either already cached or just written. It returns
     * false on a malformed URL, a failed read or an undecodable image. Files are named
     * x-y-zoom.png in a maps folder under the image directory.
     */
    private fun downloadMap(x: Int, y: Int, zoom: Int): Boolean {
        //saving the file
        val folder = File(GlobalStuffs.getImageDirectory(this), "maps")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(
                folder,
                "$x-$y-$zoom.png"
        )
        // Existing files skip the network, which is why a retry after a network error, though it
        // rescans every tile, only fetches the tiles still missing.
        if (file.exists()) {
            return true
        }
        // Locale.US keeps the %d values as plain ASCII digits whatever the device locale.
        val strUrl = String.format(
                Locale.US,
                GS.url("https://mt1.google.com/vt/lyrs=y&x=%d&y=%d&z=%d"),
                x, y, zoom)
        Log.d("url", " >> $strUrl")
        val url: URL
        try {
            url = URL(strUrl)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return false
        }
        //downloading image
        return try {
            val stream = url.openConnection().getInputStream()
            // A null bitmap from decodeStream, such as for a non-image response, returns false
            // before any file is created. No empty file is left behind to be mistaken for a cached
            // tile later.
            val bmp = stream.use { BitmapFactory.decodeStream(it) } ?: return false
            // use closes the stream even if compress throws. The quality value 100 has no effect
            // for PNG, which is lossless.
            val output = FileOutputStream(file)
            output.use {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
                output.flush()
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs once the fragment's map is ready; a null map leaves mMap unassigned and skips all
     * setup.
     */
    private fun _onMapReady(googleMap: GoogleMap?) {
        if (googleMap == null) {
            return
        }
        mMap = googleMap

        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Asks only for fine location, with code 101, when neither fine nor coarse location is
        // granted. The request is asynchronous, so setup below continues without waiting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),101
            )
        }

        // Fixed start point at zoom 18, kept unless a stored download area moves the camera
        // further down.
        val defaultLocation = LatLng(9.968251, 76.313379)

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 18f))
        // Without the permission this throws SecurityException, which is caught here.
        // onRequestPermissionsResult enables the layer once the permission is granted.
        try {
            mMap.isMyLocationEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Resets bearing and tilt to 0 at the same target and zoom. North is then up and the view
        // flat, so the square built from diagonal headings lines up with the screen edges.
        val newPosition = CameraPosition(mMap.cameraPosition.target
                ,mMap.cameraPosition.zoom,0f,0f)
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition))

        val co = ContextCompat.getColor(this@MapsDownloadActivity, R.color.map_color)

        // Redraws the download square on every camera move. Its corners lie half the shorter
        // visible side from the centre, along the four diagonals, so the square's side is that
        // distance times √2. Example: a 1000 m short side puts the corners 500 m out, giving a
        // square about 707 m across. downloadMapNew builds the same square, so the hole is the
        // area that gets downloaded.
        mMap.setOnCameraMoveListener {
            tvZoom?.setText(mMap.cameraPosition.zoom.toInt().toString())
            if (disableMoveListener) return@setOnCameraMoveListener
            val projection = mMap.projection
            val visibleRegion = projection.visibleRegion

            // nearLeft to farLeft is the height of the visible area in metres; nearLeft to
            // nearRight is its width.
            val left = computeDistanceBetween(visibleRegion.nearLeft, visibleRegion.farLeft)
            val bottom = computeDistanceBetween(visibleRegion.nearLeft, visibleRegion.nearRight)

            val smallest = left.coerceAtMost(bottom)

            val target = mMap.cameraPosition.target
            val radius_ = smallest / 2

            val b11 = computeOffset(target, radius_, -45.0)
            val b21 = computeOffset(target, radius_, 45.0)
            val b31 = computeOffset(target, radius_, 135.0)
            val b41 = computeOffset(target, radius_, 225.0)

            // shade the visible region except the square that will be downloaded
            rect?.remove()
            // The outer ring is the visible quadrilateral and the square is a hole in it, so
            // everything outside the square is filled with map_color.
            rect = mMap.addPolygon(
                    PolygonOptions()
                            .add(visibleRegion.nearRight, visibleRegion.nearLeft, visibleRegion.farLeft, visibleRegion.farRight)
                            .addHole(listOf(b11, b21, b31, b41))
                            .fillColor(co)
            )
        }
        // Optional preset area stored as JSON of the form {"map":[{"lat":..,"lon":..}, ...]}. A
        // missing key, bad JSON or an empty array is caught and logged, leaving the default camera
        // in place.
        val downloadArea = dbHelper.getSettingsValue("map_download_area")
        if (downloadArea != null && downloadArea != "") {
            try {
                val list = ArrayList<LatLng>()
                val json = JSONObject(downloadArea)
                val arr = json.getJSONArray("map")
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    list.add(LatLng(obj.getDouble("lat"), obj.getDouble("lon")))
                }
                generateCorners(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fits the camera to the bounding box of the preset points and marks its south-west and
     * north-east corners. It then widens the box and fits the camera again with 50 px padding.
     */
    private fun generateCorners(list: ArrayList<LatLng>) {
        // bounding box of the given points
        var northeastLat: Double? = null
        var northeastLon: Double? = null
        var southwestLat: Double? = null
        var southwestLon: Double? = null
        // The first point seeds all four extremes; later points only widen them. An empty list
        // leaves them null, so the !! below throws, and the caller's catch absorbs the exception.
        for (latLng in list) {
            if (southwestLat == null) {
                southwestLat = latLng.latitude
                northeastLat = latLng.latitude
                southwestLon = latLng.longitude
                northeastLon = latLng.longitude
            } else {
                if (latLng.latitude > northeastLat!!) {
                    northeastLat = latLng.latitude
                }
                if (latLng.latitude < southwestLat!!) {
                    southwestLat = latLng.latitude
                }
                if (latLng.longitude > northeastLon!!) {
                    northeastLon = latLng.longitude
                }
                if (latLng.longitude < southwestLon!!) {
                    southwestLon = latLng.longitude
                }
            }
        }
        val northeast = LatLng(northeastLat!!, northeastLon!!)
        val southwest = LatLng(southwestLat!!, southwestLon!!)
        val bounds = LatLngBounds(southwest, northeast)
        // Zero padding makes the projection below describe the raw box, whose shorter side sets
        // the widening margin.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))

        val projection = mMap.getProjection()
        val visibleRegion = projection.visibleRegion

        val left = computeDistanceBetween(visibleRegion.nearLeft, visibleRegion.farLeft)
        val bottom = computeDistanceBetween(visibleRegion.nearLeft, visibleRegion.nearRight)

        val smallest = left.coerceAtMost(bottom)

        // A quarter of the shorter side, negated. With a negative distance, computeOffset moves
        // each corner opposite its heading, so north-east goes further north-east and south-west
        // further south-west, growing the box on both sides. Example: a 2000 m short side moves
        // each corner 500 m outward along its diagonal.
        val radius = -smallest / 2 / 2

        val northeastOffset = SphericalUtil.computeOffset(northeast, radius, 225.0)
        val southwestOffset = SphericalUtil.computeOffset(southwest, radius, 45.0)

        mMap.addMarker(
            MarkerOptions().position(southwest).title("southwest")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
        )
        mMap.addMarker(
            MarkerOptions().position(northeast).title("northeast")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
        )

        val bounds1 = LatLngBounds(southwestOffset, northeastOffset)
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds1, 50))

        Log.e("radius", " $smallest")
    }

    /**
     * Turns the current view into the download job. The same centred square as the overlay is
     * reduced to north, east, south and west limits. The number of tiles over every zoom from the
     * current one to 21 becomes the progress maximum.
     */
    private fun downloadMapNew() {

        tvSkip?.visibility = View.VISIBLE

        val projection = mMap.projection
        val visibleRegion = projection.visibleRegion

        val left = computeDistanceBetween(visibleRegion.nearLeft, visibleRegion.farLeft)
        val bottom = computeDistanceBetween(visibleRegion.nearLeft, visibleRegion.nearRight)

        val smallest = left.coerceAtMost(bottom)

        val target = mMap.cameraPosition.target
        val radius_ = smallest / 2
        Log.e("radius", " $smallest")


        val b1 = computeOffset(target, radius_, -45.0)
        val b2 = computeOffset(target, radius_, 45.0)
        val b3 = computeOffset(target, radius_, 135.0)
        val b4 = computeOffset(target, radius_, 225.0)

        val builder = LatLngBounds.builder()
        builder.include(b1)
        builder.include(b2)
        builder.include(b3)
        builder.include(b4)
        val bounds = builder.build()

        val north = bounds.northeast.latitude
        val east = bounds.northeast.longitude
        val south = bounds.southwest.latitude
        val west = bounds.southwest.longitude

        // Truncates the fractional zoom, so a camera at 16.7 starts downloading at level 16.
        val z1 = mMap.cameraPosition.zoom.toInt()
        val z2 = 21
        var count = 0
        // Per zoom, the count covers the tile range plus one extra tile on each side, matching the
        // loops in createNotification exactly. This matters because completion is detected by
        // progress reaching this count. Example: if the square lies entirely in column 10 and row
        // 20, columns 9 to 11 and rows 19 to 21 give 3 × 3 = 9 tiles at that zoom.
        for (zoom in z1..z2) {
            count += (getTileX(east, zoom) + 1 - (getTileX(west, zoom) - 1) + 1) * (getTileY(south, zoom) + 1 - (getTileY(north, zoom) - 1) + 1)
        }
        Log.e("count ==> ", " $count")
        progressIndicator?.max = count
        progressIndicator?.progress = 0
        // briefly zoom in, then return to the current position
        val cameraPosition = mMap.cameraPosition
        // Visual cue only: the camera zooms in one level over 500 ms and returns to the saved
        // position when that finishes. The download starts at once without waiting for the
        // animation.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(cameraPosition.target, cameraPosition.zoom + 1)), 500, object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(cameraPosition.target, cameraPosition.zoom)))
            }

            override fun onCancel() {}
        })

        beginDownload(count, z1, z2, north, east, south, west)
    }

    /**
     * Also the retry target of the network-error dialog. Each call builds a new notification and
     * starts a fresh thread that rescans all tiles.
     */
    private fun beginDownload(count: Int, z1: Int, z2: Int, north: Double, east: Double, south: Double, west: Double) {
        createNotification(count, z1, z2, north, east, south, west)
    }

    /**
     * Below API 26 no channel is created, and NotificationCompat ignores the channel id on those
     * versions.
     */
    private fun createNotificationChannel(CHANNEL_ID: String) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Map Download"
            val descriptionText = "Map Download Progress"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system.
            val notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

        }
    }

    /**
     * Runs the tile download on a background thread and reports through both the notification and
     * the screen. The Handler takes the calling thread's looper, which is the main thread for
     * every caller here, so notification updates and dialogs posted through it run there.
     */
    private fun createNotification(count: Int, z1: Int, z2: Int, north: Double, east: Double, south: Double, west: Double) {
        createNotificationChannel(channelId)
        val builder = NotificationCompat.Builder(this, channelId)
                .setContentTitle("Download Map")
                .setContentText("Downloading....")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSilent(true)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setColorized(false)
        builder.color = ContextCompat.getColor(this, R.color.accent)

        var progress = 0
        val handler = Handler()
        var errCount = 0
        notificationManager = NotificationManagerCompat.from(this)
        // The notification starts in indeterminate mode until the first tile is processed.
        builder.setProgress(count, progress, true)
        notificationManager.notify(notificationId, builder.build())

        Thread(Runnable {
            try {
                // For each zoom up to z2, columns run from one tile left of the west edge to one
                // right of the east edge. Rows run from one tile above the north edge to one below
                // the south edge.
                zoomLevelLoop@ for (zoom in z1..z2) {
                    var x = getTileX(west, zoom) - 1
                    val sy = getTileY(north, zoom) - 1

                    val ex = getTileX(east, zoom) + 1
                    val ey = getTileY(south, zoom) + 1
                    while (x <= ex) {
                        var y = sy
                        while (y <= ey) {
                            val downloaded = downloadMap(x, y, zoom)
                            // Checked after the download call, so one more tile may be fetched
                            // after skip is set. This break leaves only the row loop; the skip
                            // checks after it end the column and zoom loops.
                            if(skip){
                                handler.post { // on UI thread
                                    builder.setContentText("Map Download Skipped")
                                    builder.setProgress(0, 0, false)
                                    notificationManager.notify(notificationId, builder.build())
                                }
                                break
                            }
                            // A failed tile while the network is still connected is only counted,
                            // and the loop moves on. Only a lost connection aborts the run with a
                            // dialog, whose retry restarts the scan from the beginning.
                            if (!downloaded) {
                                errCount++
                                if(!glo.isNetworkConnected(this)){
                                    handler.post { // on UI thread
                                    MaterialAlertDialogBuilder(this)
                                            .setTitle(resources.getString(R.string.download_map))
                                            .setMessage("Error Downloading $errCount Files, Check Network")
                                            .setNeutralButton(resources.getString(R.string.skip)) { _, _ -> }
                                            .setNegativeButton(resources.getString(R.string.button_cancel)) { dialog, which -> dialog.cancel() }
                                            .setPositiveButton(resources.getString(R.string.retry)) { _, _ ->
                                                beginDownload(count, z1, z2, north, east, south, west)
                                            }
                                            .show()
                                    }
                                    break@zoomLevelLoop
                                }
                            }
                            // Failed tiles count toward progress too, so progress still reaches
                            // count when some downloads failed, and errCount reports them in the
                            // final text.
                            progress++
                            setDownloadProgress(progress, count)
                            // The posted block reads progress when it runs, not when it was
                            // posted.
                            handler.post { // on UI thread
                                if (progress == count) {
                                    val errMsg: String = if (errCount > 0) {
                                        "Error $errCount Files."
                                    } else {
                                        ""
                                    }
                                    builder.setContentText("Download complete. $errMsg")
                                    builder.setProgress(count, progress, false)
                                    builder.setProgress(0, 0, false)
                                } else {
                                    builder.setContentText("$progress of $count")
                                    builder.setProgress(count, progress, false)
                                }
                                notificationManager.notify(notificationId, builder.build())
                            }

                            // Reaching count ends the map phase. On the main thread the user-data
                            // step begins, or the screen goes straight to completed when
                            // canDownloadUserData is false.
                            if (progress == count) {
                                Log.e("check2PostPatch ", " $progress $count")
                                handler.post {
                                    isUserData = true
                                    setDownloadProgress(0, 0)
                                    if (canDownloadUserData) {
                                        check2PostPatch()
                                    } else {
                                        reversePatchCompleted()
                                    }
                                }
                            }
                            // Breaking before the increment ends the row loop exactly at ey; the
                            // column loop does the same at ex.
                            if (y == ey) break
                            y++
                        }
                        if(skip) break@zoomLevelLoop
                        if (x == ex) break
                        x++
                    }
                    if(skip) break@zoomLevelLoop
                }
                // Reached after the network abort broke the loop early. The notification is
                // removed and the error dialog takes over.
                if (progress != count && !skip) {
                    handler.post { notificationManager.cancel(notificationId) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handler.post { // on UI thread
                    notificationManager.cancel(notificationId)
                    setErrorMsg("Download Map", e)
                    mMap.uiSettings.setAllGesturesEnabled(true)
                    tvSkip?.visibility = View.GONE
                    btlocation?.visibility = View.VISIBLE
                }
            }
        }).start()
    }

    /**
     * Starts the user-data step by checking the network and then the local records not yet synced.
     * With pending records, it lists them in a dialog and returns.
     */
    private fun check2PostPatch() {
        tvSkip?.visibility = View.GONE
        if (!glo.isNetworkConnected(this)) {
            showDialog("Network Not Connected. Please Connect to Internet")
            return
        }

        val postPatchCount = dbHelper.getPostPatchCount()
        if (postPatchCount.isNotEmpty()) {
            // Each key's underscore-separated words are capitalised and joined with spaces, one
            // line per entry. Example: key "crop_data" with value 4 becomes "Crop Data : 4".
            val compiled = postPatchCount.map { (key, value) ->
                key.split("_").joinToString(" ") { part ->
                    part.replaceFirstChar { it.uppercase(Locale.ROOT) }
                } + " : " + value

            }.joinToString("\n")
            val toE = getString(R.string.sync_data_pending) + "\n" + compiled
            showDialog(toE)
            return
        }
    }

    /**
     * Single-button dialog under the download-map title; the cancel button only dismisses it.
     */
    private fun showDialog(str: String) {
        MaterialAlertDialogBuilder(this)
                .setTitle(resources.getString(R.string.download_map))
                .setMessage(str)
                .setNegativeButton(resources.getString(R.string.button_cancel)) { dialog, which -> dialog.cancel() }
                .show()
    }

    /**
     * Builds status text for a failed HTTP response. A 401 goes to FNS.InvalidToken with the saved
     * token and crop name, and no text is shown. Otherwise the error body's "message" is used when
     * present and non-empty, then "exception"; a parse failure leaves the message empty.
     */
    private fun setErrorMsg(f: String, response: Response<ResponseBody>) {
        Log.e("E=>", "$f ${response.code()} ${response.message()}")
        if (response.code() == 401) {
            FNS.InvalidToken(this, prefs.getString(GlobalStuffs.PREF_TOKEN, "")!!, prefs.getString(GlobalStuffs.PREF_CROP_NAME, "")!!) // token expired or not valid
            return
        }
        var msg = ""
        try {
            val json = FNS.toJSON(response.errorBody()?.string())
            Log.e("ERR==>", "$json")
            msg = if (!json.isNull("message") && json.getString("message") != "") {
                json.getString("message")
            } else if (!json.isNull("exception")) {
                json.getString("exception")
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setError("Error: $f (RB)\nError Code: ${response.code()} ${response.message()}\nError Message: $msg")
    }

    /**
     * Builds status text for a JSON parsing failure from the exception's cause and message.
     */
    private fun setErrorMsg(f: String, err: JSONException) {
        setError("Error: $f (JE)\nError Code: ${err.cause} \nError Message: $${err.message}")
    }


    /**
     * The SocketTimeoutException test comes first because that class is itself an IOException. In
     * the other order, a timeout would show as a plain IO exception.
     */
    private fun setErrorMsg(f: String, t: Throwable) {
        var mg = ""
        if (t is SocketTimeoutException)
            mg = "Time Out, Please Try Again..."
        else if (t is IOException)
            mg = "IO Exception"
        else
            mg = t.toString()
        Log.e("EE", "throwable")
        setError("Error: $f (TE)\nError Message: $mg")
    }

    /**
     * All three setErrorMsg overloads end here, and the error only replaces the status text.
     */
    private fun setError(s: String) {
        tvStatus?.text = s
    }

    /**
     * Final screen state: the status shows completed and the progress views hide. The choose
     * button becomes an OK button whose new listener closes the activity. Clearing isUserData lets
     * back work again.
     */
    private fun reversePatchCompleted() {
        tvStatus?.text = getString(R.string.completed)
        tvStatus?.gravity = Gravity.CENTER_HORIZONTAL
        btlocation?.visibility = View.VISIBLE
        btlocation?.text = getString(R.string.button_ok)
        btlocation?.setTextColor(ContextCompat.getColor(this, R.color.btcolor))
        progressIndicator?.visibility = View.GONE
        tvProgress?.visibility = View.GONE
        isUserData = false
        btlocation?.setOnClickListener { finish() }

    }

    /**
     * Two display modes, chosen by isUserData. The user-data branch updates views directly, so it
     * expects the main thread; the map branch posts to the main looper, so the download thread can
     * call it. The map percentage divides by the indicator's max, or by 1 when the indicator is
     * missing. Example: 45 of 180 shows "25% Map Downloaded".
     */
    private fun setDownloadProgress(progress: Int, max: Int) {
        if (isUserData) {
            progressIndicator?.progress = progress
            tvStatus?.text = "Downloading Farmers Data $progress of $totalCount........"
            tvProgress?.text = (progress.toDouble() / totalCount * 100).toInt().toString() + "% Farmer Data"
            // In the user-data branch, progress equal to the indicator's max switches to the
            // completed texts.
            if (progressIndicator != null && progress == progressIndicator?.max) {
                tvProgress?.text = "Farmers Data"
                tvStatus?.text = "Farmer Data Download Completed"
            }
        }
        else {
            // Inside the post, isUserData is checked again when the block runs. If the phase
            // switched between posting and running, the user-data text is shown instead.
            Handler(Looper.getMainLooper()).post {
            progressIndicator?.progress = progress
            if (isUserData) {
                tvStatus?.text = "Downloading Farmers Data $progress of $totalCount........"
                tvProgress?.text = (progress.toDouble() / totalCount * 100).toInt().toString() + "% Farmer Data"
                if (progressIndicator != null && progress == progressIndicator?.max) {
                    tvProgress?.text = "Farmers Data"
                    tvStatus?.text = "Farmer Data Download Completed"
                }
            } else {
                tvStatus?.text = "Downloading $progress of $max........"
                tvProgress?.text = (progress.toDouble() / (progressIndicator?.max ?: 1) * 100).toInt().toString() + "% Map Downloaded"
                // Progress equal to the indicator's max replaces the running texts with the
                // map-completed ones.
                if (progressIndicator != null && progress == progressIndicator?.max) {
                    tvProgress?.text = "Map Download Completed"
                    tvStatus?.text = "Downloading Map Completed"
                }
            }
            }
        }
    }
}
