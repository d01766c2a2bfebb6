/*
 * Shows chemical application records as rows of the irrigation history layout, one row per entry
 * in the list the caller passes in. onBindViewHolder hands each item to MyViewHolder.bind, which
 * fills in the date and name and shows a delete button only for items whose flag is 10. When audit
 * is true, bind also passes the row to GlobalStuffs.setAuditHistory. Tapping a row opens
 * ChemicalApplicationActivity for that record. Deleting goes through a confirmation from FNS and
 * then DatabaseHelper, and afterwards removes the entry from the same list the adapter reads, so
 * the list and the adapter stay in step.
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
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import apps.corbelbiz.traceipm_v2_android.models.HBM

/**
 * The adapter edits list in place on delete, so the caller's reference sees the removals. audit is
 * passed to the database delete and also decides whether the audit history is drawn.
 */
class ChemicalApplicationAdaptor(
    var activity: Activity,
    var list: ArrayList<ChemicalApplication>,
    var audit: Boolean,
) : RecyclerView.Adapter<ChemicalApplicationAdaptor.MyViewHolder>() {
    private var glo = GlobalStuffs()

    inner class MyViewHolder(private val binding: RowIrrigationHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ChemicalApplication,
            position: Int,
        ) {
            binding.tvDate.setText(
                glo.string2dtString(
                    item.chemical_application_date,
                    activity,
                ),
            )
            // The name column shows the other-brand text only when
            // chemical_application_data_applied equals 10; any other value shows the not_applied
            // string.
            binding.tvName.setText(
                (
                    if (item.chemical_application_data_applied == 10) {
                        item.chemical_application_chemical_brand_others
                    } else {
                        activity.getString(R.string.not_applied)
                    }
                ).toString(),
            )
            // Visibility is set on every bind because holders are recycled; a row reused from a
            // flag-10 item would otherwise keep its button.
            binding.btDelete.visibility =
                if (item.flag == 10) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            binding.btDelete.setOnClickListener {
                if (item.flag == 10) {
                    FNS().dialogDelete(activity) {
                        val helper = DatabaseHelper(activity)
                        // plot_Id!! throws if no plot is selected, and a null batch is passed as
                        // an empty string. When the call returns false, the helper's ERROR_MSG is
                        // shown, or the generic error string if ERROR_MSG is null.
                        if (helper.deleteChemicalApplication(
                                item.chemical_application_id,
                                GlobalStuffs.farmer_Id,
                                GlobalStuffs.plot_Id!!,
                                item.chemical_application_data_batch ?: "",
                                audit,
                            )
                        ) {
                            // Use the holder's current position; earlier removals shift the rows
                            val current = bindingAdapterPosition
                            // NO_POSITION means the holder is no longer tied to an adapter row, so
                            // nothing is removed but the success toast is still shown.
                            if (current != RecyclerView.NO_POSITION) {
                                list.removeAt(current)
                                notifyItemRemoved(current)
                            }
                            Toast.makeText(
                                activity.applicationContext,
                                activity.resources.getString(R.string.deleted_successfully),
                                Toast.LENGTH_SHORT,
                            ).show()
                        } else {
                            Toast
                                .makeText(
                                    activity.applicationContext,
                                    helper.ERROR_MSG ?: activity.resources.getString(R.string.error),
                                    Toast.LENGTH_SHORT,
                                ).show()
                        }
                    }
                }
            }
            if (audit) {
                glo.setAuditHistory(
                    binding,
                    item.audit_status,
                    item.chemical_application_data_batch,
                    activity,
                    HBM.AUDIT_CROP_ACTIVITY_GROUPS,
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyViewHolder {
        val binding = RowIrrigationHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
    ) {
        val application = list[position]
        holder.bind(application, position)
        // The listener captures the bound item rather than its position, so the opened screen
        // receives that record's id under _id and HBM.CHEMICAL_APPLICATION under hbm.
        holder.itemView.setOnClickListener {
            activity.startActivity(
                Intent(activity, ChemicalApplicationActivity::class.java)
                    .putExtra("_id", application.chemical_application_id)
                    .putExtra("hbm", HBM.CHEMICAL_APPLICATION),
            )
        }
    }

    override fun getItemCount(): Int = list.size
}
