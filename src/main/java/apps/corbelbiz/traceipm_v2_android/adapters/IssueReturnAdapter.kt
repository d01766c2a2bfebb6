/*
 * Binds each ContractQuotaIssues to a view-bound row that shows the SKU number and an issued line.
 * Each row shows either a single return button or a toggle group, depending on the summed
 * returned_qty in the SKU's issue history. Both btReturn and bt3 pass an item and its position to
 * the caller's onClick. bt1 clears that history and rebinds the row, which switches it back to the
 * return button. The activity supplies strings and colours, and glo formats the numbers.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowIssueReturnListBinding
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues
import apps.corbelbiz.traceipm_v2_android.models.Plot

class IssueReturnAdapter(
    var activity: Activity,
    var list: ArrayList<ContractQuotaIssues>,
    var plot: Plot,
    var onClick: (ContractQuotaIssues, Int) -> Unit
) : RecyclerView.Adapter<IssueReturnAdapter.MyViewHolder>() {

    var glo = GlobalStuffs()

    inner class MyViewHolder(private val binding: RowIssueReturnListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ContractQuotaIssues, position: Int) {

            binding.btReturn.setOnClickListener {
                onClick.invoke(item, position)
            }

            binding.tvH1.text = item.sku?.sku_number
            binding.tvH2a.isVisible = false
            // The first figure is issue_qty minus return_quantity, with a missing returnQty
            // counted as 0. For example, 10 issued and 3 returned shows 7.
            binding.lb1a.text =
                activity.getString(R.string.issued) + " : " +
                        glo.stripZeros(item.issue_qty - (item.returnQty?.return_quantity ?: 0.0)) +
                        " | " +
                        glo.stripZeros(item.getIssuedReturnQty()) +
                        " " + item.sku?.unit?.unit_name

            // Collects returned_qty across the history entries. For example, entries of 2 and 1.5
            // give 3.5, so the toggle group is shown and bt2 reads 3.5.
            var issuedReturn: Double? = 0.0

            val returnHistory = item.sku?.skuItems
            returnHistory?.issueHistory?.forEach {
                issuedReturn = issuedReturn!! + it.returned_qty
            }

            // A null history or a zero total leaves the sum at 0.0, so the row shows the plain
            // return button. Both views are set in each branch because recycled rows keep their
            // previous visibility.
            if (issuedReturn!! <= 0.0) {
                binding.btReturn.isVisible = true
                binding.toggleButton.isVisible = false
            } else {
                binding.toggleButton.isVisible = true
                binding.btReturn.isVisible = false

                binding.bt2.text = glo.stripZeros(issuedReturn!!).toString()
                var reverse = false

                // Flag entries where more was returned than is still issued
                (item.sku?.skuItems?.issueHistory ?: ArrayList<ContractQuotaIssues>()).forEach {
                    // An entry is flagged when its returned_qty exceeds what is still issued. For
                    // example, returned 5, issued 8 and return_quantity 4 leaves 4 outstanding,
                    // and 5 > 4 sets reverse.
                    if (it.returned_qty > (it.issue_qty - (it.returnQty?.return_quantity ?: 0.0))) {
                        reverse = true
                        Log.e(
                            "STOCK",
                            "${it.returned_qty} ${it.issue_qty} ${it.returnQty?.return_quantity}"
                        )
                    }
                }

                // The colour is set in both branches so a recycled row does not keep red text from
                // an earlier item.
                if (reverse) {
                    binding.bt2.setTextColor(ContextCompat.getColor(activity, R.color.red))
                } else {
                    binding.bt2.setTextColor(ContextCompat.getColor(activity, R.color.textDark))
                }

                binding.bt3.setOnClickListener {
                    onClick.invoke(list[position], position)
                }

                binding.bt1.setOnClickListener {
                    // This changes the model object held in the list, so the cleared history
                    // persists. On the next bind the sum is 0 and the row reverts to btReturn.
                    item.sku?.skuItems?.issueHistory = null
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            RowIssueReturnListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, position)

        // Padding values are in pixels. In a one-item list only the first branch runs, so that row
        // gets 8 top and 4 bottom.
        if (position == 0) {
            holder.itemView.setPaddingRelative(0, 8, 0, 4)
        } else if (position == list.size - 1) {
            holder.itemView.setPaddingRelative(0, 4, 0, 8)
        } else {
            holder.itemView.setPaddingRelative(0, 4, 0, 4)
        }
    }

    override fun getItemCount() = list.size
}
