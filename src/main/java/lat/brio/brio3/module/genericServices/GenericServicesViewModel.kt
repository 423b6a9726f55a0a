/*
 * Builds the header and company lists for a services screen. The current trade is read on a worker
 * thread at construction into currentStore. tryGetServicesHeaders chooses between the store-scoped
 * serviceRepository call and the mobileRepository call. Both paths turn each returned item into a
 * GenericServicesHeader whose background gradient depends on the requested type. Companies for a
 * chosen type come from either repository into servicesForType. Every request runs on the io
 * scheduler and delivers on the main thread, and failures end up in error.
 */
package lat.brio.brio3.module.genericServices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.BrioServiceType
import lat.brio.brio3.data.local.service.GenericServicesHeader
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.repository.MobileRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class GenericServicesViewModel(private var mobileRepository: MobileRepository,private val serviceRepository: ServiceRepository) : ViewModelBase() {

    val headers = MutableLiveData<List<GenericServicesHeader>>()
    val servicesForType = MutableLiveData<List<ServiceCompany>>()


    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<Throwable> = MutableLiveData()
    val currentStore = MutableLiveData<Trade>()

    init {
        runOnWorkerThread {
            currentStore.postValue(mobileRepository.readTrade())
        }
    }

    /**
     * These are the only two keys that getHeaderGradientForType maps; any other type gives headers
     * a null background.
     */
    companion object{
        private const val TAE:Int = 1
        private  const val SERVICES:Int = 2
    }


    /**
     * The store-scoped call is used only when an account exists and the user is authenticated. If
     * currentStore has not been posted yet, storeId falls back to 0.
     */
    fun tryGetServicesHeaders(serviceType:Int){
        if(AppPreferences.hasAccount && AppPreferences.isAuthenticated()){
            getServicesTypeList(currentStore.value?.storeId ?: 0,serviceType)
        }else{
            this.getHeaders(serviceType)
        }
    }

    private fun getServicesTypeList(storeId:Int,serviceType:Int){
        // A fresh list is built on each call and published once, so observers receive the whole
        // set rather than one item at a time.
        val genericsHeaders:ArrayList<GenericServicesHeader> = arrayListOf()
        val disposable = serviceRepository.getServicesTypeList(storeId, serviceType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.postValue(true)
            }
            .subscribe({
                // map is used only for its side effect of filling genericsHeaders; its returned
                // list is discarded.
                it.map {
                    // map the header data
                    val header = GenericServicesHeader().apply {
                        this.idIcon = it.imageUrl
                        this.title = it.name
                        this.serviceTypeId = it.brioServiceTypeId
                        // The gradient comes from the requested serviceType, not from the item, so
                        // every header in one response shares the same background.
                        this.headerBackground = getHeaderGradientForType(serviceType)
                    }
                    // populate the headers array
                    genericsHeaders.add(header)
                }
                // Assigning with value works here because observeOn has moved this callback to the
                // main thread.
                headers.value = genericsHeaders

                // There is no doOnTerminate on this chain, so each branch clears isLoading itself.
                isLoading.postValue(false)
            },{
                isLoading.postValue(false)
                displayError(it)
            })
        subscribe(disposable)
    }

    /**
     * Same header mapping as getServicesTypeList, but the request is not tied to a store and takes
     * a service group id.
     */
    fun getHeaders(serviceGroupId:Int) {
        val genericsHeaders:ArrayList<GenericServicesHeader> = arrayListOf()
        val disposable = mobileRepository.getServiceTypeForMobile(serviceGroupId)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.postValue(true) }
                .subscribe({
                    it.map {
                        // map the header data
                        val header = GenericServicesHeader().apply {
                            this.idIcon = it.imageUrl
                            this.title = it.name
                            this.serviceTypeId = it.brioServiceTypeId
                            this.headerBackground = getHeaderGradientForType(serviceGroupId)
                        }
                        // populate the headers array
                        genericsHeaders.add(header)
                    }
                    headers.value = genericsHeaders

                    isLoading.postValue(false)
                }, {
                    isLoading.postValue(false)
                    displayError(it)
                })
        subscribe(disposable)
    }


    /**
     * Maps type 1 to the tae icon and type 2 to the datos icon. withDefault plus getValue sends
     * any other id, for example 7, to the tae icon instead of throwing.
     */
    private fun getIconForTypeService(brioServiceTypeId: Int): Int {
        val handler = mapOf(
                1 to R.drawable.ic_tae,
                2 to R.drawable.ic_datos)
                .withDefault { R.drawable.ic_tae }

        return handler.getValue(brioServiceTypeId)
    }

    /**
     * A plain get with no default: type 1 or 2 gives a gradient, and type 3 gives null.
     */
    private fun getHeaderGradientForType(type: Int): Int? {
        val handler = mapOf(TAE to R.drawable.gradient_tae_header_yomp,
                SERVICES to R.drawable.gradient_services_catalog_yomp)

        return handler.get(type)
    }

    /**
     * Unlike the other requests, this one does not touch isLoading.
     */
    fun getServiceForGroupType(serviceTypeId: Int) {
        val disposable = mobileRepository.getServiceCompanyForMobile(serviceTypeId)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    servicesForType.value = it
                }, {
                    displayError(it)
                })

        subscribe(disposable)
    }

    fun getServiceCompanies(typeId: Int) {
        // A missing store gives storeId 0. Errors go straight to error instead of through
        // displayError, and setValue works because both callbacks run on the main thread.
        val disposable = serviceRepository.getServiceCompanies( currentStore.value?.storeId?: 0, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({
                    servicesForType.value =  it
                }, {
                    error.value = it
                })

        subscribe(disposable)
    }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    fun displayError(error: Throwable) {
        this.error.postValue(error)
    }

    /**
     * Returns a GenericServicesViewModel whatever modelClass is asked for, using an unchecked
     * cast.
     */
    class Factory @Inject constructor(private val mobileRepository: MobileRepository ,
                                      private val serviceRepository: ServiceRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GenericServicesViewModel(mobileRepository,serviceRepository) as T
        }
    }

}
