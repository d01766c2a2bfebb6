/*
 * Shows the training titles stored in the local database as a list, and opens the batch history
 * for a title when one is tapped. The list is read once in onCreate, so titles added while this
 * screen sits in the back stack appear only after it is recreated. An empty result swaps the list
 * for a no-data panel.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.adapters.TrainingTitlesAdapter
import apps.corbelbiz.traceipm_v2_android.models.TrainingTitles

import java.util.ArrayList

class TrainingActivity : AppCompatActivity() {

    var list: ArrayList<TrainingTitles> = arrayListOf()
    lateinit var recyclerView: RecyclerView
    lateinit var dbHelper: DatabaseHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)
        findViewById<AppCompatTextView>(R.id.title).text = resources.getString(R.string.training)

        dbHelper = DatabaseHelper(this)
        recyclerView = findViewById(R.id.recyclerView)
        list = dbHelper.getTrainingTitles()
        recyclerView.adapter =
            TrainingTitlesAdapter(this, list) { _, item ->
                val intent =
                    Intent(this@TrainingActivity, TrainingBatchHistoryActivity::class.java)
                // The history screen treats an id of 0 as no selection and closes itself, so
                // training_title_id must be nonzero for the tap to open anything.
                intent.putExtra("_id", item.training_title_id)
                intent.putExtra("_title", item.training_title)
                startActivity(intent)
            }

        showEmpty(list.isEmpty())

    }

    private var emptyLayout: LinearLayout? = null
    private var contentLayout: LinearLayout? = null
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null

    /**
     * Looks up the empty-state views on the first call only and keeps them in fields. True shows
     * the empty panel with the no-data text and hides the content; false does the reverse.
     */
    private fun showEmpty(show: Boolean) {
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.emptyLayout)
            contentLayout = findViewById(R.id.contentLayout)
            tvEmptyTitle = findViewById(R.id.tvEmptyTitle)
            tvEmptySubTitle = findViewById(R.id.tvEmptySubTitle)
        }

        if (show) {
            emptyLayout?.visibility = View.VISIBLE
            contentLayout?.visibility = View.GONE
            tvEmptyTitle?.text = getString(R.string.no_data_found)
        } else {
            emptyLayout?.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
        }
    }
}
