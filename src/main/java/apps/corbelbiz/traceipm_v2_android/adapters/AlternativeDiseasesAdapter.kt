/*
 * Binds a list of PestDisease records to rows showing the pest or disease name and its pesticide
 * dosage with unit. A divider appears between rows but not after the last one. The adapter reads
 * the supplied list directly, so whoever changes that list must also notify the adapter.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.PestDisease

class AlternativeDiseasesAdapter(
    var activity: Activity, var list: ArrayList<PestDisease>
) : RecyclerView.Adapter<AlternativeDiseasesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(activity).inflate(R.layout.row_alterna_diseases, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val d = list[position]
        holder.tv1.text=d.pest_disease_name
        // Only the dosage is null-checked: when it is present the text is the dosage, a space and
        // unit_name, otherwise a single dash.
        if (d.pesticidePestDisease?.pesticide_pest_disease_dosage!=null)
            holder.tv2.text="${d.pesticidePestDisease?.pesticide_pest_disease_dosage} ${d.pesticidePestDisease?.unit_name}"
        else
            holder.tv2.text="-"

        // This is set on every bind in both directions because holders are recycled, so a view
        // that was once the last row gets its divider back. Only the final position hides it.
        holder.seperator.visibility=if (position==list.size-1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv1: AppCompatTextView = itemView.findViewById(R.id.tv1)
        var tv2: AppCompatTextView = itemView.findViewById(R.id.tv2)
        var seperator: View = itemView.findViewById(R.id.seperator)
    }
}
