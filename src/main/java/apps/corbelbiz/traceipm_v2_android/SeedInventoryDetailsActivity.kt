/*
 * Shows the stored details of one seed record whose row id arrives as the "_id" intent extra.
 * onCreate looks the record up with getSeedsDetails and hands it to setData, which writes each
 * field into its text view and turns numeric codes into labels. An id that is missing or not above
 * 0 shows a toast and closes the screen. A lookup that returns null leaves the layout's own texts
 * in place.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import apps.corbelbiz.traceipm_v2_android.models.CropSeeds

class SeedInventoryDetailsActivity : AppCompatActivity() {
    private var dbHelper: DatabaseHelper? = null
    private val glo = GlobalStuffs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seed_inventory_details)
        dbHelper = DatabaseHelper(this)
        (findViewById<View>(R.id.title) as AppCompatTextView).text = resources.getString(R.string.seed_inventory)
        // getIntExtra returns 0 when the extra is absent, so that case also takes the
        // toast-and-finish branch.
        val _id = intent.getIntExtra("_id", 0)
        if (_id > 0) {
            val seed = dbHelper?.getSeedsDetails(_id)
            if (seed != null) {
                setData(seed)
            }
        } else {
            Toast.makeText(applicationContext, "No ID Found", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Fields are copied as they are except where a code or fallback applies. A null year shows
     * "0". Cultivation type 10 shows "Conventional" and anything else shows "-". A null
     * germination shows just "%", while 55 shows "55%". The harvest date string is formatted by
     * GlobalStuffs.string2dtString.
     */
    private fun setData(seed: CropSeeds) {
        (findViewById<View>(R.id.tvCrop) as AppCompatTextView).text = seed.crop_name
        (findViewById<View>(R.id.tvCropVari) as AppCompatTextView).text = seed.crop_variety_name
        (findViewById<View>(R.id.tvCropVari) as AppCompatTextView).text = seed.crop_variety_name
        (findViewById<View>(R.id.tvCountry) as AppCompatTextView).text = seed.country_name
        (findViewById<View>(R.id.tvYear) as AppCompatTextView).text = (seed.crop_seed_year ?: 0).toString()
        (findViewById<View>(R.id.tvPollType) as AppCompatTextView).text = seed.seed_pollination_type
        (findViewById<View>(R.id.tvGen) as AppCompatTextView).text =
            when (seed.crop_seed_generation) {
                // Generation codes map 10 to "Unknown", 20 to "F1", and any other value or null to
                // "-".
                10 -> "Unknown"
                20 -> "F1"
                else -> "-"
            }
        (findViewById<View>(R.id.tvTreat) as AppCompatTextView).text =
            when (seed.crop_seed_seed_treatment) {
                // Treatment codes follow the same scheme: 10 is "Treated", 20 is "Untreated",
                // otherwise "-".
                10 -> "Treated"
                20 -> "Untreated"
                else -> "-"
            }
        (findViewById<View>(R.id.tvQty) as AppCompatTextView).text = seed.crop_seed_quantity
        (findViewById<View>(R.id.tvHarvest) as AppCompatTextView).text = glo.string2dtString(seed.crop_seed_date_harvested, this)
        (findViewById<View>(R.id.tvCultType) as AppCompatTextView).text =
            if (seed.crop_seed_cultivation_type == 10) "Conventional" else "-"
        (findViewById<View>(R.id.tvGerm) as AppCompatTextView).text =
            if (seed.crop_seed_germination == null) "%" else "${seed.crop_seed_germination}%"
        (findViewById<View>(R.id.tvSource) as AppCompatTextView).text = seed.crop_seed_source
        (findViewById<View>(R.id.tvStorage) as AppCompatTextView).text = seed.crop_seed_storage
        (findViewById<View>(R.id.tvLoc) as AppCompatTextView).text = seed.seed_location_name
        (findViewById<View>(R.id.tvContact) as AppCompatTextView).text = seed.seed_location_contact
        (findViewById<View>(R.id.tvComments) as AppCompatTextView).text = seed.crop_seed_comment
    }
}
