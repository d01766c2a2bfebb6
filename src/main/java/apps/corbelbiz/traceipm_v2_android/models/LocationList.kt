/*
 * Pairs a map coordinate with the farmer, plot, form and batch it belongs to; every field is
 * mutable and starts null or 0.
 */
package apps.corbelbiz.traceipm_v2_android.models

import com.google.android.gms.maps.model.LatLng

class LocationList {
    var loc: LatLng? = null
    var title: String? = null
    var farmer_name: String? = null
    var farmer_code: String? = null
    var plot_id: String? = null
    var form_id: Int? = null
    var farmer_id = 0
    var batch: String? = null
}
