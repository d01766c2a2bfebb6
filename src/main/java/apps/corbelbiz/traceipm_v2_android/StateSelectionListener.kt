/*
 * Listener for the state spinner on FarmerAddActivity that stores the picked id on the activity
 * and the field model, then asks the activity to rebuild its district choices.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.View
import android.widget.AdapterView
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields

class StateSelectionListener(
private val activity: FarmerAddActivity,
private val list: ArrayList<SpinnerModel>,
private val fields: TraceFormFarmerFields
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        rowId: Long
    ) {
        activity.stateId = list[position].id!!
        fields.models?.spin_id = list[position].id!!.toString();
        // stateId is assigned before this call, so the activity already holds the new id while
        // setDistrict runs.
        activity.setDistrict()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Nothing selected sets stateId to 0 and still refreshes districts; spin_id is left
        // unchanged.
        activity.stateId = 0
        activity.setDistrict()
    }

}
