/*
 * Shows the rows that the database holds for the current farmer and for the plot chosen in the
 * shared activity view model, or an empty panel when no plot is chosen or nothing is found. Both
 * the view model's selectedPlot observer and onResume call refreshContent. That method queries the
 * database and switches between the empty and content layouts. It then builds a fresh adapter
 * whose tap handler opens BuyingNewActivity with the tapped item.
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

class BuyHistoryFragment : Fragment(){
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences

    private lateinit var emptyLayout: LinearLayout
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null
    private lateinit var contentLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private var adapter: BuyItemsAdapter? = null
    private var glo1 = GlobalStuffs()

    private val viewModel: MyViewModel by activityViewModels()

    /**
     * Holds the rows from the last refresh; refreshContent swaps in the database result each time
     * and hands that list to the new adapter.
     */
    var list = ArrayList<Plot>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_buy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lookups need a Context, so they run once the view exists, and they run again each
        // time the view is recreated.
        dbHelper = DatabaseHelper(requireContext())
        prefs = requireContext().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        emptyLayout = view.findViewById(R.id.emptyLayout)
        contentLayout = view.findViewById(R.id.contentLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        // Only looks up the two empty-state texts; they stay nullable, so refreshContent writes to
        // them through safe calls.
        setEmpty(view)

        // The observer's owner is this fragment's view, so refreshes follow the view's lifecycle
        // rather than the activity's.
        viewModel.selectedPlot.observe(viewLifecycleOwner) {
            refreshContent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on resume, not only on selection changes, shows rows changed while another
        // activity, such as the one started below, was in front.
        refreshContent()
    }

    private fun setEmpty(v: View) {
        tvEmptyTitle = v.findViewById(R.id.tvEmptyTitle)
        tvEmptySubTitle = v.findViewById(R.id.tvEmptySubTitle)
    }
    /**
     * After any call exactly one of the two layouts is visible.
     */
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
        list.clear()
        val selectedPlot = viewModel.selectedPlot.value
        // With no selected plot the database is not queried and only the title text changes; the
        // subtitle keeps its layout text.
        if (selectedPlot == null) {
            tvEmptyTitle?.setText(getString(R.string.no_plots_selected))
            showEmpty(true)
            return
        }
        // Keyed by the global farmer id and the selected plot's plot_main_farmer_plot_id; a result
        // of size 0 leads to showEmpty(true).
        list = dbHelper.getPlotsAll(GlobalStuffs.farmer_Id,selectedPlot.plot_main_farmer_plot_id,true)
        showEmpty(list.size == 0)
        // A new adapter is made on each refresh; the tap handler ignores its first argument and
        // sends the farmer id as "id" and the item as "_model", and the cast throws
        // ClassCastException if the item isn't Serializable.
        adapter = BuyItemsAdapter(requireActivity(),list , { _, data ->
            val intent = Intent(requireContext(), BuyingNewActivity::class.java)
            intent.putExtra("id",GlobalStuffs.farmer_Id)
            intent.putExtra("_model",data as Serializable)
            startActivity(intent)
        })
        recyclerView.adapter
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()

    }
}
