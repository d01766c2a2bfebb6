/*
 * Two spinner listeners, one for ChemicalApplicationAddFragment and one for IrrigationAddFragment,
 * rebuild a CropActivity's sub-activity views when its choice changes. Each one first removes the
 * views tied to the previous act.sublist and resets that list. For a non-zero choice id it looks
 * up the activity ids for that choice and loads the crop activities for each id. In history mode
 * these come from history using the global batch id. It then appends them to sublist and adds one
 * view per activity to mainlayout. The irrigation listener also enables its spinner only outside
 * history mode.
 */
package apps.corbelbiz.traceipm_v2_android.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatSpinner
import apps.corbelbiz.traceipm_v2_android.GlobalStuffs
import apps.corbelbiz.traceipm_v2_android.Log
import apps.corbelbiz.traceipm_v2_android.models.CropActivity
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices

internal class SpinnerItemSelectedListener(
    private val spinData: ArrayList<Crop_activity_choices>,
    private val act: CropActivity,
    private val fragment: ChemicalApplicationAddFragment
) : AdapterView.OnItemSelectedListener {


    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        Log.e(
            "spinner",
            "pos " + position + " " + spinData[position].crop_activity_choices_id + " " + spinData[position].crop_activity_choices_value
        )

        // Remove the views of the sub-activities shown for the previous choice
        val oldSublist = act.sublist
        // Removal must happen before the reset below, because the old references are lost once
        // sublist is replaced.
        for (i in oldSublist.indices) fragment.removeViewsAfter(oldSublist[i])
        act.sublist = ArrayList()

        // A choice id of 0 yields no sub-activities: the old views are already gone and sublist
        // stays empty.
        if (spinData[position].crop_activity_choices_id == 0) return

        val choicesActID: List<Int> =
            fragment.dbHelper.getCropActivitySpinnerActivityID(spinData[position].crop_activity_choices_id)


        Log.e("act_id size", " " + choicesActID.size)
        var list: ArrayList<CropActivity>

        for (i in choicesActID.indices) {
            Log.e("act_id", " " + choicesActID[i])
            // In history mode rows are read with GlobalStuffs.activityBatchID, so that id must be
            // set before the spinner fires.
            list = when (fragment.isHistory) {
                true -> {

                    fragment.dbHelper.getCropActivitiesHistory(
                        act.crop_activity_group,
                        choicesActID[i],
                        GlobalStuffs.activityBatchID
                    )

                }

                else -> {
                    fragment.dbHelper.getCropActivities(act.crop_activity_group, choicesActID[i])

                }
            }

            // The first batch becomes sublist itself and later batches are appended. For example,
            // ids [5,7] returning 2 and 3 activities leave 5 entries and add 5 views in that
            // order.
            if (act.sublist.size > 0) {
                act.sublist.addAll(list)
            } else {
                act.sublist = list
            }

            for (activityModel in list) {
                // Views go to the end of mainlayout using fragment.param; if mainlayout is null
                // nothing is shown, but sublist is still filled.
                act.mainlayout?.addView(
                    fragment.setData(activityModel) as View?, fragment.param as ViewGroup.LayoutParams?
                )
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

}

// Rebuilds the dependent activity views whenever a spinner choice is picked
class IrrigationSpinnerItemSelectedListener(
    private val spinData: ArrayList<Crop_activity_choices>,
    private val act: CropActivity,
    private val fragment: IrrigationAddFragment,
    private val spinner: AppCompatSpinner
) : AdapterView.OnItemSelectedListener {
    /**
     * Same flow as the chemical listener, except that the spinner's enabled state is set on both
     * exit paths.
     */
    override fun onItemSelected(parent: AdapterView<*>?, v: View?, pos: Int, id: Long) {
        Log.e("spinner","pos "+pos+" "+spinData.get(pos).crop_activity_choices_id+" "+spinData.get(pos).crop_activity_choices_value)
        val sublist = act.sublist
        for (i in 0 until sublist.size){
            fragment.removeViewsAfter(sublist[i]);
        }

        act.sublist = ArrayList();

        if(spinData.get(pos).crop_activity_choices_id==0){
            // Even for choice 0 the spinner is locked in history mode and unlocked otherwise.
            spinner.setEnabled(!fragment.isHistory)
            return
        }

        val activityIDS = fragment.dbHelper.getCropActivitySpinnerActivityID(spinData.get(pos).crop_activity_choices_id)
        Log.e("act_id size"," "+activityIDS.size)

        for (actid in activityIDS){
            Log.e("act_id",""+actid+"  ")
            var items:ArrayList<CropActivity>
            if(fragment.isHistory){
                items=fragment.dbHelper.getCropActivitiesHistory(act.crop_activity_group, actid, GlobalStuffs.activityBatchID)
            }
            else{
                items=fragment.dbHelper.getCropActivities(act.crop_activity_group, actid)
            }
            // The first batch becomes sublist and later batches are appended, so sublist ends with
            // the activities of every id in order.
            if(act.sublist.size>0)
                act.sublist.addAll(items)
            else
                act.sublist = items

            for(item in items){
                act.mainlayout?.addView(fragment.setData(item), fragment.param)
            }
        }
        spinner.setEnabled(!fragment.isHistory)
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
