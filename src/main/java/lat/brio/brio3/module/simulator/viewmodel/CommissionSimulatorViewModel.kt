/*
 * Exposes commission-simulator data to the UI through LiveData. On creation it reads the current
 * trade on a worker thread. Each getSimulatorComission call runs the repository request on the IO
 * scheduler and delivers the result, an error message and a loading flag on the main thread.
 */
package lat.brio.brio3.module.simulator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.comission.SimulatorComission
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.CommissionSimulatorRepository
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class CommissionSimulatorViewModel(private var commissionSimulatorRepository: CommissionSimulatorRepository) :
    ViewModelBase() {

    val simulatorStepError = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val currentStore = MutableLiveData<Trade>()

    init {
        // postValue is needed because this block runs off the main thread, so observers see the
        // trade only after it has been read.
        runOnWorkerThread {
            currentStore.postValue(commissionSimulatorRepository.readTrade())
        }
    }

    fun getSimulatorComission(): MutableLiveData<SimulatorComission> {
        // Assigned with .value, so this method must be called on the main thread. The flag is
        // cleared on both the success and the error path.
        isLoading.value = true
        // A fresh LiveData is made on each call, so each caller observes only its own request.
        val result = MutableLiveData<SimulatorComission>()

        subscribe(
            commissionSimulatorRepository.getSimulatorComission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    result.value = it
                    isLoading.value = false
                }, {
                    simulatorStepError.value = it.message
                    isLoading.value = false
                }))

        return result
    }

    class Factory @Inject constructor(private val commissionSimulatorRepository: CommissionSimulatorRepository) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns this view model whatever modelClass is asked for; the cast is unchecked.
            return CommissionSimulatorViewModel(commissionSimulatorRepository) as T
        }
    }
}
