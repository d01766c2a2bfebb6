/*
 * Lists irrigation records in a RecyclerView, with one row per IrrigationData showing whether
 * irrigation was applied and its date. Tapping a row opens ChemicalApplicationActivity in
 * irrigation-application mode for that record's id. Rows whose flag is 10 show a delete button.
 * After the user confirms, it deletes the record through a DatabaseHelper, which is shared and
 * created on first use, then removes the row and finishes the hosting activity. The audit flag is
 * passed to the delete call, and when true it also adds audit-history details to each row.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.ChemicalApplicationActivity
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowIrrigationHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.HBM
import apps.corbelbiz.traceipm_v2_android.models.IrrigationData

import java.io.Serializable
import java.util.ArrayList

class IrrigationAdaptor(
    private val activity: Activity,
    private val list: ArrayList<IrrigationData>,
    private val audit: Boolean
) : RecyclerView.Adapter<IrrigationAdaptor.MyViewHolder>() {
    /**
     * Stays null until the first confirmed delete, then the same helper is reused for later
     * deletes from any row.
     */
    private var dbHelper: DatabaseHelper? = null
    var pref: SharedPreferences
    private var glo = GlobalStuffs()

    init {
        // Loaded once at construction from the app's named preferences in private mode.
        pref = activity.getSharedPreferences(GlobalStuffs.PREF_NAME, Context.MODE_PRIVATE)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            RowIrrigationHistoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = list[position]
        holder.bind(data, position)
         // Set on every bind, so a recycled holder's listener is replaced and always uses the
         // record bound at this position.
         holder.itemView.setOnClickListener{
             val intent = Intent(activity, ChemicalApplicationActivity::class.java)
             intent.putExtra("_id", data.irrigation_data_id)
             intent.putExtra("hbm", HBM.IRRIGATION_APPLICATION as Serializable)
             activity.startActivity(intent)
         }
    }

      override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(private val binding: RowIrrigationHistoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: IrrigationData, position: Int) {
            // Only an applied value of exactly 10 shows "yes"; every other value shows "No".
            binding.tvName.text  =  if ( item.irrigation_data_applied == 10 )   activity.getString(R.string.yes) else   activity.getString(R.string.No)
            binding.tvDate.text = item.irrigation_data_date
            // The delete button is offered only for flag 10; the else branch hides it again, which
            // recycled holders need after showing an earlier deletable row.
            if (item.flag == 10) {
                binding.btDelete.visibility = View.VISIBLE
                binding.btDelete.setOnClickListener {
                    // The flag is checked again when the button is clicked, before the
                    // confirmation dialog opens.
                    if (item.flag == 10) {
                        FNS().dialogDelete(activity) {
                            if (dbHelper == null) {
                                dbHelper = DatabaseHelper(activity)
                            }
                            // The delete is keyed by record id plus the current global farmer and
                            // plot ids; a null batch is sent as an empty string.
                            if (dbHelper!!.deleteIrrigationData(
                                    item.irrigation_data_id,
                                    GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id,
                                    item.irrigation_data_batch ?: "",
                                    audit
                                )
                            ) {
                                // On success the row is removed from the backing list and the
                                // adapter is notified, then the activity closes.
                                list.removeAt(position)
                                notifyItemRemoved(position)
                                activity.finish()
                            } else {
                                // On failure it shows the helper's ERROR_MSG, or the generic error
                                // string when that is null.
                                Toast.makeText(
                                    activity.applicationContext,
                                    dbHelper?.ERROR_MSG ?: activity.getString(R.string.error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            } else {
                binding.btDelete.visibility = View.GONE
            }
            // Audit details are drawn only in audit mode, using the row's audit status and batch.
            if (audit) {
                glo.setAuditHistory(
                    binding,
                    item.audit_status,
                    item.irrigation_data_batch,
                    activity,
                    HBM.AUDIT_CROP_ACTIVITY_GROUPS
                )
            }
        }
    }
}
