/*
 * Reacts to a choice in a crop activity spinner by rebuilding the dependent fields below it. Each
 * selection first clears the views built for the previous choice, which are tracked through
 * act.sublist. For a non-zero choice id it then looks up the linked activity ids, loads their
 * activities (history rows when the fragment shows history) and adds one view per activity to
 * act.mainlayout. The spinner is disabled in history mode and enabled otherwise.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices

class CropLossSpinnerListener(
    private val spinData: java.util.ArrayList<Crop_activity_choices>,
    private val act: CropActivity,
    private val fragment: CropLossFragment,
    private val spinner: AppCompatSpinner
) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parentView: AdapterView<*>?,
        selectedItemView: View?,
        position: Int,
        id: Long
    ) {

        Log.e(
            "spinner",
            "pos $position ${spinData[position].crop_activity_choices_id} ${spinData[position].crop_activity_choices_value}"
        )

        // Remove the views that were added for the previous selection
        val sublist = act.sublist
        // This cleanup has to run before act.sublist is reset, because the reset drops the list
        // used to find the views.
        for (i in 0 until sublist.size) {
            fragment.removeViewsAfter(sublist[i])
        }
        act.sublist = ArrayList()

        // A choice id of 0 loads nothing, so the form keeps only what remains after the cleanup.
        if (spinData[position].crop_activity_choices_id == 0) {
            if (fragment.isHistory()) spinner.isEnabled = false
            else spinner.isEnabled = true
            return

        } else {
            val list =
                fragment.dbHelper.getCropActivitySpinnerActivityID(spinData[position].crop_activity_choices_id)
            Log.e("act_id size", " " + list.size)
            for (i in list.indices) {
                Log.e("act_id", "${list[i].toInt()}  ")


                // History mode also filters by GlobalStuffs.activityBatchID.
                val data = if (fragment.isHistory()) fragment.dbHelper.getCropActivitiesHistory(
                    act.crop_activity_group,
                    list[i].toInt(),
                    GlobalStuffs.activityBatchID
                ) else fragment.dbHelper.getCropActivities(
                    act.crop_activity_group,
                    list[i].toInt()
                )

                // The first batch replaces the empty list and later batches are appended, so two
                // ids with 2 and 3 activities leave 5 entries for the next selection to remove.
                if (act.sublist.size > 0) act.sublist.addAll(data) else act.sublist = data
                // When mainlayout is null no views are added, but the activities are still
                // recorded in sublist.
                for (j in data.indices) if (act.mainlayout != null) act.mainlayout!!.addView(
                    fragment.setData(data[j]),
                    fragment.param
                )

            }

            if (fragment.isHistory()) spinner.isEnabled = false
            else spinner.isEnabled = true
        }


    }

    override fun onNothingSelected(parentView: AdapterView<*>?) {
    }
}
