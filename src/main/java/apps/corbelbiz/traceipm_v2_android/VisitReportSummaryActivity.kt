/*
 * Lists farmers with a visit report summary, filtered by date range and visit status and ordered
 * by the chosen field and direction. Every control (the date range picker, the visited checkbox
 * and both radio groups) calls setData. setData reads the current UI state plus the user type and
 * id from preferences, queries DatabaseHelper and replaces the adapter each time. start and end
 * stay null until a range is picked, so the first load from onCreate passes null bounds.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.adapters.FarmersListAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityVisitReportSummaryBinding
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker

class VisitReportSummaryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVisitReportSummaryBinding
    private lateinit var dbHelper: DatabaseHelper
    private lateinit var prefs: SharedPreferences
    private val glo = GlobalStuffs()
    private var start: String? = null
    private var end: String? = null
    private var vQuery: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisitReportSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.appbar.title.text = getString(R.string.visit_report) + " - " + getString(R.string.summary)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this@VisitReportSummaryActivity)
        // With TYPE_NULL no keyboard input is offered, so the field is only filled from the
        // picker.
        binding.tfDate.inputType = InputType.TYPE_NULL
        // Read once here and handed unchanged to every summary query.
        vQuery = dbHelper.getSettingsValue("farmer_list_row")

        val constraintsBuilder=CalendarConstraints.Builder()
        // Dates after today cannot be picked.
        constraintsBuilder.setValidator(DateValidatorPointBackward.now())

        binding.tfDate.setOnClickListener{
            // The picker opens with a default range from the start of the current month to today,
            // in UTC milliseconds.
            val dateRangePicker = MaterialDatePicker.Builder.dateRangePicker()
                .setTitleText(getString(R.string.select_date))
                .setCalendarConstraints(constraintsBuilder.build())
                .setSelection(
                    androidx.core.util.Pair(
                        MaterialDatePicker.thisMonthInUtcMilliseconds(),
                        MaterialDatePicker.todayInUtcMilliseconds()
                    )
                )
                .build()
            dateRangePicker.show(supportFragmentManager, "date_range")
            dateRangePicker.addOnPositiveButtonClickListener {
                // Both picked UTC millisecond values are turned into date-only strings, and the
                // field then reads as start, the localized "to" word, then end.
                start = glo.ts2dtOnlyString(it.first, this)
                end = glo.ts2dtOnlyString(it.second, this)
                binding.tfDate.setText("$start ${getString(R.string.to)} $end")
                setData()
            }
        }

        binding.checkVisited.setOnCheckedChangeListener { cbVisited, b ->
            setData()
        }

        binding.rbGroupOrder.setOnCheckedChangeListener { _, _ ->
            setData()
        }

        binding.rbGroupSort.setOnCheckedChangeListener { _, _ ->
            setData()
        }

        setData()
    }

    private fun setData() {
        // A checked rbOAsc gives 0, and any other state, including nothing checked, gives 1.
        // Likewise sort is 0 only for rbName, and isVisited is 1 only when the box is ticked.
        val order = if (binding.rbGroupOrder.checkedRadioButtonId == R.id.rbOAsc) 0 else 1
        val sort = if (binding.rbGroupSort.checkedRadioButtonId == R.id.rbName) 0 else 1
        val isVisited = if (binding.checkVisited.isChecked) 1 else 0
        // Missing preference values fall back to 0 for both type and id.
        val userType = prefs.getInt(GlobalStuffs.PREF_USER_TYPE, 0)
        val userId = prefs.getInt(GlobalStuffs.PREF_USER_ID, 0)
        val list = dbHelper.getVisitReportSummary(userType, userId, start, end, order, sort, isVisited, vQuery)

        // The click callback handed to the adapter does nothing here.
        val adapter = FarmersListAdapter(this, list, 0, null) { _, _ -> }
        binding.recyclerView.adapter = adapter
    }
}
