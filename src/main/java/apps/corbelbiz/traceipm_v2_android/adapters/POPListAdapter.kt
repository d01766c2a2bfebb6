/*
 * Feeds an expandable list where each header string is a group, and its children are the practice
 * entries stored under that string in the map. The group at position todaypos is drawn in the
 * primary colour, and other groups switch to bold black text when expanded. Tapping a child row
 * opens POPDetailsActivity with that entry's package_of_practice_id. Views are inflated fresh on
 * every call rather than reused, and the id, selection and emptiness queries return fixed values.
 */
package apps.corbelbiz.traceipm_v2_android.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import apps.corbelbiz.traceipm_v2_android.POPDetailsActivity
import apps.corbelbiz.traceipm_v2_android.R
import apps.corbelbiz.traceipm_v2_android.models.PackageOfPractice

import java.util.HashMap

class POPListAdapter(
    var activity: Activity,
    private val listDataHeader: List<String>,
    private val listDataChild: HashMap<String, MutableList<PackageOfPractice>>,
    var todaypos: Int,
) : ExpandableListAdapter {
    var currentexp = todaypos

    override fun registerDataSetObserver(dataSetObserver: DataSetObserver) {
    }

    override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver) {
    }

    override fun getGroupCount(): Int {
        return listDataHeader.size
    }

    override fun getChildrenCount(i: Int): Int {
        // An empty map gives every group zero children; otherwise each header must have a map
        // entry, since a missing key makes the !! throw.
        return if (listDataChild.isEmpty()) 0 else listDataChild[listDataHeader[i]]!!.size
    }

    /**
     * Groups and children are read straight from listDataHeader and listDataChild inside the view
     * methods, so these lookups return null.
     */
    override fun getGroup(i: Int): Any? {
        return null
    }

    override fun getChild(i: Int, i1: Int): Any? {
        return null
    }

    override fun getGroupId(i: Int): Long {
        return i.toLong()
    }

    override fun getChildId(i: Int, i1: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        i: Int,
        isExpanded: Boolean,
        view: View?,
        viewGroup: ViewGroup,
    ): View {
        val infalInflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val convertView =
            infalInflater.inflate(R.layout.item_pop_list_head_row, viewGroup, false)
        val lblListHeader =
            convertView.findViewById<AppCompatTextView>(R.id.tvhead)
        lblListHeader.text = listDataHeader[i]
        // The todaypos group keeps its highlight whether or not it is expanded; the expanded and
        // collapsed styling applies only to the other groups.
        if (todaypos == i) {
            convertView.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary))
            lblListHeader.setTextColor(ContextCompat.getColor(activity,R.color.white))
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(activity,R.color.white))
            lblListHeader.setTextColor(ContextCompat.getColor(activity,R.color.pop_det))
            if (isExpanded) {
                lblListHeader.setTextColor(ContextCompat.getColor(activity,R.color.black))
                lblListHeader.setTypeface(null, Typeface.BOLD)
            } else {
                lblListHeader.setTextColor(ContextCompat.getColor(activity,R.color.pop_det))
                lblListHeader.setTypeface(null, Typeface.NORMAL)
            }
        }
        return convertView
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        b: Boolean,
        view: View?,
        viewGroup: ViewGroup,
    ): View {
        val infalInflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so layout params declared on the row's root are not applied.
        val convertView =
            infalInflater.inflate(R.layout.item_pop_list_child_row, null)
        val tvtitle =
            convertView.findViewById<AppCompatTextView>(R.id.tvtitle)
        val tvcropstage =
            convertView.findViewById<AppCompatTextView>(R.id.tvcropstage)
        val tvnote =
            convertView.findViewById<AppCompatTextView>(R.id.tvnote)
        val item = listDataHeader[groupPosition]
        tvtitle.setText(listDataChild[item]!![childPosition].package_of_practice_name)
        // A null note leaves the text as the layout sets it, while the literal text "null" clears
        // it to empty.
        if (listDataChild[item]!![childPosition].package_of_practice_short_note != null) {
            if (listDataChild[item]!![childPosition].package_of_practice_short_note !=
                "null"
            ) {
                tvnote.text =
                    listDataChild[item]!![childPosition].package_of_practice_short_note
            } else tvnote.text = ""
        }
        // The crop stage line is hidden when there is no stage name, so the row shrinks rather
        // than showing a gap.
        if (listDataChild[item]!![childPosition].crop_stage_name != null) {
            tvcropstage.visibility = View.VISIBLE
            tvcropstage.setText(listDataChild[item]!![childPosition].crop_stage_name)
        } else {
            tvcropstage.visibility = View.GONE
        }

        // Taps are handled by this listener on the row view; isChildSelectable returns false, so
        // the list itself does not treat children as selectable.
        convertView.setOnClickListener {
            val intent = Intent(activity, POPDetailsActivity::class.java)
            intent.putExtra(
                "_id",
                listDataChild[item]!![childPosition].package_of_practice_id
            )
            activity.startActivity(intent)
        }
        return convertView
    }

    override fun isChildSelectable(i: Int, i1: Int): Boolean {
        return false
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun isEmpty(): Boolean {
        return false
    }

    override fun onGroupExpanded(i: Int) {
    }

    override fun onGroupCollapsed(i: Int) {
    }

    /**
     * Combined ids are always 0 and hasStableIds is false, so the list cannot tell rows apart by
     * id.
     */
    override fun getCombinedChildId(l: Long, l1: Long): Long {
        return 0
    }

    override fun getCombinedGroupId(l: Long): Long {
        return 0
    }
}
