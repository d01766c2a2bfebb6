/*
 * Shows a map screen that draws stored plots, perimeter polygons, and farm, crop and form
 * locations as layers the user can switch on and off, and centres the view on the device location
 * once. onCreate reads the maps_view setting into layer keys and default selections, starts the
 * permission flow and requests the map. When the map is ready, mapReady adds offline tiles if
 * needed, installs the info-window handler and binds the layer menu, which calls redraw. redraw
 * reads the shared menusList and selectedMenus, clears each layer's markers and re-adds them into
 * that layer's own list. Permission leads to a settings check and then fused location updates, and
 * a tapped info window uses its marker tag to open farmer details or a form history.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentSender.SendIntentException
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityMapsBinding
import apps.corbelbiz.traceipm_v2_android.lib.MultiSpinner
import apps.corbelbiz.traceipm_v2_android.models.LocationList
import apps.corbelbiz.traceipm_v2_android.models.TraceForms
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class MapsViewActivity : AppCompatActivity(), LocationListener,
    GoogleMap.OnMarkerClickListener {
    /**
     * Null until mapReady runs; every map call goes through ?. so drawing before then does
     * nothing.
     */
    var mMap: GoogleMap? = null
    private var mFusedLocationProviderClient: FusedLocationProviderClient? = null
    /**
     * Set once the first location fix has moved the camera, so later fixes do not pull the view
     * back.
     */
    private var isCameraMoved = false
    lateinit var dbHelper: DatabaseHelper
    lateinit var prefs: SharedPreferences
    var glo = GlobalStuffs()
    /**
     * Loaded once in onCreate; plot marker tags hold indices into this list, so its order must
     * stay fixed while those markers exist.
     */
    private var listPlots = ArrayList<LocationList>()
    private lateinit var binding: ActivityMapsBinding
    /**
     * Null until the layer is first shown; redraw then loads it from the database and reuses it
     * for the rest of the activity's life.
     */
    private var listForm: ArrayList<LocationList>? = null
    private var listFarm: ArrayList<LocationList>? = null
    private var listCrops: ArrayList<LocationList>? = null
    /**
     * Layer keys in menu order; a key's position is the index stored in selectedMenus and the
     * position shown in the spinner.
     */
    private val menusList = ArrayList<String>()
     /**
      * Positions in menusList of the layers that redraw should draw.
      */
     var selectedMenus = ArrayList<Int>()
    private var settings: String? = null
    /**
     * While false, the location callback stops updates right after the first camera move.
     */
    private var needsUpdates = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)


        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        dbHelper = DatabaseHelper(this)



        // Raw JSON, or null when the setting is absent, which selects the built-in defaults below.
        settings = dbHelper.getSettingsValue("maps_view")
        binding.btlocation.visibility = View.GONE

        prefs = this.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        // Read before the map exists so mapReady can centre on the first plot and markPlots can
        // draw them.
        listPlots = dbHelper.getAllGeo()


        if (settings != null) {

            try {
                // Example: {"list":["plots","forms"],"default":["forms"]} gives menusList [plots,
                // forms] and selectedMenus [1].
                val jsonObj = JSONObject(settings!!)
                if (!jsonObj.isNull("list")) {
                    val menus: JSONArray = jsonObj.getJSONArray("list")
                    val jlen = menus.length()
                    var i = 0
                    while (i < jlen) {
                        menusList.add(menus.getString(i))
                        i++
                    }
                }
                if (!jsonObj.isNull("default")) {
                    val menusD: JSONArray = jsonObj.getJSONArray("default")
                    val jlen = menusD.length()

                    var i = 0
                    while (i < jlen) {
                        // A default name missing from the list gets index -1 and is skipped, so
                        // "default":["farm"] with no "farm" in the list selects nothing.
                        val index  = menusList.indexOf(menusD.get(i))
                        Log.e("menus", " " + index + " "+ menusD.get(i))
                        if(index>=0) {
                            selectedMenus.add(index)
                        }

                        i++
                    }
                }

            } catch (e: Exception) {
                // On malformed JSON any keys already added stay and the rest are dropped; the
                // built-in defaults are not applied in this case.
                e.printStackTrace()
            }

        } else {
            // Without a setting two layers are offered and only plots, at index 0, is switched on.
            menusList.add("plots")
            menusList.add("area")
            selectedMenus.add(0)
        }
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as? SupportMapFragment
        // The map arrives asynchronously, and all drawing waits for mapReady.
        mapFragment?.getMapAsync{ googleMap -> mapReady(googleMap) }


        // Runs alongside map loading, so location updates may begin before mMap is set.
        requestPermission()

    }

    /**
     * Draws the current selection once, then binds the menu button; each press builds a fresh
     * MultiSpinner.
     */
    private fun setMenus(){
        redraw()

        binding.btMapMenu.setOnClickListener {

            val spinner = MultiSpinner(this@MapsViewActivity,null,getString(R.string.select),false)
            if (menusList.size > 0) {
                var unitsList = arrayOfNulls<String>(menusList.size)
                var sno = 0
                for (u in menusList) {

                    // Labels are built in menusList order so spinner position i matches
                    // menusList[i]; an unknown key gets an empty label but keeps its slot.
                    unitsList[sno] = when (u) {
                        "plots" -> getString(R.string.plot)
                        "forms" -> getString(R.string.forms)
                        "farm" -> getString(R.string.functionality)
                        "crops" -> getString(R.string.activity)
                        "area" -> getString(R.string.perimeter_area)
                        else -> ""
                    }



                    sno++
                }

                spinner.setItems(unitsList)
                // Pre-checks the layers already shown.
                spinner.setItemsSelected(selectedMenus,false)
            }

            spinner.setMultiSpinnerListener(object : MultiSpinner.MultiSpinnerListener {
                override fun onItemsSelected(selected: BooleanArray?) {
                    // Rebuilds the selection from the checked flags, e.g. [true, false, true]
                    // becomes [0, 2].
                    selectedMenus.clear()
                    var ix = 0
                    selected?.forEach {
                        if (it){
                            selectedMenus.add(ix)
                        }
                        ix++
                    }
                     redraw()
                }
            })

            spinner.performClick()
        }
    }

    private fun requestPermission() {
        Log.e("TEST"," requestPermission")
        // Asks only when neither fine nor coarse access is granted; with either one it goes
        // straight to the settings check. Code 101 is matched in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 101
            )
        } else {
            requestTurnOn()
        }
    }

    private fun requestTurnOn() {
        Log.e("TEST"," requestTurnOn")
        try {
            // mMap may still be null here, making this a no-op; without permission the call throws
            // a SecurityException, which is caught.
            mMap?.setMyLocationEnabled(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client = LocationServices.getSettingsClient(this)
        // Checks whether the device location settings can satisfy locationRequest.
        val task = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener { locationSettingsResponse ->
            Log.e("addOnSuccessListener","addOnSuccessListener")
            requestLocationUpdates(locationRequest)
        }
        task.addOnFailureListener { e ->
            Log.e("addOnFailureListener","addOnFailureListener")
            // A resolvable failure shows the system dialog through resolutionForResult; any other
            // failure is only logged.
            if (e is ResolvableApiException) {
                try {
                    e.printStackTrace()
                    val intentSenderRequest = IntentSenderRequest.Builder((e).resolution).build()
                    resolutionForResult.launch(intentSenderRequest)
                } catch (sendEx: SendIntentException) {
                    Toast.makeText(
                        applicationContext,
                        "Location not granted",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Registered as a property initializer so registration happens at construction, before the
     * activity starts. Only RESULT_OK starts updates; a cancelled dialog ends the flow.
     */
    private val resolutionForResult = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            requestLocationUpdates(locationRequest)
        }
    }



    /**
     * High accuracy with a 2000 ms interval and a 2000 ms minimum interval, without waiting for an
     * accurate first fix.
     */
    val locationRequest: LocationRequest = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 2000)
        .setWaitForAccurateLocation(false)
        .setMinUpdateIntervalMillis(2000)
        .build()


    /**
     * Results arrive on the main looper, so the callback can touch the map directly; nothing
     * happens if the client is null.
     */
    private fun requestLocationUpdates(locationRequest: LocationRequest) {
        if (mFusedLocationProviderClient != null)
            mFusedLocationProviderClient!!.requestLocationUpdates(
                locationRequest, mLocationCallback,
                Looper.getMainLooper()
            )
    }

    // Each marker is tagged "type:index" so the info window click can find its source list entry
    fun redraw() {
        // Example: menusList [plots, area] with selectedMenus [0] draws plots and removes area
        // polygons if any are shown.
        menusList.forEachIndexed { index, s ->
            val checked = selectedMenus.contains(index)
            when(s) {
                "plots" -> {
                    if (checked!!){
                        // Each checked layer is cleared before re-adding so repeated redraws do
                        // not stack duplicate markers.
                        clearPlot()
                        markPlots()
                    }else {
                        clearPlot()
                    }
                }
                "area" -> {
                    if (checked!!){
                        clearArea()
                        // Area re-reads the database on every draw, unlike the other layers, which
                        // use cached lists.
                        markArea()
                    }else{
                        if (polyListAll.isNotEmpty()){
                            clearArea()
                        }
                    }
                }
                "farm" -> {
                    if (checked!!){
                        markersFarm.forEach { it.remove() }
                        markersFarm.clear()
                        // Loaded on first display and reused afterwards.
                        if (listFarm==null){ listFarm = dbHelper.getAllGeoFarm()}
                        if (listFarm!= null ) {
                            // The index in the tag is the position in listFarm.
                            listFarm!!.forEachIndexed { index, it ->
                                val opt = MarkerOptions()
                                    .position(it.loc!!)
                                    .title(it.farmer_name)
                                    .snippet(it.title)
                                mMap?.addMarker(opt)?.also { marker ->
                                    marker.tag = "farm:$index"
                                    markersFarm.add(marker)

                                }
                            }
                        }
                    }else {
                        markersFarm.map { it.remove() }
                    }
                }
                "crops" -> {
                    if (checked!!){
                        markersCrop.forEach { it.remove() }
                        markersCrop.clear()
                        if (listCrops==null){ listCrops = dbHelper.getAllGeoCrops()}
                        if (listCrops!= null ) {
                            listCrops!!.forEachIndexed { index, it ->
                                val opt = MarkerOptions()
                                    .position(it.loc!!)
                                    .title(it.farmer_name)
                                    .snippet(it.title)
                                mMap?.addMarker(opt)?.also { marker ->
                                    marker.tag = "crops:$index"
                                    markersCrop.add(marker)

                                }
                            }
                        }
                    }else {
                        markersCrop.map { it.remove() }
                    }
                }
                "forms" -> {
                    // Forms use the form title as heading and the farmer name as snippet, the
                    // reverse of the other layers.
                    if (checked){
                        markersForm.forEach { it.remove() }
                        markersForm.clear()
                        if (listForm==null){ listForm = dbHelper.getAllGeoForm()}
                        if (listForm!= null ) {
                            listForm!!.forEachIndexed { index, it ->
                                val opt = MarkerOptions()
                                    .position(it.loc!!)
                                    .title(it.title)
                                    .snippet(it.farmer_name)
                                mMap?.addMarker(opt)?.also { marker ->
                                    marker.tag = "forms:$index"
                                    markersForm.add(marker)

                                }
                            }
                        }
                    }else {
                        markersForm.map { it.remove() }
                    }
                }
            }

        }
    }

    private var mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val locationList = locationResult.locations
            if (locationList.size > 0) {
                // The last entry is the newest location in the batch.
                val location = locationList[locationList.size - 1]
                Log.i("MapsActivity", "Location: " + location.latitude + " " + location.longitude)
                val latLng = LatLng(location.latitude, location.longitude)
                // If the map is not ready yet, isCameraMoved stays false, so the next fix after
                // mapReady still moves the camera, replacing the plot-centred view from mapReady.
                if (!isCameraMoved && mMap != null) {
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f))
                    isCameraMoved = true
                    if (!needsUpdates) {
                        // Stops updates after the first successful move.
                        mFusedLocationProviderClient!!.removeLocationUpdates(this)
                    }
                }
            }
        }
    }


    /**
     * Each list holds the map objects of one layer so that layer can be removed without touching
     * the others.
     */
    private val polyListAll = ArrayList<Polygon>()
    private var markersPlot = ArrayList<Marker>()
    private val markersArea = ArrayList<Marker>()
    private val markersCrop = ArrayList<Marker>()
    private val markersFarm= ArrayList<Marker>()
    private val markersForm = ArrayList<Marker>()


    private fun clearPlot() {
        markersPlot.forEach {
            it.remove()
        }
        // Replaces the list instead of clearing it; the removed markers are dropped with the old
        // list.
        markersPlot = ArrayList<Marker>()

    }

    /**
     * Polygons and their first-vertex markers are removed together because markArea adds them as
     * pairs.
     */
    private fun clearArea() {
        polyListAll.forEach {
            it.remove()
        }
        polyListAll.clear()

        markersArea.forEach {
            it.remove()
        }
        markersArea.clear()

    }

    private fun setOffline(){
        // Checked once, when the map becomes ready.
        if(!glo.isNetworkConnected(this)) {
            mMap?.mapType= 2
            val tileProvider = CustomMapTileProvider(this)
            mMap?.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        }
    }

    /**
     * Order matters: mMap must be set before setOffline, the info-window handler and setMenus,
     * whose redraw needs the map.
     */
    private fun mapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap?.mapType = 4
        // The location dot is enabled here only when both permissions are granted; requestTurnOn
        // also tries to enable it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap?.setMyLocationEnabled(true)
        }
        setOffline()
        setInfoWindowListener()
        setMenus()

        // Centres at zoom 16 on the first plot; if that plot has no location the camera stays put.
        if(listPlots.size>0){
            listPlots[0].loc?.let {
                mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 16.0f))
            }
        }else Toast.makeText(applicationContext, "No Plots Marked", Toast.LENGTH_SHORT).show()


    }

    /**
     * Adds one marker per plot that has a location and reinstalls the info-window handler.
     */
    private fun markPlots(){

        for (i in listPlots.indices) {
            try {

                // Plots without a location are skipped but i still advances, so tags keep matching
                // listPlots positions.
                if (listPlots[i].loc != null){
                    val opt = MarkerOptions()
                        .position(listPlots[i].loc!!)
                        .title(listPlots[i].farmer_name)
                        .snippet(listPlots[i].title)
                    mMap?.addMarker(opt)?.also { marker ->
                        marker.tag = "plots:$i"
                        markersPlot.add(marker)
                    }
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
                continue
            }
        }
        setInfoWindowListener()
    }

    // This one listener handles both plot and form markers. It is installed when the map is ready
    // and again whenever plots are drawn.
    private fun setInfoWindowListener() {
        // Tags are split on ':', so "forms:3" opens listForm[3]. Tags of other types, or an index
        // that does not parse, do nothing.
        mMap?.setOnInfoWindowClickListener {
            val tg = it.tag as? String
            val tag = tg?.split(":")
            val tagType = tag?.get(0)
            when(tagType){
                "plots" -> {
                // A plot with farmer_id 0 opens nothing; otherwise the ids are stored in
                // GlobalStuffs before FarmerDetailsActivity starts.
                val idex = tag!![1].toIntOrNull() ?: return@setOnInfoWindowClickListener
                if (listPlots[idex].farmer_id != 0) {
                    GlobalStuffs.plot_Id = listPlots[idex].plot_id
                    GlobalStuffs.farmer_Id = listPlots[idex].farmer_id
                    val intent = Intent(this, FarmerDetailsActivity::class.java)
                    intent.putExtra("_id", listPlots[idex].farmer_id)
                    startActivity(intent)
                }
            }
                "forms" -> {
                    val idex = tag!![1].toIntOrNull() ?: return@setOnInfoWindowClickListener
                    goToForms(idex)
                }
            }
        }
    }


    /**
     * Opens the stored form history for the form marker at position pos in listForm.
     */
    private fun goToForms(pos: Int){


        listForm?.let {
            val loc = it[pos]

            if (loc != null && loc.form_id != null) {

                // Looks up forms by form_id and uses the first match; no match means no
                // navigation.
                val list = dbHelper.getForms(loc.form_id)
                if (list.isEmpty()) {
                    return
                }
                val _form: TraceForms = list.first()
                val intent = Intent(this, FormsGroupsListActivity::class.java)
                intent.putExtra("_form", _form as Serializable)
                intent.putExtra("isHistory", true)
                intent.putExtra("_batch", loc.batch)
                intent.putExtra("_farmer_id", loc.farmer_id)
                startActivity(intent)
            }
        }
    }
    /**
     * Draws one polygon per perimeter history record and marks its first vertex.
     */
    private fun markArea(){
        val list = dbHelper.getPerimeterMappingHistory(true)
        Log.e("markArea", "list "+list.size+" ")
        for (i in list.indices) {
            try {
                val map = list[i]
                // Records with no location list are skipped entirely.
                val loclist = map.perimeter_mapping_loc_list  ?: continue
                val rectOptions = PolygonOptions()
                rectOptions.strokeWidth(5f)
                rectOptions.strokeColor(ContextCompat.getColor(this@MapsViewActivity, R.color.map_color_border))
                rectOptions.fillColor(ContextCompat.getColor(this@MapsViewActivity, R.color.map_color))
                rectOptions.zIndex(1f)
                var  loc: LatLng? = null
                // Vertices are added in stored order; the first one becomes the marker position.
                for (k in 0 until loclist.length()) {
                    val obj = loclist.getJSONObject(k)
                    val lat = obj.getDouble("latitude")
                    val lng = obj.getDouble("longitude")
                    val la = LatLng(lat, lng)
                    rectOptions.add(la)
                    if (k == 0 ) {
                        loc = la
                    }
                }
                mMap?.addPolygon(rectOptions)?.let {
                    polyListAll.add(it)
                }

                // An empty location list still adds a polygon with no points, but no marker.
                if (loc == null) {
                    continue
                }

                // Snippet example: plot "North" with area 2.5 shows "North 2.5" followed by the
                // acre string; a null plot name leaves a leading space.
                val firstMarker  = mMap?.addMarker(
                    MarkerOptions()
                        .position(loc)
                        .draggable(false)
                        .title(map.farmer_first_name)
                        .snippet((map.plot_name ?: "")+' '+map.perimeter_mapping_area+' '+getString(R.string.acre))
                        .icon(BitmapDescriptorFactory.defaultMarker(47f))
                )
                // The info-window handler has no "area" case, so clicking these does nothing.
                firstMarker?.tag =  "area:$i"
                if (firstMarker != null) {
                    markersArea.add(firstMarker)
                }

            } catch (ex: Exception) {
                // A vertex missing latitude or longitude throws before addPolygon, so the whole
                // record is skipped.
                ex.printStackTrace()
                continue
            }
        }
    }

    /**
     * Only logs; fused updates arrive through mLocationCallback instead.
     */
    override fun onLocationChanged(p0: Location) {
        Log.e("onLocationChanged", " ->"+p0)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("TEST"," onRequestPermissionsResult")
        when (requestCode) {
            101 -> {
                // Only the first result is checked, which is the fine location permission
                // requested in requestPermission.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestTurnOn()
                } else {
                    Toast.makeText(applicationContext,
                        resources.getString(R.string.permission_denied),
                        Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        Log.e(">>>>>>", "marker "+marker.tag +" "+ marker.title+" < "+ marker.snippet)
        // Logs the marker; returning true marks the click as handled.
        return true
    }

    override fun onDestroy() {
        // Stops updates that may still be running, such as when no fix has yet moved the camera.
        mFusedLocationProviderClient?.removeLocationUpdates(mLocationCallback)
        super.onDestroy()
    }
}
