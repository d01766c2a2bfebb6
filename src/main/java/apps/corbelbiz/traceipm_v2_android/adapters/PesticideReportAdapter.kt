/*
 * Lists one row per pesticide, labelled by its generic name and showing a used/limit count.
 * Tapping a row opens PesticideReportDetailActivity. The plotId given at construction is put,
 * together with that row's model, into the launch intent of every row.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.PesticideReportDetailActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.Pesticides
import java.util.ArrayList

class PesticideReportAdapter(
    val categories: ArrayList<Pesticides>,
    val activity: Activity,
    val plotId: String
) :
    RecyclerView.Adapter<PesticideReportAdapter.MyViewHolder>() {
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pesticideName: AppCompatTextView = itemView.findViewById(R.id.tvName)
        var appliedCount: AppCompatTextView = itemView.findViewById(R.id.tvApplied)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pesticide_report, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = categories[position]
        // A pesticide_id of 0 shows the localized others string instead of the generic name.
        holder.pesticideName.text = if (item.pesticide_id == 0) activity.getString(R.string.others) else item.pesticide_generic
        // Plain string template, so a used count of 3 and a limit of 5 display as 3/5.
        holder.appliedCount.text = "${item.pesticide_used}/${item.pesticide_usage_limit}"
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, PesticideReportDetailActivity::class.java).apply {
                // The whole Pesticides item is passed as the extra _model; putExtra only accepts
                // it if Pesticides is Parcelable or Serializable.
                putExtra("_model", item)
                putExtra("plot_id", plotId)
            })
        }
    }
}
