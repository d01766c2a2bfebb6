/*
 * Shows one row per plot with the crop name, the plot area, an expected yield range, the amount
 * already bought and the amount still available. Both the Buy button and the row itself call
 * onClick with the bound position and the plot. All numbers pass through stripZeros for display.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.databinding.RowBuyListBinding
import apps.corbelbiz.traceipm_v2_android.models.Plot
import java.math.BigDecimal
import java.math.RoundingMode

class BuyItemsAdapter(
    var activity: Activity,
    var list: ArrayList<Plot>,
    var onClick: (position: Int, item: Plot) -> Unit
) : RecyclerView.Adapter<BuyItemsAdapter.MyViewHolder>() {

    inner class MyViewHolder(private val binding: RowBuyListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: Plot, position: Int) {
            binding.apply {
                this.tvH1.text = item.crop?.crop_name
                this.tvH2.text =
                    " | " + stripZeros(item.plot_area ?: 0.0) + ' ' + item.area_units?.crop_unit_title
                // crop type 20 has no expected yield
                val y = if (item.crop?.crop_type == 20)
                    0.0
                else
                    ((item.plot_area ?: 0.0) * (item.area_units?.crop_unit_value ?: 1.0)) * (item.crop?.crop_yield?:(0.0))
                this.tv1.text =
                    "${stripZeros(y)}-${stripZeros(y * 1.1)} ${item.yield_units?.crop_unit_title}"
                this.tv2.text =
                    "${stripZeros(item.yieldBuy?.bought?:0.0)} ${item.yield_units?.crop_unit_title}"
                // The remaining amount is measured against the upper bound y × 1.1. With y = 100
                // and 30 bought it shows 80, and it turns negative once bought exceeds the upper
                // bound.
                this.tv3.text =
                    "${stripZeros(y * 1.1 - (item.yieldBuy?.bought?:0.0))} ${item.yield_units?.crop_unit_title}"

                btBuy.setOnClickListener {
                    onClick(position, item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowBuyListBinding.inflate(inflater, parent, false)
        return MyViewHolder(binding)
    }

    /**
     * BigDecimal(double) takes the exact binary value, which is then rounded to two decimals
     * half-even and has its trailing zeros stripped. toPlainString avoids exponent form, so 100.0
     * shows "100" and 2.5 shows "2.5". NaN or infinite input makes the BigDecimal constructor
     * throw.
     */
    private fun stripZeros(value: Double): String {
        return BigDecimal(value)
            .setScale(2, RoundingMode.HALF_EVEN)
            .stripTrailingZeros().toPlainString()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, position)
        holder.itemView.setOnClickListener {
            onClick(position, item)
        }
        // The 20px bottom pad applies only to the last row. Every other row is reset to 0 because
        // recycled holders keep their old padding.
        if (position == list.size - 1) holder.itemView.setPadding(0, 0, 0, 20)
        else holder.itemView.setPadding(0, 0, 0, 0)

    }

    override fun getItemCount(): Int {
        return list.size
    }
}
