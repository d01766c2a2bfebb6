/*
 * Shows a Google map on which the user confirms a position and saves it, either to the local
 * database for a plot (GEO_TAG) or into GlobalStuffs.latLng for the calling screen (VISIT_REPORT
 * or no type). onCreate reads the mode from the "type" extra, loads any stored plot position and
 * requests the map asynchronously. _onMapReady then starts fused location updates and connects a
 * GoogleApiClient, whose onConnected makes the marker follow the camera centre. The fused callback
 * moves the marker to each fix and centres the camera on the first one. The btlocation button and
 * the GPS listener both end in showDialog, which saves according to activityType; marker, mMap,
 * alertdialog and activityType are shared by all of these steps.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import apps.corbelbiz.traceipm_v2_android.models.HBM

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.material.button.MaterialButton

class MapsActivity : AppCompatActivity(), LocationListener, GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks {

    /**
     * Obtained in deviceOnlyLocation and used to unregister locationListenerGPS, both when it gets
     * a fix and in onDestroy.
     */
    var locationManager: LocationManager? = null

    /**
     * Previously saved plot position, drawn in _onMapReady as a faded second marker that does not
     * follow the camera.
     */
    private var latLngHistory: LatLng? = null

    private var activityType: HBM? = null
    /**
     * Request code passed to startResolutionForResult and checked again in onActivityResult.
     */
    private val GEO_TAG = 900

    private val globalStuffs = GlobalStuffs()

    /**
     * The single movable marker whose position is offered for saving; it is replaced on every
     * fused fix.
     */
    var marker: Marker? = null
    private var mMap: GoogleMap? = null


    /**
     * Loaded from the database for the current mode; when false, the save button is hidden and
     * showDialog shows nothing.
     */
    var canEdit = true
    lateinit var mDBHelper: DatabaseHelper

    var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var alertdialog: AlertDialog? = null

    /**
     * Ensures the camera jumps to the device only on the first fused fix, so later fixes do not
     * pull the map away from where the user panned.
     */
    var movCamFirstTime = true

    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {

            val locationList: List<Location> = locationResult.getLocations()
            // Any fix closes the "fetching location" progress dialog, even if the map is not ready
            // yet.
            alertdialog?.dismiss()

            if (locationList.isNotEmpty() && mMap != null) {
                //The last location in the list is the newest
                val location = locationList[locationList.size - 1]
                Log.i("MapsActivity", "Location: " + location.latitude + " " + location.longitude)

                // The old marker is removed and a new one is added, so the field always points at
                // the marker that is currently drawn.
                marker?.let {
                    marker?.remove()
                }


                val latLng = LatLng(location.latitude, location.longitude)

                val markerOptions = MarkerOptions()
                markerOptions.position(latLng)
                markerOptions.title("Current Position")
                marker = mMap!!.addMarker(markerOptions)
                //move map camera
                if (movCamFirstTime) {
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                    movCamFirstTime = false

                    // In GEO_TAG and NONE modes, one fix is enough, and after that the marker
                    // follows the camera (see onConnected). VISIT_REPORT keeps receiving updates
                    // so that the marker tracks the device.
                    if (activityType != HBM.VISIT_REPORT)
                        mFusedLocationProviderClient!!.removeLocationUpdates(this)

                }

            }
        }
    }

    /**
     * Selects which id identifies the plot: true uses plot_batch_Id and false uses plot_Id, both
     * here and in updatePlotLatLng.
     */
    private var isPlotMain: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        // Clears any position left from an earlier visit, so a caller reading it after this screen
        // sees only a value saved here.
        GlobalStuffs.latLng = null

        movCamFirstTime = true

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        mDBHelper = DatabaseHelper(this)

        val type = intent?.getStringExtra("type")

        if (type != null) {
            when (type) {
                "VISIT_REPORT" -> activityType = HBM.VISIT_REPORT
                "GEO_TAG" -> activityType = HBM.GEO_TAG
            }
        } else {
            activityType = HBM.NONE
        }

        // Must run after activityType is set, because the edit permission is looked up per mode.
        canEdit = mDBHelper.getUserCanEdit(activityType!!)

        val btMapMenu = findViewById<AppCompatImageView>(R.id.btMapMenu)

        val mapMenu = PopupMenu(this, btMapMenu)
        mapMenu.inflate(R.menu.map_menu)

        // Returning false reports the menu click as not consumed; the map type is changed before
        // that.
        mapMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.normal -> mMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)
                R.id.terrain -> mMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
                R.id.satellite -> mMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
                R.id.hybrid -> mMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
            }
            false
        }

        findViewById<View>(R.id.btMapMenu).setOnClickListener { v -> mapMenu.show() }

        // Visit reports show the device position only, so the map type menu is hidden.
        if (activityType === HBM.VISIT_REPORT)
            btMapMenu.visibility = View.GONE

        if (activityType != null) {

            when (activityType) {
                HBM.GEO_TAG -> {

                    isPlotMain = this.getIntent().getBooleanExtra("isPlotMain", true)

                    val location =
                        mDBHelper.getPlotLatLng(if (isPlotMain) GlobalStuffs.plot_batch_Id!! else GlobalStuffs.plot_Id!!, isPlotMain)

                    Log.e("GEO_TAG", "location geotag $location  ")


                    if (location != null) {
                        try {
                            // A stored 0,0 counts as "never tagged". A pair such as (0.0, 76.3)
                            // still counts, because only one coordinate has to be non-zero.
                            if (location.latitude != 0.0 || location.longitude != 0.0) {

                                latLngHistory = LatLng(location.latitude, location.longitude)

                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Only GEO_TAG starts the settings check here; the other modes rely on
                    // requestLocationUpdates in _onMapReady.
                    requestLocationPermission()

                }
                else -> {}
            }

        } else {
            deviceOnlyLocation()
        }

        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // All map work (marker, updates, API client) is deferred to _onMapReady, because mMap
        // stays null until this callback fires.
        mapFragment.getMapAsync { googleMap -> _onMapReady(googleMap) }


        val btLocation = findViewById<MaterialButton>(R.id.btlocation)
        btLocation.setOnClickListener {
            // The marker exists once the map is ready, because _onMapReady places a placeholder at
            // 0,0; that placeholder position is later rejected by the zero check in showDialog.
            if (mMap != null && marker != null) {
                val lat = marker!!.position.latitude
                val lng = marker!!.position.longitude
                showDialog(lat, lng, false)
            } else {
                Toast.makeText(
                    applicationContext, resources.getString(R.string.cant_get_address_location),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        if (!canEdit)
            btLocation.visibility = View.GONE
    }

    /**
     * Checks whether the device location settings allow a high-accuracy request (10 s interval,
     * 100 ms fastest). On success it shows the progress dialog and starts fused updates when
     * either location permission is held. On a resolvable failure it shows the system dialog,
     * whose answer comes back through onActivityResult. Any other failure is only logged.
     */
    private fun requestLocationPermission() {
        // Check that the device location settings satisfy a high accuracy request
        val locationRequest = LocationRequest.create()
        locationRequest.setInterval(10000)
        locationRequest.setFastestInterval(100)
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(this)
        val task = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener { locationSettingsResponse ->
            Log.e("addOnSuccessListener", "addOnSuccessListener")
            deviceOnlyLocation()
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                requestLocationUpdates()
            }
        }
        task.addOnFailureListener { e ->
            Log.e("addOnFailureListener", "addOnFailureListener")
            if (e is ResolvableApiException) {
                // Location settings are not satisfied, but this can be resolved
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult()
                    // and check the result in onActivityResult().
                    e.printStackTrace()
                    e.startResolutionForResult(this@MapsActivity, GEO_TAG)
                } catch (sendEx: IntentSender.SendIntentException) {
                    Toast.makeText(applicationContext, "Location not granted", Toast.LENGTH_SHORT)
                        .show()
                }
            }

        }
    }


    /**
     * Runs once the map exists. It sets the map type, checks permissions, places the placeholder
     * marker, starts updates and connects the API client, so that onConnected can safely use mMap.
     */
    private fun _onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Hybrid is the default; setOffline replaces it with satellite plus local tiles when there
        // is no network.
        mMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        setOffline()

        try {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The request code 101 is matched in onRequestPermissionsResult, which enables the
                // my-location layer once permission is granted.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    101
                )


            }

            mMap?.setOnMyLocationButtonClickListener {
                requestLocationPermission()
                Log.e("setOnMyLocation", "setOnMyLocationButtonClickListener")
                // Returning false lets the map still perform its default move to the device
                // position after the settings check is restarted.
                false
            }
            // This throws a SecurityException when no location permission is held; the surrounding
            // try keeps that from stopping the rest of the setup.
            mMap?.setMyLocationEnabled(true)
            mMap?.uiSettings?.isMyLocationButtonEnabled = true

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The placeholder at 0,0 keeps marker non-null before the first fix, which the camera
        // listener, the save button and onLocationChanged rely on.
        marker = mMap!!.addMarker(
            MarkerOptions()
                .position(LatLng(0.0, 0.0))
        )

        requestLocationUpdates()
        mGoogleApiClient = GoogleApiClient.Builder(this).addApi(LocationServices.API)
            .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build()
        mGoogleApiClient!!.connect()

        latLngHistory?.let {
            mMap!!.addMarker(
                MarkerOptions()
                    .position(latLngHistory!!)
                    .alpha(0.75f)
            )
        }

    }


    /**
     * When offline, satellite mode is combined with an overlay of tiles from
     * CustomMapTileProvider, so the map has imagery without a network connection.
     */
    private fun setOffline() {
        if (mMap == null) return
        if (!globalStuffs.isNetworkConnected(this)) {
            mMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
            val tileOverlay = TileOverlayOptions()
                .tileProvider(CustomMapTileProvider(this) as TileProvider)
            mMap?.addTileOverlay(tileOverlay)

        }
    }


    /**
     * Stops both location sources and the API client, so that no callback reaches the map after
     * the activity is gone.
     */
    override fun onDestroy() {

        mFusedLocationProviderClient!!.removeLocationUpdates(mLocationCallback)

        locationManager?.removeUpdates(locationListenerGPS)
        mGoogleApiClient?.disconnect()

        super.onDestroy()
    }


    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnected(bundle: Bundle?) {

        Log.e("LocationNN", "OnConnected")

        // Outside VISIT_REPORT, the marker is pinned to the camera target, so the user picks a
        // spot by panning the map under it. mMap is set here because the client is connected only
        // from _onMapReady.
        mMap!!.setOnCameraMoveListener {
            if (activityType === HBM.VISIT_REPORT)
                return@setOnCameraMoveListener
            marker?.let {
                marker!!.setPosition(mMap!!.getCameraPosition().target)
            }

        }

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("LocationNN", "PERMISSION ERROR")
            return
        }

    }


    /**
     * Closes the progress dialog and, if editing is allowed, asks whether to store lat,lng. Save
     * rejects the position if either coordinate is exactly zero; otherwise it writes to the
     * database (GEO_TAG), returns RESULT_OK (VISIT_REPORT) or stores the value and goes back. When
     * destroy is true, Cancel closes the activity.
     */
    private fun showDialog(lat: Double, lng: Double, destroy: Boolean) {

        alertdialog?.dismiss()
        if (alertdialog != null) {
            alertdialog!!.dismiss()
        }
        if (canEdit) {
            val saveDialog = AlertDialog.Builder(this)
            saveDialog.setMessage(getString(R.string.store_geo_location) + lat + "," + lng)
                .setPositiveButton(
                    R.string.save
                ) { dialog, which ->

                    if (lat != 0.0 && lng != 0.0) {

                        if (activityType === HBM.GEO_TAG) {
                            updatePlotLatLng(lat.toString(), lng.toString())
                        } else if (activityType === HBM.VISIT_REPORT) {
                            GlobalStuffs.latLng = LatLng(lat, lng)
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            GlobalStuffs.latLng = LatLng(lat, lng)
                            onBackPressed()
                        }

                    } else
                        Toast.makeText(
                            applicationContext,
                            "Location Error. Check GPS/Internet",
                            Toast.LENGTH_SHORT
                        ).show()

                }
                .setNegativeButton(
                    R.string.cancel
                ) { dialog, which ->
                    if (destroy) finish()
                }

            // Only GEO_TAG lets the dialog be dismissed by back or an outside tap; the other modes
            // require Save or Cancel.
            if (activityType === HBM.GEO_TAG) {

                saveDialog.setCancelable(true)

            } else
                saveDialog.setCancelable(false)

            val saveAlertDialog = saveDialog.create()
            saveAlertDialog.show()
        }
    }

    /**
     * The coordinates are stored as strings for the current farmer and plot. Success leaves the
     * screen; failure shows the helper's ERROR_MSG, or a generic error when that message is null.
     */
    private fun updatePlotLatLng(latit: String, longit: String) {

        if (mDBHelper.updatePlotLatLng(
                GlobalStuffs.farmer_Id,
                if (isPlotMain) GlobalStuffs.plot_batch_Id!! else GlobalStuffs.plot_Id!!,
                latit,
                longit,
                isPlotMain
            )
        ) {
            onBackPressed()
        } else {
            Toast.makeText(
                applicationContext,
                if (mDBHelper.ERROR_MSG != null) mDBHelper.ERROR_MSG else getString(R.string.error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * A back press from a visit report returns result code 100, which the caller can tell apart
     * from the RESULT_OK that Save returns. Other modes leave the result code unset.
     */
    override fun onBackPressed() {
        if (activityType === HBM.VISIT_REPORT) {
            setResult(100)
        }
        super.onBackPressed()
    }

    /**
     * Moves the marker to the fix and animates the camera to zoom 20, which is closer than the
     * zoom of 15 used for the first fused fix.
     */
    override fun onLocationChanged(location: Location) {
        Log.e("LocationNN", "onLocationChanged ->$location")
        marker!!.setPosition(LatLng(location.latitude, location.longitude))
        mMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ), 20f
            )
        )

    }


    /**
     * Works as a toggle. If a progress dialog is already held, it is dismissed and cleared and
     * nothing new is shown. Otherwise a cancelable dialog with a spinner and a "fetching" label is
     * built and shown. It also obtains the LocationManager.
     */
    @SuppressLint("InflateParams", "WrongConstant")
    private fun deviceOnlyLocation() {

        Log.e("deviceOnlyLocation ", " ${alertdialog != null}...")

        if (alertdialog != null) {
            alertdialog?.dismiss()
            alertdialog = null
            return
        }

        // The view is built in code and uses the progress dialog style, so no layout resource is
        // inflated.
        val dialog = AlertDialog.Builder(this, R.style.AlertDialog_progress)


        val progressBar =
            ProgressBar(this@MapsActivity, null, android.R.attr.progressBarStyleLarge)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val pros = TextView(this@MapsActivity)
        pros.setTextColor(
            ContextCompat.getColor(
                this@MapsActivity,
                android.R.color.white
            )
        )
        pros.typeface = Typeface.MONOSPACE
        pros.layoutParams = params
        pros.text = getString(R.string.fetching_geo_location)
        pros.textAlignment = View.TEXT_ALIGNMENT_CENTER


        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = params

        linearLayout.setPadding(10, 20, 10, 20)
        linearLayout.addView(progressBar)
        linearLayout.addView(pros)

        dialog.setView(linearLayout)

        alertdialog = dialog.create()

        alertdialog!!.setCancelable(true)
        alertdialog!!.show()


        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Handles a single platform GPS fix. It shows the coordinates, opens the save dialog and then
     * unregisters itself, so later fixes do not open more dialogs.
     */
    private var locationListenerGPS: android.location.LocationListener = object : android.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            val latitude = location.getLatitude()
            val longitude = location.getLongitude()
            val msg = "Lat: $latitude, Long: $longitude"

            Log.e("Location", " $latitude,$longitude ${alertdialog == null}")

            Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()

            showDialog(
                latitude,
                longitude,
                if (activityType != HBM.GEO_TAG) true else false
            )

            locationManager!!.removeUpdates(this)

        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            Log.d("onStatusChanged", " $provider,$status")
        }

        override fun onProviderEnabled(provider: String) {
            Log.d("onProviderEnabled", " $provider,")
        }

        override fun onProviderDisabled(provider: String) {
            Log.d("onProviderDisabled", " $provider,")
        }
    }


    /**
     * Without either location permission on API 23 or later, this returns silently. Otherwise it
     * requests fixes every second, at most every 100 ms, batched for no more than 1 s and
     * delivered on the main looper so that the callback can touch the map.
     */
    private fun requestLocationUpdates() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && (checkSelfPermission(
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {

            Log.e("requestLocationUpdates", "ERRO PERMISISON")
            return
        } else {

            Log.e("requestLocationUpdates", "requestLocationUpdates")

            val locationRequest = LocationRequest.create()
            locationRequest.setInterval(1000)
            locationRequest.setFastestInterval(100)
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            locationRequest.setMaxWaitTime(1000)
            mFusedLocationProviderClient!!.requestLocationUpdates(
                locationRequest,
                mLocationCallback,
                Looper.getMainLooper()
            )
        }
    }


    /**
     * Starts updates only when the user accepted the settings dialog opened from
     * requestLocationPermission; declining it does nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == GEO_TAG && resultCode == RESULT_OK) {
            // Location settings were enabled by the user
            requestLocationUpdates()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            try {
                // An empty grant array, as when the request is interrupted, throws here and is
                // caught.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mMap?.setMyLocationEnabled(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Runs for every permission result, whether granted or not, and restarts the settings
        // check and the progress dialog.
        requestLocationPermission()
    }
}
