/*
 * Renders a return-summary table in a RecyclerView. Position 0 is a header row of batch, date,
 * quantity and price labels, and each later position shows one ContractQuotaReturns entry from
 * list. onBindViewHolder first styles all four cells through setRowTv, then either writes the
 * header labels or reads list at position minus one, which offsets the extra row that getItemCount
 * adds.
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
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaReturns

import com.google.android.material.textview.MaterialTextView

import java.util.ArrayList

class IssueReturnSummarySubAdapter(var activity: Activity, var list: ArrayList<ContractQuotaReturns>) :
    RecyclerView.Adapter<IssueReturnSummarySubAdapter.MyViewHolder>() {

    // global functions and variables
        var glo1 = GlobalStuffs()

    // view holder class
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        // view elements
        var tv1: MaterialTextView? = itemView.findViewById(R.id.tv1)
        var tv2: MaterialTextView? = itemView.findViewById(R.id.tv2)
        var tv3: MaterialTextView? = itemView.findViewById(R.id.tv3)
        var tv4: MaterialTextView? = itemView.findViewById(R.id.tv4)
    }//end class

    // create view and its elements
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(activity)
            .inflate(R.layout.row_issue_return_summary_sub_list, parent, false)
        return MyViewHolder(itemView)
    }//end fun

    // assign values; row 0 is the header row
    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        // local aliases
        val pos = position
        val holder = viewHolder

        // Style is set on every bind because a recycled view may last have shown the other row
        // kind, and it would otherwise keep that row's bold face or colour.
        setRowTv(holder.tv1, pos == 0)
        setRowTv(holder.tv2, pos == 0)
        setRowTv(holder.tv3, pos == 0)
        setRowTv(holder.tv4, pos == 0)

        if(pos == 0) {
            holder.tv1?.text = activity.getString(R.string.batch)
            holder.tv2?.text = activity.getString(R.string.date)
            holder.tv3?.text = activity.getString(R.string.qty)
            holder.tv4?.text = activity.getString(R.string.price)
            // Header padding is 20 top and 10 bottom, while data rows use 10 top and 20 bottom.
            // Both branches set padding on every bind so that recycled views never keep the other
            // row's spacing.
            holder.itemView.setPaddingRelative(0, 20, 0, 10)
        }
        else {

            holder.itemView.setPaddingRelative(0, 10, 0, 20)

            // Position 1 maps to list[0], and position 0 never reaches this branch, so the index
            // stays within 0 to size-1.
            val pojo = list[pos-1]

            holder.tv1?.text = pojo.quota_issues?.stock?.stock_batch_no
            // entry_at is reformatted from a full timestamp pattern to a date-only pattern through
            // GlobalStuffs.
            holder.tv2?.text = glo1.string2dtString(pojo.entry_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", activity)
            holder.tv3?.text = glo1.stripZeros(pojo.return_quantity)
            // The price cell is return quantity times issue selling price, so 3 × 12.5 gives 37.5.
            // A missing quota_issues or selling price counts as 0.0, so the cell shows zero rather
            // than failing.
            holder.tv4?.text = "${activity.getString(R.string.rs)} ${glo1.stripZeros(pojo.return_quantity*(pojo.quota_issues?.issue_selling_price ?: 0.0))}"
        }
    }//end fun

    /**
     * Header cells get a bold face and the primary text colour, while data cells get the default
     * face and the dark colour. A null view is skipped by the safe calls.
     */
    private fun setRowTv(tv: MaterialTextView?, isHeader: Boolean = false){
        tv?.setTypeface(
            if(isHeader) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        )
        tv?.setTextColor(
            ContextCompat.getColor(activity,
            if(isHeader) R.color.textPrim else R.color.textDark
            ))
    }

    // number of data rows plus the header row
    override fun getItemCount(): Int {
        // An empty list still returns 1, so the header row is always shown.
        return list.size+1
    }//end fun
}
