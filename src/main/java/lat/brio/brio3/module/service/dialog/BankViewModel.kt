/*
 * Loads the list of BrioCardBank entries from BankRepository and exposes the result, any error and
 * a loading flag as LiveData for a dialog to observe. getBrioCardTypes runs the repository call on
 * an io thread and delivers the outcome on the main thread, where the values are set directly.
 * clear posts null to the error and list so a later observer does not receive the old values. The
 * nested Factory lets injection supply the repository when the view model is created.
 */
package lat.brio.brio3.module.service.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.service.BrioCardBank
import lat.brio.brio3.data.repository.BankRepository
import lat.brio.core.viewmodel.ViewModelBase

@Deprecated(message = "No longer required")
class BankViewModel @Inject constructor(
        private val repository: BankRepository
) : ViewModelBase() {

    val error: MutableLiveData<Throwable> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val bankBrioCard: MutableLiveData<List<BrioCardBank>> = MutableLiveData()

    fun getBrioCardTypes() {
        // Set before subscribing so the flag is true at once; doOnSubscribe sets it again when the
        // chain starts.
        isLoading.value = true
        subscribe(repository.getBrioCardTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.value = true
                }
                .doOnTerminate {
                    // Runs whether the stream ends with a result or an error, so the flag drops in
                    // both cases.
                    isLoading.value = false
                }
                .subscribe({
                    bankBrioCard.value = it
                }, {
                    error.value = it
                }))
    }

    /**
     * postValue lets clear be called off the main thread; the nulls take effect on a later
     * main-thread pass.
     */
    fun clear() {
        error.postValue(null)
        bankBrioCard.postValue(null)
    }

    class Factory @Inject constructor(
            private val repository: BankRepository
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored and a BankViewModel is always returned, so the cast only holds
         * when BankViewModel is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BankViewModel(repository) as T
        }
    }
}
