/*
 * Lists every form returned by the database, and tapping one opens FormListHistoryActivity with
 * that form passed as a serializable extra. The list is loaded once in onCreate. When it is empty,
 * showEmpty swaps the content layout for an empty-state layout with a pulsing image. The animator
 * started there is kept in a field so that onDestroy can cancel it.
 */
package apps.corbelbiz.traceipm_v2_android

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.adapters.FormListAdapter
import apps.corbelbiz.traceipm_v2_android.models.TraceForms
import java.io.Serializable

class FormsListActivity : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var prefs: SharedPreferences
    lateinit var dbHelper: DatabaseHelper
    var glo = GlobalStuffs()
    var isHistory: Boolean? = false
    var batch: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forms_list)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)
        recyclerView = findViewById(R.id.recyclerView)
        val title = findViewById<AppCompatTextView>(R.id.title)
        title.text = resources.getString(R.string.forms)
        val list: ArrayList<TraceForms> = dbHelper.getForms()
        // The lambda receives the tapped position and indexes the same list that was given to the
        // adapter.
        val adapter = FormListAdapter(this, list) { i: Int ->
            val model = list[i]
            val intent = Intent(this, FormListHistoryActivity::class.java)
            intent.putExtra("_form", model as Serializable)
            startActivity(intent)
        }
        recyclerView.adapter = adapter
        // The empty state is decided once here, because the list is not reloaded on resume.
        showEmpty(adapter.itemCount == 0)
    }

    override fun onDestroy() {
        // The animation repeats forever, so it must be cancelled here or it would keep running
        // against a view of a destroyed activity.
        emptyAnimator?.cancel()
        emptyAnimator = null
        super.onDestroy()
    }

    private var emptyLayout: LinearLayout? = null
    private var contentLayout: LinearLayout? = null
    private var imgEmpty: AppCompatImageView? = null
    private var emptyAnimator: AnimatorSet? = null
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null
    private fun showEmpty(show: Boolean) {
        // emptyLayout doubles as a marker that the views were already looked up, so the
        // findViewById calls run at most once.
        if (emptyLayout == null) {
            emptyLayout = findViewById(R.id.emptyLayout)
            contentLayout = findViewById(R.id.contentLayout)
            tvEmptyTitle = findViewById(R.id.tvEmptyTitle)
            tvEmptySubTitle = findViewById(R.id.tvEmptySubTitle)
            imgEmpty = findViewById(R.id.imgEmpty)
        }
        if (show) {
            // The image scales from 0.9 to 1 and back. Each half takes the set's 1000 ms, and
            // REVERSE with INFINITE repeats makes it pulse without end.
            val scaleX = ObjectAnimator.ofFloat(imgEmpty!!, "scaleX", 0.9f, 1f)
            val scaleY = ObjectAnimator.ofFloat(imgEmpty!!, "scaleY", 0.9f, 1f)
            scaleX.repeatCount = ObjectAnimator.INFINITE
            scaleX.repeatMode = ObjectAnimator.REVERSE
            scaleY.repeatCount = ObjectAnimator.INFINITE
            scaleY.repeatMode = ObjectAnimator.REVERSE
            val animatorSet = AnimatorSet()
            animatorSet.duration = 1000
            animatorSet.play(scaleX).with(scaleY)
            animatorSet.start()
            // Kept so that onDestroy can cancel it.
            emptyAnimator = animatorSet
            emptyLayout?.visibility = View.VISIBLE
            contentLayout?.visibility = View.GONE
            tvEmptyTitle?.text = getString(R.string.no_data_found)
            return
        }
        // With items present, the content is shown and no animator is started.
        emptyLayout?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
    }
}
