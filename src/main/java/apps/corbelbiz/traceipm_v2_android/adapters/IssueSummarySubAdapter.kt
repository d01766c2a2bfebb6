/*
 * Shows a summary table of issues grouped under map keys: the first row is a fixed header, and
 * every later row stands for one map entry, taken in the map's iteration order. Each data row
 * takes the item name, pack size and unit from the first issue in its group and sums quantity and
 * total over the whole group. Numbers are formatted through glo1.stripZeros before display.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues

import com.google.android.material.textview.MaterialTextView

import java.util.LinkedHashMap

class IssueSummarySubAdapter(
    var activity: Activity,
    var list: LinkedHashMap<Int?, ArrayList<ContractQuotaIssues>>
) : RecyclerView.Adapter<IssueSummarySubAdapter.MyViewHolder>() {
    var glo1 = GlobalStuffs()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View = LayoutInflater.from(activity)
            .inflate(R.layout.row_issue_summary_sub_list, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Style is reset on every bind because a recycled holder may have been the header before;
        // without this, bold header styling could carry over to data rows.
        setRowTv(holder.tv1,position == 0)
        setRowTv(holder.tv2,position == 0)
        setRowTv(holder.tv3,position == 0)
        setRowTv(holder.tv4,position == 0)
        if (position == 0) {
            holder.tv1?.text = "Item"
            holder.tv2?.text = "Qty"
            holder.tv3?.text = activity.getString(R.string.size)
            holder.tv4?.text = activity.getString(R.string.price)
            holder.itemView.setPaddingRelative(0, 20, 0, 10)
        } else {
            holder.itemView.setPaddingRelative(0, 10, 0, 20)
            // Data rows are offset by one for the header, so with three keys position 2 reads the
            // group under the second key; the keys are copied to a list on each bind.
            val list1 = list[list.keys.toList()[position - 1]]
            val issues = list1?.get(0)

            holder.tv1?.text = issues?.sku?.itemName
            // A missing group shows 0.0 rather than a blank cell.
            holder.tv2?.text = glo1.stripZeros(list1?.sumOf { it.issue_qty } ?: 0.0)
            holder.tv3?.text = "${glo1.stripZeros(issues?.sku?.pack_size ?: 0.0)} ${issues?.sku?.unit?.unit_name ?: ""}"
            holder.tv4?.text = glo1.stripZeros(list1?.sumOf { it.issue_total } ?: 0.0)

        }
    }

    private fun setRowTv(tv: MaterialTextView?, isHeader: Boolean=false) {
        tv?.typeface = if (isHeader) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tv?.setTextColor(
            ContextCompat.getColor(
                activity,
                if (isHeader) R.color.textPrim else R.color.textDark
            )
        )
    }


    /**
     * One extra row for the header, so an empty map still shows the header alone.
     */
    override fun getItemCount() = list.size + 1

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv1 = itemView.findViewById<MaterialTextView>(R.id.tv1)
        var tv2 = itemView.findViewById<MaterialTextView>(R.id.tv2)
        var tv3 = itemView.findViewById<MaterialTextView>(R.id.tv3)
        var tv4 = itemView.findViewById<MaterialTextView>(R.id.tv4)

    }


}
