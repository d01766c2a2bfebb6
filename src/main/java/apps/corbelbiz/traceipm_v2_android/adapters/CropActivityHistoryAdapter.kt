/*
 * Lists crop or farm activity batches as rows of the irrigation history layout, and isCrop chooses
 * which delete call and which audit group apply. bind shows a date label with created_at and
 * offers a delete button only for items whose flag is 10. After confirmation through FNS, it
 * lazily creates one DatabaseHelper shared by all rows and deletes the batch either by crop stage
 * or by group id. A successful delete updates the list and then finishes the hosting activity. Row
 * taps reach onClick as a position, and onBindViewHolder sets padding so the first and last rows
 * get extra space.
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
import apps.corbelbiz.traceipm_v2_android.models.CropActivityData
import apps.corbelbiz.traceipm_v2_android.models.HBM

class CropActivityHistoryAdapter(
    var activity: Activity,
    var list: ArrayList<CropActivityData>,
    var isCrop: Boolean,
    var audit: Boolean,
    var onClick: (Int) -> Unit,
) : RecyclerView.Adapter<CropActivityHistoryAdapter.MyViewHolder>() {
    /**
     * Stays null until the first confirmed delete, then is reused for every later delete from any
     * row.
     */
    var dbhelper: DatabaseHelper? = null
    private var glo = GlobalStuffs()

    inner class MyViewHolder(private val binding: RowIrrigationHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: CropActivityData,
            position: Int,
        ) {
            binding.tvName.text = activity.getString(R.string.date) + "  :  "
            binding.tvDate.text = item.created_at
            // Flag 10 marks rows that may be deleted; every other row has its button hidden.
            if (item.flag == 10) {
                binding.btDelete.visibility = View.VISIBLE
                binding.btDelete.setOnClickListener {
                    if (item.flag == 10) {
                        FNS().dialogDelete(activity) {
                            if (dbhelper == null) {
                                dbhelper = DatabaseHelper(activity)
                            }
                            // Both delete calls need the batch, so a null batch shows a toast
                            // instead and leaves the list untouched.
                            if (item.crop_activity_data_batch != null) {
                                val result =
                                    if (isCrop) {
                                        dbhelper!!.deleteCropActivityDataBatch(
                                            item.crop_activity_data_batch!!,
                                            item.crop_activity_data_crop_stage_id,
                                            audit,
                                        )
                                    } else {
                                        dbhelper!!.deleteFarmActivityDataBatch(
                                            item.crop_activity_data_batch!!,
                                            item.crop_activity_data_group_id,
                                            audit,
                                        )
                                    }
                                // On false nothing changes and no message is shown.
                                // notifyDataSetChanged redraws every row, and then finish closes
                                // the screen that hosts this list.
                                if (result) {
                                    list.removeAt(position)
                                    notifyDataSetChanged()
                                    activity.finish()
                                }
                            } else {
                                Toast
                                    .makeText(
                                        activity.applicationContext,
                                        "Invalid Batch Number",
                                        Toast.LENGTH_SHORT,
                                    ).show()
                            }
                        }
                    }
                }
            } else {
                binding.btDelete.visibility = View.GONE
            }
            if (audit) {
                glo.setAuditHistory(
                    binding,
                    item.audit_status,
                    item.crop_activity_data_batch,
                    activity,
                    if (isCrop) HBM.AUDIT_CROP_ACTIVITY_GROUPS else HBM.AUDIT_FARM_ACTIVITY_GROUPS,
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
        val o = list[position]
        holder.bind(o, position)
        // onClick receives the position captured at bind time, not the holder's current position.
        holder.itemView.setOnClickListener {
            onClick(position)
        }

        // Extra padding for first and last item
        if (position == 0) {
            holder.itemView.setPaddingRelative(0, 8, 0, 4)
        } else if (position == list.size - 1) {
            holder.itemView.setPaddingRelative(0, 4, 0, 8)
        } else {
            holder.itemView.setPaddingRelative(0, 4, 0, 4)
        }
    }

    override fun getItemCount(): Int = list.size
}
