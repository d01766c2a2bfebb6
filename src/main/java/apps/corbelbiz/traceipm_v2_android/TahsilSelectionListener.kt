/*
 * Listener for the tahsil spinner on FarmerAddActivity that records the picked id on the activity
 * and the field model, then has the activity rebuild its village choices.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.View
import android.widget.AdapterView
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields

class TahsilSelectionListener(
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
        // A null id throws through !!; for example id 3 gives tahsilId 3 and spin_id "3".
        activity.tahsilId = list[position].id!!
        fields.models?.spin_id = list[position].id!!.toString();

        // tahsilId is already updated when setVillage runs.
        activity.setVillage()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // A cleared selection sets tahsilId to 0 and refreshes villages, leaving spin_id as it
        // was.
        activity.tahsilId = 0
        activity.setVillage()
    }

}
