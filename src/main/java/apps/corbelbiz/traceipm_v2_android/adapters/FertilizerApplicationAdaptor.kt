/*
 * Shows a list of fertiliser application entries as rows in the irrigation-history row layout,
 * with the date and the fertiliser name on each row. A row's delete button asks for confirmation
 * through FNS, then deletes the entry through DatabaseHelper. On success it removes the entry from
 * the list that the caller passed in and shared with the adapter, so the caller's list changes
 * too. Tapping a row opens ChemicalApplicationActivity for that entry's id. When audit is true,
 * each row also gets audit history from GlobalStuffs.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Intent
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
import apps.corbelbiz.traceipm_v2_android.models.FertiliserApplication
import apps.corbelbiz.traceipm_v2_android.models.HBM
import java.io.Serializable

class FertilizerApplicationAdaptor(
    private val activity: Activity, private val list: ArrayList<FertiliserApplication>,
    private var audit: Boolean
) : RecyclerView.Adapter<FertilizerApplicationAdaptor.MyViewHolder>() {

    val glo = GlobalStuffs()

    inner class MyViewHolder(private val binding: RowIrrigationHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: FertiliserApplication, position: Int) {
            with(binding) {
                tvDate.text = glo.string2dtString(item.fertiliser_application_date, activity)
                tvName.text = item.fertiliser_application_fertiliser_others
                // Only entries not yet posted (flag 10) can be deleted
                btDelete.visibility = if (item.flag == 10) View.VISIBLE else View.GONE
                btDelete.setOnClickListener {
                    if (item.flag == 10) {
                        // The database delete and the list update run only inside the block handed
                        // to dialogDelete.
                        FNS().dialogDelete(activity) {
                            val dbHelper = DatabaseHelper(activity)
                            // The delete is keyed by entry id, current farmer, current plot and
                            // batch, with an empty string for a null batch. The !! throws if
                            // GlobalStuffs.plot_Id is null.
                            if (dbHelper.deleteFertiliserApplication(
                                    item.fertiliser_application_id,
                                    GlobalStuffs.farmer_Id,
                                    GlobalStuffs.plot_Id!!,
                                    item.fertilizer_application_data_batch ?: "",
                                    audit
                                )
                            ) {
                                // The position is read when the delete is confirmed, not taken
                                // from bind, because earlier removals may have shifted this row.
                                // With NO_POSITION the list is left as is, but the success toast
                                // still shows.
                                val currentPosition = adapterPosition
                                if (currentPosition != RecyclerView.NO_POSITION) {
                                    list.removeAt(currentPosition)
                                    notifyItemRemoved(currentPosition)
                                }
                                Toast.makeText(
                                    activity.applicationContext,
                                    activity.resources.getString(R.string.deleted_successfully),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // Falls back to the generic error string when DatabaseHelper
                                // leaves ERROR_MSG null.
                                Toast.makeText(
                                    activity.applicationContext,
                                    dbHelper.ERROR_MSG
                                        ?: activity.resources.getString(R.string.error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
                // Audit history is set only in audit mode, so rows bound without it keep whatever
                // the layout shows by default.
                if (audit)
                    glo.setAuditHistory(
                        binding,
                        item.audit_status,
                        item.fertilizer_application_data_batch,
                        activity,
                        HBM.AUDIT_CROP_ACTIVITY_GROUPS
                    )
            }
        }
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
        val item = list[position]
        holder.bind(item, position)
        // The listener is set on every bind and captures this row's item, so a recycled view
        // always opens the entry it now shows.
        holder.itemView.setOnClickListener {
            activity.startActivity(
                Intent(activity, ChemicalApplicationActivity::class.java).apply {
                    putExtra("_id", item.fertiliser_application_id)
                    // The cast makes putExtra take its Serializable overload, so the receiver
                    // reads "hbm" as a Serializable extra.
                    putExtra("hbm", HBM.FERTILIZER_APPLICATION as Serializable)
                }
            )
        }
    }

    override fun getItemCount() = list.size
}
