/*
 * Shows the detail of one pest or disease, chosen by the id in the launching intent, for the crop
 * and language stored in shared preferences. onCreate queries DatabaseHelper for the text rows and
 * fills the sections from the first row. It then loads that item's images into the banner.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_CROP_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_LANGUAGE_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_NAME
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityDiseaseDetailsBinding
import apps.corbelbiz.traceipm_v2_android.models.CropPestDisease

class DiseaseDetailsActivity : AppCompatActivity()
{
    private var list: ArrayList<CropPestDisease> = ArrayList()
    private lateinit var binding: ActivityDiseaseDetailsBinding
    private lateinit var prefs: SharedPreferences
    private lateinit var dbhelper: DatabaseHelper

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivityDiseaseDetailsBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // If extras are missing, the title is null and the id falls back to 0, and both queries
        // below still run with that id.
        val title = intent.extras?.getString("_title", "")
        val disease_id = intent.extras?.getInt("_pest_disease_id", 0) ?: 0

        prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        dbhelper = DatabaseHelper(this)

        binding.appbar.title.text = title

        // The crop id defaults to 0 and the language id to 1 when these preferences have never
        // been written.
        list = dbhelper.getPestDiseaseData(
            prefs.getInt(PREF_CROP_ID, 0),
            prefs.getInt(PREF_LANGUAGE_ID, 1),
            disease_id)

        // Only the first row is used. An empty result leaves every text view as the layout
        // inflated it.
        if (list.size > 0)
            setData()

        // The image query takes the crop and disease ids but no language id, so the banner does
        // not change with language.
        val images: ArrayList<String> = dbhelper.getDiseaseDetailImages(prefs.getInt(PREF_CROP_ID, 0), disease_id)
        binding.bannerRecycler.initBannerImageViewWithImageName(images.toTypedArray())
        binding.bannerRecycler.setShowIndicator(false)


    }

    private fun setData() {
        val disease: CropPestDisease = list[0]
        binding.tvtitle.text = disease.pest_disease_name

        // The subtitle is hidden when the scientific name is null. The sections below work the
        // other way round: each is only made visible when its text is non-null, so their hidden
        // starting state comes from the layout.
        if (disease.pest_disease_scientific_name != null)
            binding.tvsubtitle.text = disease.pest_disease_scientific_name
        else
            binding.tvsubtitle.visibility = View.GONE
        if (disease.crop_pest_disease_symptoms != null) {
            binding.tvsymptoms.text = disease.crop_pest_disease_symptoms
            binding.llSym.visibility = View.VISIBLE
        }

        if (disease.crop_pest_disease_management != null) {
            binding.tvMana.text = disease.crop_pest_disease_management
            binding.llMana.visibility = View.VISIBLE
        }

        if (disease.crop_pest_disease_preventive_measures != null) {
            binding.tvMeas.text = disease.crop_pest_disease_preventive_measures
            binding.llMeasure.visibility = View.VISIBLE
        }

        if (disease.crop_pest_disease_biological_control != null) {
            binding.tvBio.text = disease.crop_pest_disease_biological_control
            binding.llBio.visibility = View.VISIBLE
        }

        if (disease.crop_pest_disease_chemical_control != null) {
            binding.tvChe.text = disease.crop_pest_disease_chemical_control
            binding.llChe.visibility = View.VISIBLE
        }


    }
}
