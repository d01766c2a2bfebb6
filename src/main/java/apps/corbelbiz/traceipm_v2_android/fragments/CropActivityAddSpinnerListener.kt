/*
 * Reacts to a choice in an activity's spinner by clearing the views shown for the previous choice,
 * looking up the activity ids linked to the new choice and adding a view for each crop or farm
 * activity under them to the activity's main layout. The fragment supplies the database helper,
 * the crop and history flags, the view builder and the layout params. The CropActivity's sublist
 * records which dependent activities are on screen, so the next selection knows what to remove.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.view.View
import android.widget.AdapterView

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices

// Rebuilds the dependent activity views whenever a spinner choice is selected
class CropActivityAddSpinnerListener(
    private val spinData: ArrayList<Crop_activity_choices>,
    private val act: CropActivity,
    private val fragment: CropActivityAddFragment
) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        Log.e("spinner", "pos " + i + " " + spinData[i].crop_activity_choices_id + " " + spinData[i].crop_activity_choices_value)
        val a = act.sublist
        // Each entry of the old sublist is handed to removeViewsAfter before the list is reset, so
        // fields from the previous choice are taken down first.
        for (i1 in a.indices) fragment.removeViewsAfter(a[i1])
        act.sublist = ArrayList()
        // Choice id 0 stops after the clear above, leaving no dependent views.
        if (spinData[i].crop_activity_choices_id == 0) return
        // Crop and farm forms use separate lookups for the activity ids tied to this choice; one
        // choice may map to several ids.
        val act_id =
            if (fragment.isCrop)
                fragment.dbHelper.getCropActivitySpinnerActivityID(spinData[i].crop_activity_choices_id)
            else fragment.dbHelper.getFarmActivitySpinnerActivityID(spinData[i].crop_activity_choices_id)
        Log.e("act_id size", " " + act_id.size)
        for (j in act_id.indices) {
            Log.e("act_id", " " + act_id[j])
            val crop_activities: ArrayList<CropActivity> =
                if (fragment.isHistory) {
                    if (fragment.isCrop)
                        fragment.dbHelper.getCropActivitiesHistory(
                            act.crop_activity_group,
                            act_id[j],
                            GlobalStuffs.activityBatchID
                        )
                    else
                        fragment.dbHelper.getFarmActivitiesHistory(
                            act.crop_activity_group,
                            act_id[j],
                            GlobalStuffs.activityBatchID
                        )
                } else {
                    if (fragment.isCrop)
                        fragment.dbHelper.getCropActivities(act.crop_activity_group, act_id[j])
                    else
                        fragment.dbHelper.getFarmActivities(act.crop_activity_group, act_id[j])
                }
            // Results from every id accumulate here; when sublist is empty it becomes the returned
            // list object itself rather than a copy.
            if (act.sublist.isNotEmpty()) act.sublist.addAll(crop_activities)
            else act.sublist = crop_activities
            // One view per activity, built by the fragment and added with the fragment's shared
            // layout params.
            for (k in crop_activities.indices) {
                act.mainlayout?.addView(
                    fragment.setData(crop_activities[k]),
                    fragment.param
                )
            }
        }
    }

    /**
     * Clearing the selection changes nothing; the current dependent views stay.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }
}
