/*
 * Lists crop stages the same way StageAdapter does. Each row shows the stage name and dog_title
 * over a nested ActivityListAdapter2 list built from the stage's groups. It differs only in
 * passing false as the nested adapter's last argument and in calling notifyDataSetChanged before
 * attaching it. bind runs on every onBindViewHolder, so recycled rows always get a freshly built
 * nested adapter.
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

class StageCompletedAdapter(
    var activity: Activity,
    var list: ArrayList<ActivityStage>,
    val _dog: String?,
    private val cropId:Int
) : RecyclerView.Adapter<StageCompletedAdapter.MyViewHolder>() {


    var globalStuffs = GlobalStuffs()
    var mDBHelper = DatabaseHelper(activity)

    /**
     * The holder is inner so that bind can read the adapter's activity field.
     */
    inner class MyViewHolder(private val binding: RowStageActivityBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ActivityStage) {
            binding.tvStageName.text = item.crop_stage_name
            binding.tvDog.text = item.dog_title

            // Null groups fall back to an empty list. The last argument is false here, unlike true
            // in StageAdapter.
            var adapter: ActivityListAdapter2 = ActivityListAdapter2(activity, item.groups?:ArrayList(), item.crop_stage_id, false)
            adapter.notifyDataSetChanged()
            binding.list.adapter = adapter
            GlobalStuffs.setDivider(activity, binding.list)



        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val bd: RowStageActivityBinding =
            RowStageActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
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
