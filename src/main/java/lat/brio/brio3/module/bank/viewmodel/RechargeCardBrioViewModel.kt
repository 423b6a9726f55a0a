/*
 * Backs the recharge of a BrioCard. setServiceCompany fetches the company's ServiceCompanyCost
 * asynchronously and setAmount records the recharge amount. tryMakePayment then combines the two
 * into a ServicePayment published on servicePayment. The store Trade loads once on a worker thread
 * at construction.
 */
package lat.brio.brio3.module.bank.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class RechargeCardBrioViewModel (private val serviceRepository: ServiceRepository) : ViewModelBase() {

    private var serviceCompany: ServiceCompany?=null
    val error = MutableLiveData<Throwable>()
    var servicePayment = MutableLiveData<ServicePayment>()
    val serviceDetail = MutableLiveData<ServiceCompanyCost>()
    /**
     * Defaults to 0.0, so a payment built before setAmount charges only the base cost.
     */
    private var amount: Double = 0.0
    var currentStore = MutableLiveData<Trade>()

    init {
        runOnWorkerThread{
            currentStore.postValue(serviceRepository.readTrade())
        }
    }


    fun setServiceCompany(company: ServiceCompany,){
        this.serviceCompany= company
        // Reads the field just assigned, so a null defaultBrioServiceId yields service id 0.
        getServiceDetail(serviceCompany?.defaultBrioServiceId?:0)
    }

    fun setAmount(amount: Double) {
        this.amount = amount
    }

    private fun getServiceDetail(serviceId: Int){
        serviceRepository.getServiceDetail(serviceId).observeOnIO(
            {
                serviceDetail.postValue(it)
            },
            {
                error.postValue(it)
            }
        )
    }

    fun tryMakePayment(
        reference:String,
    )  {
        // The amount is added to the fetched base cost: base 15.0 plus amount 100.0 gives 115.0. A
        // missing detail counts as 0.0, but the cost then stays null below.
        val total = (serviceDetail.value?.baseCost?:0.0) + amount
        // Set with setValue, so this must be called on the main thread.
        servicePayment.value = ServicePayment(
            serviceCompany,
            serviceDetail.value?.copy(baseCost = total),
            reference,
            150
        )
    }



    class Factory @Inject constructor(
        private val serviceRepository: ServiceRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            RechargeCardBrioViewModel(serviceRepository) as T
    }
}
