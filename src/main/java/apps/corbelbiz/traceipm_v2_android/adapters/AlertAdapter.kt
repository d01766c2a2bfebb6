/*
 * Shows an alert history with one row per Alert, using views looked up by id in a plain
 * ViewHolder. On every bind, onBindViewHolder gets the type name and the reply text from
 * DatabaseHelper and loads the image by file name through GlobalStuffs. Rows flagged 10 get a
 * delete icon. A delete removes the database row first, and list changes only when that call
 * returns true. Padding gives the first row extra top space and the last row extra bottom space.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.Alert

import java.util.ArrayList

public class AlertAdapter(var activity: Activity, var list: ArrayList<Alert>) : RecyclerView.Adapter<AlertAdapter.MyViewHolder>(){

    var dbhelper=DatabaseHelper(activity)
    var globalStuffs= GlobalStuffs()
    class MyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var alert=itemView.findViewById<AppCompatTextView>(R.id.tvAlertType)
        var date=itemView.findViewById<AppCompatTextView>(R.id.tvDate)
        var loss=itemView.findViewById<AppCompatTextView>(R.id.tvLoss)
        var advise=itemView.findViewById<AppCompatTextView>(R.id.tvAdvise)
        var obser=itemView.findViewById<AppCompatTextView>(R.id.tvObservation)
        var ivImage=itemView.findViewById<AppCompatImageView>(R.id.ivImage)
        var imgDelete=itemView.findViewById<AppCompatImageView>(R.id.imgDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_alert_history,parent,false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int){
        val al= list.get(position)
        // Type 0 shows the free text stored in others; any other type is looked up by its id
        // through dbhelper.
        val name= if(al.alertType ==0) {
            al.others
        }
        else {
            dbhelper.alertName(al.alertType)
        }
        holder.alert.text = activity.getString(R.string.type)+" : "+name
        holder.date.text = activity.getString(R.string.date)+" : "+al.date
        holder.loss.text = al.loss.toString()+" "+al.crop?.crop_unit_title
        holder.obser.text = al.observation
        // The reply is found by alert id together with plot and farmer ids, which must both be
        // non-null here because !! throws otherwise.
        holder.advise.text = dbhelper.alertReply(al.alert_id, al.plotID!!, al.farmerID!!)
        // A null or empty image name hides the view. Otherwise the view stays visible even when no
        // bitmap loads, but it opens the preview only if a bitmap was found. Clearing the listener
        // stops a recycled row from keeping an older row's preview.
        if (al.image != null){
            if(!al.image.contentEquals("")){
                val imageFromName=globalStuffs.getImageFromName(al.image!!, activity)
                holder.ivImage.setImageBitmap(imageFromName)
                if(imageFromName!=null) {
                    holder.ivImage.setOnClickListener(View.OnClickListener {
                        globalStuffs.photoPreviewActivity(activity, al.image)
                    })
                } else holder.ivImage.setOnClickListener(null)
                holder.ivImage.visibility=View.VISIBLE
            }else holder.ivImage.visibility=View.GONE
        } else holder.ivImage.visibility=View.GONE

        // Flag 10 marks entries that may still be deleted
        if (al!!.flag == 10) {
            holder.imgDelete.visibility=View.VISIBLE
            holder.imgDelete.setOnClickListener(View.OnClickListener {
                // notifyDataSetChanged rebinds every row after the removal, so the positions
                // captured by listeners and the first-row and last-row padding are worked out
                // again.
                if(dbhelper.deleteAlertHistory(al.id)){
                    list.removeAt(position)
                    notifyDataSetChanged()
                }
            })
        }
        else holder.imgDelete.visibility=View.GONE
        // Padding is in pixels, given as start, top, end, bottom. With three rows, row 0 gets 8
        // top and 4 bottom, row 1 gets 4 and 4, and row 2 gets 4 and 8. A single row matches the
        // first branch only, so it gets 8 top and 4 bottom.
        if(position==0) holder.itemView.setPaddingRelative(0,8,0,4)
        else if(position==list.size-1) holder.itemView.setPaddingRelative(0,4,0,8)
        else holder.itemView.setPaddingRelative(0,4,0,4)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
