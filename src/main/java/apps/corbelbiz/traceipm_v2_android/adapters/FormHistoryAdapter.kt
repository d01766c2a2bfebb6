/*
 * Lists the saved entries of one form, one TraceFormGroups per row, in rows whose views are looked
 * up once with findViewById. The form's trace_form_type chooses the row layout: 20 and any type
 * other than 30 show the entry's batch suffix and date, plus either a status icon or a progress
 * count. Type 30 shows the farmer's name and picture, with a check icon or a count on tvCount.
 * Tapping a row passes its position to onClick, and the last row gets extra bottom padding.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.lib.CircleImageView
import apps.corbelbiz.traceipm_v2_android.models.TraceForms
import apps.corbelbiz.traceipm_v2_android.models.TraceFormGroups

class FormHistoryAdapter(
    var activity: Activity,
    var list: ArrayList<TraceFormGroups>,
    var form: TraceForms,
    var onClick: (Int) -> Unit
) : RecyclerView.Adapter<FormHistoryAdapter.MyViewHolder>() {

    /**
     * Used for the entry date text and for loading farmer pictures.
     */
    var glo = GlobalStuffs()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.row_trace_form_history_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val o = list[position]
        // Logs the position and form type each time a row is bound.
        Log.e("Form TYep", "$position ${form.trace_form_type}")
        when (form.trace_form_type) {
            20 -> {
                // The entry label is the part of trace_field_data_batch after its last underscore,
                // so "abc_7" shows "Entry: 7". A batch with no underscore is shown whole, and a
                // null batch renders as the text null.
                holder.tv1.text = "Entry: ${o.history?.trace_field_data_batch?.split("_")?.last()} "
                holder.tv2.text = glo.dateEntry2Str(o.history?.entry_at, activity)
                // An entry counts as complete when groupCount equals groupCountEntered. It then
                // shows the sync or check icon in place of the count.
                if (o.groupCount == o.groupCountEntered) {
                    holder.imgFlag.visibility = View.VISIBLE
                    holder.tvCount.visibility = View.GONE
                    holder.imgFlag.setImageResource(
                        if (o.history?.flag == 20)
                            R.drawable.ic_cloud_done
                        else
                            R.drawable.ic_check_circle_outline
                    )
                } else {
                    // INVISIBLE keeps the icon's space, so the text does not shift between
                    // complete and incomplete rows.
                    holder.imgFlag.visibility = View.INVISIBLE
                    holder.tvCount.visibility = View.VISIBLE
                    // Type 20 shows both counts plus one, so 2 entered of 4 reads "3 of 5".
                    holder.tvCount.text = "${o.groupCountEntered + 1} of ${o.groupCount + 1}"
                }
            }
            30 -> {
                // The farmer's name and the entry label go on two lines. Null name parts become
                // empty strings.
                holder.tv1.text = "${
                    (o.farmer?.farmer_first_name ?: "").toString() + " " + (o.farmer?.farmer_last_name ?: "")
                }\nEntry: ${
                    o.history?.trace_field_data_batch?.split("_")?.last()
                } "
                holder.tv2.text = glo.dateEntry2Str(o.history?.entry_at, activity)
                holder.imgFlag.visibility = View.VISIBLE
                // In type 30, imgFlag shows the farmer's picture instead of a status icon. A null
                // picture_name skips the lookup, and a missing image falls back to delete_noimage.
                val img = o.farmer?.picture_name?.let { glo.getImageFromName(it, activity) }
                if (img != null) {
                    holder.imgFlag.setImageBitmap(img)
                } else {
                    holder.imgFlag.setImageResource(R.drawable.delete_noimage)
                }
                if (o.groupCount == o.groupCountEntered) {
                    // A complete type 30 entry shows only a check drawable at the left of tvCount,
                    // with empty text.
                    holder.tvCount.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(activity, R.drawable.ic_check_circle_outline),
                        null,
                        null,
                        null
                    )
                    holder.tvCount.text = ""
                } else {
                    // The drawables are cleared so that a recycled row that once showed the check
                    // does not keep it beside the count.
                    holder.tvCount.setCompoundDrawables(null, null, null, null)
                    holder.tvCount.text = "${o.groupCountEntered} of ${o.groupCount}"
                }
            }
            else -> {
                holder.tv1.text = "Entry: ${
                    o.history?.trace_field_data_batch?.split("_")?.last()
                } "
                holder.tv2.text = glo.dateEntry2Str(o.history?.entry_at, activity)
                if (o.groupCount == o.groupCountEntered) {
                    holder.imgFlag.visibility = View.VISIBLE
                    holder.tvCount.visibility = View.GONE
                    holder.imgFlag.setImageResource(
                        if (o.history?.flag == 20)
                            R.drawable.ic_cloud_done
                        else
                            R.drawable.ic_check_circle_outline
                    )
                } else {
                    holder.imgFlag.visibility = View.INVISIBLE
                    holder.tvCount.visibility = View.VISIBLE
                    // Unlike type 20, this count has no offset, so 2 of 4 reads "2 of 4".
                    holder.tvCount.text = "${o.groupCountEntered} of ${o.groupCount}"
                }
            }
        }
        holder.itemView.setOnClickListener {
            onClick(position)
        }
        // The padding is set in both branches because RecyclerView reuses row views.
        if (position == list.size - 1) {
            holder.itemView.setPadding(0, 0, 0, 10)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Caches the four view lookups once per inflated row, so binding does not repeat findViewById.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv1: AppCompatTextView = itemView.findViewById(R.id.tv1)
        var tv2: AppCompatTextView = itemView.findViewById(R.id.tv2)
        var tvCount: AppCompatTextView = itemView.findViewById(R.id.tvCount)
        var imgFlag: CircleImageView = itemView.findViewById(R.id.imgFlag)
    }
}
