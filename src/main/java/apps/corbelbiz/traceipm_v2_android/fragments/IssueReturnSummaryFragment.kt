/*
 * Shows the issue-and-return summary rows for the current farmer, the selected plot and the
 * selected warehouse. onViewCreated binds the views and then observes selectedPlot on the
 * activity-scoped ContractViewModel. Each emission runs refreshContent, which reads the plot and
 * the warehouse, queries DatabaseHelper.getIssueReturnSummary, switches between the empty layout
 * and the list, and attaches a new adapter. The lateinit views must be bound before the observer
 * is registered, because refreshContent uses them.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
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

import apps.corbelbiz.traceipm_v2_android.ContractViewModel
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.IssueReturnSummaryAdapter
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaReturns

class IssueReturnSummaryFragment : Fragment() {

    /**
     * Shared with the host activity, so plot and warehouse selections made elsewhere in that
     * activity reach this fragment.
     */
    private val viewModel: ContractViewModel by activityViewModels()

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private lateinit var emptyLayout: LinearLayout
    private lateinit var contentLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Rows handed to the adapter; each query result replaces the list rather than being added to
     * it.
     */
    var list = arrayListOf<ContractQuotaReturns>()

    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the same layout as IssueSummaryFragment; attachToRoot is false because the fragment
        // manager adds the view itself.
        return inflater.inflate(R.layout.fragment_issue_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbHelper = DatabaseHelper(requireContext())
        prefs =
            requireContext().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        emptyLayout = view.findViewById(R.id.emptyLayout)
        contentLayout = view.findViewById(R.id.contentLayout)
        recyclerView = view.findViewById(R.id.recyclerView)

        // Only caches the empty-state text views; nothing is shown or hidden here.
        setEmpty(view)

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // Only a plot change triggers a refresh, and the warehouse is read at that moment rather
        // than observed.
        viewModel.selectedPlot.observe(viewLifecycleOwner) { plot ->
            refreshContent()
        }

    }

    private fun setEmpty(v: View) {
        tvEmptyTitle = v.findViewById(R.id.tvEmptyTitle)
        tvEmptySubTitle = v.findViewById(R.id.tvEmptySubTitle)
    }

    private fun showEmpty(show: Boolean) {
        if (show) {
            emptyLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
        } else {
            emptyLayout.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
        }
    }

    private fun refreshContent() {
        // Empties the list instance the previous adapter still holds, before the variable points
        // at new results.
        list.clear()

        val plot = viewModel.selectedPlot.value
        // With no warehouse selected, the query gets 0.
        val warehouseID = viewModel.selectedWarehouse.value?.warehouse_id ?: 0

        // Without a plot nothing is queried and only the title is set; the subtitle keeps its
        // current text.
        if (plot == null) {
            tvEmptyTitle?.text = getString(R.string.no_plots_selected)
            showEmpty(true)
            return
        }

        // A plot with a null id is queried as an empty string.
        list = dbHelper.getIssueReturnSummary(
            GlobalStuffs.farmer_Id,
            plot.plot_farmer_plot_id ?: "",
            warehouseID
        )

        // An empty result shows the empty layout but keeps whatever title it last had.
        showEmpty(list.size == 0)
        // A new adapter is built on every refresh and keeps the list and plot it was given until
        // the next refresh replaces it.
        val adapter = IssueReturnSummaryAdapter(requireActivity(), list, plot)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

}
