/*
 * Holds one crop's pest or disease record: advisory text for symptoms, management, prevention and
 * biological and chemical control, plus the pest's names and disease type name.
 */
package apps.corbelbiz.traceipm_v2_android.models

import android.graphics.Bitmap

class CropPestDisease {
    var crop_pest_disease_id: Int = 0
    var crop_pest_disease_crop_id: Int = 0
    var crop_pest_disease_pest_disease_id: Int = 0
    var crop_pest_disease_symptoms: String? = null
    var crop_pest_disease_management: String? = null
    var crop_pest_disease_preventive_measures: String? = null
    var crop_pest_disease_biological_control: String? = null
    var crop_pest_disease_chemical_control: String? = null
    var pest_disease_name: String? = null
    var pest_disease_scientific_name: String? = null
    var disease_type_name: String? = null
    var image: String? = null
    /**
     * A decoded bitmap can sit beside the image string; nothing here keeps the two in step.
     */
    var bitmap: Bitmap? = null
}
