/*
 * Holds a toggleable selection of integers as LiveData and exposes only a read-only view of it.
 */
package apps.corbelbiz.traceipm_v2_android

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ListModel : ViewModel() {
    private val mutableList = MutableLiveData<ArrayList<Int>>()
    val selectedList:LiveData<ArrayList<Int>> get() = mutableList

    /**
     * Creates the list on first use, then adds or removes the item. Later changes edit that list
     * in place and do not set a new value.
     */
    fun addOrRemove(item: Int) {
        mutableList.apply {
            if (value == null){
                value = arrayListOf()
            }
            if(value!!.contains(item)) {
                value!!.remove(item)

            } else {
                value!!.add(item)
            }
        }
    }

    /**
     * Stores the caller's own list instance, so later toggles change that same list.
     */
    fun setItem(item: ArrayList<Int>) {
        mutableList.value = item
    }

}
