/*
 * Shows home menu entries as grid cells of an image and a label and reports taps by adapter
 * position through the onItemClick callback. Per-item padding is given in dp and converted with
 * GlobalStuffs.dp2px, and GS.setHomeGridImageBG applies the shared cell styling to each bound
 * view.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.GS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.HomeMenu

class HomeScreenAdapter(
    var activity: Activity,
    var list: ArrayList<HomeMenu>,
    var onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<HomeScreenAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.row_home_grid, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.grid_text.text = list[position].name
        holder.grid_image.setImageResource(list[position].image)
        // The same converted padding is applied to all four sides. For example, a padding value of
        // 8 becomes dp2px(8) pixels on each edge.
        val i = GlobalStuffs.dp2px(list[position].padding)
        holder.grid_image.setPadding(i,i,i,i)
        GS.setHomeGridImageBG(holder.ll_grid,holder.grid_image,holder.grid_text,activity)

        // The position is captured when the row is bound, so the callback receives the index the
        // row had at that time.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Views are looked up once per holder, so the layout must contain ll_grid, grid_text and
     * grid_image.
     */
    class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var ll_grid: LinearLayout = itemView.findViewById(R.id.ll_grid)
        var grid_text: AppCompatTextView = itemView.findViewById(R.id.grid_text)
        var grid_image: AppCompatImageView = itemView.findViewById(R.id.grid_image)
    }
}
