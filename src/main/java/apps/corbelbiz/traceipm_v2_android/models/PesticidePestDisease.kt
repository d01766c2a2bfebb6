/*
 * Dosage text and its unit name, both kept as plain nullable strings.
 */
package apps.corbelbiz.traceipm_v2_android.models

class PesticidePestDisease {
    var pesticide_pest_disease_dosage: String? = null
    var unit_name: String? = null
}
