/*
 * Lists individual chemical applications, each with its date and its quantity with unit. A name
 * line filled from chemical_application_pesticide_others appears only for entries whose pesticide
 * id is 0. Rows have no click handling and are read by index from the list passed in.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.ChemicalApplication
import java.util.ArrayList

class PesticideReportDateAdapter(
    val model: ArrayList<ChemicalApplication>,
    val activity: Activity
) :
    RecyclerView.Adapter<PesticideReportDateAdapter.MyViewHolder>() {
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        var appliedDate: AppCompatTextView = itemView.findViewById(R.id.tvDate)
        var appliedQty: AppCompatTextView = itemView.findViewById(R.id.tvQty)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pesticide_report_date, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return model.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = model[position]
        // Visibility is set in both branches because holders are recycled. Without the GONE
        // branch, a row with a nonzero pesticide id could show a stale name left from an earlier
        // id-0 row. GONE also removes the line's space.
        if (item.chemical_application_pesticide_id == 0) {
            holder.tvName.visibility = View.VISIBLE
            holder.tvName.text = item.chemical_application_pesticide_others
        } else {
            holder.tvName.visibility = View.GONE
        }
        holder.appliedDate.text = item.chemical_application_date
        // Quantity and unit are joined by one space, so 2.5 and ml display as 2.5 ml.
        holder.appliedQty.text = "${item.chemical_application_qty} ${item.unit_name}"
    }
}
