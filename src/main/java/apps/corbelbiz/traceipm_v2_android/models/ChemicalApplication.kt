/*
 * Records one chemical application by a farmer on a plot and crop. It holds the pest or disease
 * and the pesticide ids, each with a free-text others field, plus brand text, unit, quantity, date
 * and batch.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ChemicalApplication {
     var chemical_application_id:Int=0
     var chemical_application_plot_id:String?=null
     var chemical_application_crop_id:String?=null
     var chemical_application_farmer_id:Int=0
     var chemical_application_pest_disease_id:Int=0
     var  chemical_application_pest_disease_others:String?=null
     var chemical_application_pesticide_id:Int=0
     var chemical_application_pesticide_others:String?=null
     var chemical_application_chemical_brand_others:String?=null
     var chemical_application_unit_id:Int=0
     var chemical_application_qty:Double?=null
     var unit_name:String?=null
     var chemical_application_date:String?=null
     var  chemical_application_data_batch:String?=null
     /**
      * flag starts at 20, chemical_application_data_applied at 10 and audit_status at 0 until they
      * are set.
      */
     var flag:Int=20
     var chemical_application_data_applied:Int=10
     var audit_status:Int=0
}
