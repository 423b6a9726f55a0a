/*
 * Backs the mobile data package screen. It loads the store id in the background on creation,
 * fetches the priced packages of a chosen service company, and turns a chosen package plus a phone
 * number into a ServicePayment for the inherited payment flow. Each lookup runs on the io
 * scheduler, reports back through LiveData with postValue, and sets the inherited loading flag
 * around the request. Failures go to the inherited error LiveData.
 */
package lat.brio.brio3.module.service.mobiledata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel
import lat.brio.brio3.utils.RegexMatcherUtility
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread

class MobileDataPackagesViewModel @Inject constructor(
    private val repository: ServiceRepository,
    private val transactionsRepository: TransactionsRepository,
    private val customerRepository: CustomerRepository,
    private var autoFondeoRepository: AutoFondeoRepository
) :
        PaymentServiceViewModel(transactionsRepository, customerRepository, autoFondeoRepository) {

    val serviceCompany = MutableLiveData<ServiceCompany>()
    val mobilePackages = MutableLiveData<List<ServiceCompanyCost>>()
    /**
     * Posted once by the init block, so reads made before that post arrives see null.
     */
    var storeId = MutableLiveData<Int>()
    val serviceCompanyCostLocal:MutableLiveData<ServiceCompanyCost> = MutableLiveData()
    val regexMatcherUtility = RegexMatcherUtility()

    init {
        //Load storeId
        runOnWorkerThread {
            val trade = repository.readTrade()
            // A missing trade is stored as store id 0.
            storeId.postValue(trade?.storeId ?: 0)
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. The package list is emptied first so
     * the previous company's packages are not shown while the new request runs.
     */
    fun setServiceCompany(serviceCompany: ServiceCompany) {
        this.serviceCompany.value = serviceCompany
        this.mobilePackages.value = listOf()
        getServicePackages(serviceCompany)
    }

    private fun getServicePackages(serviceCompany: ServiceCompany) {
        isLoading().value = true
        // If the init worker has not yet posted the store id, the request goes out with store id
        // 0.
        val storeIdInteger = storeId.value?:0

        val disposable = repository.getServiceCompaniesCost(serviceCompany.brioServiceCompanyId, storeIdInteger)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribe({
                    isLoading().postValue(false)
                    mobilePackages.postValue(it)
                }, {
                    isLoading().postValue(false)
                    getError().postValue(it)
                })
        subscribe(disposable)
    }

    /**
     * Posts each returned cost whose brioServiceId equals the favorite's serviceId. If costs with
     * ids 5, 7 and 5 come back for serviceId 5, two posts are made, and observers may see only the
     * last one because postValue keeps only the latest pending value.
     */
    fun getServiceCompaniesCostPremium(idStore:Int, favoriteService:FavoriteService) {
        isLoading().value = true
        val disposable = repository.getServiceCompaniesCost(favoriteService.serviceCompany.brioServiceCompanyId, idStore)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribe({
                isLoading().postValue(false)
                it?.forEach { serviceCompanyCost ->
                    if(serviceCompanyCost.brioServiceId == favoriteService.serviceId){
                        serviceCompanyCostLocal.postValue(serviceCompanyCost)
                    }
                }
            }, {
                // On tablet devices the failure is not posted and the loading flag is left as it
                // is.
                if(!AppPreferences.isTabletDevice()){
                    isLoading().postValue(false)
                    getError().postValue(it)
                }
            })
        subscribe(disposable)
    }

    fun tryMakePayment(selectedPackage: ServiceCompanyCost, phoneNumber: String) {
        servicePayment.value = ServicePayment(
                serviceCompany.value, selectedPackage, phoneNumber,
                2)
    }

    /**
     * Builds a new MobileDataPackagesViewModel whatever modelClass is requested, and the unchecked
     * cast depends on callers asking for this class.
     */
    class Factory @Inject constructor(
        private val repository: ServiceRepository,
        private val transactionsRepository: TransactionsRepository,
        private val customerRepository: CustomerRepository,
        private var autoFondeoRepository: AutoFondeoRepository
    ) :
            ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return MobileDataPackagesViewModel(
                repository,
                transactionsRepository,
                customerRepository,
                autoFondeoRepository
            ) as T
        }
    }
}
