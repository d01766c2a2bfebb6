/*
 * Holds the selected plot as LiveData that only setPlot can change, so observers of this ViewModel
 * see each new selection.
 */
package apps.corbelbiz.traceipm_v2_android

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import apps.corbelbiz.traceipm_v2_android.models.PlotMain

class MyViewModel : ViewModel() {

    private val mutableSelectedPlot = MutableLiveData<PlotMain>()
    val selectedPlot: LiveData<PlotMain> get() = mutableSelectedPlot
    
    fun setPlot(item: PlotMain) {
        mutableSelectedPlot.value = item
    }
}
