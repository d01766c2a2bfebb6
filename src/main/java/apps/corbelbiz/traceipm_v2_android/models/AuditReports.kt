/*
 * Records one audit report for a farmer, with its id, type, creator, status and flag codes, and
 * its entry time, batch and reason text.
 */
package apps.corbelbiz.traceipm_v2_android.models

class AuditReports {
    var audit_report_farmer_id:Int?=null
    var user_name:String?=null
    var audit_report_id :Int=0
    var  audit_type: Int=0
    var  created_by:Int?=null
    var audit_status :Int?=null
    var audit_flag :Int?=null
    var entry_at:String?=null
    var audit_batch:String?=null
    var audit_reason:String?=null
    var flag  :Int=0

}
