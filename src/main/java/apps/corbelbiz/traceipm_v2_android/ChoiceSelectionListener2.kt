/*
 * Spinner listener with the same behaviour as ChoiceSelectionListener: the picked choice's value
 * becomes the field model's spin_id, with list in the spinner's order.
 */
package apps.corbelbiz.traceipm_v2_android

import android.view.View
import android.widget.AdapterView
import apps.corbelbiz.traceipm_v2_android.models.Crop_activity_choices
import apps.corbelbiz.traceipm_v2_android.models.TraceFormFarmerFields

class ChoiceSelectionListener2(
    private val fields: TraceFormFarmerFields,
    private val list: ArrayList<Crop_activity_choices>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        rowId: Long
    ) {
        // Position indexes list directly; a null models skips the write.
        fields.models?.spin_id = list[position].crop_activity_choices_value;

    }

    /**
     * A cleared selection keeps the previous spin_id.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
