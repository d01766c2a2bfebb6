/*
 * Shows the saved history for one form, passed in as the "_form" extra, and opens entries for
 * viewing or new ones for adding. onResume reloads the list on every return, so entries added on
 * the next screen show up when the user comes back. When the list is empty, an empty-state layout
 * replaces the content. The first time that happens, a tap-target hint points at the add button.
 * The hint is dismissed in onPause so it does not outlive the visible screen.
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
import apps.corbelbiz.traceipm_v2_android.adapters.FormHistoryAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityFormListHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.TraceForms
import com.getkeepsafe.taptargetview.TapTargetView

class FormListHistoryActivity : AppCompatActivity() {

    lateinit var dbHelper: DatabaseHelper
    lateinit var binding: ActivityFormListHistoryBinding
    var targetView: TapTargetView? = null
    private var emptyLayout: LinearLayout? = null
    private var contentLayout: LinearLayout? = null
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null
    /**
     * This stays null when the extra is missing or is not a TraceForms; setData checks for that.
     */
    var form: TraceForms? = null
    /**
     * Makes sure the tap-target hint is shown at most once for each activity instance.
     */
    var targetFirst = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormListHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dbHelper = DatabaseHelper(this@FormListHistoryActivity)
        form = intent.getSerializableExtra("_form") as? TraceForms

        binding.appbar.title.text = resources.getString(R.string.history)

        // Opens the groups screen with only the form and no "history" extra, which starts a new
        // entry.
        binding.fabAdd.setOnClickListener {
            val intent = Intent(this@FormListHistoryActivity, FormsGroupsListActivity::class.java)
            intent.putExtra("_form", form)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        setData()
    }

    /**
     * A null form means there is nothing to load. The return after finish() stops the form!! uses
     * below from running on null.
     */
    private fun setData() {
        if (form == null) {
            Toast.makeText(applicationContext, "No Form Selected", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Form type 20 keeps its history in the farmer tables
        val list = when (form!!.trace_form_type) {
            20 -> dbHelper.getFarmerFormHistoryList(form!!.trace_form_id)
            else -> dbHelper.getFormHistoryList(form!!.trace_form_id)
        }
        // The click sends the chosen history row along with isHistory=true, so the groups screen
        // opens that existing entry and does not start a new one.
        val adapter = FormHistoryAdapter(this@FormListHistoryActivity, list, form!!) { pos: Int ->
            val groups = list[pos]
            val intent = Intent(this@FormListHistoryActivity, FormsGroupsListActivity::class.java)
            intent.putExtra("_form", form)
            intent.putExtra("history", groups)
            intent.putExtra("isHistory", true)
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The empty state is decided from the adapter's count each time the list reloads.
        showEmpty(adapter.itemCount == 0)
    }

    private fun showEmpty(show: Boolean) {
        // The views are looked up on the first call only. The null check on emptyLayout stands in
        // for all four.
        if (emptyLayout == null) {
            emptyLayout = findViewById<LinearLayout>(R.id.emptyLayout)
            contentLayout = findViewById<LinearLayout>(R.id.contentLayout)
            tvEmptyTitle = findViewById<AppCompatTextView>(R.id.tvEmptyTitle)
            tvEmptySubTitle = findViewById<AppCompatTextView>(R.id.tvEmptySubTitle)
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

    /**
     * If the form has no name, the hint's description is null.
     */
    private fun showTarget() {
        if (!targetFirst) {
            return
        }
        targetFirst = false
        targetView = com.getkeepsafe.taptargetview.TapTargetView.showFor(
            this,
            com.getkeepsafe.taptargetview.TapTarget.forView(
                binding.fabAdd,
                getString(R.string.please_add_item),
                form?.trace_form_name
            )
                .outerCircleColor(R.color.targetColor)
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
            object : com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                override fun onTargetClick(view: com.getkeepsafe.taptargetview.TapTargetView) {
                    super.onTargetClick(view)
                }
            }
        )
    }

    /**
     * Dismissing here and clearing the reference keeps a hint from staying on screen after the
     * activity leaves the foreground. On a later resume, targetFirst stops it from being shown
     * again.
     */
    override fun onPause() {
        super.onPause()
        targetView?.dismiss(true)
        targetView = null
    }
}
