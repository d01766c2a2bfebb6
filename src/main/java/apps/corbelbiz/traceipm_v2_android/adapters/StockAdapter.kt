/*
 * Shows the warehouse stock lines of one ContractSkus in a RecyclerView and lets the user type an
 * issue quantity for each line. Each row's text field writes its parsed number straight into the
 * bound WarehouseStocks item's new_issue_qty, so the list model itself holds the entered
 * quantities. On every bind and after every edit, setQty recomputes the row total as quantity
 * times pack size and colours it red when the quantity exceeds the available stock. The watcher is
 * swapped on each bind, so a recycled row never writes into an item it showed earlier.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowStockIssueItemBinding
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import apps.corbelbiz.traceipm_v2_android.models.WarehouseStocks
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * list.warehouseStock supplies both the row count and the row items; a null stock list gives zero
 * rows.
 */
class StockAdapter(var activity: Activity, var list: ContractSkus, var onClick: (Int) -> Unit) :
    RecyclerView.Adapter<StockAdapter.MyViewHolder>() {

    inner class MyViewHolder(val binding: RowStockIssueItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Watcher of the item bound last, removed before the row is reused
        private var issueWatcher: TextWatcher? = null

        fun bind(item: WarehouseStocks?, position: Int) {
            binding.tvBatch.text = "${item?.sku?.itemName} | ${
                item?.sku?.pack_size?.stripZeros()} ${item?.sku?.unit?.unit_name}"
            binding.tvMfg.text = item?.stock_manufacturing_date
            binding.tvExp.text = item?.stock_expiry_date
            binding.tvQtyAvl.text = "${(item?.stock_quantity ?: 0.0).stripZeros()} Nos"
            // The old watcher is removed before setText because it is still tied to the previous
            // item and would otherwise receive the new text and overwrite that item's quantity.
            issueWatcher?.let { binding.etIssue.removeTextChangedListener(it) }
            // A null quantity shows an empty field rather than the text "null".
            binding.etIssue.setText("${item?.new_issue_qty ?: ""}")
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Blank or non-numeric input parses to null, which clears the stored quantity,
                    // so setQty then shows no total.
                    item?.new_issue_qty = s.toString().toIntOrNull()
                    setQty(
                        binding,
                        item,
                        item?.sku?.pack_size,
                        item?.sku?.unit?.unit_name
                    )
                }
            }
            binding.etIssue.addTextChangedListener(watcher)
            issueWatcher = watcher
            setQty(
                binding,
                item,
                item?.sku?.pack_size,
                item?.sku?.unit?.unit_name
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = RowStockIssueItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    /**
     * Rounds to two decimals with half-even rounding and drops trailing zeros, so 12.0 prints as
     * "12" and 2.50 as "2.5".
     */
    private fun Double.stripZeros() :String{
        return BigDecimal(this).setScale(2, RoundingMode.HALF_EVEN)
            .stripTrailingZeros().toPlainString()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(list.warehouseStock?.get(position), position)
        // Only the last row gets 20px of bottom padding; other rows reset it to zero because
        // recycled views keep the padding they had before.
        if (position == (list.warehouseStock?.size ?: 0) - 1) {
            holder.itemView.setPadding(0, 0, 0, 20)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }
    }

    fun setQty(
        holder: RowStockIssueItemBinding,
        item: WarehouseStocks?,
        volume: Double?,
        unit: String?
    ) {
        // The total is shown only for a positive quantity: 4 units with pack size 2.5 gives "10"
        // followed by the unit name, and a null pack size counts as 0.
        holder.tvTotQty.text = if (item?.new_issue_qty ?: 0 > 0) {
            val d = item?.new_issue_qty ?: 0
            "${(d * (volume ?: 0.0)).stripZeros()} $unit"
        } else ""
        // A missing quantity counts as 0 and keeps the dark colour, while 6 against 5.0 in stock
        // turns the total red.
        if ((item?.new_issue_qty ?: 0) <= (item?.stock_quantity ?: 0.0)) {
            holder.tvTotQty.setTextColor(ContextCompat.getColor(activity, R.color.textDark))
        } else {
            holder.tvTotQty.setTextColor(ContextCompat.getColor(activity, R.color.red))
        }
    }

    override fun getItemCount(): Int {
        return list.warehouseStock?.size ?: 0
    }
}
