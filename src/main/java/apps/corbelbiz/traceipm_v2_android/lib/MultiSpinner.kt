/*
 * A spinner that opens a multi-choice dialog and shows the chosen entries, joined with commas, as
 * its single displayed item. entries and selected are parallel arrays. setItems replaces both and
 * clears the selection, so call it before setItemsSelected, which sizes its array from entries.
 * Dialog toggles write straight into selected; OK rebuilds the label and notifies the listener,
 * and every dismissal rebuilds the label again.
 */
package apps.corbelbiz.traceipm_v2_android.lib

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import apps.corbelbiz.traceipm_v2_android.R

class MultiSpinner(context: Context,attrs: AttributeSet?,private var title: String?,private var disable: Boolean=false):AppCompatSpinner(context,attrs) {
    private var entries:Array<out String?> = arrayOf()
    private var selected:BooleanArray= booleanArrayOf()
    private var listener:MultiSpinnerListener?=null
    /**
     * When true and nothing is selected, the title is shown instead of an empty label.
     */
    var showHint:Boolean=false

    init {
        getContext().obtainStyledAttributes(attrs, R.styleable.MultiSpinner).recycle()
    }

    // When disabled, every toggle is reverted so the selection cannot change
    private val mOnMultiChoiceClickListener= DialogInterface.OnMultiChoiceClickListener { di, i, b ->
        if(disable){
            (di as AlertDialog).listView.setItemChecked(i, !b)
            // Stores the value from before the tap, matching the reverted row.
            selected[i]=!b
        }else{
            selected[i]=b
        }
    }
    private val mOnClickListener=DialogInterface.OnClickListener { di, i ->
        setData()
        listener?.onItemsSelected(selected)
        di.dismiss()
    }
    private fun setData(){
        val sb= StringBuffer()
        // E.g. entries [A, B, C] with selected [true, false, true] give "A, C"; with none selected
        // and showHint off, the label is empty.
        val selectedEntry=entries.filterIndexed { index, _ -> selected[index] }
        if(selectedEntry.isNullOrEmpty() && showHint){
            sb.append(title)
        }else {
            sb.append(selectedEntry.joinToString(", "))
        }
        // The adapter is replaced with a one-item adapter, so the spinner shows just this summary.
        adapter=ArrayAdapter(context, android.R.layout.simple_spinner_item, arrayOf(sb.toString()))
    }
    override fun performClick(): Boolean {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMultiChoiceItems(entries, selected, mOnMultiChoiceClickListener)
            .setPositiveButton(R.string.ok, mOnClickListener)
            .setOnDismissListener {
                // Also runs on cancel, so toggles made before cancelling stay in selected and
                // appear in the label, but the listener is not called.
                setData()
            }
            .show()
        return true
    }
    interface MultiSpinnerListener{
        fun onItemsSelected(selected:BooleanArray?)
    }
    fun setMultiSpinnerListener(callback: MultiSpinnerListener?){
        listener=callback
    }
    fun setItems(items:Array<out String?>){
        entries=items
        selected= BooleanArray(entries.size)
        if(showHint){
            this.setData()
        }
    }
    fun setItemsSelected(items:List<Int>,all:Boolean=false){
        selected= BooleanArray(entries.size)
        if(all) {
            selected.fill(true, 0, entries.size)
        }
        for(i in items){
            // Indices at or past the entry count are skipped.
            if(selected.size>i)
                selected[i]=true
        }
        setData()
    }
    val itemsSelected:List<Int> get() {
        return selected.toList().mapIndexedNotNull { index, it ->
            if(it)
                index
            else
                null
        }
    }
}
