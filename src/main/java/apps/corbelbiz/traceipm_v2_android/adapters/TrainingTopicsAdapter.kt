/*
 * Lists training topics as RecyclerView rows that show the topic name and its speakers line. Rows
 * whose isTemp is true show a delete button that removes the entry directly from the shared list
 * and redraws all rows. Other rows hide the button. The adapter reads and mutates the ArrayList
 * the caller passed in, so the caller's list loses the entry as well.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.TrainingTopics
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import java.util.ArrayList

class TrainingTopicsAdapter(
    var activity: Activity,
    var list: ArrayList<TrainingTopics>,
    var onClick: ((Int, TrainingTopics) -> Unit)
) : RecyclerView.Adapter<TrainingTopicsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.row_training_topic, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val model = list[position]

        holder.tvH1?.text = model.training_topic
        holder.tvH2?.text = model.training_topic_speakers

        // A null speakers value collapses the view with GONE, so no blank line is left. An empty
        // string still counts as present and stays visible.
        holder.tvH2?.visibility =
            if (model.training_topic_speakers != null) View.VISIBLE else View.GONE

        // The comparison with true sends both false and null to the else branch, which hides the
        // button.
        if (model.isTemp == true) {
            holder.btDelete?.visibility = View.VISIBLE

            // The listener captures the position from this bind. notifyDataSetChanged then rebinds
            // the visible rows, so each row's listener gets its current position again.
            holder.btDelete?.setOnClickListener {
                this.list.removeAt(position)
                this.notifyDataSetChanged()
            }
        } else {
            holder.btDelete?.visibility = View.GONE
        }

        // The last row gets 20 px of bottom padding. The reset is needed because recycled holders
        // may keep the padding from an earlier bind.
        if (position == list.size - 1) holder.itemView.setPadding(0, 0, 0, 20)
        else holder.itemView.setPadding(0, 0, 0, 0)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card: MaterialCardView? = null
        var tvH1: MaterialTextView? = null
        var tvH2: MaterialTextView? = null
        var btDelete: AppCompatImageButton? = null

        init {
            card = view.findViewById(R.id.card)
            tvH1 = view.findViewById(R.id.tvH1)
            tvH2 = view.findViewById(R.id.tvH2)
            btDelete = view.findViewById(R.id.btDelete)
        }
    }
}
