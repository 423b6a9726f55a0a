/*
 * Backs the flow that sells a BrioCard. Callers pick a sale company and a recharge company, and
 * each choice starts an asynchronous fetch of that company's ServiceCompanyCost into its own
 * LiveData. sellBrioCard then combines the card with whatever details have already arrived into a
 * SaleBrioCard. The store Trade is read once, on a worker thread, when the model is built.
 * Failures from either fetch go to the one shared error LiveData.
 */
package lat.brio.brio3.module.bank.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import lat.brio.brio3.data.local.bank.BrioCard
import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.catalog.State
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class BuyCardBrioViewModel (
    private val serviceRepository: ServiceRepository
) : ViewModelBase() {

    private var serviceCompany: ServiceCompany?=null
    /**
     * Read by tryMakePayment and null until setServiceRechargeCompany runs, so the payment's
     * company can be null.
     */
    private var serviceRechargeCompany: ServiceCompany?=null

    val error = MutableLiveData<Throwable>()
    val states = MutableLiveData<List<State>>()
    val serviceDetail = MutableLiveData<ServiceCompanyCost>()
    val serviceRechargeDetail = MutableLiveData<ServiceCompanyCost>()
    val saleBrioCard = MutableLiveData<SaleBrioCard>()
    val currentStore = MutableLiveData<Trade>()


    init {
        runOnWorkerThread{
            // postValue is needed because this runs off the main thread, so observers only see the
            // Trade after the main thread handles the post.
            currentStore.postValue(serviceRepository.readTrade())
        }
    }


    fun setServiceCompany(company: ServiceCompany,){
        this.serviceCompany= company
        // A null defaultBrioServiceId falls back to id 0 instead of skipping the fetch.
        getServiceDetail(company.defaultBrioServiceId?:0)
    }

    fun setServiceRechargeCompany(company: ServiceCompany){
        serviceRechargeCompany = company
        getServiceRechargeDetail(company.defaultBrioServiceId?:0)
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

    private fun getServiceRechargeDetail(serviceId: Int){
        serviceRepository.getServiceDetail(serviceId).observeOnIO(
            {
                serviceRechargeDetail.postValue(it)
            },
            {
                error.postValue(it)
            }
        )
    }

    private fun tryMakePayment(
        reference:String,
        totalAmount :Double
    ): ServicePayment {

        // If the recharge detail has not arrived yet, the cost is null. Otherwise it is a copy
        // whose baseCost is replaced, not increased: an initialAmount of 200.0 gives baseCost
        // 200.0 whatever the fetched cost was.
        return ServicePayment(
            serviceRechargeCompany,
            serviceRechargeDetail.value?.copy(
                baseCost = totalAmount
            ),
            reference,
            150
        )
    }

    fun sellBrioCard(
        brioCard: BrioCard
    ){
        // This uses setValue, so it must be called on the main thread. It reads
        // serviceDetail.value at call time, which stays null until the fetch started by
        // setServiceCompany has been delivered.
        saleBrioCard.value =  SaleBrioCard (
            brioCard,
            serviceDetail.value,
            tryMakePayment(
                reference= brioCard.cardNumber,
                totalAmount = brioCard.initialAmount
            )
        )
    }

    class Factory @Inject constructor(
        private val serviceRepository: ServiceRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
            BuyCardBrioViewModel(serviceRepository) as T
    }
}
