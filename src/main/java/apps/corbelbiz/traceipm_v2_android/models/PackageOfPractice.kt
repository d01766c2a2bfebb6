/*
 * Holds one crop practice with short and detailed notes and a date range. The range is kept twice,
 * as from/to strings and as fromdate/todate Dates, and nothing here keeps them in step.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.util.Date

// package of practices
class PackageOfPractice {
    var package_of_practice_id = 0
    var package_of_practice_crop_id = 0
    var package_of_practice_name: String? = null
    var package_of_practice_short_note: String? = null
    var package_of_practice_detailed_note: String? = null
    var package_of_practice_from_date: String? = null
    var package_of_practice_to_date: String? = null
    var package_of_practice_crop_management_practice_id = 0
    var crop_stage_name: String? = null
    var fromdate: Date? = null
    var todate: Date? = null
}
