/*
 * Holds the state behind the favourite-services screens, keeping a local store of favourites in
 * step with a remote service. Local reads and writes go through FavoritesServicesRepository inside
 * runOnWorkerThread blocks, so their results are handed to LiveData with postValue. Remote calls
 * go through ServiceRepository as Rx streams that run on the io scheduler and deliver on the main
 * thread, so they set LiveData with value. Every remote call toggles isLoading, sends failures to
 * error, and passes its disposable to the base class's subscribe. favoriteServiceCurrentService is
 * shared state that inserts set, lookups fill and deletes clear.
 */
package lat.brio.brio3.module.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.FavoriteServiceUpdate
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.brio3.data.local.service.ServiceCompanyFavoriteResponse
import lat.brio.brio3.data.repository.FavoritesServicesRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

/**
 * Built only through Factory below, which supplies both repositories.
 */
class FavoriteServicesViewModel(
    private val favoritesServicesRepository: FavoritesServicesRepository,
    private val serviceRepository: ServiceRepository
) : ViewModelBase() {
    val favoriteServicesList = MutableLiveData<List<FavoriteService>>()
    val favoriteService = MutableLiveData<FavoriteService>()
    val favoriteServiceLocal = MutableLiveData<FavoriteService>()
    val foundLocalFavoriteService = MutableLiveData<FavoriteService>()
    val error = MutableLiveData<Throwable>()
    /**
     * These JvmName overrides rename the property accessors so they don't clash on the JVM with
     * the explicit getter and setter functions declared just below.
     */
    @get:JvmName("getFavoriteServiceCurrentServiceField") @set:JvmName("setFavoriteServiceCurrentServiceField")
    var favoriteServiceCurrentService: FavoriteService? = null
    fun getFavoriteServiceCurrentService() = favoriteServiceCurrentService
    fun setFavoriteServiceCurrentService(favoriteService: FavoriteService?) { favoriteServiceCurrentService = favoriteService }
    /**
     * A non-Boolean property named isLoading gets a JVM getter called isLoading(), which would
     * collide with the function below, so the getter is renamed.
     */
    @get:JvmName("getIsLoading")
    val isLoading = MutableLiveData<Boolean>()
    fun isLoading() = isLoading
    var serviceCompanyFavoriteResponse =
        MutableLiveData<ServiceCompanyFavoriteResponse>()
    var singleServiceCompanyFavoriteResponse =
        MutableLiveData<ServiceCompanyFavoriteResponse>()
    var deleteSingleServiceCompanyFavoriteResponse =
        MutableLiveData<ServiceCompanyFavoriteResponse>()
    var favoriteServiceUpdate = MutableLiveData<FavoriteServiceUpdate>()
    var deleteFavoriteServiceUpdate = MutableLiveData<Boolean>()
    /**
     * Set by the first getFavoriteServiceById overload so that callers can read which request the
     * latest single-service response belongs to.
     */
    var serviceUpdate: FavoriteServiceUpdate? = null
    /**
     * Reads the whole local favourites table and posts it, since this runs off the main thread.
     */
    fun getAllFavorites(){
        runOnWorkerThread {
           favoriteServicesList.postValue(favoritesServicesRepository.getAllFavorites())

        }
    }

    /**
     * The current service is recorded before the insert, and null timestamps on its company are
     * replaced with empty strings before it is stored.
     */
    fun insertFavoriteServices(favoriteService: FavoriteService) {
      runOnWorkerThread {
          favoriteServiceCurrentService = favoriteService
          validateNullValues(favoriteService)
          favoritesServicesRepository.insertFavoriteService(favoriteService)
      }
    }

    /**
     * The current service is cleared only after the repository delete has returned inside the
     * worker block.
     */
    fun deleteFavoriteService(favoriteServicesEntity: FavoriteService) {
      runOnWorkerThread {
           favoritesServicesRepository.deleteFavoriteService(favoriteServicesEntity)
          favoriteServiceCurrentService = null
      }
    }

    /**
     * Has the same body as deleteFavoriteService(FavoriteService).
     */
    fun deleteFavoriteServiceLocal(favoriteService: FavoriteService) {
        runOnWorkerThread {
            favoritesServicesRepository.deleteFavoriteService(favoriteService)
            favoriteServiceCurrentService = null
        }
    }
    /**
     * This runs directly on the calling thread, with no runOnWorkerThread wrapper.
     */
    fun deleteFavoriteServiceLocalByFavoriteServideId(serviceFavoriteStoreId : Int){
        favoritesServicesRepository.deleteFavoriteServiceByFavoriteId(serviceFavoriteStoreId)
        favoriteServiceCurrentService = null
    }

    /**
     * Replaces the local copy with the given list. The wipe runs first in the same worker block,
     * so the insert cannot be undone by it.
     */
    fun deleteLocalAndInsertFavoriteServiceList(favoriteServicesList: List<ServiceCompanyFavorite>){
        runOnWorkerThread {
            favoritesServicesRepository.deleteAlLocalService()
            favoritesServicesRepository.insertAllFavoriteServices(favoriteServicesList)
        }
    }

    fun deleteAllFavorites(){
        runOnWorkerThread {
            favoritesServicesRepository.deleteAlLocalService()
        }
    }
    /**
     * Fetches a store's favourites remotely. A non-empty list is published, an empty list or a
     * failure publishes null, and a null response publishes nothing.
     */
    fun getAllFavorites(storeId: Int) {
        serviceRepository.getAllFavoriteServices(storeId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { isLoading.postValue(true) }
            ?.doOnTerminate { isLoading.postValue(false) }
            ?.subscribe(
                { response ->
                    response?.let {
                        // For example, a response with 3 companies is published as it stands,
                        // while one with 0 companies turns into null for observers.
                        if (it.listServiceCompany.isNotEmpty()) {
                            serviceCompanyFavoriteResponse.value= response
                        } else {
                            serviceCompanyFavoriteResponse.value = null
                        }
                    }

                },
                { throwable ->
                    serviceCompanyFavoriteResponse.value = null
                    // The error is set after the response LiveData has been nulled, so observers
                    // of both see the null first.
                    error.value = throwable

                }

            )?.also { subscribe(it) }
    }

    /**
     * With a serviceId the lookup uses type, company and service ids. With a null serviceId it
     * uses only type and company ids.
     */
    fun getLocalFavoriteServiceById(serviceCompany: ServiceCompany, serviceId: Int?){
        runOnWorkerThread {
            serviceId?.let {
                favoriteService.postValue( favoritesServicesRepository.getLocalFavoriteServicesById(
                    serviceCompany.brioServiceTypeId, serviceCompany.brioServiceCompanyId, serviceId))
            } ?:run {
                favoriteService.postValue(favoritesServicesRepository.getLocalFavoriteServicesById(
                    serviceCompany.brioServiceTypeId, serviceCompany.brioServiceCompanyId))
            }

        }
    }

    /**
     * The result lands in the plain field rather than in LiveData, so readers see it only once the
     * worker block has finished.
     */
    fun getLocalFavoriteById(serviceId: Int){
        runOnWorkerThread {
           favoriteServiceCurrentService = favoritesServicesRepository.getLocalFavoriteServicesById(serviceId)

        }
    }

    /**
     * Looks up the favourite by the cost's brioServiceId and posts it to favoriteServiceLocal,
     * which is kept apart from favoriteService.
     */
    fun getLocalFavoriteServiceByIdAndCompanyCost(serviceCompany: ServiceCompany, serviceCompanyCost: ServiceCompanyCost){
        runOnWorkerThread {
            val brioServiceId = serviceCompanyCost.brioServiceId
                favoriteServiceLocal.postValue( favoritesServicesRepository.getLocalFavoriteServicesById(
                    serviceCompany.brioServiceTypeId, serviceCompany.brioServiceCompanyId, brioServiceId))

        }
    }

    /**
     * Stores the request before the call so that serviceUpdate matches the response delivered to
     * singleServiceCompanyFavoriteResponse.
     */
    fun getFavoriteServiceById(serviceUpdate: FavoriteServiceUpdate) {
        this.serviceUpdate = serviceUpdate
        serviceRepository.getFavoriteServiceById(
            serviceUpdate.storeId, serviceUpdate.serviceId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { isLoading.postValue(true) }
            ?.doOnTerminate { isLoading.postValue(false) }
            ?.subscribe(
                { response ->
                    response?.let {
                        if (it.listServiceCompany.isNotEmpty()) {
                            // The list's first element is patched, which is safe here only because
                            // the emptiness check has just passed.
                            validateNullValues(response)
                        singleServiceCompanyFavoriteResponse.value= response
                        } else {
                            singleServiceCompanyFavoriteResponse.value= null
                        }
                    }

                },
                { throwable ->
                    singleServiceCompanyFavoriteResponse.value= null
                    error.value = throwable

                }

            )?.also { subscribe(it) }
    }
    /**
     * Works like the overload above but leaves serviceUpdate unchanged.
     */
    fun getFavoriteServiceById(storeId: Int, serviceId: Int) {
        serviceRepository.getFavoriteServiceById(storeId, serviceId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { isLoading.postValue(true) }
            ?.doOnTerminate { isLoading.postValue(false) }
            ?.subscribe(
                { response ->
                    response?.let {
                        if (it.listServiceCompany.isNotEmpty()) {
                            validateNullValues(response)
                        singleServiceCompanyFavoriteResponse.value= response
                        } else {
                            singleServiceCompanyFavoriteResponse.value= null
                        }
                    }

                },
                { throwable ->
                    singleServiceCompanyFavoriteResponse.value= null
                    error.value = throwable

                }

            )?.also { subscribe(it) }
    }
    /**
     * Swaps null createdAt or updatedAt on the company for empty strings and changes the entity in
     * place.
     */
    private fun validateNullValues(favoriteService: FavoriteService){
        if(favoriteService.serviceCompany.createdAt == null) favoriteService.serviceCompany.createdAt = ""
        if(favoriteService.serviceCompany.updatedAt == null) favoriteService.serviceCompany.updatedAt = ""
    }
    /**
     * Patches only the first element of listServiceCompany, so the list must be non-empty when
     * this is called.
     */
    private fun validateNullValues(serviceresponse: ServiceCompanyFavoriteResponse){
        if(serviceresponse.listServiceCompany.get(0).serviceCompany.createdAt == null)
            serviceresponse.listServiceCompany.get(0).serviceCompany.createdAt = ""
        if(serviceresponse.listServiceCompany.get(0).serviceCompany.updatedAt == null)
            serviceresponse.listServiceCompany.get(0).serviceCompany.updatedAt = ""
    }

    /**
     * Sends the favourite as a key-value map, with active defaulting to true. A non-null response
     * goes to favoriteServiceUpdate, and a failure nulls it before setting error.
     */
    fun postFavoriteService(
        favoriteServiceId: Int,
        storeId: Int,
        serviceId: Int,
        active: Boolean = true
    ) {

        val map = hashMapOf(
            "ServiceFavoriteStoreId" to favoriteServiceId,
            "storeId" to storeId,
            "serviceId" to serviceId,
            "active" to active


        )
       serviceRepository.postFavoriteServices(map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { isLoading.postValue(true) }
            ?.doOnTerminate { isLoading.postValue(false) }
            ?.subscribe(
                { response ->
                    response?.also {
                        favoriteServiceUpdate.value = it
                    }
                },
                { throwable ->
                    favoriteServiceUpdate.value = null
                    error.value = throwable

                }

            )?.also { subscribe(it) }
    }
    /**
     * Sends the same keys as postFavoriteService but with active forced to false, and also passes
     * favoriteServiceId as its own argument. On failure favoriteServiceUpdate keeps its previous
     * value.
     */
    fun patchFavoriteService(
        favoriteServiceId: Int,
        storeId: Int,
        serviceId: Int
    ) {

        val map = hashMapOf(
            "ServiceFavoriteStoreId" to favoriteServiceId,
            "storeId" to storeId,
            "serviceId" to serviceId,
            "active" to false


        )
      serviceRepository.patchFavoriteServices(favoriteServiceId, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }
            .subscribe(
                { response ->
                    response?.also {
                        favoriteServiceUpdate.value = it
                    }
                },
                { throwable ->
                    error.value = throwable
                    isLoading.postValue(false)

                }

            )?.also { subscribe(it) }
    }
    /**
     * Removes the favourite remotely by id. A non-null Boolean response is published to
     * deleteFavoriteServiceUpdate, and the current service is cleared only in that case.
     */
    fun deleteFavoriteService(
        serviceId: Int
    ) {

      serviceRepository.deleteFavoriteServices(serviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }
            .subscribe(
                { response ->
                    response?.also {
                        deleteFavoriteServiceUpdate.value = it
                        favoriteServiceCurrentService = null
                    }
                },
                { throwable ->
                    error.value = throwable

                }

            )?.also { subscribe(it) }
    }

    companion object{
        const val DELETE_FAVORITE = true
        const val INSERT_FAVORITE = false
    }

    /**
     * Ignores modelClass and always builds this view model, unchecked-cast to T, so it must only
     * be asked for FavoriteServicesViewModel.
     */
    class Factory @Inject constructor(
        private val favoritesServicesRepository: FavoritesServicesRepository,
        private val serviceRepository: ServiceRepository
    )  : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {


            return FavoriteServicesViewModel(
                favoritesServicesRepository = favoritesServicesRepository,
                    serviceRepository = serviceRepository) as T
        }
    }
}
