/*
 * Lists crop stages in a RecyclerView, with each row showing the stage name and dog_title above a
 * nested list. ActivityListAdapter2 builds that nested list from the stage's groups.
 * onBindViewHolder hands each ActivityStage to the holder's bind, which builds a new nested
 * adapter every time a row is bound or rebound. This adapter passes true as the last
 * nested-adapter argument, where StageCompletedAdapter passes false.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.databinding.RowStageActivityBinding
import apps.corbelbiz.traceipm_v2_android.models.ActivityStage

class StageAdapter(private val activity: Activity, var list: ArrayList<ActivityStage>, private val _dog: String?, private val cropId: Int) : RecyclerView.Adapter<StageAdapter.MyViewHolder>() {
    var globalStuffs = GlobalStuffs()
    var mDBHelper = DatabaseHelper(activity)

    /**
     * The holder is inner so that bind can use the adapter's activity for the nested adapter and
     * the divider.
     */
    inner class MyViewHolder(private val binding: RowStageActivityBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ActivityStage) {
            binding.tvStageName.text = item.crop_stage_name
            binding.tvDog.text = item.dog_title

            // Null groups become an empty list, so a stage without groups shows an empty nested
            // list.
            var adapter: ActivityListAdapter2 = ActivityListAdapter2(activity, item.groups?:ArrayList(), item.crop_stage_id, true)
            binding.list.adapter = adapter
            GlobalStuffs.setDivider(activity, binding.list)


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val bd: RowStageActivityBinding = RowStageActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(bd)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
