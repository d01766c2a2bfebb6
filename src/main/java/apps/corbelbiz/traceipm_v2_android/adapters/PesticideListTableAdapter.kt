/*
 * Shows only the brand names from a Pesticides list as single-line table rows, with a separator
 * view between rows. Rows have no click handling.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.Pesticides
import java.util.ArrayList

class PesticideListTableAdapter(
    var activity: Activity,
    var list: ArrayList<Pesticides>
) :
    RecyclerView.Adapter<PesticideListTableAdapter.MyViewHolder>() {
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv1: AppCompatTextView = itemView.findViewById(R.id.tv1)
        var seperator: View = itemView.findViewById(R.id.seperator)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.row_table_list_single, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.tv1.text = item.pesticide_brand
        // Hides the separator under the last row only. With 3 items, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE. Setting both cases keeps recycled views correct, and GONE
        // also removes the separator's space from the layout.
        holder.seperator.visibility = if (position == list.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
