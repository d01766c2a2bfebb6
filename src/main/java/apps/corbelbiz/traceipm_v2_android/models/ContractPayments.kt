/*
 * Mutable record of one payment from a farmer within a season, with a Double amount and nullable
 * text fields.
 */
package apps.corbelbiz.traceipm_v2_android.models

class ContractPayments {
    var contract_payment_id = 0
    var order_id: String? = null
    var receipt_number : String? = null
    var payment_farmer_id = 0
    var season_id = 0
    var payment_amount = 0.0
    var payment_method : String? = null
    var payment_note : String? = null
    /**
     * payment_status and flag start at 10 rather than 0, so a new instance never holds zero in
     * these two fields.
     */
    var payment_status = 10
    var payment_received_by : String? = null
    var payment_date: String? = null
    var entry_at: String? = null
    var flag = 10
}
