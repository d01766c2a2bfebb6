/*
 * Lists the issue summary rows for the current farmer, the selected plot and the selected contract
 * quota. onViewCreated binds the views and observes selectedQuota on the activity-scoped
 * ContractViewModel. Each emitted quota is passed to refreshContent, which reads the plot at that
 * moment, queries DatabaseHelper.getIssueSummary, toggles the empty and content layouts, and
 * attaches a new adapter. A plot change on its own does not refresh the list; the new plot is only
 * used on the next quota emission.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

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
import apps.corbelbiz.traceipm_v2_android.adapters.IssueSummaryAdapter
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotas

class IssueSummaryFragment : Fragment() {

    private val viewModel: ContractViewModel by activityViewModels()

    private lateinit var dbHelper: DatabaseHelper
    private lateinit var emptyLayout: LinearLayout
    private lateinit var contentLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Holds the latest query result; each refresh assigns a new list rather than filling this one.
     */
    var list = arrayListOf<ContractQuotaIssues>()

    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the same layout as IssueReturnSummaryFragment, so both fragments rely on the
        // same view ids.
        return inflater.inflate(R.layout.fragment_issue_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbHelper = DatabaseHelper(requireContext())

        emptyLayout = view.findViewById(R.id.emptyLayout)
        contentLayout = view.findViewById(R.id.contentLayout)
        recyclerView = view.findViewById(R.id.recyclerView)

        setEmpty(view)

        // The observer is tied to the view lifecycle and receives the quota value itself, so
        // refreshContent never reads selectedQuota from the ViewModel.
        viewModel.selectedQuota.observe(viewLifecycleOwner) { quota ->
            refreshContent(quota)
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

    private fun refreshContent(quota: ContractQuotas) {
        list.clear()

        val plot = viewModel.selectedPlot.value
        // With no plot the quota is ignored, nothing is queried, and only the empty-state title is
        // updated.
        if (plot == null) {
            tvEmptyTitle?.text = getString(R.string.no_plots_selected)
            showEmpty(true)
            return
        }

        // A null plot id is sent as an empty string; the quota id comes from the observer's
        // argument.
        list = dbHelper.getIssueSummary(
            GlobalStuffs.farmer_Id,
            plot.plot_farmer_plot_id ?: "",
            quota.contract_quota_id
        )

        // A zero-size result shows the empty layout without changing its title text.
        showEmpty(list.size == 0)
        // The trailing lambda passed to the adapter does nothing, and a fresh adapter replaces the
        // old one on every refresh.
        val adapter = IssueSummaryAdapter(requireActivity(), list) { }
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

}
