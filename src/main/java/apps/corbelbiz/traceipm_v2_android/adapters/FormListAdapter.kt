/*
 * Shows each TraceForms as a single-line row with its trace_form_name. Tapping a row passes its
 * position in the list to onClick. The last row gets 10 px of bottom padding, and every other row
 * has its padding reset to zero, because RecyclerView reuses row views.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.TraceForms

class FormListAdapter(
    var activity: Activity,
    var list: ArrayList<TraceForms>,
    var onClick: (Int) -> Unit
) : RecyclerView.Adapter<FormListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.row_trace_form_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val o = list[position]
        holder.tv1.text = o.trace_form_name
        holder.itemView.setOnClickListener {
            onClick(position)
        }
        if (position == list.size - 1) {
            holder.itemView.setPadding(0, 0, 0, 10)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Looks up tv1 once when the row is inflated, so each bind only sets its text.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv1: AppCompatTextView = itemView.findViewById(R.id.tv1)
    }
}
