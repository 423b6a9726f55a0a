/*
 * Backs a funding screen. On creation it loads the stored trade and profile on a worker thread
 * and, when the trade has a store id, checks that id remotely. Each public call wraps one
 * repository request in an RxJava stream that toggles the shared loading flag and reports through
 * LiveData. The disposable is handed to subscribe from ViewModelBase. The QR path runs
 * createBodyCollect, which decodes and parses the scan, then fundingAC, which submits it; the
 * outcome lands in qrInvalid, recollectionSucces or recollectionSuccesError.
 */
package lat.brio.brio3.module.service.fondeo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession
import lat.brio.brio3.data.local.funding.CollectRequest
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.RequestTrade
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.remote.fondeo.AfiliatesPaynet
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.ext.toDecodeBase64
import lat.brio.brio3.module.ext.toDecompress
import lat.brio.brio3.module.fundingManager.utils.FundingConvertQR
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class FondeoInfoViewModel constructor(
    private var service: ServiceRepository,
    private val cashDrawerRepository: CashDrawerRepository,
    private val partnerRepository: AuthRepository,
    private var transactionsRepository: TransactionsRepository
) : ViewModelBase() {

    val error = MutableLiveData<Throwable>()
    /**
     * One loading flag is shared by every stream here. Worker-thread streams update it with
     * postValue, and main-thread streams assign it directly.
     */
    private val isLoading = MutableLiveData<Boolean>()

    val showAfiliatesPaynet =
        MutableLiveData<Unit>()

    val currentProfile = MutableLiveData<Profile>()
    var currentStore = MutableLiveData<Trade>()

    var originId = MutableLiveData<Boolean>()
    val resultRequest = MutableLiveData<RequestTrade>()
    val qrInvalid = MutableLiveData<Boolean>()

    val recollectionSucces = MutableLiveData<Boolean>()
    val recollectionSuccesError = MutableLiveData<Throwable>()

    init {
        // Loads the stored trade, checks its origin id and loads the profile in the background
        runOnWorkerThread {
            // The posted trade and the trade checked below come from two separate readTrade calls.
            currentStore.postValue(partnerRepository.readTrade())
            val trade = partnerRepository.readTrade()

            trade?.let { t ->
                if (t.storeId != null) {
                    // The check runs only when a trade exists and its storeId is non-null;
                    // otherwise resultRequest never receives a value. The loading updates use
                    // postValue because this block runs on a worker thread.
                    val isValidOriginId =
                        partnerRepository.getIsValidOriginId(t.storeId!!)
                            .doOnSubscribe { isLoading().postValue(true) }
                            .doOnTerminate {
                                isLoading().postValue(false)
                            }
                    isValidOriginId.observeOnIO {
                        resultRequest.postValue(it)
                    }
                }
            }

            // The profile is posted only when one is stored, so currentProfile stays empty when
            // none is.
            val profile = partnerRepository.readProfile()
            profile?.let {
                currentProfile.postValue(it)
            }
        }
    }

    fun isLoading() = isLoading

    fun getCurrentCashDrawer(deviceId: String): LiveData<CashDrawerSession> {

        val data = MutableLiveData<CashDrawerSession>()

        // Results are observed on the main thread, which is why data and isLoading can be assigned
        // directly. On failure, data never gets a value and the throwable goes to error instead.
        val disposable = cashDrawerRepository.getCurrentDrawerSessionData(deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading().value = true }
            .doOnTerminate { isLoading().value = false }
            .subscribe({
                data.value = it
            }, { throwable ->
                displayError(throwable)
            })
        subscribe(disposable)

        return data
    }

    /**
     * Each call returns a new LiveData, so observers must subscribe to the returned object rather
     * than expect a shared one.
     */
    fun getAfiliatesPaynet(): LiveData<List<AfiliatesPaynet>> {

        val data = MutableLiveData<List<AfiliatesPaynet>>()

        val disposable = service.getAfiliatesPaynet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading().value = true }
            .doOnTerminate { isLoading().value = false }
            .subscribe({
                data.value = it
            }, { throwable ->
                displayError(throwable)
            })
        subscribe(disposable)

        return data
    }

    fun sendMailReferencePaynet(
        storeId: Int,
        email: String,
        referece: String
    ): LiveData<Boolean> {

        val data = MutableLiveData<Boolean>()

        // The request body carries the keys "email" and "reference", filled from the parameters.
        val hashMap = hashMapOf("email" to email, "reference" to referece)

        val disposable = cashDrawerRepository.sendMailReferencePaynet(storeId, hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading().value = true }
            .doOnTerminate { isLoading().value = false }
            .subscribe({
                // On failure, data is set to false before the error is reported, so an observer of
                // the returned LiveData always gets an answer.
                data.value = it
            }, { throwable ->
                data.value = false
                displayError(throwable)
            })
        subscribe(disposable)

        return data
    }

    fun createBodyCollect(qrMessage: String) {
        runOnWorkerThread {
            try {
                // The QR payload is Base64-encoded compressed data
                val qrDecodeStr =
                    qrMessage.toDecodeBase64().toDecompress()
                // A null parse result and any exception thrown while decoding or decompressing
                // both end in qrInvalid being set to true.
                val collectRequest = FundingConvertQR.stringToCollect(qrDecodeStr)
                collectRequest?.let {
                    Timber.v(" QR VALIDO: \n $it")
                    // This runs on the worker thread, and fundingAC relies only on postValue, so
                    // calling it from here works.
                    fundingAC(it)
                } ?: run {
                    qrInvalid.postValue(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                qrInvalid.postValue(true)
            }
        }
    }

    fun fundingAC(
        collect: CollectRequest
    ) {

        // There is no observeOn, so callbacks run on the io scheduler; every update therefore uses
        // postValue. Errors pass through ErrorHandling(DefaultError) before reaching the error
        // callback.
        val disposable = transactionsRepository.acFunding(
            collect
        )
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .doOnSubscribe { isLoading().postValue(true) }
            .doOnTerminate {
                isLoading().postValue(false)
            }
            .subscribe(
                { recollectionSucces.postValue(true) },
                { recollectionSuccesError.postValue(it) }
            )
        subscribe(disposable)
    }


    private fun displayError(it: Throwable) {
        // Uses direct assignment, so it must be called on the main thread; both callers observe on
        // the main thread.
        error.value = it
    }

    class Factory
    @Inject constructor(
        private var service: ServiceRepository,
        private val cashDrawerRepository: CashDrawerRepository,
        private val partnerRepository: AuthRepository,
        private var transactionsRepository: TransactionsRepository
    ) : ViewModelProvider.Factory {
        // Builds a FondeoInfoViewModel from the injected repositories and casts it to the
        // requested type T.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FondeoInfoViewModel(
                service,
                cashDrawerRepository,
                partnerRepository,
                transactionsRepository
            ) as T
        }
    }
}
