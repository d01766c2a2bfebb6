/*
 * Binds each ContractQuotaReturns to an inflated summary row. The row shows the SKU number and the
 * total value of its return history, and nests an IssueReturnSummarySubAdapter listing that
 * history. The date and note views are always hidden, and rows have no click handling. The views
 * are looked up once per holder and kept as nullable fields, so the safe calls skip any view the
 * layout lacks.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaReturns
import apps.corbelbiz.traceipm_v2_android.models.Plot
import com.google.android.material.textview.MaterialTextView

class IssueReturnSummaryAdapter(
    var activity: Activity,
    var list: ArrayList<ContractQuotaReturns>,
    var plot: Plot
) : RecyclerView.Adapter<IssueReturnSummaryAdapter.MyViewHolder>() {

    var glo = GlobalStuffs()

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvH1: MaterialTextView? = itemView.findViewById(R.id.tvH1)
        var tvDate: MaterialTextView? = itemView.findViewById(R.id.tvDate)
        var tvPriceTotal: MaterialTextView? = itemView.findViewById(R.id.tvPriceTotal)
        var tvAmtRxd: MaterialTextView? = itemView.findViewById(R.id.tvAmtRxd)
        var llNote: LinearLayout? = itemView.findViewById(R.id.llNote)
        var tvNote: MaterialTextView? = itemView.findViewById(R.id.tvNote)
        var recycler: RecyclerView? = itemView.findViewById(R.id.recycler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.row_issue_return_summary, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]

        holder.tvH1?.text = item.skus?.sku_number
        holder.tvDate?.isVisible = false

        // Sums issue_selling_price times return_quantity, counting a missing quota_issues as price
        // 0. For example, 50×2 plus 20×1.5 gives 130.0. An empty history shows 0.0.
        holder.tvPriceTotal?.text = activity.getString(R.string.rs) + ' ' +
                item.history.sumOf { (it.quota_issues?.issue_selling_price ?: 0.0) * it.return_quantity }

        holder.llNote?.isVisible = false

        // A new sub-adapter is made on every bind. For an empty history the adapter is set to
        // null, so a recycled row does not keep showing the previous item's entries.
        if (item.history.size > 0) {
            holder.recycler?.isVisible = true
            holder.recycler?.adapter = IssueReturnSummarySubAdapter(activity, item.history)
        } else {
            holder.recycler?.isVisible = false
            holder.recycler?.adapter = null
        }

        // Only the last row gets 10 px of bottom padding. Other rows are reset to 0 because
        // recycled holders keep their old padding.
        if (position == list.size - 1) {
            holder.itemView.setPaddingRelative(0, 0, 0, 10)
        } else {
            holder.itemView.setPaddingRelative(0, 0, 0, 0)
        }
    }

    override fun getItemCount() = list.size
}
