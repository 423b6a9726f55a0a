/*
 * Loads the cost entries of a service company for the detail screen and keeps the first one as the
 * default. At construction a worker thread posts the store id of the locally read trade, or 0 when
 * there is none. setServiceCompany clears the old default and requests costs with whatever storeId
 * holds at that moment, so the request sends 0 if the worker has not posted yet. isLoading and
 * error report progress and failure to observers.
 */
package lat.brio.brio3.module.service.insurance

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class InsuranceDetailViewModel(private val repository: ServiceRepository) : ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()

    val error = MutableLiveData<Throwable>()

    var defaultBrioService: ServiceCompanyCost? = null

    var storeId = MutableLiveData<Int>()

    init {
        runOnWorkerThread {
            storeId.postValue(repository.readTrade()?.storeId ?: 0)
        }
    }

    fun setServiceCompany(company: ServiceCompany) {
        defaultBrioService = null
        getBrioServices(company)
    }

    private fun getBrioServices(serviceCompany: ServiceCompany) {
        // Uses setValue, so this must run on the main thread; the callbacks below use postValue.
        isLoading.value = true
        observeOnIO(repository.getServiceCompaniesCost(serviceCompany.brioServiceCompanyId, storeId.value ?: 0), { services ->
            isLoading.postValue(false)
            // A null or empty result leaves defaultBrioService null, as cleared in
            // setServiceCompany.
            if (!services.isNullOrEmpty()) {
                // get default one.
                defaultBrioService = services[0]
            }
        }, { t ->
            isLoading.postValue(false)
            error.postValue(t)
        })
    }

    /**
     * Ignores modelClass and always builds an InsuranceDetailViewModel with the injected
     * repository.
     */
    class Factory @Inject constructor(private val repository: ServiceRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return InsuranceDetailViewModel(repository) as T
        }
    }

}
