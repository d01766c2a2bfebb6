/*
 * Runs a two-step screen for issuing warehouse stock against the contract quota chosen in the
 * activity's shared view model, for the selected plot and warehouse. When a quota is selected, the
 * quota's items load from the local database into a list. Tapping an item opens a stock dialog
 * where per-batch issue quantities are set. Next checks those quantities against stock and
 * eligibility, then switches to a summary panel with a batch table and total price. OK checks
 * receipt, date and payment before writing the issue through the database helper, and a reload
 * event clears the entry fields; nextScreen must run before insertData, which dereferences the
 * plot and quota it stores.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.ContractViewModel
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.IssueItemsAdapter
import apps.corbelbiz.traceipm_v2_android.adapters.StockAdapter
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotas
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.Plot
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

/**
 * Holds the views of both panels and the issue in progress; selectedSkus, plot and quota are
 * written only by nextScreen and read by the table builders and insertData.
 */
class IssueFragment : Fragment() {
    /**
     * Provides the date formatting, date parsing helpers and alert dialogs used throughout the
     * fragment.
     */
    private var glo = GlobalStuffs()
    /**
     * Shared with the host activity, so the selected quota, plot, warehouse and reload value are
     * the same ones other screens set.
     */
    private val viewModel: ContractViewModel by activityViewModels()
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private lateinit var recyclerView: RecyclerView
    private var adapter: IssueItemsAdapter? = null
    private lateinit var tvTotalPrice: MaterialTextView
    /**
     * Items of the current quota shown in the first panel; refreshContent replaces it and
     * validateData scans it for the quantities entered in the stock dialogs.
     */
    var list: java.util.ArrayList<ContractSkus> = java.util.ArrayList()
    /**
     * Items with at least one batch quantity above zero, fixed at Next; the table, the total price
     * and the insert all read this list.
     */
    private var selectedSkus = ArrayList<ContractSkus>()
    /**
     * Snapshot of the plot taken at Next; insertData uses it with !! and so needs nextScreen to
     * have run.
     */
    private var plot: Plot? = null
    private var quota: ContractQuotas? = null

    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null

    /**
     * Nullable because they come from findViewById; every use goes through a safe call.
     */
    private var tfReceipt: TextInputEditText? = null
    private var tfDate: TextInputEditText? = null
    private var tfNote: TextInputEditText? = null
    private var tfAmtRxd: TextInputEditText? = null
    private lateinit var tableLayout: TableLayout

    private lateinit var btNext: MaterialButton
    private lateinit var btOk: MaterialButton
    private lateinit var btBack: MaterialButton

    private lateinit var emptyLayout: LinearLayout
    private lateinit var contentLayout: LinearLayout
    /**
     * ll1 is the item list step and ll2 the summary step; only one is visible at a time.
     */
    private lateinit var listLayout: LinearLayout
    private lateinit var issueLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_issue, container, false)
    }
    /**
     * Rounds to two places half-even, then drops trailing zeros, e.g. 451.0 gives "451" and 12.50
     * gives "12.5"; BigDecimal(Double) keeps the exact binary value, so 2.675 becomes 2.67.
     */
    private fun Double.stripZeros(): String =
        BigDecimal(this).setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()
    /**
     * Binds views, sets up the date field and wires observers and buttons; the observers are tied
     * to the view lifecycle so they stop with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbHelper = DatabaseHelper(requireContext())
        prefs = requireContext().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
        emptyLayout = view.findViewById(R.id.emptyLayout)
        contentLayout = view.findViewById(R.id.contentLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        tableLayout = view.findViewById(R.id.tableLayout)
        tvTotalPrice = view.findViewById(R.id.tvTotalPrice)
        listLayout = view.findViewById(R.id.ll1)
        issueLayout = view.findViewById(R.id.ll2)
        btNext = view.findViewById(R.id.btNext)
        btOk = view.findViewById(R.id.btOk)
        btBack = view.findViewById(R.id.btBack)
        tfReceipt = view.findViewById(R.id.tfReceipt)

        tfAmtRxd = view.findViewById(R.id.tfAmtRxd)
        tfNote = view.findViewById(R.id.tfNote)
        tfDate = view.findViewById(R.id.tfDate)

        // With no input type, the soft keyboard cannot edit the date, so it changes only through
        // the picker or the reload reset.
        tfDate?.inputType = InputType.TYPE_NULL
        // Defaults to today; insertData later splits this text on hyphens as year, month and day.
        tfDate?.setText(glo.date2DBdt(Date(), requireActivity()))
        // The picker opens when the field gains focus rather than on click, so each time focus
        // arrives a new picker is shown.
        tfDate?.setOnFocusChangeListener { _: View, b: Boolean ->
            if (b) {
                // Build constraints.
                val constraintsBuilder =
                    CalendarConstraints.Builder().setValidator(DateValidatorPointBackward.now())

                // Opens on today in UTC, and the backward validator disables every day after
                // today.
                val builder = MaterialDatePicker.Builder.datePicker()
                    .setTitleText(getString(R.string.select_date))
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .setCalendarConstraints(constraintsBuilder.build())
                val picker = builder.build()
                picker.show(requireActivity().supportFragmentManager, "date")
                picker.addOnPositiveButtonClickListener {
                    // The listener receives the chosen day as UTC milliseconds, which
                    // ts2dtOnlyString turns into the field's text.
                    tfDate?.setText(glo.ts2dtOnlyString(it, requireActivity()))
                }
                // Clear focus when the picker closes
                picker.addOnDismissListener {
                    // Without dropping focus, the field would keep it after the picker closes, and
                    // a second tap would not fire the focus change that opens the picker.
                    tfDate?.clearFocus()

                }
            }
        }
        // The screen always starts on the item list step.
        issueLayout.visibility = View.GONE

        setEmpty(view)
        // Each quota selection reloads that quota's items and, when the warehouse is usable,
        // returns to the list step.
        viewModel.selectedQuota.observe(viewLifecycleOwner) {
            refreshContent(it)
        }
        // Answers a reload by clearing the receipt, note and amount fields and resetting the date
        // to today; it does not change which panel is shown.
        viewModel.selectedReload.observe(viewLifecycleOwner) {
            tfReceipt?.setText("")
            tfDate?.setText(glo.date2DBdt(Date(), requireActivity()))
            tfNote?.setText("")
            tfAmtRxd?.setText("")
        }
        // Returning false leaves the keyboard action's default handling in place after focus is
        // dropped.
        tfReceipt?.setOnEditorActionListener { v, _, _ ->
            v.clearFocus()
            false
        }


        // Next runs the list checks and, when they pass or are confirmed, moves to the summary.
        btNext.setOnClickListener {
            validateData()
        }
        // Back only swaps panels; quantities entered stay on the items, so Next can be pressed
        // again.
        btBack.setOnClickListener {
            issueLayout.visibility = View.GONE
            listLayout.visibility = View.VISIBLE
        }
        btOk.setOnClickListener {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard before any alert or toast from validateInsert appears.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            validateInsert()
        }

    }

    /**
     * Switches to the summary panel, stores the chosen items, plot and quota, computes the total
     * price, flags items over eligibility and rebuilds the table.
     */
    private fun nextScreen(
        selectedSkus: List<ContractSkus>,
        plot: Plot,
        quota: ContractQuotas
    ) {
        listLayout.visibility = View.GONE
        issueLayout.visibility = View.VISIBLE
        // A new list holding the same item objects, so hasError set below is also seen on those
        // items in list.
        this.selectedSkus = ArrayList(selectedSkus)
        this.plot = plot
        this.quota = quota
        // Totals quantity times selling price over every batch, with null quantity as 0; 3 packs
        // at 120 plus 2 at 45.5 gives 451.0, shown as 451 after the rs string.
        val summ = selectedSkus.sumOf {
            (it.warehouseStock ?: ArrayList()).sumOf { stocks -> (stocks.new_issue_qty ?: 0) * stocks.stock_selling_price }
        }

        tvTotalPrice.text = "${getString(R.string.rs)} ${summ.stripZeros()}"

        this.selectedSkus.forEach { cc ->
            // Collect all items with the same sku_id
            val list1 = selectedSkus.filter { it.contract_sku_id == cc.contract_sku_id }

            if (list1.isNotEmpty()) {
                // The item's eligible quantity for this plot, from getElibile, in the quota's
                // unit.
                val elemntInquotas = cc.getElibile(plot)
                // Adds the quantity already issued to this issue's quantity, both in the quota's
                // unit. For example, 400 g issued plus 3 packs of 100 g gives 700; against an
                // eligibility of 600 the item is flagged.
                val sum = list1.sumOf { ccq ->
                    val b = (cc.issuedQty ?: 0.0) + (ccq.warehouseStock?.sumOf {
                        (it.new_issue_qty ?: 0) * (it.sku?.pack_size
                            ?: 0.0) * (it.sku?.unit?.unit_value ?: 0.0)
                    } ?: 0.0) / (ccq.quotasAllocation?.qUnit?.unit_value ?: 1.0)
                    Log.e(
                        "ISSUE_DEBUG",
                        " ${cc.issue_qty}+${ccq.warehouseStock?.sumOf { (it.new_issue_qty ?: 0) * (it.sku?.pack_size ?: 0.0) } ?: 0}* $"
                    )
                    b
                }
                Log.e("ISSUE_DEBUG", "sum=$sum, quota=${elemntInquotas}  status=${sum > elemntInquotas}")
                // Recomputed on every Next, so an item brought back within eligibility loses its
                // flag.
                cc.hasError = sum > elemntInquotas
            } else cc.hasError = false // No match
        }
        showTable()
    }

    /**
     * Clears every row, including any earlier header, so repeating Back and Next never duplicates
     * rows, then adds a five-column header and lets setData append item rows.
     */
    private fun showTable() {
        val rowCount: Int = tableLayout.childCount
        if (rowCount > 0) {
            tableLayout.removeViews(0, rowCount)
        }
        val tableRow = TableRow(requireContext())
        tableRow.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        tableRow.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        tableRow.addView(setTableHeader(0, "Material"))
        tableRow.addView(setTableHeader(1, "Batch"))
        tableRow.addView(setTableHeader(2, "Qty"))
        tableRow.addView(setTableHeader(3, "Price"))
        tableRow.addView(setTableHeader(4, "Total"))
        tableLayout.addView(tableRow)
        setData()

    }

    /**
     * Adds one row per batch with a quantity above zero; the first such batch shares a row with
     * the item name, and later batches get rows with a blank name cell.
     */
    private fun setData() {
        selectedSkus.forEach { contractSkus ->
            val productRow = TableRow(requireContext())
            productRow.layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT,
                1f
            )
            // Striping follows the number of rows already in the table, header included, so it
            // alternates across continuation rows too.
            if (tableLayout.childCount % 2 == 0)
                productRow.setBackgroundResource(R.drawable.ll_border)
            else productRow.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.support_grey
                )
            )

            // First row of an item carries its name; further batches get their own rows.
            val txt1 =
                if (contractSkus.quotasAllocation?.contract_item_category_id == 1)
                    contractSkus.activeIngredient?.active_ingredient_name
                else contractSkus.contractItems?.item_name
            // Category 1 items are named by active ingredient, all others by item name, matching
            // the stock dialog's title.
            val tv1 = addText(txt1)
            tv1.gravity = Gravity.START
            // Items flagged in nextScreen as over eligibility show their name in dark yellow.
            if (contractSkus.hasError)
                tv1.setTextColor(ContextCompat.getColor(requireContext(), R.color.yellowDark1))
            productRow.addView(tv1)
            var firstIssue = true  // Track first issue per item
            contractSkus.warehouseStock?.forEach {
                // Elvis binds tighter than >, so a null quantity counts as 0 and that batch is
                // left out.
                if (it.new_issue_qty ?: 0 > 0) {
                    // The item's row enters the table only here, so an item with no batch above
                    // zero adds no row.
                    if (firstIssue) {
                        val v11 = addText(it.stock_batch_no)
                        v11.gravity = Gravity.CENTER_VERTICAL or Gravity.START
                        productRow.addView(v11)
                        productRow.addView(addText(it.new_issue_qty.toString()))
                        productRow.addView(addText(it.stock_selling_price.toString()))
                        // The row total is shown unrounded, e.g. 45.5 times 2 prints 91.0, unlike
                        // the stripped grand total.
                        productRow.addView(addText("${it.stock_selling_price * (it.new_issue_qty ?: 0)}"))
                        tableLayout.addView(productRow)
                        firstIssue = false  // Set to false after first issue for this item
                    } else {
                        // For subsequent issues - New row without repeating material name
                        val msgRow = TableRow(requireContext())
                        msgRow.layoutParams = TableRow.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                        if (tableLayout.childCount % 2 == 0)
                            msgRow.setBackgroundResource(R.drawable.ll_border)
                        else msgRow.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.support_grey
                            )
                        )

                        msgRow.addView(addText(" "))  // Blank material name
                        val v11 = addText(it.stock_batch_no)
                        v11.gravity = Gravity.START
                        msgRow.addView(v11)  // Batch Number
                        msgRow.addView(addText(it.new_issue_qty.toString()))  // Issued Qty
                        msgRow.addView(addText(it.stock_selling_price.toString()))  // Price
                        msgRow.addView(addText("${it.stock_selling_price * (it.new_issue_qty ?: 0)}"))  // Total

                        tableLayout.addView(msgRow)
                    }
                }

            }
        }


    }

    /**
     * Wraps a header cell in a layout tagged with its column index; weight 1 makes the five
     * columns share the row width.
     */
    private fun setTableHeader(index: Int, item: String?): LinearLayout {
        val header = addText(item, true)
        header.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        val ll = LinearLayout(requireContext())
        ll.tag = index
        ll.gravity = Gravity.CENTER_VERTICAL
        ll.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.MATCH_PARENT,
            1f
        )
        ll.addView(header)
        return ll
    }

    /**
     * Builds a centred cell padded with two spaces on each side and 10 px above and below; weight
     * 1 spreads cells evenly, and cells have a border unless withBorder is false.
     */
    private fun addText(txt: String?, withBorder: Boolean = true): AppCompatTextView {
        val tv = AppCompatTextView(requireContext())
        tv.gravity = Gravity.CENTER
        tv.text = "  " + txt + "  "
        if (withBorder) tv.setBackgroundResource(R.drawable.ll_border)
        tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        tv.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.MATCH_PARENT,
            1f
        )
        tv.setPadding(0, 10, 0, 10)
        return tv
    }

    /**
     * Only looks up the empty-state texts; showEmpty decides when they are visible.
     */
    private fun setEmpty(v: View) {
        tvEmptyTitle = v.findViewById(R.id.tvEmptyTitle)
        tvEmptySubTitle = v.findViewById(R.id.tvEmptySubTitle)
    }

    /**
     * Shows exactly one of the empty state and the content layout.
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

    /**
     * Loads the quota's items for the selected plot and warehouse and builds the list adapter, or
     * shows an empty or locked message instead.
     */
    private fun refreshContent(item: ContractQuotas) {
        // Items load only when the warehouse lock status is 10; a null warehouse fails this test
        // and gets the locked message.
        if (viewModel.selectedWarehouse.value?.warehouse_lock_status == 10) {
            listLayout.visibility = View.VISIBLE
            issueLayout.visibility = View.GONE
            list.clear()
            val plot = viewModel.selectedPlot.value
            if (plot != null) {
                list = dbHelper.getIssueQuotasItems(
                    GlobalStuffs.farmer_Id, plot.plot_farmer_plot_id,
                    item.contract_quota_id, prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    1,
                    viewModel.selectedWarehouse.value?.warehouse_id ?: 0
                )
                // The two queries differ only in the fifth argument, 1 then 2, and their results
                // are joined in that order.
                val list2 = dbHelper.getIssueQuotasItems(
                    GlobalStuffs.farmer_Id, plot.plot_farmer_plot_id,
                    item.contract_quota_id, prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    2,
                    viewModel.selectedWarehouse.value?.warehouse_id ?: 0
                )
                list.addAll(list2)
                // The empty state appears only when both queries return nothing.
                showEmpty(list.isEmpty())
                // A new adapter on each refresh; its click callback receives the tapped item and
                // its position.
                adapter = IssueItemsAdapter(
                    requireActivity(),
                    list,
                    plot
                ) { contractSkus: ContractSkus, position: Int ->
                    if (contractSkus.warehouseStock == null)
                        // Stock is loaded on the first open and kept on the item, so quantities
                        // set in the dialog survive reopening and Back; missing ids fall back to 0
                        // and the category to 1.
                        contractSkus.warehouseStock = dbHelper.getWarehouseStock(
                            contractSkus.quotasAllocation?.item_id ?: 0,
                            prefs.getInt(GlobalStuffs.PREF_USER_ID, 0),
                            contractSkus.quotasAllocation?.contract_item_category_id ?: 1,
                            viewModel.selectedWarehouse.value?.warehouse_id ?: 0
                        )
                    // Inflated with no parent, since the dialog supplies its own container.
                    val dView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.dialog_issue, null, false)
                    val builder = MaterialAlertDialogBuilder(
                        requireContext(),
                        R.style.AlertDialog_Button_Cancel
                    )
                    builder.setView(dView)
                    builder.setCancelable(true)
                    // OK cancels instead of dismissing, so the cancel listener runs for OK, back
                    // and outside taps alike.
                    builder.setPositiveButton(R.string.button_ok) { dialog, _ ->
                        dialog.cancel()
                    }
                    builder.create()
                    val unitName = contractSkus.quotasAllocation?.qUnit?.unit_name.toString()
                    val tvT = dView.findViewById<MaterialTextView>(R.id.tvTitle)
                    val tvT2 = dView.findViewById<MaterialTextView>(R.id.tvSubTitle)
                    val tvQ = dView.findViewById<MaterialTextView>(R.id.tvQty)
                    val tvIQ = dView.findViewById<MaterialTextView>(R.id.tvQty2)
                    val recyclerView = dView.findViewById<RecyclerView>(R.id.stockRecycler)
                    val txt1 =
                        if (contractSkus.quotasAllocation?.contract_item_category_id == 1)
                            contractSkus.activeIngredient?.active_ingredient_name
                        else contractSkus.contractItems?.item_name
                    tvT.text = txt1
                    tvT2.visibility = View.GONE
                    // Eligible and issued amounts are both shown in the quota allocation's unit,
                    // stripped of trailing zeros; a null issued amount shows 0.
                    tvQ.text = "Eligible: ${
                        contractSkus.getElibile(plot).stripZeros()
                    } $unitName"
                    tvIQ.text = "Issued: ${
                        contractSkus.issuedQty?.stripZeros() ?: "0"
                    } $unitName"
                    // The stock adapter gets the item itself, and its callback is empty, so
                    // nothing here reacts to single stock row changes before the dialog closes.
                    recyclerView.adapter = StockAdapter(
                        requireActivity(),
                        contractSkus
                    ) { _: Int ->

                    }
                    // Refreshes the tapped row and then the whole list once the dialog closes.
                    builder.setOnCancelListener {
                        adapter?.notifyItemChanged(position)
                        adapter?.notifyDataSetChanged()

                    }



                    builder.show()
                }
                // This is the fragment's list, not the dialog's local recyclerView, which shadows
                // it only inside the click callback.
                recyclerView.setAdapter(adapter)
                adapter?.notifyDataSetChanged()

            } else {
                // No plot selected: the title explains it and the content is hidden.
                tvEmptyTitle?.text = getString(R.string.no_plots_selected)
                showEmpty(true)
            }
        } else {
            // Any lock status other than 10 hides the content and shows the locked message centred
            // in red.
            showEmpty(true)
            tvEmptyTitle?.text = ""
            tvEmptySubTitle?.text = getString(R.string.warehouse_locked)
            tvEmptySubTitle?.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
            tvEmptySubTitle?.gravity = Gravity.CENTER
        }
    }


    /**
     * Runs the checks in order, each showing its message and stopping: items chosen, receipt
     * number, date, plot and payment; then asks for confirmation when any item is over
     * eligibility.
     */
    private fun validateInsert() {
        if (selectedSkus.isEmpty()) {
            glo.showAlert("No Items Selected", null, requireContext())
            return
        }
        // trimEnd turns a receipt of only spaces into an empty string, so it is rejected too.
        if ((tfReceipt?.text.toString()).trimEnd() == "") {
            glo.showAlert(getString(R.string.please_enter_receipt_no), null, requireContext())
            tfReceipt?.requestFocus()
            return
        }
        if ((tfDate?.text.toString()).trimEnd() == "") {
            glo.showAlert(getString(R.string.please_enter_date), null, requireContext())
            tfDate?.requestFocus()
            return
        }
        // Checks the plot now selected in the view model, while insertData saves the plot stored
        // at Next.
        val plot = viewModel.selectedPlot.value
        if (plot == null) {
            Toast.makeText(requireContext().applicationContext, "No Plot Found:NKC", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Elvis binds tighter than ==, so a missing contract_credit counts as 20; only then is the
        // payment checked, and any other value skips it.
        if (plot.contractFarmerMappings?.contract_credit?:20 == 20){
            // A blank or non-numeric amount counts as 0.
            val amountReceived=tfAmtRxd?.text.toString().toDoubleOrNull() ?: 0.0
            // The same total as the summary's total price.
            val sum = selectedSkus.sumOf {
                it.warehouseStock?.sumOf { stocks -> (stocks.new_issue_qty?:0) * stocks.stock_selling_price }?.toDouble() ?:0.0
            }
            val data=dbHelper.getCashCredit(GlobalStuffs.farmer_Id)
            // A payment below the total is rejected unless getCashCredit is negative and the
            // credit it shows, added to the amount received, covers the total. For example, with
            // a total of 500, 300 received and -200 gives 500, so the save continues; -100 or 50
            // rejects it.
            if (amountReceived<sum)
                if (!(data<0.0 && (amountReceived-data>=sum))) {
                    Toast.makeText(
                        requireContext().applicationContext,
                        getString(R.string.amount_should_equal_receipt_amount_non_nkc),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }


        }
        // Filter items with errors
        val errorList = selectedSkus.filter { it.hasError }

        // Any item flagged in nextScreen needs confirmation: Save continues to insertData and
        // Cancel leaves the summary open.
        if (errorList.isNotEmpty()) {
            Log.e("ISSUE_DEBUG", "ERROR ${errorList[0].activeIngredient?.active_ingredient_name}")

            // References/values to show in the alert
            val errors = arrayOf<String>()

            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Quota Quantity Exceeded ")
                .setMessage("Do you want to continue saving?\n\n" + errors.joinToString("\n"))
                .setPositiveButton(resources.getString(R.string.save)) { _, _ ->
                    insertData()
                }
                .setNegativeButton(resources.getString(R.string.cancel)) { _, _ ->
                }
                .show()
        } else {
            insertData()
        }

    }

    /**
     * Checks the list in stages: no batch above its stock, something to issue, a plot and a quota,
     * then asks for confirmation when any item goes over eligibility.
     */
    private fun validateData() {
        // Check for stock exceed
        var isExceed = false
        // The break only ends the current item's batches; the flag stays set and the alert
        // follows.
        list.forEach { item ->
            for (stock in item.warehouseStock ?: emptyList()) {
                // A null quantity becomes -1, which is never above stock.
                if ((stock.new_issue_qty ?: -1) > stock.stock_quantity) {
                    isExceed = true
                    Log.e("STOCK", "${stock.new_issue_qty ?: -1} ${stock.stock_quantity} ")

                    break
                }
            }
        }

        if (isExceed) {
            glo.showAlert(
                "Some Items Exceeds Stock",
                "Please Remove Items...",
                requireContext()
            )
            return
        }

        // Check if any item has stock to issue
        val positiveStockItems = list.filter { item ->
            item.warehouseStock?.any { stock -> (stock.new_issue_qty ?: 0) > 0 } ?: false
        }

        // Stops when no item has a batch quantity above zero.
        if (positiveStockItems.isEmpty()) {
            glo.showAlert("No Items Selected to Issue", null, requireContext())
            return
        }

        // Check plot & quota
        val plot = viewModel.selectedPlot.value
        val quota = viewModel.selectedQuota.value

        if (plot == null) {
            glo.showAlert(getString(R.string.no_plots_selected), null, requireContext())
            return
        }
        if (quota == null) {
            glo.showAlert(getString(R.string.no_quota_selected), null, requireContext())
            return
        }

        // Validate quantity exceeds eligibility
        val exceedItems = positiveStockItems.filter { item ->
            var totalIssued = 0.0
            // Converts packs to the quota's unit: packs times pack size times SKU unit value
            // divided by the quota unit's value, e.g. 3 packs of 0.5 at 1000 over 1000 gives 1.5;
            // issuedQty is not added here, unlike nextScreen.
            item.warehouseStock?.forEach { stock ->
                val issueQty = (stock.new_issue_qty ?: 0)*(stock.sku?.pack_size ?: 0.0)*(stock.sku?.unit?.unit_value ?: 0.0) / (item.quotasAllocation?.qUnit?.unit_value ?: 1.0)
                totalIssued += issueQty
            }
            Log.e("exceed","${totalIssued} ${item.getElibile(plot)}")
            // Strictly greater, so an issue exactly at eligibility passes.
            totalIssued > item.getElibile(plot)
        }

        if (exceedItems.isNotEmpty()) {
            // Yes continues to the summary with the items that have quantities; No stays on the
            // list.
            MaterialAlertDialogBuilder(requireContext())
                .setMessage("Issuing Quantity is More than Eligible Quantity. Do you want to proceed?")
                .setNegativeButton(resources.getString(R.string.No)) {_,_ ->
                    // Respond to negative button press
                }
                .setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                    // Respond to positive button press
                    nextScreen(positiveStockItems, plot, quota)
                }.show()
        }else{
            nextScreen(positiveStockItems, plot, quota)
        }


    }

    /**
     * Disables OK during the write and builds an indent id from user id, farmer id and current
     * millis, e.g. user 7 and farmer 42 give "7-42-" followed by the millis.
     */
    private fun insertData() {
        btOk.isEnabled = false
        var date: String = tfDate?.text.toString()
        val indentid = "${prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)}-${GlobalStuffs.farmer_Id}-${System.currentTimeMillis()}"
        try {
            // The calendar starts at the current time, and setting year, month and day keeps that
            // time of day.
            val calendar = Calendar.getInstance()
            val dateParts = date.split("-")
            // Calendar months are zero-based, hence the minus one; text without three numeric
            // parts throws, and date stays as typed.
            calendar[dateParts[0].toInt(), dateParts[1].toInt() - 1] = dateParts[2].toInt()
            // The saved timestamp is the chosen day at the current time plus ten seconds,
            // formatted as year-month-day hour:minute:second.
            calendar.add(Calendar.SECOND, 10)
            date = glo.dt2String(calendar.time, "yyyy-MM-dd HH:mm:ss", requireActivity()).toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Relies on nextScreen having set plot and quota; the !! throws when either is null.
        if (dbHelper.insertContractIssue(
                selectedSkus,
                plot!!,
                quota!!,
                indentid,
                tfAmtRxd?.text.toString().toDoubleOrNull(),
                tfNote?.text.toString(),
                tfReceipt?.text.toString().trim(),
                date,
                viewModel.selectedWarehouse.value?.warehouse_id ?: 0,
                prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
            )
        ) {
            Toast.makeText(
                requireContext().applicationContext,
                getString(R.string.saved_successfully),
                Toast.LENGTH_SHORT
            ).show()
            // Passes the current reload value, or 1 when unset, to setReload; the selectedReload
            // observer above clears the fields when that value is published.
            viewModel.setReload(viewModel.selectedReload.value ?: 1)
        } else {
            Toast.makeText(
                requireContext().applicationContext,
                dbHelper.ERROR_MSG ?: getString(R.string.error),
                Toast.LENGTH_SHORT
            ).show()
        }
        // OK is enabled again after both success and failure.
        btOk.isEnabled = true
    }

}
