/*
 * Lists crop activity groups for one stage and opens a matching entry screen when a row is tapped.
 * Each row shows the group name, an icon chosen by group type, and a marker icon whose meaning
 * depends on isPending. A tap first writes the group id, stage_id and group name into static
 * fields of GlobalStuffs. It then copies isPending onto the group and sends the group as the
 * "_model" extra. Types 20, 30 and 40 open ChemicalApplicationActivity with different "hbm"
 * extras, while types 10, 60 and 70 open DynamicActivity.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.ChemicalApplicationActivity
import apps.corbelbiz.traceipm_v2_android.DynamicActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.databinding.RowAcivityListBinding
import apps.corbelbiz.traceipm_v2_android.models.CropActivityGroups
import apps.corbelbiz.traceipm_v2_android.models.HBM

import java.util.ArrayList

class ActivityListAdapter2(
    var activity: Activity,
    var list: ArrayList<CropActivityGroups>,
    var stage_id: Int,
    val isPending: Boolean) : RecyclerView.Adapter<ActivityListAdapter2.MyViewHolder>(){


    var globalStuffs = GlobalStuffs()

    inner class MyViewHolder(private val binding: RowAcivityListBinding):RecyclerView.ViewHolder(binding.root){
        fun bind(item: CropActivityGroups){
            binding.tvName.text=item.crop_activity_group_name
            val imgicon = binding.imgicon
            // Types 20 and 30 share the pesticide icon and 40 gets the watering icon; every other
            // type, including 10, 60 and 70, falls back to the land preparation icon.
            imgicon.setImageResource(when (item.crop_activity_group_type) {
                20, 30 -> {
                    R.mipmap.pesticide
                }
                40 -> {
                    R.mipmap.watering
                }
                else -> {
                    R.mipmap.land_preparation
                }
            })
            // Pending lists mark mandatory groups, others mark repeating groups
            if(isPending){
                // Visibility, image and tint are set on every bind, so a recycled holder never
                // keeps the marker of the item it showed before; a group with is_required 10 shows
                // the yellow mandatory marker.
                binding.imgRepeat.visibility=if(item.is_required==10) View.VISIBLE else View.GONE
                binding.imgRepeat.setImageResource(R.drawable.ic_mandatory)
                binding.imgRepeat.setColorFilter(
                    ContextCompat.getColor(
                        activity,
                        R.color.yellowDark1
                    )
                )
            }
            else{
                // Outside pending mode the same view becomes a grey repeat marker, shown only when
                // repeat is 10.
                binding.imgRepeat.visibility=if(item.repeat==10) View.VISIBLE else View.GONE
                binding.imgRepeat.setImageResource(R.drawable.ic_repeat_icon)
                binding.imgRepeat.setColorFilter(
                    ContextCompat.getColor(
                        activity,
                        R.color.grey_dark
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        val binding=RowAcivityListBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int){
        val o=list[position]
        holder.bind(o)
        // The listener captures o, the item bound at this moment, and is replaced on every bind,
        // so a recycled row opens the item it now displays.
        holder.itemView.setOnClickListener{
            // These are shared static fields, so each tap overwrites the values left by the
            // previous tap, whatever screen that tap opened.
            GlobalStuffs.groupActivityId = o.crop_activity_group_id
            GlobalStuffs.stage_Id = stage_id
            GlobalStuffs.activityName = o.crop_activity_group_name
            // isPending is set on the model before it goes into the intent, so the group sent as
            // "_model" carries the mode of the list it came from.
            o.isPending=isPending
            // A type not listed below still updates the globals and the flag, but it starts no
            // screen.
            when (o.crop_activity_group_type) {
                20 -> {
                    val intent =
                        Intent(activity, ChemicalApplicationActivity::class.java)
                    intent.putExtra("hbm", HBM.CHEMICAL_APPLICATION)
                    intent.putExtra("_model", o)
                    activity.startActivity(intent)
                }
                30 -> {
                    val intent =
                        Intent(activity, ChemicalApplicationActivity::class.java)
                    intent.putExtra("hbm", HBM.FERTILIZER_APPLICATION)
                    intent.putExtra("_model", o)
                    activity.startActivity(intent)
                }
                40 -> {
                    val intent =
                        Intent(activity, ChemicalApplicationActivity::class.java)
                    intent.putExtra("hbm", HBM.IRRIGATION_APPLICATION)
                    intent.putExtra("_model", o)
                    activity.startActivity(intent)
                }
                // These types use the generic screen and get no "hbm" extra.
                10 ,60, 70 -> {
                    val intent =
                        Intent(activity, DynamicActivity::class.java)
                    intent.putExtra("_model", o)
                    activity.startActivity(intent)
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
