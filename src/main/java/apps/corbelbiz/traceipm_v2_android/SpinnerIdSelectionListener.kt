/*
 * Spinner listener that writes the chosen SpinnerModel id, as text, into the field model's
 * spin_id.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.View
import android.widget.AdapterView
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields

class SpinnerIdSelectionListener(

    private val fields: TraceFormFarmerFields,
    private val list: ArrayList<SpinnerModel>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        rowId: Long
    ) {
        // A null id throws through !!; for example id 5 stores "5".
        fields.models?.spin_id = list[position].id!!.toString();

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
	// A cleared selection resets spin_id to "0" instead of keeping the old value.
	fields.models?.spin_id="0"
    }

}
