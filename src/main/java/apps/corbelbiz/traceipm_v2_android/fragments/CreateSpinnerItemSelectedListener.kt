/*
 * Rebuilds the child activity rows under a parent CropActivity whenever a choice is picked in its
 * spinner. Each selection first clears the children added by the previous choice, then loads the
 * activities linked to the new choice from the fragment's database helper and adds a view for each
 * to the parent's layout. In history mode it loads records for the current batch.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices

class CreateSpinnerItemSelectedListener(private var spinData: ArrayList<Crop_activity_choices>,
                                        private var act: CropActivity,
                                        private var fragment: FertiliserApplicationAddFragment,
                                        private var spinner: AppCompatSpinner) :
    AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {

        Log.e("spinner", "pos $position ${spinData[position].crop_activity_choices_id} ${spinData[position].crop_activity_choices_value}")
        // The rows from the previous choice are handed to the fragment one by one before the new
        // choice's rows are built.
        var childViews: ArrayList<CropActivity> = act.sublist
        for (i in childViews.indices) {
            fragment.removeViewsAfter(childViews[i])
        }
        // The sublist is reset so that the first id's rows are assigned directly and those of any
        // later ids are appended to them.
        act.sublist = ArrayList()

        // Choice id 0 means no children. The spinner is still re-enabled, but only outside history
        // mode.
        if (spinData[position].crop_activity_choices_id == 0) {
            spinner.isEnabled = !fragment.isHistory
            return
        }
        // One choice can map to several activity ids, and each one contributes its own group of
        // rows.
        var act_ids = fragment.dbHelper.getCropActivitySpinnerActivityID(
            spinData[position].
                crop_activity_choices_id)
        Log.e("act_id size", " ${act_ids.size}")
        for (i in act_ids.indices) {
            Log.e("act_id", "${act_ids[i].toInt()}  ")
            var list: ArrayList<CropActivity>

            if (fragment.isHistory) {
                list = fragment.dbHelper.getCropActivitiesHistory(
                    act.crop_activity_group,
                    act_ids[i].toInt(),
                    GlobalStuffs.activityBatchID)
            } else {
                list = fragment.dbHelper.getCropActivities(
                    act.crop_activity_group,
                    act_ids[i].toInt())
            }
            if (act.sublist.size > 0) {
                act.sublist.addAll(list)
            } else {
                act.sublist = list
            }
            for (j in list.indices) {
                // Each row is added to mainlayout only if that layout is non-null. The row is
                // still recorded in sublist either way.
                act.mainlayout?.addView(fragment.setData(list[j]), fragment.param)
            }
        }
        // History records stay read-only, because the spinner is left disabled when the fragment
        // is in history mode.
        spinner.isEnabled = !fragment.isHistory
    }

    override fun onNothingSelected(parentView: AdapterView<*>?) {

    }

}
