/*
 * Shows contract payments as read-only rows with a receipt number, date and amount. Each bind
 * copies the values from the ContractPayments item into the row binding, and rows have no click
 * handling.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowIssueCashListBinding
import apps.corbelbiz.traceipm_v2_android.models.ContractPayments

import java.util.ArrayList

class IssueCashAdapter(
    var activity: Activity,
    var list: ArrayList<ContractPayments>,

) : RecyclerView.Adapter<IssueCashAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            RowIssueCashListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = list[position]
        holder.bind(data)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(private val binding: RowIssueCashListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContractPayments) {
             binding.apply {
                 tvReceipt.text= item.receipt_number
                 // Keeps only the text before the first space, so a date-time value shows just its
                 // date part; a null date shows empty text.
                 tvDate.text=item.payment_date?.split(" ")?.get(0) ?:""
                 // The amount is prefixed with the currency string and formatted to two decimals
                 // in the default locale, so 1500.5 shows as "1500.50".
                 tvPrice.text= "${activity.getString(R.string.rs)} ${String.format("%.2f",item.payment_amount)}"
             }
        }
    }

}
