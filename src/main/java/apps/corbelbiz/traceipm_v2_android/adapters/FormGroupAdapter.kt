/*
 * Shows a list of TraceFormGroups as rows built with view binding, and reports a tapped row's
 * position through onClick. A row stands for a farmer when its form_type is 30, its trace_group_id
 * is -1 and it has a farmer; it then shows the farmer's photo, full name and farmer code. Any
 * other row shows only trace_group_name. Every row shows a status icon once its history has a
 * trace_field_data_batch.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowTraceFormGroupListBinding
import apps.corbelbiz.traceipm_v2_android.models.TraceFormGroups

class FormGroupAdapter(
    var activity: Activity,
    var list: ArrayList<TraceFormGroups>,
    var onClick: (Int) -> Unit
) : RecyclerView.Adapter<FormGroupAdapter.MyViewHolder>() {

    /**
     * The GlobalStuffs instance that bind uses to load the farmer's picture by name.
     */
    val glo = GlobalStuffs()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = RowTraceFormGroupListBinding.inflate(LayoutInflater.from(activity), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val o = list[position]
        holder.bind(o, position)
        holder.itemView.setOnClickListener {
            onClick(position)
        }
        // Only the last row gets 10 px of bottom padding. The else branch resets the padding to
        // zero, because a recycled view may have been the last row before.
        if (position == list.size - 1) {
            holder.itemView.setPadding(0, 0, 0, 10)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Declared inner so that bind can reach the adapter's activity and glo.
     */
    inner class MyViewHolder(private val binding: RowTraceFormGroupListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: TraceFormGroups, position: Int) {
            // A farmer row needs all three conditions. A form_type 30 row without a farmer, or
            // with any trace_group_id other than -1, falls to the group-name branch.
            if (item.form_type == 30 && item.trace_group_id == -1 && item.farmer != null) {
                // When picture_name is null, imgFirst is hidden.
                if (item.farmer?.picture_name != null) {
                    // The image stays hidden when no image is found for the name, so a missing
                    // file leaves no empty slot.
                    val img = glo.getImageFromName(item.farmer?.picture_name, activity)
                    if (img != null) {
                        binding.imgFirst.visibility = View.VISIBLE
                        binding.imgFirst.setImageBitmap(img)
                    } else {
                        binding.imgFirst.visibility = View.GONE
                    }
                } else {
                    binding.imgFirst.visibility = View.GONE
                }
                // A null first or last name becomes an empty string, so first "Ana" with no last
                // name gives "Ana ".
                binding.tv1.text = (item.farmer?.farmer_first_name ?: "")
                    .toString() + " " + (item.farmer?.farmer_last_name ?: "")
                binding.tv2.text = item.farmer?.farmer_code
                // tv2 is shown again here because a recycled row may have hidden it in the
                // group-name branch.
                binding.tv2.visibility = View.VISIBLE
            } else {
                binding.tv1.text = item.trace_group_name
                binding.imgFirst.visibility = View.GONE
                binding.tv2.visibility = View.GONE
            }
            if (item.history?.trace_field_data_batch != null) {
                binding.imgFlag.visibility = View.VISIBLE
                // A history flag of 20 gives the cloud-done icon; any other flag, including null,
                // gives the check-circle outline.
                binding.imgFlag.setImageResource(
                    if (item.history?.flag == 20)
                        R.drawable.ic_cloud_done
                    else
                        R.drawable.ic_check_circle_outline
                )
            } else {
                binding.imgFlag.visibility = View.GONE
            }
        }
    }
}
