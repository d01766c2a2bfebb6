/*
 * Records a purchase of crop yield from one plot of one farmer. onCreate finds the farmer through
 * DatabaseHelper from a "code" or "id" extra and takes the plot from a serialized "_model" extra,
 * closing the screen with a toast if either is missing. It then fills read-only fields for
 * eligible, bought and obtainable quantities. The buy button calls validate, which checks the
 * required inputs, builds a ContentValues row tied to the plot and farmer, and passes it to
 * insertBuy. validate asserts that farmer and plot are non-null, and they are set before the click
 * handlers are attached.
 */
package apps.corbelbiz.traceipm_v2_android

import android.content.ContentValues
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import apps.corbelbiz.traceipm_v2_android.models.FarmerListModel
import apps.corbelbiz.traceipm_v2_android.models.Plot
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView

class BuyingNewActivity:AppCompatActivity() {
    val glo = GlobalStuffs()
    private lateinit var prefs: SharedPreferences
    private lateinit var dbHelper: DatabaseHelper
    /**
     * Both are set in onCreate before any handler is attached. If either cannot be found, the
     * activity finishes before the handlers exist.
     */
    var farmer: FarmerListModel? = null
    var plot: Plot? = null
    private lateinit var tvPlot: MaterialTextView
    private lateinit var tvArea: MaterialTextView
    private lateinit var tfDate : TextInputEditText
    private lateinit var btBuy: MaterialButton
    private lateinit var tfQty: TextInputEditText
    private lateinit var tfNotes: TextInputEditText
    private lateinit var tfAmt: TextInputEditText
    private lateinit var tfReceipt: TextInputEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buying_new)
        dbHelper = DatabaseHelper(this)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, 0)
        val tvTitle: AppCompatTextView = findViewById(R.id.title)
        val code: String? = intent.getStringExtra("code")
        val id: Int = intent.getIntExtra("id",0)
        // An id of 0 counts as absent. When both extras are present, the code lookup wins.
        if (code != null || id != 0){
            // We have a farmer
            val farmers: ArrayList<FarmerListModel>  = if (code != null) {
                dbHelper.getFarmerDetailsByCode(code)
            }else{
                // Get farmer by id
                dbHelper.getFarmerDetails(id)
            }
            if (farmers.size == 0){
                Toast.makeText(applicationContext, getString(R.string.no_farmer_details_found), Toast.LENGTH_SHORT).show()
                finish()
                return
            }
            // When the lookup returns several farmers, only the first one is used.
            farmer = farmers[0]
            tvTitle.text = "${farmer?.farmer_first_name ?: ""} ${farmer?.farmer_last_name ?: ""} | ${farmer?.farmer_code}"
        }else{
            Toast.makeText(applicationContext, getString(R.string.no_farmer_details_found), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val intentPlotReceived = intent.getSerializableExtra("_model")

        // A safe cast is used, so a missing extra and an extra of another type both give null and
        // end the screen.
        plot = intentPlotReceived as? Plot
        if (plot == null){
            Toast.makeText(applicationContext, "No Plot Found", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        tvPlot = findViewById(R.id.tvPlot)
        tvArea = findViewById(R.id.tvArea)
        tvPlot.text = plot!!.crop?.crop_name
        tvArea.text = " | ${glo.stripZeros(plot!!.plot_area ?: 0.0)} ${plot!!.area_units?.crop_unit_title}"

        val tfEligible: TextInputEditText = findViewById(R.id.tfEligible)
        val tfBought: TextInputEditText = findViewById(R.id.tfBought)
        val tfObtainable: TextInputEditText = findViewById(R.id.tfObtainable)
        val tvEligibleUnit:MaterialTextView = findViewById(R.id.tvEligibleUnit)
        val tvBoughtUnit:MaterialTextView = findViewById(R.id.tvBoughtUnit)
        val tvObtainableUnit:MaterialTextView = findViewById(R.id.tvObtainableUnit)
        val tvQtyUnit:MaterialTextView = findViewById(R.id.tvQtyUnit)

        // Expected yield: area converted by its unit value, times the crop's yield
        val totalObtainable = if (plot!!.crop?.crop_type != 20){
            ((plot!!.plot_area ?: 0.0) * (plot!!.area_units?.crop_unit_value ?: 1.0) *  (plot!!.crop?.crop_yield ?: 0.0))
        }else{
            // Plots whose crop type is 20 get an expected yield of zero, so eligible shows "0-0".
            // Obtainable then becomes the negative of what has already been bought. For other
            // crops, an area of 2 with unit value 1 and crop yield 500 gives 1000, so eligible
            // shows "1000-1100".
            0.0
        }
        // Eligible range runs up to 10% above the expected yield
        tfEligible.setText("${glo.stripZeros(totalObtainable)}-${glo.stripZeros(totalObtainable*1.1)}")

        // Bought falls back to 0 when the plot has no yieldBuy record.
        tfBought.setText("${glo.stripZeros(plot!!.yieldBuy?.bought ?: 0.0)}")
        // Obtainable is the upper eligible bound minus what has been bought. For example, 1100 -
        // 300 gives 800. Nothing clamps the result, so it goes negative once bought exceeds the
        // bound.
        tfObtainable.setText("${glo.stripZeros((totalObtainable * 1.1) - (plot!!.yieldBuy?.bought ?: 0.0))}")

        // All four unit labels use the yield unit, not the area unit shown beside the plot.
        tvEligibleUnit.text = plot!!.yield_units?.crop_unit_title
        tvBoughtUnit.text = plot!!.yield_units?.crop_unit_title
        tvObtainableUnit.text = plot!!.yield_units?.crop_unit_title
        tvQtyUnit.text = plot!!.yield_units?.crop_unit_title

        btBuy = findViewById(R.id.btBuy)
        tfNotes = findViewById(R.id.tfNotes)
        tfAmt = findViewById(R.id.tfAmt)
        tfReceipt = findViewById(R.id.tfReceipt)
        tfQty = findViewById(R.id.tfQty)
        tfDate = findViewById(R.id.tfDate)

        // The picker preselects today in UTC milliseconds. A confirmed selection is formatted
        // through ts2dtOnlyString, and the field drops focus whenever the picker closes.
        tfDate.setOnClickListener{
            val datePicker =
                MaterialDatePicker.Builder.datePicker()
                    .setTitleText(getString(R.string.select_date))
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .build()
            datePicker.show(supportFragmentManager, "date")
            datePicker.addOnPositiveButtonClickListener { selection ->
                tfDate.setText(
                    glo.ts2dtOnlyString(
                        selection,
                        this,
                    ),
                )
            }

            datePicker.addOnDismissListener {
                tfDate.clearFocus()
            }
        }

        btBuy.setOnClickListener{
            validate()
        }
    }
    /**
     * The required fields are checked in order: quantity, amount, receipt, date. Only the first
     * empty one is reported and focused. Apart from that, the only check is for empty text.
     */
    private fun validate(){
        if(tfQty.text.toString() == ""){
            Toast.makeText(applicationContext, getString(R.string.please_enter_qty), Toast.LENGTH_SHORT).show()
            tfQty.requestFocus()
            return
        }
        if(tfAmt.text.toString() == ""){
            Toast.makeText(applicationContext, getString(R.string.please_enter_amount), Toast.LENGTH_SHORT).show()
            tfAmt.requestFocus()
            return
        }
        if(tfReceipt.text.toString() == ""){
            Toast.makeText(applicationContext, getString(R.string.please_enter_receipt_no), Toast.LENGTH_SHORT).show()
            tfReceipt.requestFocus()
            return
        }
        if(tfDate.text.toString() == ""){
            Toast.makeText(applicationContext, getString(R.string.select_date), Toast.LENGTH_SHORT).show()
            tfDate.requestFocus()
            return
        }
        val values = ContentValues()
        values.put("buy_qty", tfQty.text.toString())
        values.put("buy_amt", tfAmt.text.toString().toDoubleOrNull())
        values.put("buy_receipt", tfReceipt.text.toString())
        // The date is stored as the formatted display string, not the epoch milliseconds the
        // picker returned.
        values.put("buy_date", tfDate.text.toString())
        values.put("buy_notes", tfNotes.text.toString())

        values.put("buy_plot_id", plot!!.plot_farmer_plot_id)
        values.put("buy_farmer_id", farmer!!.farmer_id)

        // insertBuy reports success as a Boolean, not as a row id.
        val resId = dbHelper.insertBuy(values)

        if (resId){
            Toast.makeText(applicationContext, getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show()
            finish()
            return
        }else{
            // On failure the helper's ERROR_MSG is shown, or "Error" if it is null. The screen
            // stays open with its inputs intact so the user can retry.
            Toast.makeText(applicationContext, dbHelper.ERROR_MSG ?: "Error", Toast.LENGTH_SHORT).show()
        }

    }

}
