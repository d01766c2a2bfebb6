/*
 * Pairs a brand id and name with the contract company it belongs to.
 */
package apps.corbelbiz.traceipm_v2_android.models

class Brands {
     var brand_id:Int=0
     var brand_name:String?=null
     var contract_company_id :Int=0
}
