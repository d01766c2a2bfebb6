/*
 * Shows and edits one stored date for the plot held in the global plot_Id, and closes at once if
 * there is no plot. onCreate loads any saved value from DatabaseHelper into the label and into a
 * Calendar. That Calendar seeds a DatePickerDialog, and each pick writes its result back to the
 * label. Saving reads the label text and passes it to insertDOG with the plot and farmer ids.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.DatePickerDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_APP_CODE
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_NAME
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.PREF_YIELD_TYPE
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs.Companion.plot_Id
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityDogBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DOGActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDogBinding

    lateinit var pref: SharedPreferences
    lateinit var dbHelper: DatabaseHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)

        // Without a plot there is nothing to load or save, so the screen finishes. The return
        // keeps the rest of onCreate from running on an activity that is already finishing.
        if (plot_Id == null) {
            Toast.makeText(applicationContext, "Plot Not Found", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A non-null result from getAppString for the current app code wins. Otherwise a yield
        // type of 20 picks the reference-date label, and any other value picks the germination
        // label, including the default 10 used when the key is unset. glo is set up during
        // construction, so it is ready here even though it is declared further down.
        val titleLabel = glo.getAppString(this, "date_of_germination", pref.getString(PREF_APP_CODE, "")!!) ?: if (pref.getInt(PREF_YIELD_TYPE, 10) == 20) {
            getString(R.string.date_of_reference)
        } else {
            getString(R.string.date_of_germination)
        }

        binding.appbar.title.text = titleLabel
        binding.tvDOGTitle.text = titleLabel

        // mycal sets the picker's starting day and is changed by every pick, so reopening the
        // picker starts from the last chosen date.
        val mycal = Calendar.getInstance()

        val germinationDate = dbHelper.getDOG(plot_Id!!)
        if (germinationDate != null) {
            binding.tvDate.text = germinationDate

            // If parsing throws or returns null, mycal stays at today while the label still shows
            // the stored text.
            try {
                val tempDate = GlobalStuffs.string2date(germinationDate)
                if (tempDate != null) {
                    mycal.time = tempDate
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            binding.tvDate.text = ""
        }

        binding.tvDate.setOnClickListener {
            val datePicker = DatePickerDialog(
                this,
                { _, year, monthOfYear, dayOfMonth ->
                    mycal.set(Calendar.YEAR, year)
                    mycal.set(Calendar.MONTH, monthOfYear)
                    mycal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // monthOfYear is zero-based, like Calendar.MONTH, so index 2 prints as "03".
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    val myFormat = "yyyy-MM-dd"
                    val sdf = SimpleDateFormat(myFormat, Locale.US)
                    binding.tvDate.text = sdf.format(mycal.time)
                },
                mycal[Calendar.YEAR],
                mycal[Calendar.MONTH],
                mycal[Calendar.DAY_OF_MONTH]
            )
            datePicker.show()
        }

        binding.btSave.setOnClickListener {
            // The check only looks at the label, so Save is blocked only until a date has been
            // loaded or picked.
            if (binding.tvDate.text.toString().trim() == "") {
                Toast.makeText(applicationContext, resources.getString(R.string.please_enter_date), Toast.LENGTH_SHORT).show()
            } else {
                // The label text is sent as it is, so a loaded date that was never re-picked is
                // written back in its stored form. The screen closes only when insertDOG returns
                // true; on false the user stays on it and can retry.
                if (dbHelper.insertDOG(binding.tvDate.text.toString(), plot_Id!!, GlobalStuffs.farmer_Id)) {
                    Toast.makeText(applicationContext, getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show()
                    onBackPressed()
                } else {
                    Toast.makeText(applicationContext, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    val glo = GlobalStuffs()


}
