/*
 * Shows seed inventory records in a RecyclerView, one row per CropSeeds entry, each filling six
 * text views from row_seed_inventory_list. Tapping a row opens SeedInventoryDetailsActivity with
 * that record's crop_seed_id in the "_id" extra. The adapter reads the list it was given directly,
 * so the row count always equals the list size.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.SeedInventoryDetailsActivity
import apps.corbelbiz.traceipm_v2_android.models.CropSeeds

class SeedInventoryAdapter(
    var activity: Activity,
    var list: ArrayList<CropSeeds>
) : RecyclerView.Adapter<SeedInventoryAdapter.MyViewHolder>() {
    val glo = GlobalStuffs()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.row_seed_inventory_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.tv1.text = item.crop_name
        // A null variety name leaves the line blank instead of showing "Grade: null"; for example,
        // "Early" becomes "Grade: Early".
        holder.tv2.text = if (item.crop_variety_name != null) "Grade: " + item.crop_variety_name else ""
        // The comma is added only when a country exists, so "India" with year 2021 gives "India,
        // 2021", while a null country gives just "2021".
        holder.tv3.text = (if (item.country_name != null) item.country_name + ", " else "") + item.crop_seed_year


        holder.tvA1.text = item.crop_seed_quantity
        holder.tvA2.text = glo.string2dtString(item.crop_seed_date_harvested, activity)
        // The germination value gets a percent sign appended, so 85 shows as "85%".
        holder.tvA3.text = "${item.crop_seed_germination}%"

        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, SeedInventoryDetailsActivity::class.java).putExtra("_id", item.crop_seed_id))
        }

        // Only the last row gets 10 pixels of bottom padding. The else branch resets the padding
        // because a recycled view may last have been bound at the final position.
        if (position == list.size - 1) {
            holder.itemView.setPadding(0, 0, 0, 10)
        } else {
            holder.itemView.setPadding(0, 0, 0, 0)
        }


    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv1: AppCompatTextView = itemView.findViewById(R.id.tv1)
        var tv2: AppCompatTextView = itemView.findViewById(R.id.tv2)
        var tv3: AppCompatTextView = itemView.findViewById(R.id.tv3)
        var tvA1: AppCompatTextView = itemView.findViewById(R.id.tvA1)
        var tvA2: AppCompatTextView = itemView.findViewById(R.id.tvA2)
        var tvA3: AppCompatTextView = itemView.findViewById(R.id.tvA3)

    }

}
