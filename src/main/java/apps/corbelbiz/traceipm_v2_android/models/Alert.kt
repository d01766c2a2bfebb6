/*
 * Carries one alert for a plot and farmer: observation, loss, image and date text, the related
 * Crop, and type codes; flag starts at 20.
 */
package apps.corbelbiz.traceipm_v2_android.models

class Alert {
     var plotID :String? =null
     var observation :String? =null
     var loss:String?=null
     var image:String?=null
     var others:String?=null
     var farmerID:Int?=null
     var alertType :Int=0
     var crop:Crop?=null
     var date:String?=null
     var esculate:Int?=null
     var id:Int=0
     var alert_id:String?=null
     var flag:Int=20
}
