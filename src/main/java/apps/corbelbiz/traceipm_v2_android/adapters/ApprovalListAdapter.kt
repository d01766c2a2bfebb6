/*
 * Lists audit reports with their entry date, the creator, and a status icon and colour. Rows whose
 * flag is 10 get a delete button that asks for confirmation through FNS, deletes the summary
 * through DatabaseHelper, and then removes the item from the shared list and notifies the adapter.
 * Other rows show an approve or report icon with no button action. Tapping a row calls onClick
 * with the position it was bound at. Row padding depends on where the row sits in the list.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowApprovalListBinding
import apps.corbelbiz.traceipm_v2_android.models.AuditReports

class ApprovalListAdapter(
    var activity: Activity, var list: ArrayList<AuditReports>, private val str: String,
    private val userId: Int, var onClick: (position: Int) -> Unit
) : RecyclerView.Adapter<ApprovalListAdapter.MyViewHolder>() {
    /**
     * Used here both to format the entry date and to show error toasts.
     */
    val glo = GlobalStuffs()

    inner class MyViewHolder(private val binding: RowApprovalListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AuditReports, position: Int) {
            binding.tv1.text = glo.dateEntry2Str(item.entry_at, activity)
            // The whole if expression is the right operand of the concatenation. For example,
            // created_by 5 with userId 5 gives "<str>: 5, Me", and any other creator gives
            // user_name, or nothing when it is null.
            binding.tv2.text = "$str: ${item.created_by}, " +
                    if (item.created_by != null && item.created_by == userId) "Me" else item.user_name ?: ""
            val bt = binding.btAudit
            // The listener is cleared first because a recycled holder may still carry a delete
            // listener from an earlier flag-10 row. Only the flag-10 branch below sets a new one.
            bt.setOnClickListener(null)
            // The when returns the icon while the flag-10 branch also wires the click. The flag is
            // tested before audit_status, so a flag-10 row always shows the delete icon, even when
            // its status is 10.
            binding.btAudit.setImageResource(
                when {
                    item.flag == 10 -> {
                        bt.setOnClickListener {
                            if (item.flag == 10) {
                                val fns = FNS()
                                fns.dialogDelete(activity) {
                                    val dbHandler = DatabaseHelper(activity)
                                    if (dbHandler.deleteAuditReportSummary(
                                            item.audit_report_id,
                                            item.audit_type, item.audit_batch
                                        )
                                    ) {
                                        // The current adapterPosition is read at deletion time
                                        // rather than the bind-time position, because earlier
                                        // removals shift the rows. NO_POSITION means the holder is
                                        // no longer attached, so nothing is removed.
                                        val pos = adapterPosition
                                        if (pos != RecyclerView.NO_POSITION) {
                                            list.removeAt(pos)
                                            notifyItemRemoved(pos)
                                        }
                                    } else
                                        glo.toast(activity.applicationContext, dbHandler.ERROR_MSG ?: "Error")
                                }
                            } else
                                glo.toast(
                                    activity.applicationContext,
                                    activity.getString(R.string.already_synced_cant_delete)
                                )
                        }
                        R.drawable.ic_delete_outline
                    }
                    item.audit_status == 10 -> R.drawable.ic_check_circle_outline
                    else -> R.drawable.ic_outline_report
                }
            )
            // Colour depends only on audit_status: 10 is the approve colour and anything else is
            // the reject colour. The same colour tints the icon and fills the card.
            val col = if (item.audit_status == 10) R.color.approve else R.color.reject
            bt.setColorFilter(ContextCompat.getColor(activity, col))
            binding.cardView.setCardBackgroundColor(ContextCompat.getColor(activity, col))
            binding.root.setOnClickListener { onClick(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApprovalListAdapter.MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowApprovalListBinding.inflate(inflater, parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ApprovalListAdapter.MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, position)

        // Values are raw pixels. A single-item list matches the first branch and gets 8 top, 4
        // bottom. In longer lists the last row gets 8 at the bottom and the middle rows get 4 on
        // each side.
        if (position == 0)
            holder.itemView.setPaddingRelative(0, 8, 0, 4)
        else if (position == list.size - 1)
            holder.itemView.setPaddingRelative(0, 4, 0, 8)
        else
            holder.itemView.setPaddingRelative(0, 4, 0, 4)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
