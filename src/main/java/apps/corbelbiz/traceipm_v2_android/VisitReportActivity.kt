/*
 * Shows the visit report history for the plot batch and plot held in GlobalStuffs, and lets users
 * with edit rights open the add-new screen. onCreate sets up the add button once, while onResume
 * reloads the list from DatabaseHelper each time the screen comes back to the foreground, so a
 * report saved on the add screen is listed on return.
 */
package apps.corbelbiz.traceipm_v2_android

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import apps.corbelbiz.traceipm_v2_android.adapters.VisitReportHistoryAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityVisitReportBinding
import apps.corbelbiz.traceipm_v2_android.models.HBM

class VisitReportActivity : AppCompatActivity() {
    lateinit var dbhelper: DatabaseHelper
    lateinit var prefs: SharedPreferences
    private var farmerID: Int? = null
    private lateinit var binding: ActivityVisitReportBinding
    lateinit var adapter: VisitReportHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisitReportBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives 0, which is treated below as having no farmer.
        farmerID = intent.getIntExtra("farmer_id",0)
        prefs = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)

        binding.appbar.title.text = getString(R.string.visit_report)
        dbhelper= DatabaseHelper(this)

        if (dbhelper.getUserCanEdit(HBM.VISIT_REPORT)) {
            binding.fabAdd.setOnClickListener {
                val newintent = Intent(this, VisitReportAddNewActivity::class.java)
                // With a farmerID of 0 the extra is left out, so the add screen gets no farmer_id
                // at all.
                if(farmerID != 0)
                    newintent.putExtra("farmer_id",farmerID)
                startActivity(newintent)
            }
        } else {
            binding.fabAdd.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The query uses the GlobalStuffs plot ids, not farmerID, and a fresh adapter replaces the
        // old one on every resume.
        val vrlist = dbhelper.getVisitReportHistoryNew(GlobalStuffs.plot_batch_Id,GlobalStuffs.plot_Id)
        adapter = VisitReportHistoryAdapter(this, vrlist)
        binding.recycler.adapter = adapter

    }

    /**
     * Shows a cancelable dialog with the given message and a single OK button that dismisses it.
     */
    private fun blockAddVR(message: String){
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message).setCancelable(true)
            .setNegativeButton(getString(R.string.ok)){ dialog, _ ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()
    }
}
