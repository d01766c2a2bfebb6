/*
 * Binds a list of Pesticides to rows of row_pesticides_list, showing the brand and generic names
 * and a status icon. Tapping a row opens PesticideDetailsActivity for that row. The activity
 * inflates the rows, resolves the colours and launches the next screen. The list is read by index
 * on every bind, so any change to it must be followed by one of the adapter's notify calls.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.PesticideDetailsActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.Pesticides
import java.util.ArrayList

class PesticideListAdapter(
    var activity: Activity,
    var list: ArrayList<Pesticides>
) :
    RecyclerView.Adapter<PesticideListAdapter.MyViewHolder>() {
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv1: AppCompatTextView = itemView.findViewById(R.id.tv1)
        var tv2: AppCompatTextView = itemView.findViewById(R.id.tv2)
        var thumb: AppCompatImageView = itemView.findViewById(R.id.thumb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(activity)
                .inflate(R.layout.row_pesticides_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.tv1.text = item.pesticide_brand
        holder.tv2.text = item.pesticide_generic
        // Only status 10 shows the green check; every other value gets the red banned icon. Both
        // the image and the tint are set in each branch because holders are reused, so a row
        // recycled from the other case is fully overwritten.
        if (item.pesticide_status == 10) {
            holder.thumb.setImageResource(R.drawable.ic_check_circle_outline)
            holder.thumb.setColorFilter(ContextCompat.getColor(activity, R.color.green))
        } else {
            holder.thumb.setImageResource(R.drawable.ic_banned)
            holder.thumb.setColorFilter(ContextCompat.getColor(activity, R.color.red))
        }
        // The listener captures this bind's item and is replaced on each rebind, so a tap sends
        // the id and brand of the row currently shown.
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, PesticideDetailsActivity::class.java).apply {
                putExtra("id", item.pesticide_id)
                putExtra("title", item.pesticide_brand)
            })
        }
        // Only the last row gets 10 px of bottom padding, and the else branch resets it so a
        // recycled last-row view loses the extra space. With 5 items, position 4 gets padding and
        // positions 0 to 3 get none. Both calls also set left, top and right padding to 0.
        if(position == (list.size - 1)) holder.itemView.setPadding(0,0,0,10) else holder.itemView.setPadding(0,0,0,0)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
