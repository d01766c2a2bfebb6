/*
 * Holds one pest or disease record with an optional attached dosage entry, and converts to text as
 * its name.
 */
package apps.corbelbiz.traceipm_v2_android.models

class PestDisease {

    var pest_disease_id: Int = 0
    var pest_disease_name: String? = null
    var pest_disease_scientific_name: String? = null
    var pest_disease_disease_type_id: String? = null

    var pesticidePestDisease: PesticidePestDisease? = null

    override fun toString(): String {
        // Throws when the name is still null.
        return pest_disease_name!!
    }

    constructor(){

    }

    constructor(pest_disease_id: Int, pest_disease_name: String?) {
        this.pest_disease_id = pest_disease_id
        this.pest_disease_name = pest_disease_name
    }

}
