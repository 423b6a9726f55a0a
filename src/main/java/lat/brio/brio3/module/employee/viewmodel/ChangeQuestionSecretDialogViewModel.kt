/*
 * Fetches the secret question catalog for a dialog, running the repository call on the IO
 * scheduler and delivering results on the main thread. Each fetch hands back its own LiveData for
 * the list, while isLoading and error are shared by all fetches, and error keeps its message until
 * clear is called.
 */
package lat.brio.brio3.module.employee.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.viewmodel.ViewModelBase

class ChangeQuestionSecretDialogViewModel @Inject constructor(
    private var catalogsRepository: CatalogsRepository
) : ViewModelBase() {
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()

    fun getSecretQuestions(): MutableLiveData<List<SecretQuestion>> {
        val data = MutableLiveData<List<SecretQuestion>>()
        isLoading.value = true
        // Failures pass through ErrorHandling before the error callback, so the published message
        // is that of the resulting throwable; loading is switched off on both outcomes.
        val disposable = catalogsRepository.secretQuestions()
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    isLoading.value = false
                    data.value = it
                },
                {
                    isLoading.value = false
                    error.value = it.message
                }
            )
        subscribe(disposable)
        // Callers must observe this returned instance, since a new one is created on each call.
        return data
    }

    class Factory @Inject constructor(private var catalogsRepository: CatalogsRepository) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {

            // modelClass is ignored and the cast is unchecked, so this factory must only be asked
            // for this view model.
            return ChangeQuestionSecretDialogViewModel(catalogsRepository) as T
        }
    }

    fun clear() {
        // postValue lets this run from any thread, but the null is applied later on the main
        // thread rather than at once.
        error.postValue(null)
    }
}
