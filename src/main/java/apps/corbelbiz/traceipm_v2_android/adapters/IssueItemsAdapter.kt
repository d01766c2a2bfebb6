/*
 * Binds one row per ContractSkus for the given plot, showing its allocation, the eligible quantity
 * left, the issued quantity and the available stock. bind derives a pending issue total from the
 * item's warehouse stocks and picks between two layouts from it. With nothing pending, an issue
 * button is shown. Otherwise the pending total is shown and colored by stock and eligibility
 * checks. Both the issue and edit buttons pass the item and its position to onClick. Clearing
 * drops the pending stocks and rebinds that row.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowIssueSummaryListBinding
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.Plot
import java.math.BigDecimal
import java.math.RoundingMode

class IssueItemsAdapter(
    var activity: Activity,
    var list: ArrayList<ContractSkus>,
    var plot: Plot,
    var onClick: (ContractSkus, Int) -> Unit
) :
    RecyclerView.Adapter<IssueItemsAdapter.MyViewHolder>() {


    inner class MyViewHolder(private val binding: RowIssueSummaryListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContractSkus, position: Int) {
            binding.lb1.text = activity.getString(R.string.allocation)
            binding.lb2.text = activity.getString(R.string.eligible)
            binding.lb3.text = activity.getString(R.string.issued)
            binding.lb4.text = activity.getString(R.string.available)


            val issueUnit = item.quotasAllocation?.qUnit?.unit_name
            val remainingEligible = item.getElibile(plot)
            val remainingEligibleUnit =
                item.quotasAllocation?.qUnit?.unit_name

            // Sums new_issue_qty × sku pack_size × sku unit_value over every warehouse stock, with
            // nulls counted as 0; for example 2 packs of size 5 at unit_value 1.0 add 10.
            var issueQty = 0.0
            item.warehouseStock?.forEach { warehouseStock ->
                val q =
                    (warehouseStock.new_issue_qty ?: 0).toDouble().times(
                        (warehouseStock.sku?.pack_size 
                            ?: 0.0)
                    ).times(
                        (warehouseStock.sku?.unit?.unit_value 
                            ?: 0.0)
                    )
                issueQty += q
            }


            // Converts the total into the quota unit by dividing by qUnit's unit_value, defaulting
            // to 1.0, so 10 with unit_value 1000 becomes 0.01.
            issueQty /= (item.quotasAllocation?.qUnit?.unit_value 
                ?: 1.0)

            // A null category counts as 0, so the row shows the contract item name and keeps tvH2a
            // visible.
            if ((item.quotasAllocation?.contract_item_category_id
                    ?: 0) == 1//ACTIVE INGREDIENT
            ) {
                binding.tvH1.text = item.activeIngredient?.active_ingredient_name
                binding.tvH2a.isGone = true
            } else {
                binding.tvH1.text = item.contractItems?.item_name
                binding.tvH2a.isVisible = true
            }
            binding.tv1.text = "${item.quotasAllocation?.quota_quantity}\n${
                item.quotasAllocation?.qUnit?.unit_name
            }/${
                item.quotasAllocation?.areaUnit?.crop_unit_title
            }"
            binding.tv2.text = "${stripZeros(remainingEligible)}\n${remainingEligibleUnit}"
            // Shows "-" when no quantity has been issued yet.
            binding.tv3.text = item.issuedQty?.let { "${stripZeros(it)} $issueUnit" } ?: "-"
            Log.e(
                ">>><< ",
                "${item.pack_size} ${item.stock_quantity > 0.0} ${item.stock_quantity} ${item.quotasAllocation?.qUnit?.unit_value ?: 1.0}"
            )
            // Available stock is converted to the quota unit the same way as issueQty, and the
            // cell is left blank when there is no stock.
            binding.tv4.text =
                (if (item.stock_quantity > 0.0) "${
                    stripZeros(
                        item.stock_quantity.div(
                            (item.quotasAllocation?.qUnit?.unit_value 
                                ?: 1.0)
                        )
                    )
                } $issueUnit" else "")



            // With no pending quantity the row offers a plain issue button, enabled only when
            // stock_quantity is positive.
            if (issueQty <= 0.0) {
                binding.btIssue.isVisible = true
                binding.toggleButton.isGone = true
                if (item.stock_quantity > 0.0) {
                    binding.btIssue.isEnabled=true
                    binding.btIssue.text = activity.getString(R.string.issue)
                } else {
                    binding.btIssue.isEnabled=false
                    binding.btIssue.text = activity.getString(R.string.no_stock)
                }
                // The callback reads list[position] with the position captured at bind time, so it
                // relies on the row being rebound after the list changes.
                binding.btIssue.setOnClickListener {
                    onClick(list[position], position)
                }
            } else {

                binding.toggleButton.isVisible = true
                binding.btIssue.isGone = true
                binding.bt2.text = "${stripZeros(issueQty)} $issueUnit"

                var stockFound = false
                item.warehouseStock?.let { warehouseStocks ->
                    for (stocks in warehouseStocks) {
                        // A stock is flagged when its pending quantity exceeds its stock; a null
                        // pending quantity counts as -1 here.
                        if ((stocks.new_issue_qty ?: (-1)) > stocks.stock_quantity) {
                            Log.e(
                                "STOCK",
                                "${(stocks.new_issue_qty ?: (-1))} ${stocks.stock_quantity} "
                            )
                            stockFound = true
                        }
                    }

                }

                Log.e(
                    "ISSUE",
                    " ${item.issuedQty ?: 0}+${issueQty}*${item.pack_size}>${remainingEligible}"
                )

                // Red for a stock shortfall takes priority over yellow for going past the eligible
                // amount. For example, issued 3 plus pending 2 gives 5, which is more than
                // eligible 4, so the text turns yellow.
                if (stockFound) binding.bt2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.red
                    )
                )
                else if (((item.issuedQty ?: 0.0) + issueQty) > remainingEligible) binding.bt2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.yellowDark1
                    )
                )
                else binding.bt2.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.textDark
                    )
                )

                // The edit button reuses the same callback, so the caller can change the pending
                // quantities.
                binding.bt3.setOnClickListener {
                    onClick(list[position], position)
                }
                binding.bt1.setOnClickListener {
                    // Dropping warehouseStock makes issueQty 0 on the rebind, so the row returns
                    // to the issue-button layout.
                    item.warehouseStock = null
                    notifyItemChanged(position)
                }

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            RowIssueSummaryListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Rounds to two decimals with half-even rounding, then removes trailing zeros, so 2.50 shows
     * as "2.5" and 3.0 shows as "3".
     */
    private fun stripZeros(value: Double) =
        BigDecimal(value).setScale(2, RoundingMode.HALF_EVEN).stripTrailingZeros().toPlainString()

    /**
     * Only the last row gets 20px bottom padding; every other row resets it to 0 because recycled
     * views keep their earlier padding.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) =
        holder.bind(list[position], position).also {
            if (position == list.size - 1)
                holder.itemView.setPadding(0, 0, 0, 20)
            else
                holder.itemView.setPadding(0, 0, 0, 0)
        }

    override fun getItemCount(): Int = list.size
}
