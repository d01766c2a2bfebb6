/*
 * Holds one active ingredient's name, concentration, toxicity and phi values with their unit ids,
 * linked to a pesticide by pesticide_id; unit_name starts as "UNIT".
 */
package apps.corbelbiz.traceipm_v2_android.models

class ActiveIngredient{
     var active_ingredient_id :Int=0
     var active_ingredient_name:String?=null
     var unit_name:String="UNIT"
     var active_ingredient_concentration:String?=null
     var active_ingredient_units_id:Int?=null
     var active_ingredient_toxicity :String?=null
     var toxicity_unit_name:String?=null
     var active_ingredient_toxicity_unit_id:Int?=null
     var pesticide_id:Int?=null
     var active_ingredient_phi:String?=null
}
