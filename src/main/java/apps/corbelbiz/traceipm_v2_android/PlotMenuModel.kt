/*
 * Holds the selected functionality list and the selected plot as LiveData, so every observer of
 * this ViewModel sees the same values. Only the setters here can change them.
 */
package apps.corbelbiz.traceipm_v2_android

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import apps.corbelbiz.traceipm_v2_android.models.Functionalities
import apps.corbelbiz.traceipm_v2_android.models.Plot

class PlotMenuModel : ViewModel() {
    private val mutableSelectedData = MutableLiveData<ArrayList<Functionalities>>()
    val selectedData: LiveData<ArrayList<Functionalities>>
        get() = mutableSelectedData

    private var selectedPlot = MutableLiveData<Plot>()
    fun setData(item: ArrayList<Functionalities>) {
        // Assigning value directly means callers must be on the main thread.
        mutableSelectedData.value = item
    }
    val getSelectedPlot: LiveData<Plot> get() {
        return selectedPlot
    }
    fun setSelectedPlot(plot: Plot?){
        selectedPlot.value = plot
    }

}
