/*
 * Shows crop loss records as RecyclerView rows, each with the entry date and the loss percentage.
 * Rows whose flag is 10 get a delete button. After a confirmation dialog, that button deletes the
 * record through DatabaseHelper, scoped by the global farmer, plot and stage ids, then drops the
 * row and finishes the host activity. Tapping a row passes its position to the onClick callback.
 * When audit is true, GlobalStuffs also fills in each row's audit history.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowIrrigationHistoryBinding
import apps.corbelbiz.traceipm_v2_android.models.CropLosses
import apps.corbelbiz.traceipm_v2_android.models.HBM

class CropLossAdapter(
    var activity: Activity,
    var list: ArrayList<CropLosses>,
    val audit: Boolean,
    var onClick: ((position: Int) -> Unit)
) : RecyclerView.Adapter<CropLossAdapter.MyViewHolder>() {

    /**
     * Created on the first delete and reused for every later delete from any row of this adapter.
     */
    var dbHelper: DatabaseHelper? = null
    var glo = GlobalStuffs()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            RowIrrigationHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val o = list[position]
        holder.bind(o, position)
        // The lambda captures the position as bound, so the callback receives the index the row
        // had at bind time.
        holder.itemView.setOnClickListener { onClick(position) }

        // The first matching branch wins: the first row gets 8 above and 4 below, the last row 4
        // above and 8 below, and the others 4 on both sides. A one-row list matches the 0 branch
        // and gets 8 above and 4 below.
        when (position) {
            0 -> holder.itemView.setPaddingRelative(0, 8, 0, 4)
            list.size - 1 -> holder.itemView.setPaddingRelative(0, 4, 0, 8)
            else -> holder.itemView.setPaddingRelative(0, 4, 0, 4)
        }
    }

    override fun getItemCount(): Int = list.size

    inner class MyViewHolder(private val binding: RowIrrigationHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CropLosses, position: Int) {
            // Shows only the text before the first space of entry_at, so "X Y" shows "X".
            binding.tvName.setText(item.entry_at?.split(" ")?.get(0))
            // The percentage gets a percent sign appended, so a value of 12 shows "12%".
            binding.tvDate.setText("${item.crop_loss_percentage}%")
            // Both branches set the visibility because holders are recycled; without the GONE
            // branch, a row could keep a button shown for an earlier flag-10 item.
            when (item.flag) {
                10 -> {
                    binding.btDelete.visibility = View.VISIBLE
                    binding.btDelete.setOnClickListener {
                        when (item.flag) {
                            10 -> {

                                FNS().dialogDelete(activity) {
                                    if (dbHelper == null)
                                        dbHelper = DatabaseHelper(activity)

                                    // A missing batch is passed as an empty string, and the
                                    // adapter's audit flag is passed through to the delete.
                                    if (dbHelper!!.deleteCropLoss(
                                            item.crop_loss_id,
                                            GlobalStuffs.farmer_Id,
                                            GlobalStuffs.plot_Id,
                                            GlobalStuffs.stage_Id,
                                            item.crop_loss_batch ?: "",
                                            audit
                                        )
                                    ) {
                                        list.removeAt(position)
                                        notifyItemRemoved(position)

                                        // After a successful delete, the host activity is closed.
                                        activity.finish()
                                    } else {
                                        // Shows the helper's ERROR_MSG, or the generic error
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
                    }
                }
                else -> binding.btDelete.visibility = View.GONE
            }

            // In audit mode the row's audit status and batch go to GlobalStuffs under the crop
            // activity groups audit type.
            if(audit) glo.setAuditHistory(binding, item.audit_status, item.crop_loss_batch, activity, HBM.AUDIT_CROP_ACTIVITY_GROUPS)
        }
    }
}
