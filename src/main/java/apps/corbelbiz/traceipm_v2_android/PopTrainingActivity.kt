/*
 * Lists training videos for the current crop, filtered by a category spinner, and opens the chosen
 * one in VideoPlayerActivity. onCreate loads prefs and the database, fetches the training path
 * segment, builds the row listener and an initial adapter, then calls getCategory to fill the
 * spinner. Choosing a spinner item stores its category id and runs getFiles, which replaces the
 * list and builds a fresh adapter around it.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager

import apps.corbelbiz.traceipm_v2_android.adapters.PopTrainingAdapter
import apps.corbelbiz.traceipm_v2_android.lib.VideoPlayerActivity
import apps.corbelbiz.traceipm_v2_android.models.PopTraining
import apps.corbelbiz.traceipm_v2_android.models.PopTrainingCategory

class PopTrainingActivity : AppCompatActivity() {
    var category_id: Int = 0
    private var dbHelper: DatabaseHelper? = null
    /**
     * Holds the training files currently shown, and getFiles replaces it with a new list on each
     * category change.
     */
    private var categories: ArrayList<PopTraining> = ArrayList()
    private var adapterPop: PopTrainingAdapter? = null
    private lateinit var playVideo: PopTrainingAdapter.OnItemClickListener
    private var sp_category: AppCompatSpinner? = null
    private var prefs: SharedPreferences? = null
    private var recyclerView: RecyclerView? = null
    private val workManager = WorkManager.getInstance(this)
    var training_sub_url: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pop_training)
        findViewById<AppCompatTextView>(R.id.title).text =
            resources.getString(R.string.pop_training)

        prefs = getSharedPreferences(
            GlobalStuffs.PREF_NAME,
            Context.MODE_PRIVATE
        )
        dbHelper = DatabaseHelper(this)
        // Runs before getCategory or getFiles reads the crop id from prefs.
        GlobalStuffs.setCrops(this, prefs!!, dbHelper!!)
        training_sub_url = dbHelper!!.getPicturePath("training")

        sp_category = findViewById(R.id.sp_category)
        recyclerView = findViewById(R.id.recyclertrain)
        playVideo = object : PopTrainingAdapter.OnItemClickListener {
            override fun onItemClick(file: PopTraining) {
                playVideo(file!!)
            }

            override fun onItemDownload(file: PopTraining, position: Int) {

            }

            // Refresh a single row when the position is valid, otherwise reload everything
            override fun onItemRefresh(pos: Int) {
                // Bounds are checked against the list held in categories, which is the one the
                // latest adapter was built from.
                if (pos < 0 || pos >= categories.size) {
                    getCategory()
                } else {
                    Log.e("OnItemClickListener", "pos= $pos")
                    adapterPop!!.notifyItemChanged(pos)
                }
            }
        }
        adapterPop = PopTrainingAdapter(categories, this, training_sub_url, playVideo)
        recyclerView?.adapter = adapterPop
        getCategory()

    }

    private fun getCategory() {
        // This local list hides the field. Position 0 gets a placeholder with id 0 and the
        // localized "categories" label, so selecting it asks for files of category id 0.
        val categories = dbHelper!!.getPopTrainingCategory(prefs!!.getInt(GlobalStuffs.PREF_CROP_ID, 0))
        val defaultValue = PopTrainingCategory()
        defaultValue.pop_training_category_id = 0
        defaultValue.pop_training_category_name = resources.getString(R.string.categories)
        categories.add(0, defaultValue)
        val adapterType = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories)
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Once the adapter is set, the spinner reports its initial selection through
        // onItemSelected, and that is how the first file list gets loaded.
        sp_category!!.adapter = adapterType

        sp_category!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                Log.e("sp_type", "${categories.size}  $position  ${categories[position].pop_training_category_id} ")

                category_id = categories[position].pop_training_category_id
                getFiles()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }

    private fun getFiles() {
        // When prefs have no values, the defaults are language id 1 and crop id 0.
        categories = dbHelper!!.getPopTrainingFiles(
            category_id,
            prefs!!.getInt(GlobalStuffs.PREF_LANGUAGE_ID, 1),
            prefs!!.getInt(GlobalStuffs.PREF_CROP_ID, 0))
        setListView()
    }

    private fun setListView() {
        // A new adapter replaces the old one, so adapterPop and categories stay paired for
        // onItemRefresh.
        adapterPop = PopTrainingAdapter(categories, this, training_sub_url, playVideo)
        recyclerView!!.adapter = adapterPop
    }

    private fun playVideo(file: PopTraining) {
        // Rows without a name are ignored. The URL is GS.url's result, then the training path
        // (empty if null), a slash and the file name. With path "videos" and name "a.mp4", it ends
        // in "videos/a.mp4".
        if (file.pop_training_name != null) {
            val intent = Intent(this, VideoPlayerActivity::class.java)
            intent.putExtra(
                "url",
                GS.url("https://training.example/") + (training_sub_url ?: "") + "/" + file.pop_training_name
            )
            startActivity(intent)
        }
    }

}
