/*
 * Plain category record whose toString yields visit_report_category_name, or an empty string when
 * that name is null.
 */
package apps.corbelbiz.traceipm_v2_android.models

class VisitReportCategories {
    var visit_report_category_id = 0

    var visit_report_category_name: String? = null
    override fun toString(): String {
        super.toString()
        return visit_report_category_name ?: ""
    }
}
