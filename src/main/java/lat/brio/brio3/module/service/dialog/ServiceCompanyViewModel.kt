/*
 * Loads service-company lists, their costs and a Sonect amount lookup from ServiceRepository, and
 * publishes each result or error through LiveData fields for a dialog to observe. Each request
 * runs the repository call on the io scheduler and delivers the result on the main thread. It sets
 * isLoading to true when the request starts and back to false when it ends, and registers the
 * subscription through ViewModelBase.subscribe. The cost request and the withdraw-cash request
 * write to the same output field, so the one that finishes last decides its value.
 */
package lat.brio.brio3.module.service.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.SonectRequestCode
import lat.brio.brio3.data.local.service.SonectResponseCode
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.core.viewmodel.ViewModelBase

class ServiceCompanyViewModel @Inject constructor(private val repository: ServiceRepository) : ViewModelBase() {

    /**
     * This field is shared by all four requests and holds whichever failure arrived last.
     */
    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()

    val serviceCompanies = MutableLiveData<List<ServiceCompany>>()
    val serviceCompanyCost = MutableLiveData<List<ServiceCompanyCost>>()

    val responseSonect = MutableLiveData<SonectResponseCode>()

    /**
     * The factory ignores modelClass and always builds ServiceCompanyViewModel, so it must only be
     * asked for that class; a request for any other type fails where the result of the unchecked
     * cast is used.
     */
    class Factory @Inject constructor(private val repository: ServiceRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ServiceCompanyViewModel(repository) as T
        }

    }

    /**
     * Call this on the main thread, because doOnSubscribe runs on the caller's thread and setting
     * LiveData.value off the main thread throws.
     */
    fun getServiceCompanies(storeId: Int, typeId: Int) {
        // doOnTerminate sits after observeOn, so isLoading is cleared on the main thread whether
        // the stream succeeds or fails.
        val subscription = repository.getServiceCompanies(storeId, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe(
                        Consumer { serviceCompanies.value = it},
                        Consumer { error.value = it }
                )

        subscribe(subscription)
    }

    fun getAmountByCodeSonect(requestCode: SonectRequestCode) {
        val subscription = repository.getAmountByCodeSonect(requestCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe(
                        Consumer { responseSonect.value = it },
                        Consumer { error.value = it }
                )

        subscribe(subscription)
    }

    /**
     * This writes to serviceCompanyCost, the same field that getWithDrawCashServiceCost fills, so
     * observers cannot tell which request produced a given list.
     */
    fun getServiceCompaniesCost(idCompany: Int, idStore: Int) {
        isLoading.value = true
        val subscription = repository.getServiceCompaniesCost(idCompany, idStore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe(
                        Consumer { serviceCompanyCost.value = it },
                        Consumer { error.value = it }
                )

        subscribe(subscription)
    }

    fun getWithDrawCashServiceCost(storeId: Int, type: Int) {
        isLoading.value = true
        val subscription = repository.getWithDrawCash(storeId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe(
                        Consumer { serviceCompanyCost.value = it },
                        Consumer { error.value = it }
                )

        subscribe(subscription)
    }

    /**
     * postValue lets this run from any thread, and observers receive the nulls on a later
     * main-thread pass, so they must treat null as no data.
     */
    fun clear() {
        error.postValue(null)
        serviceCompanies.postValue(null)
        serviceCompanyCost.postValue(null)
    }
}
