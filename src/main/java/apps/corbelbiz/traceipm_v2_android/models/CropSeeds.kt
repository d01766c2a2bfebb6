package apps.corbelbiz.traceipm_v2_android.models

/**
 * Even the id is nullable here, so a seed row can exist without one; check for null before using
 * any field.
 */
class CropSeeds { //DON'T CHANGE CLASS NAME

    var crop_seed_id: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_year: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_country_id: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_crop_id: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_variety_id: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_pollination_type_id: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_generation: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_seed_treatment: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_cultivation_type: Int? = null //DON'T CHANGE VAR NAME
    /**
     * Quantity and harvest date are kept as text, so nothing here parses or checks them.
     */
    var crop_seed_quantity: String? = null //DON'T CHANGE VAR NAME
    var crop_seed_date_harvested: String? = null //DON'T CHANGE VAR NAME
    var crop_seed_germination: Int? = null //DON'T CHANGE VAR NAME
    var crop_seed_source: String? = null //DON'T CHANGE VAR NAME
    var crop_seed_storage: String? = null //DON'T CHANGE VAR NAME
    var crop_seed_comment: String? = null //DON'T CHANGE VAR NAME
    /**
     * These display names carry no do-not-rename marker, unlike the fields above.
     */
    var crop_name: String? = null
    var crop_variety_name: String? = null
    var country_name: String? = null
    var seed_pollination_type: String? = null
    var seed_location_name: String? = null
    var seed_location_contact: String? = null

}
