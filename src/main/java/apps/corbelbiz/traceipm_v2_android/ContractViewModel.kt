/*
 * Shares selection state between screens that use the same ViewModel: the chosen plot, contract
 * quota and warehouse, plus a reload signal. Each value is held in a private MutableLiveData and
 * exposed as read-only LiveData, so only the setters here can change it. The setters assign value,
 * which LiveData allows only on the main thread.
 */
package apps.corbelbiz.traceipm_v2_android

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import apps.corbelbiz.traceipm_v2_android.models.ContractQuotas
import apps.corbelbiz.traceipm_v2_android.models.Plot
import apps.corbelbiz.traceipm_v2_android.models.Warehouses

class ContractViewModel: ViewModel() {

    private val mutableSelectedPlot = MutableLiveData<Plot>()
    val selectedPlot: LiveData<Plot> get() = mutableSelectedPlot

    private val mutableSelectedQuota = MutableLiveData<ContractQuotas>()
    val selectedQuota: LiveData<ContractQuotas> get() = mutableSelectedQuota

    private val reloadItems = MutableLiveData<Int>()
    val selectedReload: LiveData<Int> get() = reloadItems

    private val warehouse = MutableLiveData<Warehouses>()
    val selectedWarehouse: LiveData<Warehouses> get() = warehouse

    fun setPlot(item: Plot) {
        mutableSelectedPlot.value = item
    }

    fun setQuota(item: ContractQuotas) {
        mutableSelectedQuota.value = item
    }

    /**
     * The integer acts as a signal. Observers are notified on every call, even when the same
     * number is set again.
     */
    fun setReload(item:Int) {
        reloadItems.value=item
    }

    fun setWarehouse(item:Warehouses) {
        warehouse.value=item
    }


}
