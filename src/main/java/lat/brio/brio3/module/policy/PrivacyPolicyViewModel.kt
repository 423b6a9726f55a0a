/*
 * Loads terms-and-conditions records from CatalogsRepository. Each request runs on the io
 * scheduler and is delivered on the main thread into a fresh LiveData returned to the caller. Both
 * methods share the error and isLoading LiveData, so one observer on each covers every request.
 * Each subscription is handed to the base class's subscribe.
 */
package lat.brio.brio3.module.policy

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.data.local.user.TermsConditions
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class PrivacyPolicyViewModel(private var repository: CatalogsRepository): ViewModelBase() {

    val error: MutableLiveData<String> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    fun termsAndConditions(countryId: Int): MutableLiveData<TermsConditions> {
        // setting value directly requires a main-thread caller, which LiveData enforces.
        isLoading.value = true
        val termsAndConditions = MutableLiveData<TermsConditions>()
        val termsAndConditionsDisposable = repository.termsAndConditions(countryId)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // Unlike mobileTermsAndConditions, success leaves isLoading true, so
                            // the caller must clear it once the result is used.
                            termsAndConditions.value = it
                        },
                        Consumer {
                            error.value = it.message
                            // On failure the returned LiveData never receives a value. Only error
                            // and isLoading change.
                            isLoading.value = false
                            Timber.e(error.value)
                        }
                )
        subscribe(termsAndConditionsDisposable)

        return termsAndConditions
    }

    fun mobileTermsAndConditions(countryId: Int): MutableLiveData<TermsConditions> {
        isLoading.value = true
        val termsAndConditions = MutableLiveData<TermsConditions>()
        val termsAndConditionsDisposable = repository.mobileTermsAndConditions(countryId)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    termsAndConditions.value = it
                    // Here success clears the loading flag itself.
                    isLoading.value = false
                },
                Consumer {
                    error.value = it.message
                    isLoading.value = false
                    Timber.e(error.value)
                }
            )
        subscribe(termsAndConditionsDisposable)

        return termsAndConditions
    }
}
