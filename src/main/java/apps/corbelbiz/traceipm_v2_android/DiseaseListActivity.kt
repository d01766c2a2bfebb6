/*
 * Lists the pests and diseases for the crop and language stored in shared preferences. onCreate
 * first calls GlobalStuffs.setCrops with the same preferences and database helper. setListview
 * then queries DatabaseHelper and hands the rows to a PestDiseaseAdapter on the recycler.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_CROP_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_LANGUAGE_ID
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_NAME
import apps.corbelbiz.traceipm_v2_android.adapters.PestDiseaseAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityDiseaseListBinding
import apps.corbelbiz.traceipm_v2_android.models.CropPestDisease

class DiseaseListActivity : AppCompatActivity()
{
    private lateinit var binding: ActivityDiseaseListBinding
    private lateinit var prefs: SharedPreferences
    private lateinit var dbHelper: DatabaseHelper
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivityDiseaseListBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)

        binding.appbar.title.text = resources.getString(R.string.pest_diseases)

        // This runs before setListview, which reads PREF_CROP_ID from these same preferences, so
        // the call order must be kept.
        GlobalStuffs.setCrops(this, prefs, dbHelper)
        setListview()

    }

    private fun setListview() {

        // The list is read once in onCreate. Changing the crop or language later does not refresh
        // it unless the activity is created again.
        val list: ArrayList<CropPestDisease> = dbHelper.getCropPestDiseaseListData(
            prefs.getInt(PREF_CROP_ID, 0),
            prefs.getInt(PREF_LANGUAGE_ID, 1))

        val adapter = PestDiseaseAdapter(this, list)
        binding.recycler.adapter = adapter
    }
}
