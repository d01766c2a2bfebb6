/*
 * Lists the plots for the current farmer under the plot chosen in an activity-scoped ViewModel, or
 * shows an empty state instead. refreshContent re-reads the database whenever the selection
 * changes and on every resume. It rebuilds the adapter each time and toggles between the empty and
 * content layouts. Tapping a row opens BuyingNewActivity with the farmer id and that row's model.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.BuyingNewActivity
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.MyViewModel
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.BuyItemsAdapter
import apps.corbelbiz.traceipm_v2_android.models.Plot

import java.io.Serializable

class BuyFragment : Fragment() {

    // ---------------- Views ----------------
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyLayout: LinearLayout
    private lateinit var contentLayout: LinearLayout
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null

    // ---------------- Data ----------------
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private var adapter: BuyItemsAdapter? = null
    private var glo1 = GlobalStuffs()
    // Shared ViewModel
    private val viewModel: MyViewModel by activityViewModels()

    /**
     * Each refresh replaces this with a new list from the database.
     */
    var list = ArrayList<Plot>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_buy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dbHelper = DatabaseHelper(requireContext())
        prefs = requireContext().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        // ---------------- Init Views ----------------
        emptyLayout = view.findViewById(R.id.emptyLayout)
        contentLayout = view.findViewById(R.id.contentLayout)
        recyclerView = view.findViewById(R.id.recyclerView)

        // This only looks up the two empty-state text views. It must run before showEmpty, which
        // writes tvEmptyTitle.
        setEmpty(view)

        // LISTEN TO ACTIVITY SELECTION
        viewModel.selectedPlot.observe(viewLifecycleOwner) { plot ->
            refreshContent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on resume means changes made in BuyingNewActivity show up after returning
        // from it.
        refreshContent()
    }

    // ================= EMPTY STATE =================
    private fun setEmpty(v: View) {
        tvEmptyTitle = v.findViewById(R.id.tvEmptyTitle)
        tvEmptySubTitle = v.findViewById(R.id.tvEmptySubTitle)
    }

    private fun showEmpty(show: Boolean) {
        if (show) {
            emptyLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
            // This sets the generic title, and refreshContent may overwrite it afterwards.
            tvEmptyTitle?.text = getString(R.string.no_data_found)
        } else {
            emptyLayout.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
        }
    }

    // ================= LOAD DATA =================
    private fun refreshContent() {
        // The old list is emptied even when the method returns early with no plot selected.
        list.clear()
        val plot = viewModel.selectedPlot.value
        if (plot == null) {
            showEmpty(true)
            // This must come after showEmpty(true), which would otherwise leave the no_data_found
            // title in place.
            tvEmptyTitle?.text = getString(R.string.no_plots_selected)
            return
        }
        // The rows come from the current farmer id and the selected plot's main farmer plot id.
        list = dbHelper.getPlotsAll(GlobalStuffs.farmer_Id, plot!!.plot_main_farmer_plot_id,true)
        // An empty result shows the empty layout with no_data_found. Otherwise the content layout
        // is shown.
        showEmpty(list.size == 0)
        // A new adapter is built on every refresh. The click callback ignores the position and
        // sends the farmer id under "id" and the row model as a Serializable under "_model".
        adapter = BuyItemsAdapter(requireActivity(), list) { position, model ->
            startActivity(
                Intent(requireContext(), BuyingNewActivity::class.java)
                    .putExtra("id", GlobalStuffs.farmer_Id)
                    .putExtra("_model", model as Serializable)
            )
        }
        recyclerView.adapter?.apply {
        }
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

}
