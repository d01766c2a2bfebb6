/*
 * Spinner listener that stores the chosen SpinnerModel id, as text, in the field model's spin_id.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.View
import android.widget.AdapterView
import apps.corbelbiz.traceipm_v2_android.models.SpinnerModel
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields

class IdSelectionListener(

    private val fields: TraceFormFarmerFields,
    private val list: ArrayList<SpinnerModel>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        rowId: Long
    ) {
       // A null id throws through !!; for example id 12 stores "12". A cleared selection changes
       // nothing.
       fields.models?.spin_id = list[position].id!!.toString()

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
