/*
 * Shows a map dialog where the user picks a position and gets it back through the onOk callback.
 * newInstance stores an optional starting point and a history flag in the arguments.
 * onCreateDialog inflates the layout and gets the fused location client. onActivityCreated
 * attaches a map fragment; when the map is ready it places markers from the arguments and hands
 * over to _onMapReady. _onMapReady picks the map type and offline tiles, then starts the
 * permission request, the location-settings check and the location updates. The location
 * callbacks, the camera listener and the OK button share the marker, mMap and movCamFirstTime
 * fields.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import apps.corbelbiz.traceipm_v2_android.CustomMapTileProvider
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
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
import com.google.android.material.button.MaterialButton

class LocationPickerDialog : DialogFragment(), LocationListener {

    /**
     * Request code for the location-settings resolution dialog; onActivityResult only restarts
     * location updates when the result carries this code.
     */
    private val GEO_TAG = 900
    /**
     * Registered as a field initializer because the activity-result API requires registration
     * before the fragment is created. When permission is granted, the launcher turns on the
     * my-location layer and runs the settings check. When it is denied, nothing happens.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            try {
                // The try keeps a throwing setter from crashing the callback; mMap can still be
                // null here, and then ?. skips the call.
                mMap?.isMyLocationEnabled = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            requestLocationPermission()

        }
    }
    /**
     * Set to false after the camera has been positioned once, either from the arguments or from
     * the first fix. Later fixes then leave the camera and the user's marker alone.
     */
    private var movCamFirstTime = true

    /** Called when a new location update is available. */

    private var mLocationCallback: LocationCallback = object : LocationCallback() {
        @SuppressLint("LongLogTag")
        override fun onLocationResult(locationResult: LocationResult) {
            val locationList = locationResult.locations
            // An empty result changes nothing and keeps the callback subscribed.
            if (locationList.size > 0) {
                //The last location in the list is the newest
                val location = locationList[locationList.size - 1]
                Log.d("MapsActivity", "Location: ${location.latitude} ${location.longitude}")

                val latLng = LatLng(location.latitude, location.longitude)
                // marker is still null in history mode or when the arguments gave no usable point,
                // so the marker is created here at the device position.
                if (marker == null) {
                    val markerOptions = MarkerOptions()
                    markerOptions.position(latLng)
                    markerOptions.title("Current Position")
                    // Relies on mMap having been set in the map-ready path that starts the
                    // location updates.
                    marker = mMap!!.addMarker(markerOptions)

                }
                // When the arguments already placed the camera, this is false, so a fix neither
                // moves the user's marker nor the camera.
                if (movCamFirstTime) {
                    marker?.position = latLng
                }
                if (movCamFirstTime) {
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                    movCamFirstTime = false
                }
                mFusedLocationProviderClient!!.removeLocationUpdates(this)

            }
        }
    }

    /**
     * Platform listener that toasts the coordinates of one fix and then unregisters itself;
     * onDestroy also removes it in case it is still attached.
     */
    private var locationListenerGPS: android.location.LocationListener = object : android.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            val msg = "Lat: ${location.latitude}, Long: ${location.longitude}"
            Toast.makeText(requireContext().applicationContext, msg, Toast.LENGTH_LONG).show()
            locationManager!!.removeUpdates(this)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            android.util.Log.d("onStatusChanged", " $provider,$status")

        }

        override fun onProviderEnabled(provider: String) {
            android.util.Log.d("onProviderEnabled", " $provider,")
        }

        override fun onProviderDisabled(provider: String) {
            android.util.Log.d("onProviderDisabled", " $provider,")
        }
    }
    /**
     * Inflated in onCreateDialog, which a DialogFragment runs before onCreateView, so the lateinit
     * is set by the time onCreateView returns it.
     */
    lateinit var customView: View

    /**
     * onOk receives the marker position, or null when no marker exists yet; neither callback
     * dismisses the dialog.
     */
    var onOk: ((LatLng?) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var mFusedLocationProviderClient: FusedLocationProviderClient? = null

    var locationManager: LocationManager? = null

    companion object {


        private const val EXTRA_LAT = "lat"
        private const val EXTRA_LNG = "lng"
        private const val EXTRA_HSTRY = "hist"
        private const val DEFAULT_ZOOM = 15f
        private const val TAG = "LocationPickerDialog"

        /**
         * A null lat or lng is simply not stored. A null isHistory is also left out, so it later
         * reads as false.
         */
        fun newInstance(
            lat: Double? = null,
            lng: Double? = null,
            isHistory: Boolean? = false
        ): LocationPickerDialog {
            return LocationPickerDialog().apply {
                arguments = Bundle().apply {
                    lat?.let { putDouble(EXTRA_LAT, it) }
                    lng?.let { putDouble(EXTRA_LNG, it) }
                    isHistory?.let { putBoolean(EXTRA_HSTRY, it) }
                }

            }
        }
    }

    var marker: Marker? = null
    private var isHistory: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the fragment the same dialog theme that getTheme and the AlertDialog use.
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return customView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The client is created here so it exists before any path requests or removes updates.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        customView =
            requireActivity().layoutInflater.inflate(R.layout.dialog_location_picker, null)

        // The buttons are looked up once here; their click listeners are attached later in
        // onStart.
        okButton = customView.findViewById(R.id.btOk)
        cancelButton = customView.findViewById(R.id.btCancel)

        return AlertDialog.Builder(requireContext(), R.style.DialogTheme)
            .setView(customView)
            .create()
    }

    override fun onStart() {
        super.onStart()
        okButton?.setOnClickListener {
            onOk?.invoke(marker?.position)
        }

        cancelButton?.setOnClickListener {
            onCancel?.invoke()
        }
    }

    private var okButton: MaterialButton? = null
    private var cancelButton: AppCompatImageButton? = null
    private var mapFragment: SupportMapFragment? = null
    private var mMap: GoogleMap? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Looking up the tag first reuses the map fragment the child manager restored after
        // recreation, so a second map is not stacked on the first.
        mapFragment = childFragmentManager.findFragmentByTag("map") as SupportMapFragment?
        if (mapFragment == null) {
            Log.d(TAG, "SupportMapFragment.newInstance")
            mapFragment = SupportMapFragment.newInstance()
            mapFragment?.let {
                childFragmentManager.beginTransaction().replace(R.id.map, it, "map").commit()
            }
        }
        mapFragment?.getMapAsync {
            mMap = it
            // Bundle.getDouble returns 0.0 for a missing key. The 0.0 check below therefore treats
            // absent arguments the same as a point with exactly zero latitude or longitude, e.g.
            // newInstance(0.0, 10.0) places no marker.
            val lat = arguments?.getDouble(EXTRA_LAT)
            val lng = arguments?.getDouble(EXTRA_LNG)
            isHistory = arguments?.getBoolean(EXTRA_HSTRY, false) ?: false
            if ((lat != null && lng != null) && (lat != 0.0 && lng != 0.0)) {
                val latLng = LatLng(lat, lng)
                // This first marker stays fixed at the passed point. In non-history mode a second
                // marker becomes `marker`, which the camera listener drags while the first one
                // keeps showing the original spot.
                it.addMarker(MarkerOptions().position(latLng))
                if (!isHistory)
                    marker = it.addMarker(MarkerOptions().position(latLng))

                it.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM))
                // Stops the first fused fix from moving the camera away from the passed point.
                movCamFirstTime = false
            }
            _onMapReady(it)
        }

    }

    @SuppressLint("LongLogTag")
    private fun requestLocationPermission() {
        Log.e("requestLocationPermission", "requestLocationPermission")
        // Settings check with a 10 s interval, a 100 ms fastest interval and high accuracy. On
        // success it stores the LocationManager and requests updates if either location permission
        // is held.
        val mLocationRequest = LocationRequest.create()
        mLocationRequest.interval = 10000
        mLocationRequest.fastestInterval = 100
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest)
        val client = LocationServices.getSettingsClient(requireActivity())
        val task = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener { locationSettingsResponse ->
            Log.e("addOnSuccessListener", "addOnSuccessListener")
            deviceOnlyLocation()
            // All location settings are satisfied. The client can initialize
            // location requests here.
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                requestLocationUpdates()
            }
        }

        task.addOnFailureListener { e ->
            Log.e("addOnFailureListener", "addOnFailureListener")
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            if (e is ResolvableApiException) {
                try {
                    e.printStackTrace()
                    // Show the dialog from this fragment, so the result comes to its
                    // onActivityResult().
                    startIntentSenderForResult(e.resolution.intentSender, GEO_TAG, null, 0, 0, 0, null)
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Only a SendIntentException is handled, with a short toast; a failure that is
                    // not resolvable is logged and ignored.
                    Toast.makeText(
                        requireContext().applicationContext,
                        "Location not granted",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    @SuppressLint("LongLogTag")
    private fun deviceOnlyLocation() {
        Log.e("deviceOnlyLocation ", " ...")
        // Only stores the system LocationManager, which onDestroy later uses to unregister
        // locationListenerGPS.
        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    }

    @SuppressLint("LongLogTag")
    private fun requestLocationUpdates() {
        // Returns early when neither fine nor coarse location is granted. Below M this check is
        // skipped because permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && requireActivity().checkSelfPermission(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("requestLocationUpdates", "ERRO PERMISISON")
                return
            }
        }
        Log.e("requestLocationUpdates", "requestLocationUpdates")
        val request = LocationRequest.create()
        // A 1 s interval with a 1 s maxWaitTime keeps fixes from being held back longer than a
        // second.
        request.interval = 1000
        request.fastestInterval = 100
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        request.maxWaitTime = 1000

        // Callbacks run on the main looper because they touch the map and the marker. This method
        // is reached from _onMapReady, from a successful settings check and from onActivityResult.
        mFusedLocationProviderClient!!.requestLocationUpdates(
            request,
            mLocationCallback, Looper.getMainLooper()
        )
    }


    private fun _onMapReady(googleMap: GoogleMap?) {
        mMap = googleMap
        // Hybrid is the default; setOffline switches to satellite when there is no network.
        mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        setOffline()
        if (!isHistory) {
            // In picking mode the marker follows the screen center, so the position OK returns
            // equals the camera target.
            mMap!!.setOnCameraMoveListener {
                marker?.position = mMap!!.cameraPosition.target
            }
        }
        try {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // When neither permission is held, fine location is requested and the launcher
                // callback continues the flow; otherwise the settings check runs at once.
                requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                requestLocationPermission()
            }
            mMap?.setOnMyLocationButtonClickListener {
                requestLocationPermission()
                Log.e("setOnMyLocation", "setOnMyLocationButtonClickListener")
                // Returning false lets the map still perform its default re-centering on the
                // device location.
                false
            }
            // Throws without a location permission; the catch below swallows that, so the calls
            // that follow still run.
            mMap?.isMyLocationEnabled = true
            mMap?.uiSettings?.isMyLocationButtonEnabled = true


        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Called unconditionally; requestLocationUpdates itself returns early while the
        // permissions are missing.
        requestLocationUpdates()

    }

    private fun setOffline() {
        if (mMap != null) {
            // When offline, the map switches to satellite and draws tiles from
            // CustomMapTileProvider as an overlay.
            if (!GlobalStuffs().isNetworkConnected(requireContext())) {
                mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE

                val tileOverlayOptions = TileOverlayOptions().tileProvider(CustomMapTileProvider(requireContext()))
                mMap?.addTileOverlay(tileOverlayOptions)

            }
        }
    }

    override fun onDestroy() {
        if (mFusedLocationProviderClient != null) {
            // Unregisters both update sources so neither keeps calling into a destroyed fragment.
            mFusedLocationProviderClient!!.removeLocationUpdates(mLocationCallback)
        }
        if (locationManager != null) {
            locationManager!!.removeUpdates(locationListenerGPS)
        }
        super.onDestroy()
    }

    override fun getTheme(): Int {
        // Returns the same style that onCreate passes to setStyle.
        return R.style.DialogTheme
    }

    @SuppressLint("LongLogTag")
    override fun onLocationChanged(location: Location) {
        android.util.Log.e("LocationNN", "onLocationChanged ->$location")
        // Moves the marker and zooms the camera to 20, closer than the 15 used elsewhere; it needs
        // marker and mMap to be non-null.
        marker!!.position = LatLng(location.latitude, location.longitude)
        mMap!!.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location.latitude,
                    location.longitude
                ), 20f
            )
        )
    }

    @SuppressLint("LongLogTag")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("onActivityResult", " $requestCode")
        // Only a RESULT_OK from the settings dialog restarts updates; a cancel leaves location
        // tracking off.
        if (requestCode == GEO_TAG) {
            if (resultCode == Activity.RESULT_OK) {
                requestLocationUpdates()
            }
        }
    }
}
