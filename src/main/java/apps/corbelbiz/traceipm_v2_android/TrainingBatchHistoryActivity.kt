/*
 * Lists the recorded training batches for one training title and lets the user open a batch or
 * start a new one in the topics screen. The title id and name arrive as intent extras. The batch
 * list is reloaded from the database on every onResume and whenever the adapter invokes its second
 * callback, so changes made in the topics screen show on return. When the list is empty, an empty
 * panel replaces it and a one-time tap target points at the add button, which onPause dismisses.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.adapters.TrainingBatchAdapter
import apps.corbelbiz.traceipm_v2_android.models.TrainingBatches

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import java.util.ArrayList

class TrainingBatchHistoryActivity : AppCompatActivity() {

    var list: ArrayList<TrainingBatches> = arrayListOf()
    lateinit var recyclerView: RecyclerView
    lateinit var dbHelper: DatabaseHelper

    /**
     * Set to false by the first showTarget call, so the add-button highlight appears at most once
     * per activity instance, even if the list is still empty after later resumes.
     */
    var targetFirst = true
    val glo = GlobalStuffs()

    var titleId = 0
    var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_batch_history)

        // A missing extra and a missing bundle both fall back to 0, which is handled below as no
        // title chosen.
        titleId = intent.extras?.getInt("_id", 0) ?: 0
        if (titleId == 0) {
            Toast.makeText(
                applicationContext,
                getString(R.string.no_title_selected),
                Toast.LENGTH_SHORT
            ).show()
            finish()
            // Returning here leaves dbHelper and recyclerView uninitialised. Because finish() is
            // called inside onCreate, the system goes straight to onDestroy and never calls
            // onResume, so setData does not touch them.
            return
        }

        title = intent.extras?.getString("_title")
        findViewById<AppCompatTextView>(R.id.title).text = "${getString(R.string.history)} - $title"

        dbHelper = DatabaseHelper(this)
        recyclerView = findViewById(R.id.recyclerView)
        endCard = findViewById(R.id.endCard)

        // The add button sends only the title id and name, with no _history extra, while a tapped
        // batch in setData sends the batch as well.
        findViewById<ExtendedFloatingActionButton>(R.id.fabAdd).setOnClickListener {
            val intent = Intent(this, TrainingTopicsActivity::class.java)
            intent.putExtra("_id", titleId)
            intent.putExtra("_title", title)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        setData()
    }

    /**
     * A new adapter is built on each call rather than updating the old one. The second callback
     * lets the adapter trigger this same reload.
     */
    private fun setData() {
        list = dbHelper.getTrainingBatches(titleId)
        recyclerView.adapter =
            TrainingBatchAdapter(
                this,
                list,
                { _, item ->
                    val intent =
                        Intent(this@TrainingBatchHistoryActivity, TrainingTopicsActivity::class.java)
                    intent.putExtra("_id", titleId)
                    intent.putExtra("_title", title)
                    intent.putExtra("_history", item)
                    startActivity(intent)
                },
                {
                    setData()
                })

        showEmpty(list.isEmpty())
    }

    private var emptyLayout: LinearLayout? = null
    private var contentLayout: LinearLayout? = null
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null
    lateinit var endCard: MaterialCardView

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
            tvEmptyTitle?.text = getString(R.string.history_empty)
            showTarget()
        } else {
            emptyLayout?.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
        }
    }

    var targetView: TapTargetView? = null

    // Highlights the add button once, while the history is empty
    private fun showTarget() {
        if (!targetFirst) {
            return
        } else {
            targetFirst = false
        }
        targetView = TapTargetView.showFor(
            this,
            TapTarget.forView(
                findViewById<ExtendedFloatingActionButton>(R.id.fabAdd),
                getString(R.string.please_add_item),
                title
            ).outerCircleColor(R.color.targetColor)
                .outerCircleAlpha(0.96f)
                .targetCircleColor(R.color.white)
                .titleTextSize(20)
                .titleTextColor(R.color.white)
                .descriptionTextSize(10)
                .descriptionTextColor(R.color.white)
                .textColor(R.color.white)
                .drawShadow(true)
                .cancelable(true)
                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(20),
            object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                }
            }
        )
    }


    /**
     * Dismissing the highlight here keeps it from outliving the visible screen. Since targetFirst
     * is already false, it is not shown again on the next resume.
     */
    override fun onPause() {
        super.onPause()
        targetView?.dismiss(true)
        targetView = null
    }


}
