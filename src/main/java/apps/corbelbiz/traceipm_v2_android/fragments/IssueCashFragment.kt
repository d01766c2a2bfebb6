/*
 * Shows a farmer's cash credit total and cash payment history, and lets the user record a new cash
 * payment through a dialog. onViewCreated binds the views and then observes the shared selected
 * plot. Each emission, and each successful save, runs refreshContent, which reads the credit and
 * the history from DatabaseHelper by GlobalStuffs.farmer_Id and shows either the list or the empty
 * layout. showDialogAdd checks the receipt, amount and date, turns the date into a timestamp and
 * inserts the payment with the plot season and warehouse taken from the shared view model. The
 * views must be bound in onViewCreated before refreshContent runs.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.ContractViewModel
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.adapters.IssueCashAdapter
import apps.corbelbiz.traceipm_v2_android.models.ContractPayments

import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

import java.util.Calendar
import java.util.Date

class IssueCashFragment : Fragment() {

    /**
     * Scoped to the host activity, so selectedPlot and selectedWarehouse are the same instances
     * that other fragments of that activity see.
     */
    private val viewModel: ContractViewModel by activityViewModels()
    private lateinit var prefs: SharedPreferences

    private lateinit var dbHelper: DatabaseHelper
    val glo = GlobalStuffs()

    private lateinit var emptyLayout: LinearLayout
    private lateinit var contentLayout: LinearLayout

    private var tvEmptyTitle: AppCompatTextView? = null
    private var tvEmptySubTitle: AppCompatTextView? = null

    private lateinit var tvCC: MaterialTextView

    private lateinit var btNext : MaterialButton

    private lateinit var recyclerView: RecyclerView
    /**
     * refreshContent replaces this with a new list from the database each time, rather than
     * changing it in place.
     */
    var list: ArrayList<ContractPayments> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_issue_cash, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        dbHelper = DatabaseHelper(requireContext())
        prefs = requireContext().getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)

        emptyLayout = v.findViewById(R.id.emptyLayout)
        contentLayout = v.findViewById(R.id.contentLayout)

        recyclerView = v.findViewById(R.id.recyclerView)
        tvCC = v.findViewById(R.id.tvCC)

        btNext = v.findViewById(R.id.btNext)

        btNext.setOnClickListener {
            showDialogAdd()
        }

        // Only looks up the empty-state title views; which layout is visible is set later by
        // showEmpty.
        setEmpty(v)
        // refreshContent ignores the emitted plot and reloads everything by
        // GlobalStuffs.farmer_Id. This observer is tied to the fragment's view lifecycle.
        viewModel.selectedPlot.observe(viewLifecycleOwner) { plot ->
            refreshContent()
        }
    }

    private fun showDialogAdd() {
        val layoutInflaterAndroid = LayoutInflater.from(requireContext())
        val dialogView: View = layoutInflaterAndroid.inflate(R.layout.dialog_issue_cash, null, false)
        val dialog = MaterialAlertDialogBuilder(requireContext()).create()

        dialog.setView(dialogView)
        dialog.setCancelable(true)

        val tfReceipt = dialogView.findViewById<View>(R.id.tfReceipt) as TextInputEditText
        val tfAmtRxd = dialogView.findViewById<View>(R.id.tfAmtRxd) as TextInputEditText
        val tfDate = dialogView.findViewById<View>(R.id.tfDate) as? TextInputEditText
        val tfNote = dialogView.findViewById<View>(R.id.tfNote) as? TextInputEditText
        val button = dialogView.findViewById<View>(R.id.btOK) as? MaterialButton

        // With no input type, tapping the field brings up no keyboard, so the date can only come
        // from the picker or the prefilled value.
        tfDate?.inputType = InputType.TYPE_NULL
        // Prefilled with today. The save step later splits this text on "-" and reads the parts as
        // year, month and day, in that order.
        tfDate?.setText(glo.date2DBdt(Date(), requireActivity()))

        // The picker opens when the field gains focus. The dismiss listener clears focus so that
        // tapping the field again opens the picker again. DateValidatorPointBackward.now() allows
        // only today and earlier dates.
        tfDate?.setOnFocusChangeListener { view, b ->
            if (b){
                val constraintsBuilder = CalendarConstraints.Builder()
                    .setValidator(DateValidatorPointBackward.now()).build()

                val datePicker = MaterialDatePicker.Builder.datePicker()
                    .setCalendarConstraints(constraintsBuilder)
                    .setTitleText(getString(R.string.select_date))
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .build()
                datePicker.show(requireActivity().supportFragmentManager, "date")
                datePicker.addOnPositiveButtonClickListener {
                    tfDate.setText(glo.ts2dtOnlyString(it,requireActivity()))
                }
                datePicker.addOnDismissListener {
                    tfDate.clearFocus()
                }
            }
        }

        dialog.show()

        button?.setOnClickListener {

            // Disabled at once so a second tap cannot start a second save. Every early return
            // below, and a failed insert, enables it again.
            button.isEnabled = false

            if ((tfReceipt.text.toString()) == ""){
                Toast.makeText(requireContext().applicationContext,
                    getString(R.string.please_enter_receipt_no),Toast.LENGTH_SHORT).show()
                tfReceipt.requestFocus()
                button.isEnabled = true
                return@setOnClickListener
            }
            if ((tfAmtRxd.text.toString()) == ""){
                Toast.makeText(requireContext().applicationContext,
                    getString(R.string.please_enter_amount_rxd),Toast.LENGTH_SHORT).show()
                tfAmtRxd.requestFocus()
                button.isEnabled = true
                return@setOnClickListener
            }
            val amt = tfAmtRxd.text.toString().toIntOrNull()
                ?: run {
                    Toast.makeText(requireContext().applicationContext,
                        getString(R.string.please_enter_valid_amount),Toast.LENGTH_SHORT).show()
                    tfAmtRxd.requestFocus()
                    button.isEnabled = true
                    return@setOnClickListener
                }
            if (amt == 0){
                Toast.makeText(requireContext().applicationContext,
                    getString(R.string.please_enter_valid_amount),Toast.LENGTH_SHORT).show()
                tfAmtRxd.requestFocus()
                button.isEnabled = true
                return@setOnClickListener
            }
            // When tfDate is null, its text renders as "null" rather than "", so this check
            // passes.
            if ((tfDate?.text.toString()) == ""){
                Toast.makeText(requireContext().applicationContext,
                    getString(R.string.please_enter_date),Toast.LENGTH_SHORT).show()
                tfDate?.requestFocus()
                button.isEnabled = true
                return@setOnClickListener
            }

            // If the text cannot be split and parsed, the exception is printed and date keeps the
            // raw field text.
            var date = tfDate?.text.toString()
            val dtParts = date.split("-")
            val cal = Calendar.getInstance()
            try {
                // Only year, month and day are set, so cal keeps the current time of day. One is
                // subtracted from the month because Calendar months start at 0, so a month part of
                // 3 becomes index 2.
                cal[dtParts[0].toInt(), dtParts[1].toInt() - 1] = dtParts[2].toInt()
                date = glo.dt2String(cal.time,
                    "yyyy-MM-dd HH:mm:ss",
                    requireActivity()).toString()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }


            // Falls back to 0 when no plot or warehouse is selected. The receipt and note have
            // trailing whitespace trimmed. On success it shows a toast, refreshes and closes the
            // dialog. On failure the dialog stays open with its input kept, and it shows
            // dbHelper.ERROR_MSG or "Error".
            if (dbHelper.insertContractPayments(
                    GlobalStuffs.farmer_Id,
                    viewModel.selectedPlot.value?.plot_season_id ?: 0,
                    tfReceipt.text.toString().trimEnd(),
                    tfNote?.text.toString().trimEnd(),
                    date,
                    tfAmtRxd.text.toString().toDoubleOrNull(),
                    viewModel.selectedWarehouse.value?.warehouse_id ?: 0
                )){
                Toast.makeText(requireContext().applicationContext,
                    getString(R.string.saved_successfully),Toast.LENGTH_SHORT).show()

                // Reloads so that the new payment appears in the history and the credit figure is
                // recomputed.
                refreshContent()

                dialog.dismiss()
            } else {
                button.isEnabled = true
                Toast.makeText(requireContext().applicationContext,
                    dbHelper.ERROR_MSG ?: "Error" ,Toast.LENGTH_SHORT).show()
            }

        }
    }

    private fun setEmpty(v: View){
        tvEmptyTitle = v.findViewById(R.id.tvEmptyTitle)
        tvEmptySubTitle = v.findViewById(R.id.tvEmptySubTitle)
    }

    /**
     * Makes exactly one of the two layouts visible and sets the other to GONE, so the hidden one
     * takes no space.
     */
    private fun showEmpty(show: Boolean){
        if (show) {
            emptyLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
        } else {
            emptyLayout.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
        }
    }

    private fun refreshContent(){
        // The credit is shown with two decimals after the currency string. String.format uses the
        // default locale, so the decimal separator follows the device settings.
        tvCC.text = getString(R.string.rs) + " " + String.format("%.2f",dbHelper.getCashCredit(GlobalStuffs.farmer_Id))

        list = dbHelper.getCashHistory(GlobalStuffs.farmer_Id)

        // An empty history shows the empty layout and hides the list and the credit total.
        showEmpty(list.size == 0) //if empty

        // A new adapter is built over the fresh list on every refresh, replacing the previous one.
        recyclerView.adapter = IssueCashAdapter(requireActivity(),list)
        recyclerView.adapter?.notifyDataSetChanged()
    }
}
