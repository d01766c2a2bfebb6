/*
 * Stores a plot's mapped perimeter with its area and the farmer and plot names, alongside the map
 * objects drawn for it.
 */
package apps.corbelbiz.traceipm_v2_android.models

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import org.json.JSONArray

// perimeter mapping
class PerimeterMapping() {
    var id: Int? = 0
    var perimeter_mapping_plot_id : String? = null
    var perimeter_mapping_farmer_id = 0
    var perimeter_mapping_area = 0.0
    /**
     * Point list kept as a JSONArray, apart from latLngsCurrent; nothing here converts between
     * them.
     */
    var perimeter_mapping_loc_list : JSONArray? = null
    var plot_name : String? = null
    var farmer_first_name : String? = null
    var farmer_last_name : String? = null
    var flag = 0
    /**
     * These four lists start empty and hold the points, polygons, markers and polylines of the
     * current drawing.
     */
    var latLngsCurrent : MutableList<LatLng> = mutableListOf()
    var polygonCurrent : ArrayList<Polygon> = arrayListOf()
    var markersCurrent : ArrayList<Marker> = arrayListOf()
    var polylines: MutableList<Polyline> = mutableListOf()
}
