/*
 * Rebuilds the dependent views of a delay form activity when its spinner choice changes:
 * previously shown activities are removed, then views for the crop activities linked to the chosen
 * option are added. Unlike the crop-activity add listener it uses only the crop lookups, and it
 * sets the spinner's enabled state from the fragment's history flag on both exits.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner

import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices

// Rebuilds the dependent activity views whenever a spinner choice is selected
class CropDelaySpinnerListener(
    private val spinData: ArrayList<Crop_activity_choices>,
    private val act: CropActivity,
    private val fragment: CropDelayFragment,
    private val spinner: AppCompatSpinner
) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        Log.e("spinner","pos " + i + " " + spinData[i].crop_activity_choices_id + " " + spinData[i].crop_activity_choices_value)
        val a = act.sublist
        for(i1 in a.indices) fragment.removeViewsAfter(a[i1])
        act.sublist = ArrayList()
        if(spinData[i].crop_activity_choices_id == 0){
            // Choice 0 adds nothing, but the spinner state is still set before returning.
            spinner.isEnabled = !fragment.isHistory
            return
        }
        // Crop-only lookup; this listener has no farm branch.
        val act_id = fragment.dbHelper.getCropActivitySpinnerActivityID(spinData[i].crop_activity_choices_id)
        Log.e("act_id size", " " + act_id.size)
        for(j in act_id.indices){
            Log.e("act_id", "${act_id[j]}  ")
            val crop_activities : ArrayList<CropActivity> =
                if(fragment.isHistory){
                    // History reads depend on GlobalStuffs.activityBatchID holding the batch being
                    // viewed.
                    fragment.dbHelper.getCropActivitiesHistory(act.crop_activity_group, act_id[j], GlobalStuffs.activityBatchID)
                }else{
                    fragment.dbHelper.getCropActivities(act.crop_activity_group,act_id[j])
                }
            // Collected across all ids so the next selection removes every view added here.
            if(act.sublist.isNotEmpty()) act.sublist.addAll(crop_activities) else act.sublist = crop_activities
            for(k in crop_activities.indices){
                act.mainlayout?.addView(fragment.setData(crop_activities[k]), fragment.param)
            }
        }
        // History mode leaves the spinner disabled, so the viewed record's choice cannot be
        // changed.
        spinner.isEnabled = !fragment.isHistory
    }
    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }
}
