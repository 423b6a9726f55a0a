/*
 * Runs a password recovery flow. Each public action starts one repository request on the IO
 * scheduler, observes it on the main thread, and reports back through LiveData fields that the
 * screen observes. One shared partner object collects the email, secret question, answer and
 * passwords across calls. recoveryToken is set by validateSecretQuestionAndAnswer,
 * sendSecurityCode or setRecoverToken, and it must be set before verifySecurityCode or
 * resetPassword read it. Every request sets isLoading to true on subscribe and false on
 * termination, sends failures to error, and passes its disposable to subscribe from ViewModelBase.
 */
package lat.brio.brio3.module.passwordrecovery

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lat.brio.brio3.data.local.user.RecoveryToken
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.core.viewmodel.ViewModelBase

class PasswordRecoveryViewModel(
    private val catalogsRepository: CatalogsRepository,
    private val authRepository: AuthRepository,
    private val partnersRepository: PartnersRepositoryImp
) : ViewModelBase() {

    /**
     * Reading this before any assignment throws UninitializedPropertyAccessException, so
     * verifySecurityCode and resetPassword need an earlier successful recovery request or a call
     * to setRecoverToken.
     */
    lateinit var recoveryToken: RecoveryToken
    var email: String? = null

    /**
     * One instance is kept for the life of the view model, so values stored by earlier steps, such
     * as the email, are still sent with later requests such as resetPassword.
     */
    private val partner = Trade.Partner()

    val nextScreen = MutableLiveData<Unit>()
    val previousScreen = MutableLiveData<Unit>()

    val cancel = MutableLiveData<Unit>()
    val resetPasswordComplete = MutableLiveData<Unit>()
    val error = MutableLiveData<Throwable>()
    val isLoading = MutableLiveData<Boolean>()


    /**
     * Set to true on every forward navigation, just before nextScreen fires.
     */
    var initCounter : MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Each call returns a new LiveData that receives the list only on success. On failure it stays
     * unset and error is emitted instead.
     */
    fun getSecretQuestions(): MutableLiveData<List<SecretQuestion>> {
        val data = MutableLiveData<List<SecretQuestion>>()

        val disposable: Disposable = catalogsRepository.secretQuestions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                { data.value = it },
                { dispatchError(it) }
            )
        subscribe(disposable)

        return data
    }

    fun validateSecretQuestionAndAnswer(email: String, secretQuestion: SecretQuestion, answer: String) {
        partner.email = email
        partner.secretQuestion = secretQuestion
        partner.answer = answer

        val disposable: Disposable = authRepository.recoverPassword(partner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                {
                    recoveryToken = it
                    navigateToNextScreen()
                },
                { dispatchError(it) }
            )
        subscribe(disposable)
    }

    /**
     * With goToNextScreen false, a success only replaces recoveryToken and does not emit
     * nextScreen.
     */
    fun sendSecurityCode(email: String, goToNextScreen: Boolean = true) {
        partner.email = email

        val disposable: Disposable = authRepository.recoverMobilePassword(partner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                {
                    recoveryToken = it
                    if (goToNextScreen)
                        navigateToNextScreen()
                },
                { dispatchError(it) }
            )
        subscribe(disposable)
    }

    fun verifySecurityCode(securityCode: String) {
        // The store id from the current recoveryToken is sent as a string together with the
        // entered code.
        val disposable: Disposable = partnersRepository.verifySecurityKey(recoveryToken.storeId.toString(), securityCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                {
                    // A success emits resetPasswordComplete first and then nextScreen.
                    dispatchResetPasswordComplete()
                    navigateToNextScreen()
                },
                { dispatchError(it) }
            )
        subscribe(disposable)
    }

    fun resetPassword(password: String, passwordConfirmation: String) {
        partner.password = password
        partner.passwordConfirmation = passwordConfirmation

        // Sends partner with the new passwords plus whatever earlier steps stored in it, along
        // with the current recoveryToken.
        val disposable: Disposable = authRepository.resetPassword(partner, recoveryToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                { dispatchResetPasswordComplete() },
                { dispatchError(it) }
            )
        subscribe(disposable)
    }


    private fun dispatchError(throwable: Throwable) {
        error.value = throwable
    }

    private fun dispatchResetPasswordComplete() {
        resetPasswordComplete.value = Unit
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    /**
     * initCounter is updated before nextScreen, so observers of nextScreen already see it as true.
     */
    private fun navigateToNextScreen() {
        initCounter.value = true
        nextScreen.value = Unit
    }

    fun navigateToPreviousScreen() {
        previousScreen.value = Unit
    }

    /**
     * Lets a caller supply a token obtained elsewhere, which meets the lateinit requirement before
     * verification or reset.
     */
    fun setRecoverToken(recoveryToken: RecoveryToken) {
        this.recoveryToken = recoveryToken
    }
}
