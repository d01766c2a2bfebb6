/*
 * Binds each entry of the SKU's issue history to a row that shows its batch, dates and the
 * quantity still issued, plus a field for entering a return. Typing in that field writes the
 * number back into the entry's returned_qty, recolours the batch and passes the row's position to
 * the onClick callback.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotaIssues
import apps.corbelbiz.traceipm_v2_android.models.ContractSkus
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView

class IssueReturnStockAdapter(var activity: Activity, var list: ContractSkus?, var onClick: (Int) -> Unit) : RecyclerView.Adapter<IssueReturnStockAdapter.MyViewHolder>(){

    val glo = GlobalStuffs()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_issue_return_stock_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null list or history leaves item null, so every field falls back to an empty value or
        // zero.
        val item = list?.skuItems?.issueHistory?.get(position)

        holder.tvBatch?.text = item?.stock?.stock_batch_no
        holder.tvIssueDt?.text =
            item?.receipt_date?.let { glo.string2dtString(it, dtFrom = "yyyy-MM-dd HH:mm:ss", dtTo = "yyyy-MM-dd", activity = activity) } ?: ""
        holder.tvMfg?.text = item?.stock?.stock_manufacturing_date
        holder.tvExp?.text = item?.stock?.stock_expiry_date

        // Multiplication binds first, so this is issue_volume minus (return_quantity times
        // pack_size): 10 - 2 * 3 gives 4.
        val qtyInBoxes = glo.stripZeros(
            (item?.issue_volume ?: 0.0) -
            (item?.returnQty?.return_quantity ?: 0.0) *
            (list?.pack_size ?: 0.0))
        // The remaining issued count is issue_qty minus return_quantity, so 5 issued with 2
        // already returned shows 3.
        holder.tvQtyAvl?.text = activity.getString(R.string.issued) + " : " + glo.stripZeros((item?.issue_qty ?: 0.0) - (item?.returnQty?.return_quantity ?: 0.0)) + " | $qtyInBoxes " + (list?.unit?.unit_name ?: "")

        // Recycled holders still carry the watcher of their previous item, so it is detached
        // first; otherwise the setText below would write this row's text into that older item.
        holder.watcher?.let { holder.etIssue?.removeTextChangedListener(it) }
        // A zero or absent returned_qty shows an empty field rather than "0".
        holder.etIssue?.setText(if((item?.returned_qty ?: 0.0) > 0.0) glo.stripZeros(item?.returned_qty ?: 0.0) else "")
        holder.watcher = object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Text that does not parse as a number, including an empty field, stores 0.0.
                item?.returned_qty = s.toString().toDoubleOrNull() ?: 0.0
                setQty(holder, item)
                // The position passed here is the one captured when the row was bound.
                onClick(position)
            }

        }
        holder.etIssue?.addTextChangedListener(holder.watcher)
        // Colours the batch on bind as well, so a stored return is flagged before any typing.
        setQty(holder, item)


        if(position == (list?.skuItems?.issueHistory?.size ?: 0) - 1){
            holder.itemView.setPadding(0, 0,0,20)
        }
    }

    // Marks the batch in red when the entered return exceeds what is still issued
    fun setQty(holder: MyViewHolder, item: ContractQuotaIssues?){
        // Issue 5 with 2 already returned leaves 3, so entering 4 turns the batch red and entering
        // 3 keeps it dark.
        if((item?.returned_qty ?: 0.0) <= (item?.issue_qty ?: 0.0) - (item?.returnQty?.return_quantity ?: 0.0)){
            holder.tvBatch?.setTextColor(ContextCompat.getColor(activity, R.color.textDark))
        } else {
            holder.tvBatch?.setTextColor(ContextCompat.getColor(activity, R.color.red))
        }
    }

    override fun getItemCount(): Int {
        // A null list or history yields no rows.
        return list?.skuItems?.issueHistory?.size ?: 0
    }

    class MyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var tvBatch: MaterialTextView? = itemView.findViewById(R.id.tvBatch)
        var tvQtyAvl: MaterialTextView? = itemView.findViewById(R.id.tvQtyAvl)
        var tvIssueDt: MaterialTextView? = itemView.findViewById(R.id.tvIssueDt)
        var tvMfg: MaterialTextView? = itemView.findViewById(R.id.tvMfg)
        var tvExp: MaterialTextView? = itemView.findViewById(R.id.tvExp)
        var etIssueOutlined: TextInputLayout?  = itemView.findViewById(R.id.etIssueOutlined)
        var etIssue: TextInputEditText?  = itemView.findViewById(R.id.etIssue)
        /**
         * Holds the listener added in onBindViewHolder so the next bind can remove it.
         */
        var watcher: TextWatcher? = null
    }
}
