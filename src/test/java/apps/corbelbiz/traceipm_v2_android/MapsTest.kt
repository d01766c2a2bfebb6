/*
 * Drives the map screens against the stub server. Each test logs in and opens a screen as a tap
 * would, then hands a FakeMap to the screen's map callback with ready. It then plays location
 * fixes, pans, taps and dialog buttons, and checks what was drawn and the rows written to the
 * database. FakeMap answers the map's delegate calls through dynamic proxies and keeps every
 * marker and polygon with its tag, so tests pick points by tag. The offline tile tests also turn
 * off the network and the server, so tiles can only come from disk.
 */
package apps.corbelbiz.traceipm_v2_android

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.Host.idle
import apps.corbelbiz.traceipm_v2_android.Host.layOutWindow
import apps.corbelbiz.traceipm_v2_android.Host.rows
import apps.corbelbiz.traceipm_v2_android.adapters.FunctionalityListAdapter
import apps.corbelbiz.traceipm_v2_android.fragments.CropActivityFragment
import apps.corbelbiz.traceipm_v2_android.fragments.FunctionalitiesFragment
import apps.corbelbiz.traceipm_v2_android.fragments.LocationPickerDialog
import apps.corbelbiz.traceipm_v2_android.models.HBM
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.dynamic.DeferredLifecycleHelper
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.SphericalUtil
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.Serializable
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow

/**
 * Geo-tag, perimeter mapping, the map view, the offline tiles and the location picker. Play
 * services are absent, so FakeMap below does their part: it is the map behind GoogleMap, hands it
 * to the OnMapReadyCallback the code registered, and plays the user's gestures through the
 * listeners the code set on it; fixes go to the LocationCallback the code made.
 */
@RunWith(RobolectricTestRunner::class)
class MapsTest {
    /**
     * Location permissions are granted before any screen is built, so each screen opened
     * afterwards passes its permission checks.
     */
    @Before fun start() {
        Host.startServer()
        shadowOf(Host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
    @After fun stop() { Host.stopServer() }

    /** Opens the farmer's details as a row tap in the farmer list does. */
    private fun farmer(id: Int): FarmerDetailsActivity {
        // These globals are shared state that outlives earlier screens in the same test, so both
        // are set before the activity is built.
        GlobalStuffs.plot_Id = ""
        GlobalStuffs.farmer_Id = id
        val a = Robolectric.buildActivity(FarmerDetailsActivity::class.java,
            Intent(Host.app, FarmerDetailsActivity::class.java).putExtra("_id", id)).setup().get()
        layOutWindow(a)
        layOutWindow(a)
        return a
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 4000 layout makes the RecyclerView
     * bind its rows, since it holds no view holders before a layout pass. A position of -1, from
     * an id missing in the list, makes the !! throw.
     */
    private fun tapRow(rv: RecyclerView, pos: Int) {
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /** Taps the entry of the plot menu (the "functionality" tab). */
    private fun <T : Activity> plotMenu(details: FarmerDetailsActivity, id: HBM, cls: Class<T>): T {
        // The row is found by its HBM id rather than by position, so a reordered menu still finds
        // it.
        val f = details.supportFragmentManager.fragments.filterIsInstance<FunctionalitiesFragment>().first()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.lvList)
        tapRow(rv, (rv.adapter as FunctionalityListAdapter).list.indexOfFirst { it.id == id })
        // The started activity must be of class cls; idle then runs the work the new screen
        // posted.
        return Host.next(details, cls).also { idle() }
    }

    private fun <T : Activity> tile(home: HomeScreenActivity, servId: String, cls: Class<T>): T {
        Host.tapTile(home, servId)
        return Host.next(home, cls).also { idle() }
    }

    /** A fix from the fused location provider, through the callback the code made. */
    private fun fix(target: Any, lat: Double, lng: Double) {
        // getDeclaredField reads only the target's own class, so mLocationCallback must be
        // declared there and not in a superclass.
        val f = target.javaClass.getDeclaredField("mLocationCallback").apply { isAccessible = true }
        val loc = Location("fused").apply { latitude = lat; longitude = lng }
        (f.get(target) as LocationCallback).onLocationResult(LocationResult.create(listOf(loc)))
        // Runs what the callback posted, such as camera moves, before the test looks at the map.
        idle()
    }

    /** Play services connect the client the activity built: the callbacks it registered hear of it. */
    private fun connected(a: MapsActivity) {
        // The assertion checks that the activity registered itself for connection callbacks;
        // onConnected is then called on it directly with a null bundle.
        val client = MapsActivity::class.java.getDeclaredField("mGoogleApiClient").apply { isAccessible = true }.get(a) as GoogleApiClient
        assertTrue(client.isConnectionCallbacksRegistered(a))
        a.onConnected(null); idle()
    }

    private fun tapDialog(which: Int) {
        // The latest dialog may be an AppCompat or a framework AlertDialog; any other dialog, or
        // none, fails with the dialog in the message.
        when (val d = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
            is android.app.AlertDialog -> d.getButton(which).performClick()
            else -> error("no dialog: $d")
        }
        idle()
    }

    /**
     * Reads a stored location list: a JSON array of objects with latitude and longitude fields,
     * kept in stored order.
     */
    private fun points(json: String?) = JSONArray(json).let { a -> (0 until a.length()).map { LatLng(a.getJSONObject(it).getDouble("latitude"), a.getJSONObject(it).getDouble("longitude")) } }
    /**
     * Square metres from SphericalUtil times 0.000247105 give acres, rounded half-even to three
     * places with trailing zeros stripped. For example, 5844 m² gives 1.44408 and then 1.444;
     * stored areas are compared to this exactly.
     */
    private fun acres(p: List<LatLng>) = BigDecimal(SphericalUtil.computeArea(p) * 0.000247105).setScale(3, RoundingMode.HALF_EVEN).stripTrailingZeros().toDouble()

    // ------------------------------------------------------------------------------------ geo-tag

    @Test fun geoTagOfTheMainPlotShowsItsPointAndStoresThePannedOneWhileAVisitReportKeepsTheFix() {
        Host.loginToHome()
        val details = farmer(1)
        // The GEO_TAG row of farmer 1's plot menu opens MapsActivity for main plot MP1001.
        val maps = plotMenu(details, HBM.GEO_TAG, MapsActivity::class.java)
        val map = FakeMap()
        map.ready(maps)
        // the stored point of main plot MP1001, drawn translucent
        assertEquals(listOf(LatLng(9.9781, 76.3012)), map.markers.filter { it.alpha == 0.75f }.map { it.position })
        fix(maps, 9.97835, 76.30145)
        assertEquals(LatLng(9.97835, 76.30145), map.camera.target)
        connected(maps)
        map.pan(LatLng(9.9785, 76.3016))   // the marker follows the map's centre
        // btlocation asks for confirmation, and the positive button saves the point and finishes
        // the screen.
        maps.findViewById<View>(R.id.btlocation).performClick()
        tapDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(maps.isFinishing)
        // The main plot row holds the panned centre, not the location fix.
        assertEquals(listOf(listOf("9.9785", "76.3016")),
            rows("SELECT plot_main_latitude, plot_main_longitude FROM plot_main WHERE plot_main_farmer_plot_id='MP1001'"))
        // a synced plot also gets a plot_geo row for the upload
        assertEquals(listOf(listOf("1", "9.9785", "76.3016", "10")),
            rows("SELECT plot_geo_farmer_id, plot_geo_latitude, plot_geo_longitude, flag FROM plot_geo WHERE plot_geo_plot_id='MP1001'"))
        // Sub plot P1001 keeps a point other than the saved one, so only the main plot is written.
        assertEquals(listOf(listOf("9.9782", "76.3013")), rows("SELECT plot_latitude, plot_longitude FROM plot WHERE plot_farmer_plot_id='P1001'"))

        // a visit report's location stays on the device's fix
        val visit = Robolectric.buildActivity(MapsActivity::class.java, Intent(Host.app, MapsActivity::class.java).putExtra("type", "VISIT_REPORT")).setup().get()
        // Fix, connection and pan come in the same order as above; the pan moves away from the
        // fix.
        FakeMap().apply { ready(visit) }.also { fix(visit, 9.97, 76.3); connected(visit); it.pan(LatLng(9.99, 76.31)) }
        visit.findViewById<View>(R.id.btlocation).performClick()
        tapDialog(DialogInterface.BUTTON_POSITIVE)
        // The point handed back is the fix, even though the map was panned elsewhere.
        assertEquals(LatLng(9.97, 76.3), GlobalStuffs.latLng)
        assertEquals(Activity.RESULT_OK, shadowOf(visit).resultCode)
    }

    @Test fun geoTagFromThePlotCardStoresTheSubPlotsPoint() {
        Host.loginToHome()
        val details = farmer(2)
        // The plot card list offers the same GEO_TAG row as the plot menu, here for sub plot
        // P1002.
        val f = details.supportFragmentManager.fragments.filterIsInstance<CropActivityFragment>().first()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.lvPlotDetails)
        tapRow(rv, (rv.adapter as FunctionalityListAdapter).list.indexOfFirst { it.id == HBM.GEO_TAG })
        val maps = Host.next(details, MapsActivity::class.java).also { idle() }
        val map = FakeMap()
        map.ready(maps)
        assertEquals(listOf(LatLng(9.9703, 76.2951)), map.markers.filter { it.alpha == 0.75f }.map { it.position })
        // No pan follows, so the saved point is the fix itself.
        fix(maps, 9.9704, 76.2952)
        maps.findViewById<View>(R.id.btlocation).performClick()
        tapDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(listOf("9.9704", "76.2952")), rows("SELECT plot_latitude, plot_longitude FROM plot WHERE plot_farmer_plot_id='P1002'"))
        // Main plot MP1002 keeps a point other than the fix.
        assertEquals(listOf(listOf("9.9702", "76.295")), rows("SELECT plot_main_latitude, plot_main_longitude FROM plot_main WHERE plot_main_farmer_plot_id='MP1002'"))
    }

    // ---------------------------------------------------------------------------- perimeter mapping

    @Test fun perimeterWalkedAroundTheMainPlotIsStoredWithItsArea() {
        Host.loginToHome()
        val pm = plotMenu(farmer(1), HBM.PERIMETER_MAPPING, PerimeterMappingActivity::class.java)
        val map = FakeMap()
        map.ready(pm)
        // the other plot's saved perimeter (MP1002) is drawn fixed, with its name and area
        assertEquals(4, map.polygons.single().points.size)
        // Tag 2000 marks the other plot's label marker; its snippet joins the name and the area in
        // acres.
        assertEquals("River field 1.444 acre", map.markers.single { it.tag == 2000 }.snippet)
        fix(pm, 9.9790, 76.3030)
        assertEquals(LatLng(9.9781, 76.3012), map.camera.target)   // the plot's stored point wins over the fix
        // Three points walked clockwise from the north-west. Each pan puts the centre on a point,
        // and btPick adds a marker there.
        val walk = listOf(LatLng(9.9784, 76.3009), LatLng(9.9784, 76.3015), LatLng(9.9778, 76.3015))
        for (p in walk) {
            map.pan(p)
            pm.findViewById<View>(R.id.btPick).performClick()
        }
        // Walked points are the markers with Int tags below 2000, numbered in walking order.
        assertEquals(walk, map.markers.filter { it.tag is Int && (it.tag as Int) < 2000 }.sortedBy { it.tag as Int }.map { it.position })
        pm.findViewById<View>(R.id.btEnd).performClick()
        // btEnd asks for confirmation, and the positive button saves and finishes.
        tapDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(pm.isFinishing)
        val row = rows("SELECT perimeter_mapping_farmer_id, perimeter_mapping_loc_list, perimeter_mapping_area, flag FROM perimeter_mapping WHERE perimeter_mapping_plot_id='MP1001'").single()
        assertEquals("1", row[0])
        assertEquals(walk, points(row[1]))
        // The stored area must equal acres() of the same points exactly and be over half an acre.
        assertEquals(acres(walk), row[2]!!.toDouble(), 0.0)
        assertTrue(row[2]!!.toDouble() > 0.5)
        // The flag column holds 10, as in the plot_geo row of the geo-tag test.
        assertEquals("10", row[3])
    }

    @Test fun savedPerimeterIsEditedByTapAndDragThenDeletedAndWalkedAgain() {
        Host.loginToHome()
        val details = farmer(2)
        var pm = plotMenu(details, HBM.PERIMETER_MAPPING, PerimeterMappingActivity::class.java)
        var map = FakeMap()
        map.ready(pm)
        // The seeded perimeter of MP1002 is a rectangle, north-west corner first, then clockwise.
        val saved = listOf(LatLng(9.9705, 76.2946), LatLng(9.9705, 76.2954), LatLng(9.9699, 76.2954), LatLng(9.9699, 76.2946))
        // its history is loaded for editing: a marker per point, the ring closed back to the first
        assertEquals(saved + saved[0], map.markers.filter { it.tag is Int }.sortedBy { it.tag as Int }.map { it.position })
        // In edit mode the delete button shows and the pick row is hidden.
        assertEquals(View.VISIBLE, pm.findViewById<View>(R.id.btDelete).visibility)
        assertEquals(View.GONE, pm.findViewById<View>(R.id.llBtPick).visibility)
        // a tap on the east edge adds a point there, and dragging it widens the plot
        map.click(LatLng(9.9702, 76.2954))
        // The tap lies on the edge from the north-east to the south-east corner, so the new point
        // is inserted third, with tag 2.
        val added = map.markers.single { it.tag == 2 }
        assertEquals(LatLng(9.9702, 76.2954), added.position)
        // Moving it 0.0004° east pushes that edge outwards.
        map.drag(added, LatLng(9.9702, 76.2958))
        val edited = listOf(saved[0], saved[1], LatLng(9.9702, 76.2958), saved[2], saved[3])
        // btBack with a positive answer saves the edit.
        pm.findViewById<View>(R.id.btBack).performClick()
        tapDialog(DialogInterface.BUTTON_POSITIVE)
        var row = rows("SELECT perimeter_mapping_loc_list, perimeter_mapping_area FROM perimeter_mapping WHERE perimeter_mapping_plot_id='MP1002'").single()
        // Only the first five stored points are compared, whatever follows them.
        assertEquals(edited, points(row[0]).take(5))
        assertEquals(acres(edited), row[1]!!.toDouble(), 0.0)
        // The widened plot must now be larger than the 1.444 acres shown before.
        assertTrue(acres(edited) > 1.444)

        pm = plotMenu(details, HBM.PERIMETER_MAPPING, PerimeterMappingActivity::class.java)
        map = FakeMap()
        map.ready(pm)
        fix(pm, 9.9702, 76.2950)
        // Delete removes every walked marker and brings back the pick row, so the plot can be
        // walked anew.
        pm.findViewById<View>(R.id.btDelete).performClick()
        assertTrue(map.markers.none { it.tag is Int && (it.tag as Int) < 2000 })
        assertEquals(View.VISIBLE, pm.findViewById<View>(R.id.llBtPick).visibility)
        val walk = listOf(LatLng(9.9704, 76.2947), LatLng(9.9704, 76.2951), LatLng(9.9700, 76.2949))
        for (p in walk) { map.pan(p); pm.findViewById<View>(R.id.btPick).performClick() }
        pm.findViewById<View>(R.id.btEnd).performClick()
        tapDialog(DialogInterface.BUTTON_POSITIVE)
        // single() shows that the new walk replaced the row rather than adding one.
        row = rows("SELECT perimeter_mapping_loc_list, perimeter_mapping_area FROM perimeter_mapping WHERE perimeter_mapping_plot_id='MP1002'").single()
        assertEquals(walk, points(row[0]))
        assertEquals(acres(walk), row[1]!!.toDouble(), 0.0)
    }

    @Test fun withSeveralMappingsAllowedAWalkAddsOneAndATapSelectsASavedOne() {
        Host.loginToHome()
        // Turning on perimeter_multiple_main_plot in the add_plot_settings JSON lets one plot keep
        // several mappings.
        DatabaseHelper(Host.app).database!!.execSQL("UPDATE settings SET setting_value=? WHERE setting_key='add_plot_settings'",
            arrayOf("{\"show_main_plot\":1,\"create_main_4_sub_plot\":1,\"filter_crops\":1,\"perimeter_multiple_main_plot\":1}"))
        // The seeded mapping's row id, which is also the tag of its polygon.
        val seedId = rows("SELECT id FROM perimeter_mapping WHERE perimeter_mapping_plot_id='MP1002'").single()[0]!!.toInt()
        val details = farmer(2)
        var pm = plotMenu(details, HBM.PERIMETER_MAPPING, PerimeterMappingActivity::class.java)
        var map = FakeMap()
        map.ready(pm)
        // the saved mapping waits to be tapped; meanwhile a new one is walked
        assertEquals(listOf(seedId), map.polygons.map { it.tag })
        assertEquals(View.VISIBLE, pm.findViewById<View>(R.id.llBtPick).visibility)
        fix(pm, 9.9702, 76.2950)
        val walk = listOf(LatLng(9.9708, 76.2946), LatLng(9.9708, 76.2950), LatLng(9.9706, 76.2948))
        for (p in walk) { map.pan(p); pm.findViewById<View>(R.id.btPick).performClick() }
        pm.findViewById<View>(R.id.btEnd).performClick()
        tapDialog(DialogInterface.BUTTON_POSITIVE)
        // In id order: the seeded 1.444 acres, then the area of the new walk.
        assertEquals(listOf(1.444, acres(walk)),
            rows("SELECT perimeter_mapping_area FROM perimeter_mapping WHERE perimeter_mapping_plot_id='MP1002' ORDER BY id").map { it[0]!!.toDouble() })

        pm = plotMenu(details, HBM.PERIMETER_MAPPING, PerimeterMappingActivity::class.java)
        map = FakeMap()
        map.ready(pm)
        assertEquals(2, map.polygons.size)
        // Tapping the seeded polygon loads its four points as editable markers, this time without
        // a closing point.
        map.polygonClick(map.polygons.single { it.tag == seedId })
        assertEquals(listOf(LatLng(9.9705, 76.2946), LatLng(9.9705, 76.2954), LatLng(9.9699, 76.2954), LatLng(9.9699, 76.2946)),
            map.markers.filter { it.tag is Int && (it.tag as Int) < 2000 }.sortedBy { it.tag as Int }.map { it.position })
        assertEquals(View.VISIBLE, pm.findViewById<View>(R.id.btDelete).visibility)
    }

    // -------------------------------------------------------------------------------- map view

    @Test fun mapsTileShowsThePlotsAndItsFilterAddsPerimetersAndHidesPlots() {
        val home = Host.loginToHome()
        // The home tile with serv id maps opens the map view.
        val view = tile(home, "maps", MapsViewActivity::class.java)
        val map = FakeMap()
        map.ready(view)
        // Each plot marker carries the farmer as title and the field name as snippet; they are
        // sorted here, so drawing order is not checked.
        assertEquals(listOf("Anil" to "North field", "Beena" to "River field", "Chandran" to "Home field"),
            map.markers.map { it.title to it.snippet }.sortedBy { it.first })
        // The camera starts on MP1001's stored point.
        assertEquals(LatLng(9.9781, 76.3012), map.camera.target)

        // filter toggles the dialog list item at pos and confirms with the positive button; item 0
        // is plots and item 1 is perimeter area.
        fun filter(pos: Int) {
            view.findViewById<View>(R.id.btMapMenu).performClick()
            val dlg = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            dlg.listView.performItemClick(dlg.listView.adapter.getView(pos, null, dlg.listView), pos, 0)
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        filter(1)   // + perimeter area
        assertEquals(4, map.polygons.single().points.size)
        assertEquals("River field 1.444 acre", map.markers.single { it.tag == "area:0" }.snippet)
        filter(0)   // - plots
        // With plots off, only the area label marker is left.
        assertEquals(listOf("area:0"), map.markers.map { it.tag })

        filter(0)   // + plots: a plot's info window opens its farmer
        // The tag's number is not the farmer id: plots:1 leads to _id 2.
        map.infoWindow(map.markers.first { it.tag == "plots:1" })
        val next = shadowOf(view).nextStartedActivity
        assertEquals(FarmerDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("_id", 0))
    }

    // ------------------------------------------------------------------------------ offline tiles

    @Test fun downloadedTilesAreTheOnesTheOfflineMapReads() {
        val home = Host.loginToHome()
        // Registered before the download screen is created, so its map fragment's view gets the
        // control views.
        hostMapControls()
        val dl = tile(home, "maps_download", MapsDownloadActivity::class.java)
        val map = FakeMap()
        map.ready(dl)
        // fitted to the setting map_download_area, then the user zooms in on one field
        map.pan(LatLng(9.9702, 76.2950), 20f)
        // The zoom label shows the level the pan set.
        assertEquals("20", dl.findViewById<TextView>(R.id.tvZoom).text.toString())
        dl.findViewById<View>(R.id.btlocation).performClick()
        // Completion is polled for up to 120 seconds.
        assertTrue(Host.waitFor(120_000) { dl.findViewById<TextView>(R.id.tvStatus).text == dl.getString(R.string.completed) })

        // Web Mercator tile numbers at zoom 20 for the centre of the download: x = (lng + 180) /
        // 360 · 2^20, and y comes from the Mercator projection of the latitude. For example,
        // latitude 0 and longitude 0 give tile 524288, 524288.
        val x = ((76.2950 + 180) / 360 * (1 shl 20)).toInt()
        val y = ((1 - ln(kotlin.math.tan(Math.toRadians(9.9702)) + 1 / cos(Math.toRadians(9.9702))) / Math.PI) / 2 * (1 shl 20)).toInt()
        val cm = Host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the network reported down, the provider can only return tiles already on disk.
        shadowOf(cm).setDefaultNetworkActive(false)
        val provider = CustomMapTileProvider(dl)
        // At zoom 21 the check uses (2x, 2y), the north-west child of the zoom 20 tile.
        for (z in 20..21) {
            val zx = if (z == 20) x else x * 2; val zy = if (z == 20) y else y * 2
            assertNotNull("tile $zx,$zy,$z", provider.getTile(zx, zy, z))
        }
        assertNull(provider.getTile(x, y, 12))   // never downloaded, and offline
        // At least 18 tile files were written to the maps folder under the image directory.
        assertTrue(File(GlobalStuffs.getImageDirectory(dl), "maps").list()!!.size >= 18)
    }

    @Test fun aTileFailingOfflineStopsTheDownloadAndRetryFinishesIt() {
        val home = Host.loginToHome()
        hostMapControls()
        val dl = tile(home, "maps_download", MapsDownloadActivity::class.java)
        val map = FakeMap()
        map.ready(dl)
        map.pan(LatLng(9.9702, 76.2950), 21f)
        val cm = Host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both the network and the server are down before the download starts, so a tile request
        // fails.
        shadowOf(cm).setDefaultNetworkActive(false)
        Host.stopServer()
        dl.findViewById<View>(R.id.btlocation).performClick()
        // The exact message the error dialog must show for the one failed tile.
        val error = "Error Downloading 1 Files, Check Network"
        // Only dialogs still showing with that message are counted.
        fun errors() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == error }
        assertTrue(Host.waitFor(30_000) { errors().isNotEmpty() })
        // A predicate that is never true makes waitFor use its full second, which gives a second
        // error dialog time to appear.
        Host.waitFor(1_000) { false }
        // Exactly one error dialog, and no tile file left on disk.
        assertEquals(1, errors().size)
        assertTrue(File(GlobalStuffs.getImageDirectory(dl), "maps").list()!!.isEmpty())

        // With the server and network back, the error dialog's positive button restarts the
        // download.
        Host.startServer()
        shadowOf(cm).setDefaultNetworkActive(true)
        (errors().single() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Host.waitFor(60_000) { dl.findViewById<TextView>(R.id.tvStatus).text == dl.getString(R.string.completed) })
        // At least 9 tile files this time.
        assertTrue(File(GlobalStuffs.getImageDirectory(dl), "maps").list()!!.size >= 9)
    }

    /** Play services' map UI holds the my-location button (id 2) beside view 1; the download screen moves it. */
    private fun hostMapControls() = Host.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        // Each activity about to be created gets a fragment callback; true extends it to nested
        // fragments.
        override fun onActivityPreCreated(a: Activity, b: Bundle?) {
            (a as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                    // Each SupportMapFragment view gets a RelativeLayout holding views with ids 1
                    // and 2, in that order.
                    if (f is SupportMapFragment) (v as ViewGroup).addView(RelativeLayout(a).apply {
                        addView(View(a).apply { id = 1 }); addView(View(a).apply { id = 2 })
                    })
                }
            }, true)
        }
        // The remaining callbacks are required by the interface and do nothing.
        override fun onActivityCreated(a: Activity, b: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {}
    })

    // ---------------------------------------------------------------------------- location picker

    @Test fun pickedLocationGoesBackToTheFormFieldThatAsked() {
        Host.loginToHome()
        // The form group with trace_group_id 2 of batch B1 holds the location field.
        val group = DatabaseHelper(Host.app).getFormGroups(1, false, "B1").first { it.trace_group_id == 2 }
        // farmerId is put as a null Serializable, so the null matches exactly one putExtra
        // overload.
        val form = Robolectric.buildActivity(FormActivity::class.java, Intent(Host.app, FormActivity::class.java)
            .putExtra("_group", group).putExtra("batch", "B1").putExtra("farmerId", null as Serializable?)).setup().get()
        // The form's only AppCompatButton is taken as the location field; single() fails if there
        // are more.
        val field = descendants(form.findViewById(R.id.layout)).filterIsInstance<AppCompatButton>().single()

        field.performClick(); idle()
        // The picker is a LocationPickerDialog added under the tag editLocation, and its map is
        // the child fragment tagged map.
        var dlg = form.supportFragmentManager.findFragmentByTag("editLocation") as LocationPickerDialog
        var map = FakeMap()
        map.ready(dlg.childFragmentManager.findFragmentByTag("map") as SupportMapFragment)
        // The location fix reaches the dialog's own mLocationCallback field.
        fix(dlg, 9.9800, 76.3000)
        map.pan(LatLng(9.9812, 76.3021))   // the marker stays at the centre while the user pans
        dlg.customView.findViewById<View>(R.id.btOk).performClick(); idle()
        // OK writes latitude and longitude into the field, joined by a comma, and removes the
        // dialog.
        assertEquals("9.9812,76.3021", field.text.toString())
        assertNull(form.supportFragmentManager.findFragmentByTag("editLocation"))

        // opened again, it starts at that point; Cancel leaves the field as it was
        field.performClick(); idle()
        dlg = form.supportFragmentManager.findFragmentByTag("editLocation") as LocationPickerDialog
        map = FakeMap()
        map.ready(dlg.childFragmentManager.findFragmentByTag("map") as SupportMapFragment)
        // The second opening centres on the point already in the field, and every marker sits
        // there.
        assertEquals(LatLng(9.9812, 76.3021), map.camera.target)
        assertTrue(map.markers.all { it.position == LatLng(9.9812, 76.3021) })
        map.pan(LatLng(9.99, 76.31))
        // Cancel after a pan leaves the field text as it was.
        dlg.customView.findViewById<View>(R.id.btCancel).performClick(); idle()
        assertEquals("9.9812,76.3021", field.text.toString())
        assertNull(form.supportFragmentManager.findFragmentByTag("editLocation"))
    }

    /**
     * Every view of the tree, the root included, each parent before its children.
     */
    private fun descendants(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())
}

/**
 * The part of Google Play services that is absent here: the map behind GoogleMap (through its
 * public constructor and the delegate interfaces of play-services-maps 19.0.0), the camera-update
 * and marker-icon factories, and the user's gestures on the map, played through the listeners the
 * code set. It keeps what the code draws.
 */
private class FakeMap {
    /**
     * A shape the code added. It keeps the options it passed, plus a live position, points and
     * tag, and whether remove was called. Position and points start from the options and then
     * change through delegate calls; title, snippet and alpha are read from the options each time.
     */
    class Shape(val options: Any) {
        /**
         * Set in mapCall right after construction: the delegate proxy that GoogleMap wraps.
         */
        lateinit var proxy: Any
        var position: LatLng? = (options as? MarkerOptions)?.position
        /**
         * Points are copied, so later changes to the options' list do not reach the shape.
         */
        var points: List<LatLng> = (options as? PolygonOptions)?.points?.toList() ?: (options as? PolylineOptions)?.points?.toList() ?: emptyList()
        var tag: Any? = null
        var removed = false
        val title get() = (options as? MarkerOptions)?.title
        val snippet get() = (options as? MarkerOptions)?.snippet
        val alpha get() = (options as? MarkerOptions)?.alpha
    }

    /**
     * A factory call recorded by name and arguments. Wrapped in ObjectWrapper, it is what a
     * CameraUpdate or bitmap descriptor carries, and move reads it back from moveCamera's
     * argument.
     */
    private class Update(val name: String, val args: List<Any?>)

    /**
     * Every shape ever added; removed ones stay with removed set, and the getters below filter
     * them out.
     */
    private val shapes = ArrayList<Shape>()
    /**
     * The last object passed to each setOn delegate method, keyed by that method name; a later
     * call replaces it, null included.
     */
    private val listeners = HashMap<String, Any?>()
    /**
     * Starts at 0,0 and zoom 2 until the code or a pan moves it.
     */
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    val map: GoogleMap

    /**
     * Markers and polygons still on the map, in the order they were added.
     */
    val markers get() = shapes.filter { !it.removed && it.options is MarkerOptions }
    val polygons get() = shapes.filter { !it.removed && it.options is PolygonOptions }

    // What each model class calls on its delegate, by the delegate's method name (play-services-maps 19.0.0)
    private val ops = mapOf(
        "zzah" to mapOf("zzj" to "getPosition", "zzw" to "setPosition", "zzi" to "getTag", "zzz" to "setTag", "zzo" to "remove", "zzg" to "hashCode", "zzE" to "equals"),
        "zzam" to mapOf("zzm" to "getPoints", "zzt" to "setPoints", "zzj" to "getTag", "zzy" to "setTag", "zzo" to "remove", "zzi" to "hashCode", "zzB" to "equals"),
        "zzap" to mapOf("zzn" to "getPoints", "zzw" to "setPoints", "zzi" to "getTag", "zzz" to "setTag", "zzp" to "remove", "zzh" to "hashCode", "zzD" to "equals"))

    /**
     * The static factories get proxies that record calls as Update. A later FakeMap replaces them,
     * which changes nothing because an Update refers to no map. The GoogleMap is built over a
     * delegate proxy that sends every call to mapCall.
     */
    init {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { m, a -> ObjectWrapper.wrap(Update(m.name, a)) })
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zzi::class.java) { m, a -> ObjectWrapper.wrap(Update(m.name, a)) })
        map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { m, a -> mapCall(m, a) })
    }

    /** Hands the map to the callbacks the code registered with the fragment's getMapAsync. */
    fun ready(f: SupportMapFragment) {
        // Finds the map fragment's DeferredLifecycleHelper field, then that helper's first List
        // field, taken as the callbacks queued by getMapAsync.
        val helper = SupportMapFragment::class.java.declaredFields.first { DeferredLifecycleHelper::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }.get(f)!!
        @Suppress("UNCHECKED_CAST")
        val pending = helper.javaClass.declaredFields.first { List::class.java.isAssignableFrom(it.type) }.apply { isAccessible = true }.get(helper) as MutableList<OnMapReadyCallback>
        // Fails if getMapAsync was never called on this fragment.
        check(pending.isNotEmpty()) { "nobody asked for the map" }
        // The queue is copied and cleared before the calls, so a callback that asks again waits
        // for the next ready, and no callback is served twice.
        val cbs = pending.toList(); pending.clear()
        cbs.forEach { it.onMapReady(map) }
        // Runs what the callbacks posted, including the camera move notices that mapCall posts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * An activity's map is the fragment with id R.id.map.
     */
    fun ready(a: FragmentActivity) = ready(a.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)

    /** The user pans (and zooms) the map. */
    fun pan(to: LatLng, zoom: Float = camera.zoom) {
        // The camera is set before the listener runs, so the code reads the new position through
        // getCameraPosition; tilt and bearing are zero.
        camera = CameraPosition(to, zoom, 0f, 0f)
        // With no camera move listener set, only the camera changes.
        listener("setOnCameraMoveListener", GoogleMap.OnCameraMoveListener::class.java)?.onCameraMove()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Throws if the code set no map click listener.
     */
    fun click(at: LatLng) { listener("setOnMapClickListener", GoogleMap.OnMapClickListener::class.java)!!.onMapClick(at); ShadowLooper.idleMainLooper() }

    fun drag(s: Shape, to: LatLng) {
        // The position changes before the listener runs, so getPosition on the Marker already
        // returns the drop point; only the drag end is played.
        s.position = to
        listener("setOnMarkerDragListener", GoogleMap.OnMarkerDragListener::class.java)!!.onMarkerDragEnd(marker(s))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Plays a tap on the marker's info window, through a fresh Marker over the shape's proxy.
     */
    fun infoWindow(s: Shape) { listener("setOnInfoWindowClickListener", GoogleMap.OnInfoWindowClickListener::class.java)!!.onInfoWindowClick(marker(s)); ShadowLooper.idleMainLooper() }

    fun polygonClick(s: Shape) {
        // A fresh Polygon over the shape's proxy; the delegate's equality call compares proxies by
        // identity, so it matches the shape addPolygon returned.
        val p = Polygon(s.proxy as com.google.android.gms.internal.maps.zzam)
        listener("setOnPolygonClickListener", GoogleMap.OnPolygonClickListener::class.java)!!.onPolygonClick(p)
        ShadowLooper.idleMainLooper()
    }

    /**
     * A Marker over the shape's proxy, as for polygons.
     */
    private fun marker(s: Shape) = Marker(s.proxy as com.google.android.gms.internal.maps.zzah)

    /** The app's listener inside the wrapper GoogleMap handed to the delegate. */
    private fun <T> listener(setter: String, type: Class<T>): T? {
        // Null when the setter was never called or was given null.
        val w = listeners[setter] ?: return null
        // GoogleMap wraps the app's listener in its own object, so that object's fields and its
        // superclasses' fields are searched for the first one of the listener type.
        var c: Class<*>? = w.javaClass
        while (c != null) {
            c.declaredFields.firstOrNull { type.isAssignableFrom(it.type) }?.let { it.isAccessible = true; return type.cast(it.get(w)) }
            c = c.superclass
        }
        return null
    }

    /**
     * Answers GoogleMap's delegate calls by method name. Camera moves apply their Update at once,
     * and add calls create a Shape with its own proxy. getProjection answers only
     * getVisibleRegion, and setOn calls store the listener. Every other call gets a zero value, or
     * a proxy for a com.google interface.
     */
    private fun mapCall(m: Method, a: List<Any?>): Any? = when (m.name) {
        "getCameraPosition" -> camera
        "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> {
            // The argument is the wrapped Update that CameraUpdateFactory produced.
            move(ObjectWrapper.unwrap<Update>(a[0] as IObjectWrapper))
            // a device reports camera moves of its own animations too, on the next frame
            Handler(Looper.getMainLooper()).post { listener("setOnCameraMoveListener", GoogleMap.OnCameraMoveListener::class.java)?.onCameraMove() }
            null
        }
        "addMarker", "addPolygon", "addPolyline", "addTileOverlay", "addCircle", "addGroundOverlay" -> {
            // a[0] is the options object the code passed.
            val s = Shape(a[0]!!)
            // The proxy implements the call's return type, and its calls go to shapeCall with that
            // type's simple name, which selects the ops table.
            s.proxy = proxy(any(m.returnType)) { sm, sa -> shapeCall(s, m.returnType.simpleName, sm, sa) }
            shapes.add(s)
            s.proxy
        }
        "getProjection" -> proxy(any(m.returnType)) { pm, _ -> if (pm.name == "getVisibleRegion") visibleRegion() else default(pm.returnType) }
        else -> {
            // Only setters named setOn... are kept; for example, setOnMapClickListener is what
            // click looks up later.
            if (m.name.startsWith("setOn")) listeners[m.name] = a[0]
            default(m.returnType)
        }
    }

    /**
     * ops turns a delegate method name for this interface into an operation; an interface or
     * method missing from ops returns the type's default.
     */
    private fun shapeCall(s: Shape, iface: String, m: Method, a: List<Any?>): Any? = when (ops[iface]?.get(m.name)) {
        "getPosition" -> s.position
        "setPosition" -> { s.position = a[0] as LatLng; null }
        "getPoints" -> s.points
        "setPoints" -> { @Suppress("UNCHECKED_CAST") s.points = (a[0] as List<LatLng>).toList(); null }
        "getTag" -> ObjectWrapper::class.java.getMethod("wrap", Any::class.java).invoke(null, s.tag)   // a null tag too
        "setTag" -> { s.tag = ObjectWrapper.unwrap(a[0] as IObjectWrapper); null }
        "remove" -> { s.removed = true; null }
        "hashCode" -> System.identityHashCode(s)
        "equals" -> a[0] === s.proxy
        else -> default(m.returnType)
    }

    /**
     * Applies a recorded camera update by its factory method name. Each result has tilt and
     * bearing zero, and an unknown name leaves the camera as it was.
     */
    private fun move(u: Update) {
        val a = u.args
        val z = camera.zoom
        camera = when (u.name) {
            "newCameraPosition" -> a[0] as CameraPosition
            "newLatLng" -> CameraPosition(a[0] as LatLng, z, 0f, 0f)
            "newLatLngZoom" -> CameraPosition(a[0] as LatLng, a[1] as Float, 0f, 0f)
            "newLatLngBounds", "newLatLngBoundsWithSize" -> (a[0] as LatLngBounds).let { b ->
                val lng = b.northeast.longitude - b.southwest.longitude
                // The latitude span is halved for a screen twice as high as wide, and divided by
                // cos(latitude) for the Mercator stretch.
                val lat = (b.northeast.latitude - b.southwest.latitude) / 2 / cos(Math.toRadians(b.center.latitude))
                // Zoom is the highest whole level at which 1.5 tiles cover the span. Bounds 0.01°
                // wide and 0.004° high at the equator give max(0.01, 0.002), then 540 / 0.01 =
                // 54000, log2 about 15.7, so zoom 15. The 1e-9 keeps single-point bounds from
                // dividing by zero.
                CameraPosition(b.center, floor(ln(360 * SCREEN_TILES / maxOf(lng, lat, 1e-9)) / ln(2.0)).toFloat(), 0f, 0f)
            }
            "zoomTo" -> CameraPosition(camera.target, a[0] as Float, 0f, 0f)
            "zoomIn" -> CameraPosition(camera.target, z + 1, 0f, 0f)
            "zoomOut" -> CameraPosition(camera.target, z - 1, 0f, 0f)
            "zoomBy", "zoomByWithFocus" -> CameraPosition(camera.target, z + a[0] as Float, 0f, 0f)
            else -> camera
        }
    }

    /** A portrait screen SCREEN_TILES tiles wide, twice as high, around the camera target. */
    private fun visibleRegion(): VisibleRegion {
        // w is half the width in degrees of longitude: 360 / 2^zoom per tile, times 1.5 tiles,
        // halved; at zoom 20 that is about 0.000257°.
        val t = camera.target
        val w = 360 / 2.0.pow(camera.zoom.toDouble()) * SCREEN_TILES / 2
        // The half height is twice w, shrunk by cos(latitude) for Mercator, and at most 80°; at
        // zoom 2 on the equator, 135 is capped to 80.
        val h = min(w * 2 * cos(Math.toRadians(t.latitude)), 80.0)
        // Near corners lie south and far corners north; the bounds run from near-left to
        // far-right.
        val nl = LatLng(t.latitude - h, t.longitude - w); val nr = LatLng(t.latitude - h, t.longitude + w)
        val fl = LatLng(t.latitude + h, t.longitude - w); val fr = LatLng(t.latitude + h, t.longitude + w)
        return VisibleRegion(nl, nr, fl, fr, LatLngBounds(nl, fr))
    }

    /**
     * Primitives get zero or false. A com.google interface gets a proxy that answers every call
     * with these defaults in turn, so chained calls on a returned delegate do not meet null.
     * Anything else, void included, gets null.
     */
    private fun default(t: Class<*>): Any? = when (t) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Float.TYPE -> 0f
        java.lang.Double.TYPE -> 0.0
        java.lang.Long.TYPE -> 0L
        else -> if (t.isInterface && t.name.startsWith("com.google")) proxy(any(t)) { m, _ -> default(m.returnType) } else null
    }

    /**
     * A dynamic proxy of iface. Object's equals and hashCode go by identity, toString names the
     * interface and asBinder returns null. Every other call goes to call with its arguments as a
     * list, including interface methods named equals or hashCode with other signatures.
     */
    private fun <T> proxy(iface: Class<T>, call: (Method, List<Any?>) -> Any?): T =
        iface.cast(Proxy.newProxyInstance(iface.classLoader, arrayOf(iface)) { self, m, args ->
            when (m.name) {
                "equals" -> if (m.parameterCount == 1 && m.parameterTypes[0] == Any::class.java) self === args!![0] else call(m, args?.toList() ?: emptyList())
                "hashCode" -> if (m.parameterCount == 0 && m.declaringClass == Any::class.java) System.identityHashCode(self) else call(m, emptyList())
                "toString" -> "FakeMap." + iface.simpleName
                "asBinder" -> null
                else -> call(m, args?.toList() ?: emptyList())
            }
        })

    /**
     * An unchecked cast, so a proxy can be built for a Class<*> obtained by reflection.
     */
    @Suppress("UNCHECKED_CAST") private fun any(c: Class<*>) = c as Class<Any>

    /**
     * Screen width in tiles, shared by the bounds fit in move and by visibleRegion. As a result,
     * bounds that do not cross the 180th meridian lie within the region reported at the fitted
     * zoom, unless the 80° cap applies.
     */
    companion object { const val SCREEN_TILES = 1.5 }
}
