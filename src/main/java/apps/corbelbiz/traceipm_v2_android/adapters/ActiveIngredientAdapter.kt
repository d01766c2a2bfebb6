/*
 * Fills a RecyclerView with one row per active ingredient, showing its name, toxicity with unit,
 * and PHI value. onCreateViewHolder inflates the row through view binding. onBindViewHolder takes
 * the item at that position from list and passes it, with the position, to the holder's bind,
 * which needs the position only to hide the separator on the final row.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.databinding.RowActiveIngredientBinding
import apps.corbelbiz.traceipm_v2_android.models.ActiveIngredient

import java.util.ArrayList

class ActiveIngredientAdapter(var activity: Activity, var list: ArrayList<ActiveIngredient>) : RecyclerView.Adapter<ActiveIngredientAdapter.MyViewHolder>(){

    inner class MyViewHolder(private val binding:RowActiveIngredientBinding):RecyclerView.ViewHolder(binding.root){
        fun bind(item: ActiveIngredient, position: Int){
            binding.tvchemical.text=item.active_ingredient_name
            // With no toxicity a dash is shown, so the unit name is never printed on its own; both
            // branches set the text, so a recycled row never keeps an older value.
            if(item.active_ingredient_toxicity!=null)
            {
                binding.tvtoxicity.text=item.active_ingredient_toxicity+" "+item.toxicity_unit_name
            }
            else
            {
                binding.tvtoxicity.text="-"
            }
            binding.tvphi.text=item.active_ingredient_phi
            // No separator below the last row
            if(position==list.size-1) binding.seperator.visibility=View.GONE else binding.seperator.visibility=View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        val binding=RowActiveIngredientBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int){
        val ai=list[position]
        holder.bind(ai, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
