/*
 * Describes one crop stage: its ids and name, timing in days after germination or sowing, interval
 * values, content text and the CropActivityGroups it holds.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ActivityStage {
     var crop_stage_id: Int = 0
     var  stageId: Int = 0
     var crop_stage_name: String? =null
     var dOG: String? =null
     var stage: String? =null
     var crop_stage_days_after_germination :Int =0
     var crop_stage_days_after_sowing:Int =0
     var crop_stage_interval: Int =0
     var crop_management_practice_interval: Int = 0
     var crop_stage_content:String?=null
     var dog_title:String?=null
     var groups: java.util.ArrayList<CropActivityGroups>? = null
     var crop_stage_crop_id:Int?=0
}
