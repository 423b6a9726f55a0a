/*
 * Backs the message-error screen by loading the stored Trade into currentStore once at
 * construction and by sending support tickets through MessagesErrorRepository. Each ticket call
 * hands back its own success LiveData, while the loading state and any failure go to the shared
 * isLoading and error fields that a screen observes.
 */
package lat.brio.brio3.module.messages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import javax.inject.Inject

import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.MessagesErrorRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class MessagesErrorViewModel @Inject constructor(
    private val messageError: MessagesErrorRepository
) : ViewModelBase() {

    val currentStore = MutableLiveData<Trade>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    init {
        runOnWorkerThread {
            // postValue is used because this runs on a worker thread, so the Trade reaches
            // observers later on the main thread rather than at once.
            currentStore.postValue(messageError.readTrade())
        }
    }

    /**
     * Returns a new LiveData on each call, which becomes true only when the repository call
     * succeeds; on failure it stays without a value and the Throwable goes to the shared error
     * field instead.
     */
    fun createTicket(bodyTicket: HashMap<String, Any?>): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        subscribe(messageError.createTicket(bodyTicket)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                        data.value = true
            }, {
                Timber.i("createTicket: $it")
                error.value = it
            })
        )
        return data
    }

    fun clear() {
        // postValue lets this reset come from any thread, but the null arrives later rather than
        // at once.
        error.postValue(null)
    }

    class Factory @Inject constructor(private val messageError: MessagesErrorRepository) :
            ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a MessagesErrorViewModel, so the unchecked cast
         * holds only when that class is requested.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MessagesErrorViewModel(messageError) as T
        }
    }
}
