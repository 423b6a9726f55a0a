/*
 * Verifies an insurance card code for the current store and publishes the outcome through
 * LiveData. The store id comes from the trade record, read on a worker thread when the view model
 * is created. The verification result, or its error, is posted from the background, and the
 * loading flag is cleared on both outcomes.
 */
package lat.brio.brio3.module.service.insurance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import lat.brio.brio3.data.local.service.InsuranceCard
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class InsuranceViewModel(private val repository: ServiceRepository) : ViewModelBase() {

    /**
     * The requested class is ignored, so this factory returns an InsuranceViewModel whatever type
     * is asked for.
     */
    class Factory @Inject constructor(private val repository: ServiceRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InsuranceViewModel(repository) as T
        }
    }

    /**
     * Stays 0 until the trade read finishes, and remains 0 when no trade exists.
     */
    private var storeId: Int = 0

    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()
    val validCard = MutableLiveData<InsuranceCard>()

    init {
        runOnWorkerThread {
            val trade = repository.readTrade()
            storeId = trade?.storeId ?: 0
        }
    }

    fun verifyInsuranceCard(card: String) {
        // LiveData.setValue must run on the main thread, so this method has to be called from it;
        // the later updates use postValue because they run in the background.
        isLoading.value = true
        // Queued on the worker behind the trade read in init, so storeId is set by then.
        runOnWorkerThread {
            observeOnIO(repository.verifyInsuranceCard(storeId, card), onSuccess = {
                isLoading.postValue(false)
                validCard.postValue(it)
            }, onError = {
                isLoading.postValue(false)
                error.postValue(it)
            })
        }
    }
}
