/*
 * Listener for the district spinner on FarmerAddActivity that records the picked id on the
 * activity and the field model, then has the activity rebuild its tahsil choices.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.View
import android.widget.AdapterView
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields

class DistrictSelectionListener(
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
        // A null id throws through !!; for example id 7 gives districtId 7 and spin_id "7".
        activity.districtId = list[position].id!!
        fields.models?.spin_id = list[position].id!!.toString();
        activity.setTahsil()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // With nothing selected districtId drops to 0 while spin_id keeps its old value.
        activity.districtId = 0

        activity.setTahsil()
    }

}
