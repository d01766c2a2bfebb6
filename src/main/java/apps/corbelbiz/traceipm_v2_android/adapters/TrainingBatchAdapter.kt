/*
 * Lists training batches from an in-memory ArrayList, showing the entry date, attendee count,
 * optional remarks and a status icon for each row. Tapping a row passes its position and batch to
 * onClick. Rows whose flag is 10 show a delete icon; tapping it opens a delete dialog, removes the
 * batch from the local database through DatabaseHelper and then calls reload whether or not the
 * delete succeeded, leaving the caller to refresh the list.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.TrainingBatches
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

class TrainingBatchAdapter(  var activity: Activity,
                             var list: ArrayList<TrainingBatches>,
                             var onClick: (Int,TrainingBatches) -> Unit,
                             var reload: () -> Unit) : RecyclerView.Adapter<TrainingBatchAdapter.MyViewHolder>() {

    val glo = GlobalStuffs()
    /**
     * The findViewById results are kept nullable, so the bind code reaches every view through safe
     * calls.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var card: MaterialCardView? = itemView.findViewById(R.id.card)
        var tvH1: MaterialTextView? = itemView.findViewById(R.id.tvH1)
        var tvH2: MaterialTextView? = itemView.findViewById(R.id.tvH2)
        var tvH3: MaterialTextView? = itemView.findViewById(R.id.tvH3)
        var imgFlag: AppCompatImageView? = itemView.findViewById(R.id.imgFlag)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_training_batch, parent, false))    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val model = list[position]
        // Keeps only the date part of entry_at, which is read in the yyyy-MM-dd HH:mm:ss pattern.
        holder.tvH1?.text = glo.string2dtString(model.entry_at,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd",activity)
        holder.tvH2?.text = "${activity.getString(R.string.attendees)} : ${model.count}"

        holder.tvH3?.text = model.remarks
        // The remarks line is hidden only when remarks is null, so an empty string still shows an
        // empty line.
        holder.tvH3?.visibility = if (model.remarks != null) View.VISIBLE else View.GONE

        // Flag 10 marks a deletable batch and gets the delete icon; any other flag shows the
        // cloud-done icon.
        holder.imgFlag?.setImageResource(if (model.flag != 10) R.drawable.ic_cloud_done else R.drawable.ic_delete_outline)

        holder.itemView.setOnClickListener {
            // position is captured at bind time, so it is the row's index as of its last bind.
            onClick.invoke(position,model)
        }
        holder.imgFlag?.setOnClickListener {
            // Only flag-10 rows react; on other rows, tapping the icon does nothing.
            if (model.flag == 10){
                FNS().dialogDelete(activity){
                    val db = DatabaseHelper(activity)
                    // The batch is identified by training_title_id together with
                    // training_batch_no, and a false result means the delete failed.
                    val response = db.deleteTrainingBatch(model.training_title_id,model.training_batch_no)
                    if (response){
                        Toast.makeText(activity.applicationContext,activity.getString(R.string.deleted_successfully),
                            Toast.LENGTH_SHORT).show()
                        reload.invoke()
                    }else{
                        // Falls back to a generic text when the helper left no error message.
                        val msg = db.ERROR_MSG ?: "Error"
                        Toast.makeText(activity.applicationContext,msg, Toast.LENGTH_SHORT).show()
                        // reload also runs on failure, so the list is refreshed from its source
                        // either way.
                        reload.invoke()
                    }
                }
            }
        }
        // The last row gets extra bottom padding, and the others are reset because recycled rows
        // keep earlier padding.
        if (position == list.size-1){
            holder.itemView.setPadding(0,0,0,20)
        } else {
            holder.itemView.setPadding(0,0,0,0)
        }

    }


    override fun getItemCount(): Int {
        return list.size
    }
}
