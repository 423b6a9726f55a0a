/*
 * Loads the cash flow concepts for a given status from the repository on an IO thread and delivers
 * them on the main thread. Each call returns its own LiveData, while the loading flag and error
 * LiveData are shared by all calls. Failures go both to the base class's setError and to the local
 * error LiveData. The nested Factory builds the view model from an injected repository for
 * ViewModelProvider.
 */
package lat.brio.brio3.module.cashflow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.core.viewmodel.ViewModelBase

class CashFlowInputDialogViewModel @Inject constructor(private var inOutConceptsRepository: InOutConceptsRepository): ViewModelBase(){
    private val isLoading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<String>()

    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    fun getError(): MutableLiveData<String> {
        return error
    }

    fun getConceptsType(status: Int): MutableLiveData<List<CashFlowConcept>>{
        // A new LiveData is made on every call, so each caller sees only its own request's result,
        // and repeated calls start separate subscriptions.
        val data = MutableLiveData<List<CashFlowConcept>>()

        val conceptTypeSubscription = inOutConceptsRepository.getConceptType(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{
                    // This runs on the thread that calls getConceptsType, and setting value
                    // directly requires that to be the main thread.
                    isLoading().value = true
                }
                .doOnTerminate{
                    isLoading().value = false
                }.subscribe({
                    data.value = it
                }, {
                    setError(it.message)
                    // The message may be null, and it reaches both the base class and the local
                    // error LiveData.
                    error.value = it.message
                })

        subscribe(conceptTypeSubscription)

        return data
    }

    fun clear(){
        // postValue lets clear run from any thread, but the null arrives later on the main thread,
        // so an immediate read may still return the old message.
        error.postValue(null)
    }



    class Factory @Inject constructor(private var inOutConceptsRepository: InOutConceptsRepository): ViewModelProvider.Factory{
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns this view model whatever modelClass is requested, through an unchecked cast.
            return CashFlowInputDialogViewModel(inOutConceptsRepository) as T
        }

    }
}
