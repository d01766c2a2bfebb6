/*
 * Shows visit report history as RecyclerView rows built with view binding. Tapping a row opens
 * VisitReportAddNewActivity with the report passed as the "_model" extra. Each row shows the
 * formatted date, the category with an optional field name, the location to three decimals, an
 * audio indicator and an image. Reports with flag 10 also get a delete button. A delete goes
 * through a dialog and then DatabaseHelper, and only when the database reports success is the
 * report removed from the shared list. One DatabaseHelper and one GlobalStuffs instance, created
 * with the adapter, serve every row.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import apps.corbelbiz.traceipm_v2_android.DatabaseHelper
import apps.corbelbiz.traceipm_v2_android.FNS
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.VisitReportAddNewActivity
import apps.corbelbiz.traceipm_v2_android.databinding.RowVisitReportHistoryNewBinding
import apps.corbelbiz.traceipm_v2_android.models.VisitReport
import java.util.ArrayList

class VisitReportHistoryAdapter(
    var activity: Activity,
    var list: ArrayList<VisitReport>
) : RecyclerView.Adapter<VisitReportHistoryAdapter.MyViewHolder>() {
    var dbhelper = DatabaseHelper(this.activity)
    var glo = GlobalStuffs()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            RowVisitReportHistoryNewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, position)
        // The padding makes the gap between neighbouring rows add to 10 (5 bottom plus 5 top),
        // while the ends of the list get 10. With a single row, the position 0 branch wins, so
        // that row gets top 10 and bottom 5.
        if (position == 0) {
            holder.itemView.setPaddingRelative(10, 10, 10, 5)
        } else if (position == list.size - 1) {
            holder.itemView.setPaddingRelative(10, 5, 10, 10)
        } else {
            holder.itemView.setPaddingRelative(10, 5, 10, 5)
        }

        holder.itemView.setOnClickListener {
            val intent = Intent(activity, VisitReportAddNewActivity::class.java)
            intent.putExtra("_model", item)
            activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * This is an inner class so that bind can reach the adapter's activity, dbhelper, glo and list
     * without passing them in.
     */
    inner class MyViewHolder(private val binding: RowVisitReportHistoryNewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: VisitReport, position: Int) = with(binding) {
            tvDate.text = GlobalStuffs.string2dtStringVR(item.visit_report_date, activity)
            // The category name is followed by a space and then " (field)" or nothing. For
            // example, farmerField "North" gives "Name  (North)", and a null farmerField leaves
            // just "Name " with a trailing space.
            tvType.text =
                "${item.visit_report_category_name} ${item.farmerField?.let { " ($it)" } ?: ""}"

            // Each coordinate is rounded to three decimals and the two are joined with a comma.
            // For example, 12.34567 and 76.5 become "12.346,76.500". String.format uses the
            // default locale, so some locales print a comma as the decimal separator.
            tvloc.text = String.format(
                "%.3f",
                item.visit_report_latitude
            ) + "," + String.format(
                "%.3f",
                item.visit_report_longitude
            )

            imgAudio.visibility = if (item.visit_report_audio != null) View.VISIBLE else View.GONE

            // The map opens with the full-precision coordinates, not the rounded text shown in the
            // row.
            imgLoc.setOnClickListener {
                glo.openMap(activity, item.visit_report_latitude, item.visit_report_longitude)
            }

            // Only reports with flag 10 can be deleted from here. The listener below is set either
            // way, but a GONE button cannot be tapped.
            delete.visibility = if (item.flag == 10) View.VISIBLE else View.GONE
            delete.setOnClickListener {
                val fns = FNS()

                // dialogDelete receives the deletion as a lambda, so the database call and the
                // list change happen only when the dialog invokes it.
                fns.dialogDelete(activity) {
                    if (dbhelper.deleteVisitReport(item)) {
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getString(R.string.deleted_successfully),
                            Toast.LENGTH_SHORT
                        ).show()

                        // The bound position may be stale after earlier removals
                        val index = list.indexOf(item)
                        if (index >= 0) {
                            list.removeAt(index)
                            notifyItemRemoved(index)
                        }
                    } else {
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getString(R.string.error_try_again),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Both fallback paths clear the click listener so that a recycled holder does not keep
            // a preview click from another row's image.
            if (item.visit_report_img == null) {
                img.setImageResource(R.drawable.ic_camera)
                img.setOnClickListener(null)
            } else {
                try {
                    val imgBtm = glo.getImageFromName(item.visit_report_img, activity)
                    img.setImageBitmap(imgBtm)
                    img.setOnClickListener {
                        glo.photoPreviewActivity(
                            activity,
                            item.visit_report_img
                        )
                    }
                } catch (e: Exception) {
                    // A failed image load is logged and the camera placeholder is shown without a
                    // preview click, and binding of the row still completes.
                    e.printStackTrace()
                    img.setImageResource(R.drawable.ic_camera)
                    img.setOnClickListener(null)
                }
            }
        }
    }

}
