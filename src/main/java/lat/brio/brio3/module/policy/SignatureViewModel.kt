/*
 * Sends a store's signature to PartnersRepository off the main thread and publishes the result,
 * loading state and error text as LiveData for SignatureActivity.
 */
package lat.brio.brio3.module.policy

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.data.local.user.Signature
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.PartnersRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class SignatureViewModel(private val repository: PartnersRepository) : ViewModelBase() {
    val error: MutableLiveData<String> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * isLoading is set to true before the request starts, and each call returns its own LiveData,
     * which receives a Trade only on success.
     */
    fun updateSignature(storeId: Int, signature: Signature): MutableLiveData<Trade> {
        isLoading.value = true
        val trade = MutableLiveData<Trade>()
        val disposable = repository.updateSignature(storeId, signature)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            trade.value = it
                            isLoading.value = false
                        },
                        {
                            error.value = it.message
                            isLoading.value = false
                            Timber.e(error.value)
                        })
        // The disposable is handed to ViewModelBase.
        subscribe(disposable)
        return trade
    }

}
