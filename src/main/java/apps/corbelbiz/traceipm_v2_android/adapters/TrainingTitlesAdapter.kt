/*
 * Shows training titles as RecyclerView rows with each title and its date, and passes a tapped
 * row's position and model to the caller's onClick callback. Rows are inflated from
 * row_training_title, the holder looks up both text views once, and binding and getItemCount both
 * read the same caller-owned list.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.TrainingTitles
import com.google.android.material.textview.MaterialTextView
import java.util.ArrayList

class TrainingTitlesAdapter(
    var activity: Activity,
    var list: ArrayList<TrainingTitles>,
    var onClick: ((Int, TrainingTitles) -> Unit)
) : RecyclerView.Adapter<TrainingTitlesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.row_training_title, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = list[position]
        holder.tvH1?.text = model.training_title
        holder.tvH2?.text = model.training_title_date

        holder.itemView.setOnClickListener {
            onClick.invoke(position, model)
        }

        // Only the last row gets 20 px of bottom padding. The else branch matters because a
        // recycled holder may still carry padding from an earlier last-row bind.
        if (position == list.size - 1)
            holder.itemView.setPadding(0, 0, 0, 20)
        else
            holder.itemView.setPadding(0, 0, 0, 0)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvH1: MaterialTextView? = null
        var tvH2: MaterialTextView? = null

        init {
            tvH1 = view.findViewById(R.id.tvH1)
            tvH2 = view.findViewById(R.id.tvH2)
        }
    }
}
