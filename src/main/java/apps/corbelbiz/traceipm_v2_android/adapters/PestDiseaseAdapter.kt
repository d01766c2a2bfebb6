/*
 * Lists pest and disease entries for a crop, and each row shows an optional image, the name and
 * the symptoms. The image bitmap is loaded by name through globalStuffs on first bind and kept on
 * the item, so later binds reuse it. Tapping a row opens DiseaseDetailsActivity with the pest or
 * disease id and name as extras.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.DiseaseDetailsActivity
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.databinding.RowPestDiseaseListBinding
import apps.corbelbiz.traceipm_v2_android.models.CropPestDisease

import java.util.ArrayList

class PestDiseaseAdapter(
    var activity: Activity,
    var list: ArrayList<CropPestDisease>,
) : RecyclerView.Adapter<PestDiseaseAdapter.MyViewHolder>() {

    var globalStuffs = GlobalStuffs()

    // ViewHolder class using View Binding
    inner class MyViewHolder(private val binding: RowPestDiseaseListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CropPestDisease) {
            // With no image name the picture is hidden; with one, the bitmap is fetched only while
            // item.bitmap is still null.
            if (item.image != null) {
                if (item.bitmap == null) item.bitmap =
                    globalStuffs.getImageFromName(
                        item.image,
                        activity
                    )
                binding.imgPlant.visibility = View.VISIBLE
                binding.imgPlant.setImageBitmap(item.bitmap)
            } else {
                binding.imgPlant.visibility = View.GONE
            }
            binding.txtDiseaseName.text = item.pest_disease_name
            binding.txtAboutPlant.text = item.crop_pest_disease_symptoms
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Create a View Binding object for the layout
        val binding = RowPestDiseaseListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)

        // A new listener is set on each bind so that a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(activity, DiseaseDetailsActivity::class.java)
            intent.putExtra("_pest_disease_id", item.crop_pest_disease_pest_disease_id)
            intent.putExtra("_title", item.pest_disease_name)
            activity.startActivity(intent)
        }

        // Outer rows get 8 pixels on the outside edge and 4 inside; a single-item list takes the
        // first branch, so its row has 8 on top and 4 below.
        if (position == 0) {
            holder.itemView.setPaddingRelative(0,8,0,4)
        } else if (position == list.size-1) {
            holder.itemView.setPaddingRelative(0,4,0,8)
        }else{
            holder.itemView.setPaddingRelative(0,4,0,4)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
