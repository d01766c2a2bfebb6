/*
 * A checkbox whose three states live in its own Int rather than in the checked flag. Every
 * constructor runs init, which starts at UNKNOW, draws the matching icon and hooks the
 * checked-change callback. Each click then advances the state and notifies the optional listener.
 * setState changes the state and icon without notifying the listener.
 */
package apps.corbelbiz.traceipm_v2_android.lib

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import apps.corbelbiz.traceipm_v2_android.R
import com.google.android.material.checkbox.MaterialCheckBox

class CheckBoxTriStates : MaterialCheckBox {

    /**
     * Holds UNKNOW, UNCHECKED or CHECKED; isChecked is never read here, and its changes serve only
     * to detect clicks.
     */
    private var state: Int=-1
    private var listener: CheckBoxTriStateListener?=null

    companion object{
        const val UNKNOW=-1
        const val UNCHECKED=0
        const val CHECKED=1
    }

    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context,attributeSet: AttributeSet?): super(context, attributeSet){
        init()
    }
    constructor(context: Context,attributeSet: AttributeSet?,defStyle:Int): super(context, attributeSet, defStyle){
        init()
    }

    private fun init(){
        state=UNKNOW
        updateBtn()
        // Each click cycles the state: unknown -> unchecked -> checked -> unknown
        setOnCheckedChangeListener { buttonView, _ ->
           state=when(state){
               UNKNOW->UNCHECKED
               UNCHECKED->CHECKED
               CHECKED->UNKNOW
               else->UNCHECKED
           }
            updateBtn()
            listener?.setOnCheckedChange(state,buttonView)
        }
    }

    private fun updateBtn(){
        val btnDrawable=when(state){
            UNCHECKED->R.drawable.ic_outline_check_box_outline_blank
            CHECKED->R.drawable.ic_check_box_checked
            else->R.drawable.ic_check_box_indeterminate
        }
        setButtonDrawable(btnDrawable)
    }

    fun getState():Int=state
    fun setState(value:Int){
        state=value
        updateBtn()
    }

    interface CheckBoxTriStateListener{
        fun setOnCheckedChange(state:Int,bt:CompoundButton)
    }

    fun setCheckListener(call:CheckBoxTriStateListener?){
        listener=call
    }

}
