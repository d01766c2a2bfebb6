/*
 * Lists issue receipts as one card per ContractQuotaIssues, showing the receipt number, date,
 * summed issue total, amount received and an optional payment note. When a receipt has material
 * history, the entries are grouped by contract_sku_id into an insertion-ordered map. That map
 * feeds an IssueSummarySubAdapter in the card's nested RecyclerView. Visibility, adapter and
 * padding are all reassigned on every bind because card views are recycled between receipts.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues

import com.google.android.material.textview.MaterialTextView

import java.util.ArrayList
import java.util.LinkedHashMap

class IssueSummaryAdapter(
    var activity: Activity,
    var list: ArrayList<ContractQuotaIssues>,
    var onClick: (Int)->Unit
    ) : RecyclerView.Adapter<IssueSummaryAdapter.MyViewHolder>() {

    // global functions and variables
    var glo1 = GlobalStuffs()

    // view holder class
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        // view elements
        var tvH1: MaterialTextView? = itemView.findViewById(R.id.tvH1)
        var tvDate: MaterialTextView? = itemView.findViewById(R.id.tvDate)
        var tvPriceTotal: MaterialTextView? = itemView.findViewById(R.id.tvPriceTotal)
        var tvAmtRxd: MaterialTextView? = itemView.findViewById(R.id.tvAmtRxd)
        var tvNoteTitle: MaterialTextView? = itemView.findViewById(R.id.tvNoteTitle)
        var tvNote: MaterialTextView? = itemView.findViewById(R.id.tvNote)
        var recycler: RecyclerView? = itemView.findViewById(R.id.recycler)
    }//end class

    // create view and its elements
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(activity)
            .inflate(R.layout.row_issue_summary_list2, parent, false)
        return MyViewHolder(itemView)
    }//end fun

    // assign values
    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        // local aliases
        val pos = position
        val holder = viewHolder

        val data = list[pos]

        holder.tvH1?.text = data.receipt_no
        holder.tvDate?.text = data.receipt_date
        // The total is the sum of issue_total over every materialHistory entry, so entries of
        // 100.0 and 50.5 show 150.5 after the rs label. An empty history sums to 0.
        holder.tvPriceTotal?.text = "${activity.getString(R.string.rs)} ${glo1.stripZeros(data.materialHistory.sumOf { it.issue_total })}"
        // With no payments object, the received amount shows 0.
        holder.tvAmtRxd?.text = "${activity.getString(R.string.rs)} ${glo1.stripZeros(data.payments?.payment_amount ?: 0.0)}"

        // The note is shown only when both payments and payment_note are non-null; in every other
        // case it is hidden.
        data.payments?.payment_note?.let {
            holder.tvNote?.text = it
            holder.tvNote?.visibility = View.VISIBLE
        } ?: run { holder.tvNote?.visibility = View.GONE }

        if(data.materialHistory.size > 0) {
            holder.recycler?.visibility = View.VISIBLE
            // group the issued materials by contract SKU, keeping their order
            val hashMap = LinkedHashMap<Int?, ArrayList<ContractQuotaIssues>>()
            for(obj in data.materialHistory) {
                // Each entry reuses the list already stored for its SKU or starts a new one, and
                // writing the pair back stores any new list. For SKUs 5, 7, 5 on entries a, b, c
                // the result is {5: [a, c], 7: [b]}.
                val pair = obj.contract_sku_id to (hashMap[obj.contract_sku_id] ?: ArrayList())
                pair.second?.add(obj)
                hashMap[pair.first] = pair.second!!
            }
            holder.recycler?.adapter = IssueSummarySubAdapter(activity, hashMap)
        }else{
            holder.recycler?.visibility = View.GONE
            // Clearing the adapter keeps a recycled card from showing the previous receipt's
            // sub-rows.
            holder.recycler?.adapter = null
        }

        // Only the last card gets 10 bottom padding. Every other card is reset to 0 in case its
        // view last held the final position.
        if(pos == list.size-1)
            holder.itemView.setPaddingRelative(0, 0, 0, 10)
        else
            holder.itemView.setPaddingRelative(0, 0, 0, 0)

    }//end fun

    // get total number of items
    override fun getItemCount(): Int {
        return list.size
    }//end fun
}
