/*
 * Backs the screen that opens a cash drawer session. It reads concepts, the current drawer amount
 * and the user's admin role from repositories, and exposes them, plus loading, error and success
 * flags, as LiveData. Each load checks AppPreferences.isOnline() when it is called and picks an
 * online or offline repository call. That call runs on the io scheduler, and its result arrives on
 * the main thread, where LiveData values are set directly. Every Rx subscription is handed to
 * subscribe() from ViewModelBase, and every error handler sends its error to errorMessage through
 * dispatchError.
 */
package lat.brio.brio3.module.cashdrawersession

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

import lat.brio.brio3.data.local.cashdrawer.StartCashDrawerSessionParams
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class StartCashDrawerSessionViewModel(private val catalogsRepository: CatalogsRepository,
                                      private val cashDrawerRepository: CashDrawerRepository,
                                      private val authRepository: AuthRepository,
                                      inoutConceptsRepository: InOutConceptsRepository) : ViewModelBase() {

    /**
     * Assigned from the constructor argument in init. Because it is a var, each method reads
     * whichever repository it holds at the moment of the call.
     */
    internal var inoutConceptsRepository: InOutConceptsRepository

    val isLoading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<Throwable>()
    val operationSuccess = MutableLiveData<Boolean>()
    val concepts = MutableLiveData<List<CashFlowType>>()
    val conceptTypeList: MutableLiveData<List<CashFlowConcept>> = MutableLiveData()
    val isCustomComment: MutableLiveData<Boolean> = MutableLiveData()


    private var selectedObservation: CashFlowConcept? = null


    private var previousClosingAmount: Double = 0.0
    /**
     * Set only by updateStartingAmount. startCashDrawer does not read it and takes its amount as a
     * parameter.
     */
    var startingAmount: Double = 0.0
    val previousClosingAmountFormattedString = MutableLiveData<String>()
    val emptyInitialAmountFormattedString = MutableLiveData<String>()
    val startingAmountFormattedString = MutableLiveData<String>()
    val currentAmountFormatted = MutableLiveData<String>()
    val enableCashAmountInput = MutableLiveData<Boolean>()


    init {
        this.inoutConceptsRepository = inoutConceptsRepository

        // postValue is used because this block runs off the main thread. A missing identity is
        // treated the same as a user without the admin role, so input stays disabled.
        runOnWorkerThread {
            val identity = authRepository.readIdentity()
            if (identity != null) {
                enableCashAmountInput.postValue(identity.hasAdminRole)
            } else {
                enableCashAmountInput.postValue(false)

            }
        }

    }


    /**
     * Writes with .value, so it must run on the main thread. Both callers meet this: the online
     * result is observed on the main thread, and the offline branch runs on the caller's thread.
     */
    private fun setCurrentAmount(amount: Double) {
        currentAmountFormatted.value = amount.toCurrency()
        emptyInitialAmountFormattedString.value = formatToCurrency(0.0)
    }


    fun updateStartingAmount(amount: String) {
        // An empty field or text that is not a number counts as 0.0. A negative entry
        // such as "-3" is stored as -3.0 but shown as zero.
        startingAmount = if (amount.isNotEmpty()) amount.toDoubleOrNull() ?: 0.0 else 0.0
        startingAmountFormattedString.value = formatToCurrency(startingAmount)

    }

    /**
     * Negative amounts are shown as zero; for example, -3.0 is formatted as format(0.0). If the
     * currency formatter throws, the raw number is returned instead, so 12.5 becomes "12.5".
     */
    private fun formatToCurrency(amount: Double): String {
        return try {
            if (amount < 0.0) {
                NumberFormat.getCurrencyInstance(Locale.getDefault()).format(0.0)
            } else {
                NumberFormat.getCurrencyInstance(Locale.getDefault()).format(amount)
            }
        } catch (e: Exception) {
            amount.toString()
        }
    }


    fun loadConcepts() {

        // The online flag is read once, when the call is made. Apart from the source, both
        // branches are identical and both write the result to concepts.
        val subscription = if (AppPreferences.isOnline()) catalogsRepository.getConcepts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .doOnTerminate { }
                .subscribe({ concepts ->
                    this.concepts.value = concepts

                }, { error ->
                    dispatchError(error)
                })
        else catalogsRepository.getConceptsOffline()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }
                .doOnTerminate { }
                .subscribe({ concepts ->
                    this.concepts.value = concepts
                }, { error ->
                    dispatchError(error)
                })

        subscribe(subscription)
    }

    /**
     * Returns a new LiveData on each call. Online, it becomes true asynchronously and only on
     * success; on error it stays unset and the error goes to errorMessage instead. Callers must
     * observe the returned object rather than read it at once.
     */
    fun addCashFlow(cashFlow: HashMap<String, Any>): MutableLiveData<Boolean> {
        val success = MutableLiveData<Boolean>()

        if (AppPreferences.isOnline()) {


            // The map is copied before it is sent, so the caller can change its own map after this
            // call without affecting the request. Errors pass through ErrorHandling with
            // DefaultError before they reach dispatchError.
            val subscription = inoutConceptsRepository.createCashFlow(HashMap(cashFlow))
                    .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { }
                    .doOnTerminate { }
                    .subscribe({ cashFlow ->
                        success.value = true

                        // A success sets both the per-call LiveData and the shared
                        // operationSuccess flag.
                        dispatchSuccess()

                    }, { error ->
                        dispatchError(error)
                    })

            subscribe(subscription)
        } else {
            // Offline cash flows are not stored; the caller is only told it went through
            success.value = true

        }
        return success
    }

    /**
     * The same status value is passed unchanged to both the online and the offline lookup, and
     * both write their result to conceptTypeList.
     */
    fun getConceptsType(status: Int) {

        if (AppPreferences.isOnline()) {
            val subscription = inoutConceptsRepository.getConceptType(status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { conceptType ->
                                conceptTypeList.value = conceptType
                            }
                    ) { error ->
                        dispatchError(error)
                    }

            subscribe(subscription)
        } else {
            // Only building and subscribing happens on the worker. Results still reach
            // conceptTypeList on the main thread. This subscription is passed to subscribe().
            runOnWorkerThread {
                subscribe(inoutConceptsRepository.getConceptsOffline(status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { conceptType ->
                                    conceptTypeList.value = conceptType

                                }
                        ) { error ->
                            dispatchError(error)
                        })
            }
        }
    }


    /**
     * doOnSubscribe runs on the thread that calls this method, and it sets isLoading with .value.
     * The method must therefore be called from the main thread. doOnTerminate comes after
     * observeOn, so hideProgress also runs on the main thread, on both success and error.
     */
    fun getCurrentCashDrawer(deviceId: String) {
        if (AppPreferences.isOnline()) {
            val subscription = cashDrawerRepository.getCurrentDrawerSessionData(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showProgress() }
                    .doOnTerminate { hideProgress() }
                    .subscribe({ cashDrawer ->

                        setCurrentAmount(cashDrawer.currentAmountInCash)


                    }, { error ->
                        dispatchError(error)
                    })

            subscribe(subscription)
        } else {
            // Offline, no repository is read; the current amount is simply shown as zero.
            setCurrentAmount(0.0)
        }
    }

    /**
     * Only the online path passes deviceId and toggles the loading flag. The offline save has no
     * progress indicator. In both paths, success sets operationSuccess through dispatchSuccess.
     */
    fun startCashDrawer(deviceId: String, cashDrawerParams: StartCashDrawerSessionParams, amount: Double, inOutConceptId: Int) {
        // The previousClosingAmount the caller set is kept and recorded here.
        previousClosingAmount = cashDrawerParams.previousClosingAmount

        val subscription = if (AppPreferences.isOnline()) cashDrawerRepository.startCashDrawerSession(deviceId, cashDrawerParams, inOutConceptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe({ cashDrawer ->
                    dispatchSuccess()

                }, { error ->
                    dispatchError(error)
                })
        else cashDrawerRepository.saveCashDrawerSessionOffline(cashDrawerParams, inOutConceptId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    dispatchSuccess()
                }, { error ->
                    dispatchError(error)
                })

        subscribe(subscription)
    }

    private fun showProgress() {
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    /**
     * Uses .value, so it must be called on the main thread. The call from the offline branch of
     * getConceptsType is still delivered on the main thread by observeOn.
     */
    internal fun dispatchError(error: Throwable) {
        this.errorMessage.value = error
    }

    private fun dispatchSuccess() {
        this.operationSuccess.value = true
    }


}
