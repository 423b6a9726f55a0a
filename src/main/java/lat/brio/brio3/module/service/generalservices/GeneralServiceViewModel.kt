/*
 * Loads the costs of a chosen service company and turns them, with an entered amount, into a
 * service payment for the inherited payment flow. setServiceCompany clears the old default cost
 * and fetches the company's costs for the current store on a worker thread; the first cost becomes
 * the default and is posted to serviceCost and mobileServiceCompanyData. setAmount should come
 * before tryMakePayment, which posts a payment built from that default with its base cost replaced
 * by the amount.
 */
package lat.brio.brio3.module.service.generalservices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel
import lat.brio.brio3.utils.RegexMatcherUtility
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread

class GeneralServiceViewModel(
    private val repository: ServiceRepository,
    private val transactionsRepository: TransactionsRepository,
    private val customerRepository: CustomerRepository,
    private var autoFondeoRepository: AutoFondeoRepository
) : PaymentServiceViewModel(transactionsRepository, customerRepository, autoFondeoRepository) {

    private var defaultBrioService: ServiceCompanyCost? = null
    val serviceCompany: MutableLiveData<ServiceCompany> = MutableLiveData()
    val mobileServiceCompanyData: MutableLiveData<ServiceCompanyCost> = MutableLiveData()
    val serviceCost: MutableLiveData<ServiceCompanyCost> = MutableLiveData()
    val regexMatcherUtility = RegexMatcherUtility()

    private var amount: Double = 0.0
    var storeId : MutableLiveData<Int> = MutableLiveData()

    init {
        runOnWorkerThread {
            // A missing trade gives store id 0.
            storeId.postValue(repository.readTrade()?.storeId ?: 0)
        }
    }

    fun setServiceCompany(company: ServiceCompany) {
        this.serviceCompany.value = company
        // Cleared so that a payment made before the new costs arrive carries a null cost rather
        // than the previous company's.
        defaultBrioService = null
        getBrioServices(company)
    }

    private fun getBrioServices(serviceCompany: ServiceCompany) {
        // Uses value, not postValue, so this must be called on the main thread.
        isLoading().value = true
        // storeId is posted from a worker thread in init, so it can still be unset here; the trade
        // is then read on a worker thread to get the store.
        runOnWorkerThread {
            val currentStoreId = storeId.value ?: repository.readTrade()?.storeId ?: 0
            val disposable = repository.getServiceCompaniesCost(serviceCompany.brioServiceCompanyId, currentStoreId)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribe({
                    isLoading().postValue(false)
                    // An empty or null list only ends loading; the default stays null and nothing
                    // is posted.
                    if (!it.isNullOrEmpty()) {
                        // The first cost is the default one
                        this.defaultBrioService = it[0]
                        serviceCost.postValue(defaultBrioService)
                        mobileServiceCompanyData.postValue(defaultBrioService)
                    }
                }){
                    isLoading().postValue(false)
                    getError().postValue(it)
                }
            subscribe(disposable)
        }
    }

    fun tryMakePayment(reference: String) {
        // With amount 150.0 the payment's cost is a copy of the default whose baseCost is 150.0
        // and whose other fields are unchanged; the amount is 0.0 if setAmount was never called.
        getServicePayment().value = ServicePayment(serviceCompany.value, defaultBrioService?.copy(baseCost = amount), reference, 10)
    }

    fun setAmount(amount: Double) {
        this.amount = amount
    }

    class Factory @Inject constructor(
        private val repository: ServiceRepository,
        private val transactionsRepository: TransactionsRepository,
        private val customerRepository: CustomerRepository,
        private var autoFondeoRepository: AutoFondeoRepository
    ) : ViewModelProvider.Factory {
        /**
         * Always builds this view model, whatever modelClass is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return GeneralServiceViewModel(
                repository,
                transactionsRepository,
                customerRepository,
                autoFondeoRepository
            ) as T
        }
    }
}
