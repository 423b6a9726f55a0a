/*
 * Loads the cost options that a service company offers at a store and exposes them to the screen
 * through LiveData. On creation, a worker thread reads the saved store, posts its id to storeId (0
 * when none is stored), and then signals localDataLoaded. Either overload of
 * getServiceCompaniesCost sets isLoading at once and runs the repository call on the io scheduler.
 * It then posts the full list plus one chosen cost, or posts the error, and both paths clear
 * isLoading. The overloads differ only in how that one cost is chosen: the first entry, or the
 * entry matching a favorite.
 */
package lat.brio.brio3.module.service.phoneservices

import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CommercialOffersRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.InventoryRepository
import lat.brio.brio3.data.repository.PromotionsRepository
import lat.brio.brio3.data.repository.SalesRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.utils.RegexMatcherUtility
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread

class PhoneServicesViewModel @Inject constructor(
    private val repository: ServiceRepository,
    private val storeRepository: StoreRepository,
    private val transactionsRepository: TransactionsRepository,
    private val customerRepository: CustomerRepository,
    private var inventoryRepository: InventoryRepository,
    private var salesRepository: SalesRepository,
    private val configurationRepository: ConfigurationRepository,
    private val promotionsRepository: PromotionsRepository,
    private var commercialOffersRepository: CommercialOffersRepository,
    private val partnerRepository: AuthRepository,
    private var autoFondeoRepository: AutoFondeoRepository

) : PaymentViewModel(
    transactionsRepository,
    inventoryRepository,
    salesRepository,
    customerRepository,
    configurationRepository,
    promotionsRepository,
    commercialOffersRepository,
    partnerRepository,
    autoFondeoRepository
) {
    val serviceCompany = MutableLiveData<ServiceCompany>()
    /**
     * Holds the single cost currently selected; a load that finds no matching entry leaves the
     * previous value in place.
     */
    val serviceCompanyCost = MutableLiveData<ServiceCompanyCost>()
    val listServicesCompanyCost = MutableLiveData<List<ServiceCompanyCost>>()
    val localDataLoaded = MutableLiveData<Unit>()
    val regexMatcherUtility = RegexMatcherUtility()
    var storeId = MutableLiveData<Int>()

    init {
        runOnWorkerThread {
            val store = storeRepository.readStore()
            storeId.postValue(store?.storeId ?: 0)

            // Posted after storeId, so it marks that the store read has finished.
            localDataLoaded.postValue(Unit)
        }
    }

    fun getServiceCompaniesCost(
        idCompany: Int,
        idStore: Int
    ) {
        // Set with value rather than postValue, so this method has to be called from the main
        // thread; the later updates use postValue because the callbacks run on the io thread, as
        // nothing in the chain moves them back.
        isLoading.value = true
        subscribe(repository
            .getServiceCompaniesCost(
                idCompany,
                idStore
            )
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribe(
                {

                    isLoading.postValue(false)
                    it?.let {
                        listServicesCompanyCost.postValue(it)
                        // An empty list selects nothing, and serviceCompanyCost keeps whatever it
                        // held before.
                        it.firstOrNull()?.let { first -> serviceCompanyCost.postValue(first) }
                    }

                }
            ) {

                isLoading.postValue(false)
                error.postValue(it)
            })

    }

    /**
     * Same request as the overload above. The company id comes from the favorite's service
     * company, and the selection is keyed on the favorite's serviceId instead of list position.
     */
    fun getServiceCompaniesCost(
        idStore: Int,
        favoriteService: FavoriteService
    ) {
        isLoading.value = true
        subscribe(repository
            .getServiceCompaniesCost(
                favoriteService.serviceCompany.brioServiceCompanyId,
                idStore
            )
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribe(
                {

                    isLoading.postValue(false)
                    it?.let {
                        listServicesCompanyCost.postValue(it)
                        val serviceCompanyCost =
                            it.firstOrNull { scc -> scc.brioServiceId == favoriteService.serviceId }
                        if (serviceCompanyCost != null)
                            serviceCompanyCost.let {
                                this.serviceCompanyCost.postValue(serviceCompanyCost)
                            }
                    }

                }
            ) {

                isLoading.postValue(false)
                error.postValue(it)
            })

    }
}
