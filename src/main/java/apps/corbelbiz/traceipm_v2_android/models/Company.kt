/*
 * Pairs a contract company id with its name, the same id that Brands refers to.
 */
package apps.corbelbiz.traceipm_v2_android.models

class Company {
     var contract_company_id:Int=0
     var contract_company_name:String?=null
}
