/*
 * Lets the user trace a plot's boundary on a Google map, shows the saved boundaries of other
 * plots, and stores the traced outline with its area in acres through DatabaseHelper. onCreate
 * reads the plot ID, the edit rights and the single-or-multiple setting, asks for location
 * permission and waits for the map. _onMapReady then wires the map listeners and calls markArea,
 * which hands this plot's saved items on to markAreaCurrent, markAreaCurrent2 and setSelectedPlot.
 * All editing works on latLngsCurrent, and each change is followed by redrawAll, which rebuilds
 * markers and segments tagged with their list index. Location fixes move a blue marker and, once
 * after each settings check, the camera.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.IntentSender
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import apps.corbelbiz.traceipm_v2_android.databinding.ActivityPerimeterMappingBinding
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.PerimeterMapping

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil

import java.math.BigDecimal
import java.math.RoundingMode

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PerimeterMappingActivity : AppCompatActivity() {

    /**
     * Pairs the index of a segment in polylines with the tap's distance to that segment, so the
     * map click handler can pick the nearest segment.
     */
    inner class DistanceWithIndex {
        var index: Int? = null
        var distance: Double? = null
    }

    /**
     * Default colour and width for the segments drawn by redrawAll; a fresh instance is created
     * for each read, so these defaults are the values used.
     */
    inner class PolylineOptionAttributes {
        var color = Color.WHITE
        var width = 8f
    }


    companion object {
        private const val DEFAULT_ZOOM = 20f

        private const val LOCATION_REQUEST_CODE = 101
    }

    /**
     * Chooses between the main plot ID and the sub-plot ID, the settings key read in onCreate, and
     * the history set loaded in markArea.
     */
    private var isPlotMain: Boolean = true
    /**
     * Loaded from the user's rights in onCreate; together with canUpdate it gates map taps, marker
     * deletion, dragging and the pick buttons.
     */
    private var canEdit: Boolean = true
    private var canUpdate: Boolean = true
    private var plotID = ""

    /**
     * Segments of the outline being edited, in the order redrawAll adds them: entry i joins point
     * i and point i+1 of latLngsCurrent.
     */
    private val polylines: MutableList<Polyline> = arrayListOf()
    /**
     * Polygons of other plots drawn by markArea; they are added once and not rebuilt.
     */
    private val polylistAll = arrayListOf<Polygon>()
    /**
     * Filled polygon for latLngsCurrent; redrawAll removes and replaces it on each redraw.
     */
    private val polygonCurrent = arrayListOf<Polygon>()

    private var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    private var mLocationCallback: LocationCallback? = null
    /**
     * Saved location of the plot; when both coordinates are non-zero it overrides the device fix
     * for the first camera move.
     */
    private var plotGeo: Location? = null

    private lateinit var mDBHelper: DatabaseHelper
    private var mMap: GoogleMap? = null
    private lateinit var binding: ActivityPerimeterMappingBinding
    /**
     * Centre pick marker that follows the camera target; addPoint appends its position as the next
     * boundary point.
     */
    private var marker: Marker? = null
    private var markerOptions: MarkerOptions? = null
    /**
     * Shows the device's current fix and is created once, then only moved.
     */
    private var blueMarker: Marker? = null
    /**
     * Name markers for other plots (from markArea) and for unselected items of this plot.
     */
    private val markersCurrentPlot = arrayListOf<Marker>()
    /**
     * Red point markers rebuilt by redrawAll; each tag is the marker's index in latLngsCurrent.
     */
    private val markersCurrent = arrayListOf<Marker>()
    /**
     * False until a location fix has moved the camera; requestLocationPermission resets it so the
     * next fix recentres the map.
     */
    private var cameraMoved = false
    /**
     * Points being edited. After setSelectedPlot it is the same list object as the selected item's
     * latLngsCurrent, so edits change that item in memory too.
     */
    private var latLngsCurrent: MutableList<LatLng> = mutableListOf()
    /**
     * Saved mappings of the current plot, collected by markArea and filled with points by
     * markAreaCurrent.
     */
    private val currentPlotItems = arrayListOf<PerimeterMapping>()
    /**
     * Selected saved mapping; null means a new outline is being picked, which setViews shows with
     * the pick and end buttons.
     */
    private var currentItem: PerimeterMapping? = null
    private var isMultiple = false // setting: multiple point in one plot/ farm
    private val glo: GlobalStuffs = GlobalStuffs()

    /**
     * Treats the request as granted if either coarse or fine location is allowed; otherwise a
     * non-cancelable dialog leaves the screen, either through the app's system settings page or
     * directly.
     */
    private val locationRequestLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted: Map<String, Boolean> ->
            if (!(isGranted[Manifest.permission.ACCESS_COARSE_LOCATION] == true ||
                        isGranted[Manifest.permission.ACCESS_FINE_LOCATION] == true)
            ) {
                val alert = AlertDialog.Builder(this)
                alert.setCancelable(false)
                alert.setMessage(R.string.location_permission_denied)
                alert.setPositiveButton(R.string.settings) { _, _ ->
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
                alert.setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int ->
                    finish()
                }
                alert.show()

            } else {
                // Builds the location callback; requestLocationUpdates registers nothing until
                // this has set mLocationCallback.
                fetchLocation()
            }
        }


    /**
     * High-accuracy fixes every 2000 ms, with the same minimum interval and maximum delay, so
     * fixes are delivered one by one rather than batched.
     */
    private val mLocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000)
        .setWaitForAccurateLocation(false).setMinUpdateIntervalMillis(2000)
        .setMaxUpdateDelayMillis(2000).build()


    /**
     * Creates the blue marker on the first call with both coordinates and a ready map; if the map
     * is still null, blueMarker stays null and a later call tries again.
     */
    private fun setBlueMarker(lat: Double?, lon: Double?) {
        if (blueMarker == null) {
            if (lat != null && lon != null) {
                val markerOptions = MarkerOptions().icon(
                    BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE)
                ).position(LatLng(lat, lon))
                blueMarker = mMap?.addMarker(markerOptions)
            }
        }
        if (lat != null && lon != null) {
            blueMarker?.position = LatLng(lat, lon)
        }
    }

    /**
     * Replaces the client and callback fields; the callback only acts once requestLocationUpdates
     * has registered it with the client.
     */
    private fun fetchLocation() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                //Got Location
                var lastLocation: Location? = locationResult.lastLocation
                if (lastLocation != null) {
                    setBlueMarker(lastLocation.latitude, lastLocation.longitude)
                }
                // Only the first fix after cameraMoved is reset, once the map is ready, moves the
                // camera. Later fixes just move the blue marker.
                if (!cameraMoved && mMap != null) {
                    cameraMoved = true
                    // The camera goes to the stored plot location when one exists with non-zero
                    // latitude and longitude, otherwise to the device fix.
                    plotGeo = mDBHelper.getPlotLatLng(plotID, isPlotMain)
                    if (plotGeo != null) {
                        if (plotGeo!!.latitude != 0.0 && plotGeo!!.longitude != 0.0) {
                            lastLocation = plotGeo
                        }
                    }
                    mMap!!.animateCamera(
                        CameraUpdateFactory
                            .newLatLngZoom(
                                LatLng(
                                    lastLocation!!.latitude,
                                    lastLocation!!.longitude
                                ), DEFAULT_ZOOM
                            )
                    )
                    // With no saved item selected, the centre pick marker is created if needed and
                    // placed at the camera target so the user can start picking points.
                    if (currentItem == null) {
                        if (marker == null) {
                            if (markerOptions == null) {
                                markerOptions = MarkerOptions().position(
                                    LatLng(
                                        lastLocation!!.latitude,
                                        lastLocation!!.longitude
                                    )
                                )
                            }
                            marker = mMap!!.addMarker(markerOptions!!)
                        }
                        marker!!.position = mMap!!.cameraPosition.target
                    }
                }
            }
        }
    }

    /**
     * Switches to satellite tiles with a tile overlay from CustomMapTileProvider only when no
     * network connection is reported; with a connection, the map type set by the caller stays.
     */
    private fun setOffline() {
        if (mMap != null) {
            if (!glo.isNetworkConnected(this)) {
                mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                val tileProvider = CustomMapTileProvider(this)
                mMap?.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPerimeterMappingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mDBHelper = DatabaseHelper(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Two separate rights: canEdit for creating a perimeter mapping and canUpdate for editing
        // one; most edit actions need either of them.
        canEdit = mDBHelper.getUserCanEdit(HBM.PERIMETER_MAPPING)
        canUpdate = mDBHelper.getUserCanEdit(HBM.EDIT_PERIMETER_MAPPING)
        isPlotMain = intent.getBooleanExtra("isPlotMain", true)
        (if (isPlotMain) {
            GlobalStuffs.plot_batch_Id
        } else {
            GlobalStuffs.plot_Id
        })?.let {
            plotID = it
        } ?: run {
            Toast.makeText(applicationContext, getString(R.string.invalid_plot_id), Toast.LENGTH_SHORT).show()
            finish()
        }

        // The settings JSON stores 1 under the main or sub-plot key to allow several saved
        // outlines per plot; a missing key, null value or parse error leaves isMultiple false.
        val settings = mDBHelper.getSettingsValue("add_plot_settings")
        if (settings != null) {
            try {
                val temp = JSONObject(settings)
                val key = if (isPlotMain) {
                    "perimeter_multiple_main_plot"
                } else {
                    "perimeter_multiple_sub_plot"
                }
                if (!temp.isNull(key)) {
                    isMultiple = temp.getInt(key) == 1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Both permissions are requested; the launcher callback accepts either one.
        locationRequestLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )


        binding.btBack.setOnClickListener {
            // More than two points are needed to enclose an area. A copy of the last point is
            // appended before saveAll, unless the last point is already repeated.
            if (latLngsCurrent.size > 2) {
                if (latLngsCurrent[latLngsCurrent.size - 1] != latLngsCurrent[latLngsCurrent.size - 2]) {
                    latLngsCurrent.add(latLngsCurrent[latLngsCurrent.size - 1])
                }
                saveAll()
            } else {
                Toast.makeText(applicationContext, "Invalid Area", Toast.LENGTH_SHORT).show()
            }
        }

        // Map type menu; returning false from the listener leaves the click unconsumed.
        val popup = PopupMenu(this, findViewById<View>(R.id.btMapMenu))
        popup.inflate(R.menu.map_menu)
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.satellite -> {
                    mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                }

                R.id.terrain -> {
                    mMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                }

                R.id.normal -> {
                    mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                }

                R.id.hybrid -> {
                    mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                }
            }
            false
        }
        findViewById<View>(R.id.btMapMenu).setOnClickListener {
            popup.show()
        }
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map arrives asynchronously, so mMap stays null until _onMapReady and the drawing
        // code checks it or runs from there.
        mapFragment.getMapAsync { googleMap: GoogleMap -> _onMapReady(googleMap) }

        // init location retrieve
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        // Checks device location settings in parallel with the permission request; on success it
        // registers updates if permission is already held.
        requestLocationPermission()
    }

    /**
     * Inserts at pointOnPolylineId, which the map click handler computes as segment index plus one
     * so the point lands between that segment's two ends. An index beyond the list size throws and
     * is only logged.
     */
    private fun addPointOnPolyline(pointOnPolyline: LatLng, pointOnPolylineId: Int) {
        if (mMap != null) {
            try {
                latLngsCurrent.add(pointOnPolylineId, pointOnPolyline)
                redrawAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * markerTag is the marker's index in latLngsCurrent; tags at or beyond the list size are
     * ignored.
     */
    private fun removePoint(markerTag: Int) {
        if (mMap != null) {
            if (latLngsCurrent.isNotEmpty()) {
                if (latLngsCurrent.size > markerTag) {
                    try {
                        latLngsCurrent.removeAt(markerTag)
                        redrawAll()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Needs at least three points; the order of latLngsCurrent is the order of the ring used for
     * both the area and the stored path.
     */
    private fun saveAll() {
        if (latLngsCurrent.size > 2) {
            Log.e("List", latLngsCurrent.toString())
            Log.e("count =", "" + latLngsCurrent.size)

            // computeArea returns square metres; multiplying by 0.000247105 gives acres, so
            // 4046.86 m² gives about 1.000 acre.
            var acre = SphericalUtil.computeArea(latLngsCurrent)
            acre *= 0.000247105
            Log.e("Perimeter", "Area =$acre")

            // Stored path is a JSON array of objects whose latitude and longitude are strings;
            // markArea and markAreaCurrent read it back with getDouble.
            val json = JSONArray()
            try {
                val count = latLngsCurrent.size
                Log.d("perimeter_mapping", "count arraylist>$count")

                for (i in 0 until count) {
                    val location: JSONObject = JSONObject()
                    Log.d("check", "check inside for")

                    val markerLatitude = latLngsCurrent[i].latitude
                    val markerLongitude = latLngsCurrent[i].longitude

                    location.put("latitude", markerLatitude.toString())
                    location.put("longitude", markerLongitude.toString())
                    json.put(location)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val senBuilder = android.app.AlertDialog.Builder(this)
            // The confirmation shows the area rounded to three decimals; only the update button
            // stores it.
            senBuilder.setMessage(getString(R.string.store_area) + "\n" + String.format("%.3f", acre) + " acre")
                .setCancelable(false).setPositiveButton(R.string.update) { dialog, id ->
                    val path = json.toString()
                    save2DB(path, acre)
                }.setNegativeButton(R.string.cancel) { dialog, id -> }
            val alert = senBuilder.create()
            alert.show()
        } else {
            Toast.makeText(
                applicationContext,
                getString(R.string.please_select_multiple_points),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The area is rounded to three decimals with HALF_EVEN, and trailing zeros are dropped: 2.5004
     * becomes 2.500 and then 2.5. currentItem is passed so the helper can tell an update of a
     * saved item from a new one.
     */
    private fun save2DB(path: String, acres: Double) {
        if (mDBHelper.insertPerimeterMapping(
                GlobalStuffs.farmer_Id,
                plotID,
                isMultiple,
                currentItem,
                path,
                BigDecimal(acres).setScale(3, RoundingMode.HALF_EVEN)
                    .stripTrailingZeros().toDouble()
            )
        ) {
            // The edit list is replaced before leaving, so the selected item's list object is not
            // changed any further.
            latLngsCurrent = mutableListOf()
            onBackPressed()
        } else {
            // Shows the helper's own error text when it has one, otherwise a fixed message.
            val errormsg = mDBHelper.ERROR_MSG
            val toast =
                Toast.makeText(
                    applicationContext,
                    errormsg ?: "Error updating database",
                    Toast.LENGTH_SHORT
                )
            toast.show()
        }
    }

    /**
     * Sets up the map once it is ready: hybrid type, offline fallback, all listeners, then
     * markArea to draw saved outlines.
     */
    private fun _onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
        //set offline
        setOffline()

        mMap!!.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(draggedMarker: Marker) {
            }

            override fun onMarkerDragEnd(draggedMarker: Marker) {
                // The tag is the point's index in latLngsCurrent (set in redrawAll), so dragging
                // replaces exactly that point.
                latLngsCurrent[draggedMarker.tag as Int] = draggedMarker.position
                redrawAll()
            }

            override fun onMarkerDrag(arg0: Marker) {
            }
        })

        // Keeps the pick marker at the centre of the screen while the camera moves, creating it on
        // the first move if needed.
        mMap!!.setOnCameraMoveListener {
            if (mMap != null) {
                val camera = mMap?.cameraPosition
                if (camera != null) {
                    val target = camera.target
                    if (target != null) {
                        if (marker == null) {
                            if (markerOptions == null) {
                                markerOptions = MarkerOptions().position(target)
                            }
                            marker = if (mMap != null) {
                                mMap!!.addMarker(markerOptions!!)
                            } else {
                                null
                            }
                        }
                        marker!!.position = target
                    }
                }
            }
        }


        // Only taps on a drawn segment add a point: for each segment that passes within 1 m of the
        // tap, the distance to its two ends' line is recorded, and the nearest one wins.
        mMap!!.setOnMapClickListener { point: LatLng ->
            if (canEdit || canUpdate) {
                Log.e("setOnMapClickListener", polylines.size.toString() + " " + point)
                val listDistance: ArrayList<DistanceWithIndex> = arrayListOf()
                for (i in polylines.indices) {
                    val distanceWithIndex = DistanceWithIndex()
                    if (PolyUtil.isLocationOnPath(point, polylines[i].points, false, 1.0)) {
                        distanceWithIndex.index = i
                        val temp: LatLng = polylines[i].points.first()
                        distanceWithIndex.distance =
                            PolyUtil.distanceToLine(point, temp, polylines[i].points.last())
                        listDistance.add(distanceWithIndex)
                    }
                }

                //get closest point
                val closet = listDistance.minByOrNull { it.distance!! }
                Log.d("Perimeter", " closet ${closet?.index} ${closet?.distance}")
                if (closet != null) {
                    // Segment i joins points i and i+1, so inserting at i+1 splits it. With points
                    // [A,B,C], a tap on segment 1 (B–C) inserts at 2, giving [A,B,P,C].
                    addPointOnPolyline(point, closet.index!! + 1)
                }
            }
        }

        mMap!!.setOnInfoWindowClickListener { marker: Marker ->
            if (canEdit || canUpdate) {
                // Point markers have tags equal to their index, below 2000; other plots' markers
                // use i+2000 and unselected items' markers 3000, so only edit points offer
                // deletion.
                if (marker.tag.toString().toIntOrNull() != null) {
                    if (marker.tag.toString().toInt() < 2000) {
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage(R.string.location_marker_delete_confirm)
                        builder.setPositiveButton(R.string.yes) { dialog, which ->
                            dialog.dismiss()
                            val markerTag = marker.tag as Int
                            removePoint(markerTag)
                        }
                        builder.setNegativeButton(R.string.cancel) { dialog, which -> }
                        builder.show()
                    }
                }
            }
        }

        // Polygons are clickable only when drawn by redrawCurrentUnSelectedItem, which tags them
        // with the item's id; this listener then selects that item.
        if (isMultiple) {
            mMap!!.setOnPolygonClickListener { polygon: Polygon ->
                try {
                    Log.e("polygon", "${polygon.tag} ${currentItem != null} ")
                    // With no saved item selected but picked points present, switching needs
                    // confirmation because setSelectedPlot replaces latLngsCurrent.
                    if (currentItem == null && latLngsCurrent.isNotEmpty()) {
                        MaterialAlertDialogBuilder(this).setTitle("Clear Edited?")
                            .setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                                val clickedId =
                                    polygon.tag.toString().toIntOrNull()
                                if (clickedId != null) {
                                    Log.e("polygon yes", " else ${polygon.tag} ")
                                    val temp = currentPlotItems.firstOrNull { it.id == clickedId }
                                    if (temp != null) {
                                        setSelectedPlot(temp)
                                    }
                                }
                            }.setNegativeButton(resources.getString(R.string.No)) { _, _ ->
                            }.show()
                    } else {
                        val clickedId =
                            polygon.tag.toString().toIntOrNull()
                        if (clickedId != null) {
                            val temp = currentPlotItems.firstOrNull { it.id == clickedId }
                            if (temp != null) {
                                setSelectedPlot(temp)
                            }
                        }
                        Log.e("polygon", " else ${polygon.tag} currentItem = null} ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        mMap!!.uiSettings.isCompassEnabled = true
        mMap!!.uiSettings.isMapToolbarEnabled = false
        try {
            // setMyLocationEnabled throws without a location permission, so it is wrapped and only
            // logged.
            mMap?.setMyLocationEnabled(true)
            mMap?.uiSettings?.isMyLocationButtonEnabled = true
            // Returning true consumes the click, so the map does not recentre itself; a settings
            // check runs instead and the next fix moves the camera.
            mMap?.setOnMyLocationButtonClickListener {
                requestLocationPermission()
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        markArea()
    }

    private fun old_markArea() {
        val list = mDBHelper.getPerimeterMappingHistory(isPlotMain)
        Log.e("markArea", "list " + list.size + " ")
        for (i in list.indices) {
            try {
                val item = list[i]
                //Skip item with no mapping
                if (item.perimeter_mapping_loc_list == null) {
                    continue
                }

                if (item.perimeter_mapping_plot_id == plotID) {
                    currentPlotItems.add(item)
                    continue
                }

                val plotPerimeterJSONList = item.perimeter_mapping_loc_list!!

                val polygonOptions = PolygonOptions()
                polygonOptions.strokeWidth(5f)
                polygonOptions.strokeColor(ContextCompat.getColor(this, R.color.map_color_border))
                polygonOptions.fillColor(ContextCompat.getColor(this, R.color.map_color))
                polygonOptions.zIndex(1f)
                var first: LatLng? = null
                for (j in 0 until plotPerimeterJSONList.length()) {
                    val temp: JSONObject = plotPerimeterJSONList.getJSONObject(j)
                    val closeLatitude: Double = temp.getDouble("latitude")
                    val closeLongitude: Double = temp.getDouble("longitude")
                    val point = LatLng(closeLatitude, closeLongitude)
                    polygonOptions.add(point)
                    if (j == 0) {
                        first = point
                    }
                }
                val polygon = mMap?.addPolygon(polygonOptions)
                if (polygon != null) {
                    polylistAll.add(polygon)
                }
                //add marker
                if (first != null) {
                    val marker = if (mMap != null) {
                        mMap!!.addMarker(
                            MarkerOptions()
                                .position(first)
                                .draggable(false).title(item.farmer_first_name)
                                .snippet("${item.plot_name ?: ""} ${
                                    String.format(
                                        "%.3f", item.perimeter_mapping_area
                                    )
                                } ${getString(R.string.acre)}").icon(
                            BitmapDescriptorFactory
                                .defaultMarker(
                                    47f
                                )
                        )
                        )
                    } else {
                        null
                    }
                    if (marker != null) {
                        marker.tag = i + 2000
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loads the saved mappings for main or sub-plots. Items with no stored path are skipped, this
     * plot's items are kept for markAreaCurrent, and every other item is drawn as a polygon with a
     * marker at its first point showing farmer name, plot name and area.
     */
    private fun markArea(){
        val list = mDBHelper.getPerimeterMappingHistory(isPlotMain)
        Log.e("markArea", "list " + list.size + " ")

        for (i in list.indices) {
            // Each item has its own try, so one malformed entry is skipped without stopping the
            // others.
            try {
                val item = list[i]

                //Skip item with no mapping
                if(item.perimeter_mapping_loc_list == null){
                    continue
                }

                if(item.perimeter_mapping_plot_id == plotID){
                    currentPlotItems.add(item)
                    continue
                }

                val plotPerimeterJSONList = item.perimeter_mapping_loc_list!!

                var first: LatLng? = null

                // These polygons are not clickable, so the polygon click listener never fires for
                // other plots.
                val polygonOptions = PolygonOptions().strokeWidth(5f).strokeColor(ContextCompat.getColor(this, R.color.map_color_border)).fillColor(ContextCompat.getColor(this, R.color.map_color)).zIndex(1f)

                for(j in 0 until plotPerimeterJSONList.length()){
                    val temp: JSONObject = plotPerimeterJSONList.getJSONObject(j)
                    val closeLatitude: Double = temp.getDouble("latitude")
                    val closeLongitude: Double = temp.getDouble("longitude")
                    val point = LatLng(closeLatitude, closeLongitude)
                    polygonOptions.add(point)
                    if(j==0){
                        first = point
                    }
                }
                val polygon = mMap?.addPolygon(polygonOptions)
                if(polygon != null){
                    polylistAll.add(polygon)
                }
                //add marker
                if(first != null) {
                    val marker: Marker? = if(mMap != null){
                        mMap!!.addMarker(
                            MarkerOptions()
                                .position(first)
                                .draggable(false).title(item.farmer_first_name)
                                .snippet("${item.plot_name ?: ""} ${
                                    String.format(
                                        "%.3f",
                                        item.perimeter_mapping_area
                                    )
                                } ${getString(R.string.acre)}")
                                .icon(
                                    BitmapDescriptorFactory.defaultMarker(47f)
                                )
                        )
                    } else {
                        null
                    }
                    if (marker != null) {
                        // The tag offset of 2000 keeps these markers out of the delete range
                        // checked by the info window listener.
                        marker.tag = i + 2000
                    }
                    if (marker != null) {
                        markersCurrentPlot.add(marker)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs after the loop so currentPlotItems is complete before points are parsed and an item
        // is chosen.
        markAreaCurrent()
    }


    /**
     * Removes the location callback so fixes stop arriving once the activity is gone.
     */
    override fun onDestroy() {
        try {
            val frcl = mFusedLocationProviderClient
            val lcl = mLocationCallback
            if (frcl != null && lcl != null) {
                frcl.removeLocationUpdates(lcl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    private fun old_markAreaCurrent(){
        try {
            val item = currentItem
            if (item != null) {
                val plotPerimeterJSONList = item.perimeter_mapping_loc_list!!
                for (i in 0 until plotPerimeterJSONList.length()) {
                    val temp: JSONObject = plotPerimeterJSONList.getJSONObject(i)
                    val closeLatitude: Double = temp.getDouble("latitude")
                    val closeLongitude: Double = temp.getDouble("longitude")
                    val point = LatLng(closeLatitude, closeLongitude)
                    latLngsCurrent.add(point)
                }
                if (latLngsCurrent.isNotEmpty()) {
                    cameraMoved = true
                    mMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            latLngsCurrent[0], DEFAULT_ZOOM
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        redrawAll()
        setViews()
    }

    // Loads the saved points of each item of the current plot
    private fun markAreaCurrent() {
        try {
            for (item in currentPlotItems) {
                // Appends to each item's latLngsCurrent; the saved path is parsed here once per
                // map load.
                val plotPerimeterJSONList = item.perimeter_mapping_loc_list!!
                for (i in 0 until plotPerimeterJSONList.length()) {
                    val temp: JSONObject = plotPerimeterJSONList.getJSONObject(i)
                    val closeLatitude: Double = temp.getDouble("latitude")
                    val closeLongitude: Double = temp.getDouble("longitude")
                    val point = LatLng(closeLatitude, closeLongitude)
                    item.latLngsCurrent.add(point)
                }
            }
            if (currentItem == null) {
                // In single mode the first saved item is selected automatically; in multiple mode
                // no item is selected until the user taps a polygon.
                if (currentPlotItems.isNotEmpty() && !isMultiple) {
                    setSelectedPlot(currentPlotItems.first())
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        markAreaCurrent2()
    }

    /**
     * Redraws the current plot's outlines. Multiple mode draws unselected items as clickable
     * polygons and the selected one as markers and segments only; single mode draws the selected
     * outline with its fill.
     */
    private fun markAreaCurrent2() {
        Log.e("markAreaCurrent2", " ${currentItem?.id}")
        if (isMultiple) {
            // In multiple mode, the name markers in markersCurrentPlot, from markArea and from
            // earlier redraws of unselected items, are removed.
            for (m in markersCurrentPlot) {
                m.remove()
            }
            markersCurrentPlot.clear()
            for (item in currentPlotItems) {
                if (item.id != currentItem?.id) {
                    redrawCurrentUnSelectedItem(item)
                } else {
                    // The selected item's own polygon and segments are removed so it is not drawn
                    // twice when redrawAll redraws it from latLngsCurrent.
                    val selected = currentItem
                    if (selected != null) {
                        for (p in selected.polylines) {
                            p.remove()
                        }
                        selected.polylines.clear()
                        for (m in markersCurrent) {
                            m.remove()
                        }
                        markersCurrent.clear()
                        for (p in selected.polygonCurrent) {
                            p.remove()
                        }
                        selected.polygonCurrent.clear()
                    }
                }
            }
            // true skips the filled polygon, so an open outline is shown as markers and segments
            // only.
            redrawAll(true)
        } else {
            redrawAll()
        }
        setViews()
    }


    /**
     * Switches editing to p1. The old selection is reloaded from its saved JSON, which drops any
     * unsaved edits made through latLngsCurrent.
     */
    private fun setSelectedPlot(p1: PerimeterMapping) {
        //Reset old selected to its saved points
        val oldItem = currentItem
        if (oldItem != null) {
            oldItem.latLngsCurrent.clear()
            val plotPerimeterJSONList = oldItem.perimeter_mapping_loc_list
            if (plotPerimeterJSONList != null) {
                for (i in 0 until plotPerimeterJSONList.length()) {
                    val temp: JSONObject = plotPerimeterJSONList.getJSONObject(i)
                    val point = LatLng(temp.getDouble("latitude"), temp.getDouble("longitude"))
                    oldItem.latLngsCurrent.add(point)
                }
            }
        }

        currentItem = p1
        // Shares the list rather than copying it, so later edits write into p1.latLngsCurrent.
        latLngsCurrent = p1.latLngsCurrent
        //add first to last to make it a polygon
        if (!isMultiple) {
            if (p1.latLngsCurrent.isNotEmpty()) {
                // Closes the ring by repeating the first point: [A,B,C] becomes [A,B,C,A], and
                // redrawAll then draws the closing segment.
                latLngsCurrent.add(p1.latLngsCurrent.first())
            }
        }
        markAreaCurrent2()
    }

    /**
     * Sets the buttons for the two states: a selected saved item can be deleted or updated, while
     * no selection shows the pick and end buttons with a pick marker at the camera centre.
     */
    private fun setViews() {
        val item = currentItem
        if (item != null) {
            Log.e("currentItem", "### ${item.flag} ")
            if (marker != null) {
                marker!!.remove()
            }

            binding.btDelete.visibility = View.VISIBLE
            // Clearing also empties the selected item's list, since latLngsCurrent is that list;
            // currentItem is then dropped and setViews is called again for the new-outline state.
            binding.btDelete.setOnClickListener {
                latLngsCurrent.clear()
                redrawAll()
                currentItem = null
                setViews()
            }
            binding.llBtPick.visibility = View.GONE

            if (latLngsCurrent.isNotEmpty()) {
                binding.btBack.visibility = View.VISIBLE
                binding.btBack.text = getString(R.string.update)
            }
            if (canUpdate) {
                binding.llHist.visibility = View.VISIBLE
            } else {
                // Without update rights, the history row is hidden only for items whose flag is
                // 20.
                if (item.flag == 20) {
                    binding.llHist.visibility = View.GONE
                }
            }
        } else {
            binding.btDelete.visibility = View.GONE
            binding.btBack.visibility = View.GONE
            binding.llBtPick.visibility = View.VISIBLE
            binding.btPick.setOnClickListener { addPoint() }
            binding.btEnd.setOnClickListener { saveAll() }

            //Mark position from map
            marker?.remove()
            marker = null
            if (marker == null) {
                if (markerOptions == null) {
                    markerOptions = MarkerOptions().position(mMap!!.cameraPosition.target)
                }
                marker = mMap!!.addMarker(markerOptions!!)
            }
            marker!!.position = mMap!!.cameraPosition.target
        }
        // Without either right, the pick row stays hidden in both states.
        if (!canEdit && !canUpdate) {
            binding.llBtPick.visibility = View.GONE
        }
    }

    /**
     * Draws one unselected item of the current plot as a clickable, tagged polygon plus a name
     * marker at its first point. It also clears the shared markersCurrent list.
     */
    private fun redrawCurrentUnSelectedItem(p: PerimeterMapping) {
        //Removing old polyline
        for (p in p.polylines) {
            p.remove()
        }
        p.polylines.clear()
        for (m in markersCurrent) {
            m.remove()
        }
        markersCurrent.clear()
        for (p in p.polygonCurrent) {
            p.remove()
        }
        p.polygonCurrent.clear()


        val polygonOptions = PolygonOptions().strokeWidth(10f)
            .strokeColor(ContextCompat.getColor(this, R.color.white))
            .fillColor(ContextCompat.getColor(this, R.color.map_color)).clickable(true).zIndex(1f)


        if (p.latLngsCurrent.size > 0) {
            val first: LatLng = p.latLngsCurrent.first()
            val marker: Marker? = if(mMap != null){
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(first)
                        .draggable(false).title(p.farmer_first_name)
                        .snippet("${p.plot_name?: ""} ${
                            String.format(
                                "%.3f",
                                p.perimeter_mapping_area
                            )
                        } ${getString(R.string.acre)}")
                        .icon(
                            BitmapDescriptorFactory.defaultMarker(138f)
                        )
                )
            } else {
                null
            }
            if (marker != null) {
                // Tag 3000 is above the 2000 limit, so tapping this marker's info window offers no
                // deletion.
                marker.tag = 3000
                markersCurrentPlot.add(marker)
            }

            polygonOptions.addAll(p.latLngsCurrent)
            val plyg = mMap?.addPolygon(polygonOptions)
            if (plyg != null) {
                // The click listener compares this tag with item ids to find the item to select.
                plyg.tag = p.id
                p.polygonCurrent.add(plyg)
            }
        }
    }

    /**
     * Rebuilds all edit shapes from latLngsCurrent: old segments, point markers and polygon are
     * removed first, so repeated calls never stack shapes.
     */
    private fun redrawAll(isNew: Boolean = false) {
        //Removing old polyline
        for (p in polylines) {
            p.remove()
        }
        polylines.clear()
        for (m in markersCurrent) {
            m.remove()
        }
        markersCurrent.clear()
        for (p in polygonCurrent) {
            p.remove()
        }
        polygonCurrent.clear()
        val polygonOptions = PolygonOptions().strokeWidth(10f)
            .strokeColor(ContextCompat.getColor(this, R.color.white))
            .fillColor(ContextCompat.getColor(this, R.color.map_color)).zIndex(1f)


        // Markers are draggable and show the remove hint only when the user has either right.
        val canEditTemp = canEdit || canUpdate
        if (latLngsCurrent.size > 0) {
            for (k in latLngsCurrent.indices) {
                val marker = mMap!!.addMarker(
                    MarkerOptions()
                        .position(latLngsCurrent[k])
                        .snippet(if (canEditTemp) "Tap here to remove this marker, Long Press to drag" else null)
                        .draggable(canEditTemp).title(k.toString())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                )!!
                // The tag equals the list index, which the drag and delete handlers use to find
                // the point.
                marker.tag = k
                markersCurrent.add(marker)
                if (k != 0) {

                    // Segment k joins points k and k-1 and is stored at position k-1 of polylines;
                    // with 4 points there are 4 markers and 3 segments.
                    val polylineOptions = PolylineOptions().width(PolylineOptionAttributes().width)
                        .color(PolylineOptionAttributes().color).zIndex(1f)
                        .add(latLngsCurrent[k], latLngsCurrent[k - 1])
                    val polyline = mMap!!.addPolyline(polylineOptions)
                    polyline.tag = k
                    polylines.add(polyline)
                }
            }

            // The filled polygon is drawn only when isNew is false.
            if (!isNew) {
                polygonOptions.addAll(latLngsCurrent)
                val plyg: Polygon? = mMap?.addPolygon(polygonOptions)
                if (plyg != null) {
                    polygonCurrent.add(plyg)
                }
            }
        }

    }

    /**
     * Appends the pick marker's position as the next point; the redrawAll(true) that follows
     * rebuilds every point marker with index tags.
     */
    private fun addPoint() {
        if (mMap != null) {
            if (marker != null) {
                if (marker!!.position != null) {
                    latLngsCurrent.add(marker!!.position)

                    val marker = mMap!!.addMarker(
                        MarkerOptions()
                            .position(latLngsCurrent[latLngsCurrent.size - 1])
                            .snippet("Tap here to remove this marker").draggable(true)
                            .title(latLngsCurrent.size.toString())
                    )
                    if (marker != null) {
                        marker.tag = latLngsCurrent.size
                    }
                    if (marker != null) {
                        markersCurrent.add(marker)
                    }
                    redrawAll(true)
                }
            }
        }
    }

    /**
     * Returns early when neither fine nor coarse location is granted; on devices below Android M
     * the check is skipped. Nothing is registered until mLocationCallback exists.
     */
    private fun requestLocationUpdates() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED)
            && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED)
        ) {
            Log.e("requestLocationUpdates", "ERRO PERMISISON")
            return
        }
        val callback = mLocationCallback
        if (callback != null) {
            mFusedLocationProviderClient!!.requestLocationUpdates(
                mLocationRequest, callback,
                Looper.getMainLooper()
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationPermission() {
        // Check the device location settings before requesting updates
        val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000)
            .setWaitForAccurateLocation(false).setMinUpdateIntervalMillis(2000).build()
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        val locationSettingsResponseTask =
            LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
        // A successful check resets cameraMoved so the next fix recentres the map, then registers
        // updates if a permission is held.
        locationSettingsResponseTask.addOnSuccessListener { _ ->
            cameraMoved = false
            Log.e("addOnSuccessListener", "addOnSuccessListener")
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(applicationContext, "Permission Not Granted", Toast.LENGTH_SHORT)
                    .show()
            } else {
                requestLocationUpdates()
            }
        }
        locationSettingsResponseTask.addOnFailureListener { e: Exception? ->
            Log.e("addOnFailureListener", "addOnFailureListener")
            // A resolvable failure shows the system dialog for turning on location; its result
            // arrives in onActivityResult with LOCATION_REQUEST_CODE.
            if (e is ResolvableApiException) {
                try {
                    e.printStackTrace()
                    e.startResolutionForResult(this, LOCATION_REQUEST_CODE)
                } catch (t: IntentSender.SendIntentException) {
                    Toast.makeText(applicationContext, "Location not granted", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("onRequestPermissions", "Result $requestCode ")
        // Only the first result is checked; if granted, the my-location layer is enabled and
        // updates are registered.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mMap?.setMyLocationEnabled(true)
            mMap?.uiSettings?.isMyLocationButtonEnabled = true
            requestLocationUpdates()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActivityResult", " $requestCode $resultCode")
        // Registers updates whatever the result code; requestLocationUpdates still returns early
        // without permission.
        requestLocationUpdates()
    }
}
