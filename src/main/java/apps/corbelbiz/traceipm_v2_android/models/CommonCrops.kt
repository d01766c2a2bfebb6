/*
 * Gson fills these fields by their SerializedName keys, so token goes to crops_token and name to
 * user_name; an absent user_type key leaves 3.
 */
package apps.corbelbiz.traceipm_v2_android.models

import com.google.gson.annotations.SerializedName

class CommonCrops {
     @SerializedName("token")var  crops_token:String?=null
     @SerializedName("user_role")var user_role:String?=null
     @SerializedName("user_id")var user_id:Int=0
     @SerializedName("name")var user_name:String?=null
     @SerializedName("user_type")var user_type:Int=3
}
