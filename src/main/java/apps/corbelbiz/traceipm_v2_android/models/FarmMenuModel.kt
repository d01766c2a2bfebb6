/*
 * Holds values for a farm menu: three nullable strings and two integers.
 */
package apps.corbelbiz.traceipm_v2_android.models

class FarmMenuModel { //DO NOT CHANGE TITLE
    var geo_tag: String? = null
    var dog: String? = null
    var alerts: Int = 0
    var peri_map: String? = null
    var visit_report: Int = 0
}
