/*
 * Lists the audit report summary for one batch and shows the rejection reason of a tapped entry in
 * a dialog. The batch id and report type come from the intent extras and are used for a database
 * query. The resulting list backs the adapter, and the click callback receives an index into that
 * same list. If the activity starts without extras, it shows a short message and closes.
 */
package apps.corbelbiz.traceipm_v2_android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import apps.corbelbiz.traceipm_v2_android.adapters.ApprovalListAdapter
import apps.corbelbiz.traceipm_v2_android.databinding.ActivityApprovalSummaryBinding
import apps.corbelbiz.traceipm_v2_android.databinding.DialogAuditRejectBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ApprovalSummaryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityApprovalSummaryBinding
    private lateinit var dbHelper: DatabaseHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.appbar.title.text = getString(R.string.audit_status)

        // The preferences are read only for the stored user id that is passed to the adapter. The
        // id defaults to 0 when none is saved.
        val pref = getSharedPreferences(GlobalStuffs.PREF_NAME, MODE_PRIVATE)
        dbHelper = DatabaseHelper(this)

        // The lambda ends in an assignment, so let yields Unit and the run branch below fires only
        // when there are no extras at all.
        intent.extras?.let {
            // Missing keys fall back to an empty batch id and type 0, and the query still runs
            // with these values.
            val batchId = it.getString("_batch", "")
            val type = it.getInt("_type", 0)
            // The same list is given to the adapter and indexed in onClick, so a click position
            // maps directly to an entry here.
            val audits = dbHelper.getAuditReportSummary(type, batchId)
            binding.recyclerView.adapter =
                ApprovalListAdapter(
                    this,
                    audits,
                    getString(R.string.user_id),
                    pref.getInt(GlobalStuffs.PREF_USER_ID, 0),
                    onClick = {
                        // Show the rejection reason, if any, in a dialog
                        if (audits[it].audit_reason != null) {
                            // Inside this block, it is the reason string and no longer the clicked
                            // position.
                            audits[it].audit_reason?.let {
                                // An empty reason opens no dialog, so a tap on such an entry does
                                // nothing.
                                if (!it.isEmpty()) {
                                MaterialAlertDialogBuilder(this@ApprovalSummaryActivity, R.style.AlertDialog_Button_Cancel).apply {
                                val dialogBinding = DialogAuditRejectBinding.inflate(LayoutInflater.from(this@ApprovalSummaryActivity))
                                setView(dialogBinding.root)
                                setCancelable(true)
                                dialogBinding.tvTitle.text = it
                                // The reject dialog layout is reused only to display text, so its
                                // input field is hidden and the reason is shown in the title.
                                dialogBinding.edtReason.visibility = View.GONE
                            }.create().show()
                            }
                            }
                        }
                    }
                )
        } ?: kotlin.run {
            // The application context is used because this activity finishes right away.
            Toast.makeText(applicationContext, "No Batch Found", Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
