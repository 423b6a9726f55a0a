/*
 * Runs three Rx requests against the partner and auth repositories and publishes their outcome
 * through LiveData fields for the UI to observe. Each request runs upstream on the io scheduler
 * and delivers results on the main thread. Each request also sets isLoading around its lifetime
 * and routes any failure to errorMessage. Every disposable is passed to the base class's
 * subscribe.
 */
package lat.brio.brio3.module.cashdrawer

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.acdigital.AcDigitalDataUser
import lat.brio.brio3.data.local.acdigital.Store
import lat.brio.brio3.data.local.service.CommercialOfferCostPer
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.viewmodel.ViewModelBase

class NewCashDrawerViewModel(
    private var partnersRepository: PartnersRepository,
    private val authRepository: AuthRepositoryDI
) : ViewModelBase() {

    /**
     * Shared by all three requests: true on subscribe, false on terminate, so with overlapping
     * requests the first to finish clears it while another may still be running.
     */
    val isLoading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<Throwable>()
    /**
     * Written by newCashDrawer with the returned trade, and by validateCredentials with null to
     * signal success when stores were returned.
     */
    val tradeResult = MutableLiveData<Trade?>()
    val commercialOfferResult = MutableLiveData<CommercialOfferCostPer?>()
    val storesList = MutableLiveData<List<Store>?>()
    val partnerData = MutableLiveData<AcDigitalDataUser>()
    val trade = MutableLiveData<Trade>()


    /**
     * Saves the returned deviceId to AppPreferences before publishing the trade, so the preference
     * is set by the time tradeResult observers run.
     */
    fun newCashDrawer(credentials: Credentials, deviceId: String) {
        val disposable = partnersRepository.newCashDrawer(
            credentials,
            deviceId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showProgress()
            }
            .doOnTerminate {
                hideProgress()
            }.subscribe({ result ->
                AppPreferences.deviceId = result.deviceId.toString()
                displayLoginSuccess(result)
            }, { error ->
                displayError(error)
            })

        this.subscribe(disposable)
    }

    fun getCommercialOfferCostPerPos(storeId: Int, device:String) {

        // Request body with two keys: storeId holds the int store id and device holds the device
        // string.
        val body = hashMapOf<String, Any>(Pair("storeId", storeId), Pair("device", device))
        val disposable = partnersRepository.getCommercialOfferCostPerPos(
            body
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showProgress()
            }
            .doOnTerminate {
                hideProgress()
            }.subscribe({ result ->
                commercialOfferResult.postValue(result)
            }, { error ->
                displayError(error)
            })

        this.subscribe(disposable)
    }

    fun validateCredentials(isAcDigital: Boolean, credentials: Credentials) {

        // The credentials' commerceId is sent under the key storeId.
        val body = hashMapOf(
            Pair("storeId", credentials.commerceId),
            Pair("username", credentials.username),
            Pair("password", credentials.password)
        )


        val disposable = authRepository.validateCredentials(
            isAcDigital,
            body
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showProgress()
            }
            .doOnTerminate {
                hideProgress()
            }.subscribe({ result ->
                if (result != null) {
                    // Without stores only partnerData is posted, so tradeResult is not touched;
                    // with stores, for example two, storesList gets both before tradeResult fires.
                    if(result.stores == null){
                        val acDigitalDataUser = result.acDigitalDataUser
                        partnerData.postValue(acDigitalDataUser)
                    }else{
                        storesList.value = result.stores
                        displayLoginSuccess()
                    }
                }
            }, { error ->
                displayError(error)
            })

        this.subscribe(disposable)
    }

    /**
     * doOnSubscribe runs on the thread that calls subscribe, not the io scheduler, so this direct
     * setValue requires callers to start requests from the main thread.
     */
    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun displayError(error: Throwable?) {
        errorMessage.value = error
    }

    private fun displayLoginSuccess(result: Trade? = null) {
        tradeResult.value = result
    }

}
