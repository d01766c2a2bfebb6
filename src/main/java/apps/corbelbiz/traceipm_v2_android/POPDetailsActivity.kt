/*
 * Shows one package of practice from the local database. The id in the launching intent selects
 * the record. The first returned row fills the title, date range and note views, and the image
 * names for that id feed the banner slider. An id of zero closes the screen before any lookup.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import apps.corbelbiz.traceipm_v2_android.lib.slider.BannerLayout
import apps.corbelbiz.traceipm_v2_android.models.PackageOfPractice
import java.util.ArrayList

class POPDetailsActivity : AppCompatActivity() {

    val glo = GlobalStuffs()
    var banner: BannerLayout? = null
    var packageOfPractices: ArrayList<PackageOfPractice> = ArrayList()
    lateinit var mDBHelper: DatabaseHelper
    lateinit var prefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_details)

        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)

        val title: AppCompatTextView = findViewById(R.id.title)
        title.text = getString(R.string.POP)

        val tvtitle: AppCompatTextView = findViewById(R.id.tvtitle)
        val tvsubtitle: AppCompatTextView = findViewById(R.id.tvsubtitle)
        val tvnote: AppCompatTextView = findViewById(R.id.tvnote)

        mDBHelper = DatabaseHelper(this)
        //get Package of practice details by the id passed in the intent
        val extra_package_id = intent.getIntExtra("_id", 0)
        // Zero is both the default for a missing extra and the reject value, so a record with id 0
        // can never be shown. The return stops the rest of onCreate from running after finish().
        if (extra_package_id == 0) {
            Toast.makeText(applicationContext, "No Item Selected", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        packageOfPractices = mDBHelper.getPOPDetails(extra_package_id)
        // Only the first row is used. If the lookup returns nothing, the title keeps the generic
        // POP string and the text views keep their layout contents.
        if (packageOfPractices.size > 0) {
            val popObj = packageOfPractices[0]
            title.text = popObj.package_of_practice_name
            tvtitle.text = popObj.package_of_practice_name
            // Both dates go through date2stringPOP and are joined as "from - to".
            tvsubtitle.text = "${ glo.date2stringPOP(popObj.fromdate,this) } - ${glo.date2stringPOP(popObj.todate,this)}"
            tvnote.text = packageOfPractices[0].package_of_practice_detailed_note
        }

        /*loading images in recycler view*/
        val pop_images = mDBHelper.getPOPImages(extra_package_id)



        // The images are fetched and shown even when no details row was found. The slider's
        // position indicator is turned off.
        banner = findViewById(R.id.banner_recycler)
        banner!!.initBannerImageViewWithImageName(pop_images.toTypedArray())
        banner!!.setShowIndicator(false)

    }
}
