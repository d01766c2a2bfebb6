/*
 * Lists stock items issued for the selected plot and warehouse that are not yet fully returned,
 * and lets the user enter return quantities per issue batch before saving them. Each change to the
 * view model's selected plot triggers refreshContent, which reloads the list from DatabaseHelper
 * and rebuilds the adapter. Tapping a row opens a dialog that loads that item's issue batches once
 * and caches them on the item's skuItems. The Next button runs validateData, which reads the
 * returned_qty held on those cached batches, asks for confirmation and then calls insertData.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import apps.corbelbiz.traceipm_v2_android.adapters.IssueReturnAdapter
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues
import apps.corbelbiz.traceipm_v2_android.models.Plot
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

class IssueReturnFragment : Fragment() {
    private var adapter: IssueReturnAdapter? = null
    private lateinit var btNext: MaterialButton
    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null
    private lateinit var emptyLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var contentLayout: LinearLayout
    private var globalStuffs = GlobalStuffs()
    private val viewModel: ContractViewModel by activityViewModels()
    private lateinit var dbHelper: DatabaseHelper
    /**
     * Reassigned, not only cleared, on each refresh; validateData reads whatever instance this
     * field holds when Next is pressed.
     */
    var list = ArrayList<ContractQuotaIssues>()
    private lateinit var prefs: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_issue_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbHelper = DatabaseHelper(requireContext())
        prefs = requireContext().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        recyclerView = view.findViewById(R.id.recyclerView)
        btNext = view.findViewById(R.id.btNext)
        btNext.visibility = VISIBLE
        // setEmpty must run before the plot observer fires, because showEmpty uses the lateinit
        // layouts it binds.
        btNext.setOnClickListener { validateData() }
        setEmpty(view)
        // The observer force-unwraps the plot, so a null value posted to selectedPlot throws here.
        viewModel.selectedPlot.observe(viewLifecycleOwner) { p: Plot? -> refreshContent(p!!) }
    }


    /**
     * Checks every cached batch against its outstanding quantity, then requires at least one
     * positive return and a selected plot before asking for confirmation.
     */
    private fun validateData() {
        var quotaExceeded = false
        for (q in list) {
            val il = q.sku?.skuItems?.issueHistory ?: ArrayList()
            for (qi in il) {
                // Outstanding quantity is issued minus already returned, e.g. issue_qty 10 and
                // return_quantity 4 allow 6, so a returned_qty of 7 sets the flag; break leaves
                // only the inner loop.
                if (qi.returned_qty > (qi.issue_qty - (qi.returnQty?.return_quantity ?: 0.0))) {
                    quotaExceeded = true
                    Log.e("STOCK",qi.returned_qty.toString()+" "+qi.issue_qty.toString()+" ")
                    break
                }
            }
        }

        if (quotaExceeded) {
            globalStuffs.showAlert(
                getString(R.string.items_exceeded_issued_qty),
                getString(R.string.please_remove_items),
                requireContext()
            )
            return
        }

        // Quota entries whose issueHistory was never loaded give null from any, not true, so they
        // are left out along with those that have no positive return.
        val ll = list.filter{ it.sku?.skuItems?.issueHistory?.any { it1 -> it1.returned_qty > 0 } == true }
        if (ll.isNullOrEmpty()) {
            globalStuffs.showAlert(
                getString(R.string.no_items_selected), "", requireContext()
            )
            return
        }

        // The plot is read again at save time rather than taken from the last refresh.
        val p = viewModel.selectedPlot.value
        if (p == null) {
            globalStuffs.showAlert(
                getString(R.string.no_plots_selected), null, requireContext()
            )
            return
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.confirm)
            .setMessage(resources.getString(R.string.return_items_confirm))
            .setNegativeButton(resources.getString(R.string.No)) { dialog: DialogInterface, which: Int -> dialog.cancel() }
            .setPositiveButton(resources.getString(R.string.yes)) { dialog: DialogInterface?, which: Int -> insertData(ll,p) }
            .show()
    }

    /**
     * Disables Next while the database insert runs and re-enables it on both the success and
     * failure paths; the user id falls back to 0 when the preference is missing.
     */
    private fun insertData(ll: List<ContractQuotaIssues>, p: Plot) {
        btNext.setEnabled(false)
        if ((dbHelper.insertReturnStock(ll, p, prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)))) {
            globalStuffs.toast(
                requireContext().getApplicationContext(), getString(R.string.saved_successfully)
            )
            // Passes the current reload value, or 1 when unset, back to the view model after a
            // successful save.
            viewModel.setReload(viewModel.selectedReload.value?:1)
        } else {
            globalStuffs.toast(
                requireContext().getApplicationContext(),
                dbHelper.ERROR_MSG ?: getString(R.string.error)
            )
        }
        btNext.setEnabled(true)
    }


    /**
     * Only binds the empty-state and content views; it changes no visibility.
     */
    private fun setEmpty(v: View) {
        emptyLayout = v.findViewById(R.id.emptyLayout)
        contentLayout = v.findViewById(R.id.contentLayout)
        tvEmptyTitle = v.findViewById(R.id.tvEmptyTitle)
        tvEmptySubTitle = v.findViewById(R.id.tvEmptySubTitle)
    }

    private fun showEmpty(show: Boolean) {
        if (show) {
            emptyLayout.visibility = VISIBLE
            contentLayout.visibility = GONE
        } else {
            emptyLayout.visibility = GONE
            contentLayout.visibility = VISIBLE
        }
    }


    private fun refreshContent(p: Plot) {


        // Clearing empties the old list instance, which the previous adapter still holds, before
        // the field is replaced.
        list.clear()
        val temp = dbHelper.getIssueReturn(
            GlobalStuffs.farmer_Id,
            p.plot_farmer_plot_id!!,
            0,viewModel.selectedWarehouse.value?.warehouse_id?:0
        )
        // Keeps only items with something left to return, e.g. issued 5 and returned 5 leaves 0
        // and is dropped.
        val filtered = temp.filter { q -> q.issue_qty - (q.returnQty?.return_quantity ?: 0.0) > 0 }
        list = ArrayList(filtered)

        showEmpty(list.size == 0)

        // The row callback gets the tapped item and its position, which is used to refresh that
        // row when the dialog closes.
        adapter = IssueReturnAdapter(requireActivity(), list, p) { item, pos ->
            if (item.sku?.skuItems == null) {
                globalStuffs.toast(
                    requireContext().getApplicationContext(), getString(R.string.no_material_found)
                )
                return@IssueReturnAdapter
            }


            val sku = item.sku!!.skuItems
            // Batches load only the first time a row is opened, so returned_qty values held on the
            // cached batches survive later openings of the dialog.
            if (sku!!.issueHistory == null) {
                val temp = dbHelper.getIssueReturnBatch(sku.contract_sku_id, p.plot_farmer_plot_id!!,GlobalStuffs.farmer_Id,prefs.getInt(
                    GlobalStuffs.PREF_USER_ID,
                    0
                ),viewModel.selectedWarehouse.value?.warehouse_id?:0)
                // Same outstanding-quantity filter as the item list, applied to the item's
                // batches.
                val filtered = temp.filter { q -> q.issue_qty - (q.returnQty?.return_quantity ?: 0.0) > 0 }
                sku.issueHistory = ArrayList(filtered)
            }


            val dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_issue_return, null, false)

            val dialog = MaterialAlertDialogBuilder(
                requireContext(),
                R.style.AlertDialog_Button_Cancel
            ).create()
            dialog.setView(dialogView)
            dialog.setCancelable(true)
            dialog.show()

            val title: MaterialTextView = dialogView.findViewById(R.id.tvTitle)
            val tvQty: MaterialTextView = dialogView.findViewById(R.id.tvQty)
            val tvSubTitle: MaterialTextView = dialogView.findViewById(R.id.tvSubTitle)
            val stockRecycler: RecyclerView = dialogView.findViewById(R.id.stockRecycler)
            val tfNote: TextInputEditText = dialogView.findViewById(R.id.tfNote)
            val tvAmt: MaterialTextView = dialogView.findViewById(R.id.tvAmt)

            val btOK: MaterialButton = dialogView.findViewById(R.id.btOK)
            // OK only cancels the dialog, so the note is saved by the cancel listener whether the
            // user taps OK, presses back or touches outside.
            btOK.setOnClickListener { dialog.cancel() }

            title.text = item.sku?.sku_number
            tvSubTitle.text = ""

            // The note is restored from the sku so a reopened dialog shows what was typed before.
            tfNote.setText(sku.materialReturnNote)


           // This shows the outstanding issued quantity (issued minus returned), followed by
           // getIssuedReturnQty() and the unit name.
           tvQty.text = getString(R.string.issued)+" : "+globalStuffs.stripZeros(item.issue_qty - (item.returnQty?.return_quantity ?: 0.0))+" | "+globalStuffs.stripZeros(item.getIssuedReturnQty())+" "+item.sku?.unit?.unit_name.toString()

            // The callback ignores totalAmount and sums returned_qty times selling price over
            // every cached batch, e.g. 2 × 50 + 1 × 30 gives 130.0.
            stockRecycler.adapter =
                IssueReturnStockAdapter(requireActivity(), item.sku) { totalAmount ->
                    tvAmt.text = getString(R.string.rs) + " " + (sku.issueHistory ?: ArrayList())
                        .sumOf { qi -> qi.returned_qty * qi.issue_selling_price }.toString()
                }


            // Writes the note back to the shared sku and refreshes the list so the row reflects
            // edits made in the dialog.
            dialog.setOnCancelListener {
                sku.materialReturnNote = tfNote.text.toString()

                adapter?.notifyDataSetChanged()
                adapter?.notifyItemChanged(pos)
            }
        }

        recyclerView.adapter
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()

    }


}
