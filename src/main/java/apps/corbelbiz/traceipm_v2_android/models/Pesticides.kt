/*
 * Serializable pesticide record with brand and generic names, a usage limit and used count, and a
 * status. It can be built empty or from an id and brand.
 */
package apps.corbelbiz.traceipm_v2_android.models

import java.io.Serializable

class Pesticides : Serializable {
    var pesticide_id: Int = 0
    var pesticide_brand: String? = null
    var pesticide_generic: String? = null
    var pesticide_description: String? = null
    var pesticide_alternative: String? = null
    var pesticide_usage_limit: Int = 0
    var pesticide_used: Int = 0
    /**
     * New instances start with status 10 rather than 0.
     */
    var pesticide_status: Int = 10
    var date: String? = null

    constructor()

    constructor(pesticide_id: Int, pesticide_brand: String?) {
        this.pesticide_id = pesticide_id
        this.pesticide_brand = pesticide_brand
    }
}
