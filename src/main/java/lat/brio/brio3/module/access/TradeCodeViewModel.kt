/*
 * Wraps two partner-repository calls for the trade-code step. Each call runs on the IO scheduler
 * and delivers its result on the main thread. Each call also sets the shared isLoading flag and
 * returns a fresh LiveData that receives the outcome. On failure, the call puts the message into
 * the shared error LiveData and logs it. The disposable is passed to the base class subscribe.
 */
package lat.brio.brio3.module.access

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.KotlinNullPointerException
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class TradeCodeViewModel(private var repository: PartnersRepository) : ViewModelBase() {


    /**
     * Both methods write here, so an observer sees the latest failure from either call.
     */
    val error = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()


    /**
     * The returned LiveData gets a value only when the repository emits an identity that carries
     * an access token; otherwise it stays empty and error is set instead.
     */
    fun validateTradeSecurityKey(storeId: Int, securityKey: Int): MutableLiveData<Identity> {
        isLoading.value = true
        val accessToken = MutableLiveData<Identity>()
        val disposable = repository.verifyPartnerSecurityKey(
            storeId = storeId,
            securityKey = securityKey
        )
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A missing identity or token is routed to the error consumer
                if (it?.accessToken == null) throw KotlinNullPointerException()
                accessToken.value = it
                isLoading.value = false
            }, {
                error.value = it.message
                isLoading.value = false
                Timber.e(error.value)
            })
        subscribe(disposable)
        return accessToken
    }

    /**
     * The returned LiveData becomes true when the partner lookup for storeId succeeds and false
     * when it fails.
     */
    fun reSendSecurityKey(storeId: Int): MutableLiveData<Boolean> {
        isLoading.value = true
        val isOk = MutableLiveData<Boolean>()
        val disposable = repository.getPartner(storeId).onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

               isOk.value = true
                isLoading.value = false

            }, {
                isOk.value = false
                error.value = it.message
                isLoading.value = false
                Timber.e(error.value)
            })
        subscribe(disposable)
        return isOk
    }


}
