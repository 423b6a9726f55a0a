/*
 * Backs the screen that closes a cash drawer session: it loads concept catalogs and concept types,
 * records cash flows, fetches the drawer's current amounts and ends the session, publishing
 * results and errors through LiveData. Each loading or closing call checks
 * AppPreferences.isOnline() when it runs and picks either the remote repository call or its
 * offline counterpart. getCurrentCashDrawerData stores currentAmount and inFundingAmount, and
 * endCashDrawerSession copies them into the closing params, so the fetch must finish before
 * closing or zeros are sent. Every Rx subscription is handed to the base class through
 * subscribe(), and success on closing is turned into an EndCashDrawerTicket carrying the account
 * read at construction.
 */
package lat.brio.brio3.module.cashdrawersession

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.NumberFormat
import java.util.Locale

import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession
import lat.brio.brio3.data.local.cashdrawer.EndCashDrawerSessionParams
import lat.brio.brio3.data.local.cashdrawer.EndCashDrawerTicket
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.data.local.catalog.Observation
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class EndCashDrawerSessionViewModel(
    private val catalogsRepository: CatalogsRepository,
    internal val cashDrawerRepository: CashDrawerRepository,
    private var inoutConceptsRepository: InOutConceptsRepository,
    internal val authRepository: AuthRepository
) : ViewModelBase() {

    /**
     * Cash amount from the last successful getCurrentCashDrawerData; stays 0.0 before any fetch
     * and is reset to 0.0 offline.
     */
    private var currentAmount: Double = 0.toDouble()
    /**
     * Funding amount from the last successful fetch; offline fetches leave it unchanged, so it is
     * 0.0 unless an earlier online fetch set it.
     */
    private var inFundingAmount: Double = 0.toDouble()
    /**
     * Set only by setSelectedComment; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedObservation: Observation

    val isLoading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<Throwable>()
    val operationSuccess = MutableLiveData<EndCashDrawerTicket>()
    val conceptTypeList = MutableLiveData<List<CashFlowConcept>>()
    val concepts = MutableLiveData<List<CashFlowType>>()
    val isCustomComment = MutableLiveData<Boolean>()
    val inFundingAmountFormatted = MutableLiveData<String>()
    val currentAmountFormatted = MutableLiveData<String>()
    val cashFlowOutFormatted = MutableLiveData<String>()
    /**
     * Always receives a formatted zero, published together with the current amount.
     */
    val emptyInitialAmountFormattedString = MutableLiveData<String>()
    var cashOutFlowAmount: Double = 0.0
    /**
     * Null until the worker started in init has read the identity; a ticket built before then has
     * no user.
     */
    var currentAccount: Identity? = null

    private fun setCurrentAmount(amount: Double) {
        currentAmount = amount
        currentAmountFormatted.value = formatToCurrency(currentAmount)
        emptyInitialAmountFormattedString.value = formatToCurrency(0.0)
    }

    fun updateCashOutFlowAmount(amount: String) {
        // Unparseable or empty text counts as zero, e.g. "12.5" gives 12.5 while "abc" and "" both
        // give 0.0.
        cashOutFlowAmount = if (amount.isNotEmpty()) amount.toDoubleOrNull() ?: 0.0 else 0.0
        cashFlowOutFormatted.value = formatToCurrency(cashOutFlowAmount)
    }

    private fun setInFundingAmount(amount: Double) {
        inFundingAmount = amount
        inFundingAmountFormatted.value = formatToCurrency(inFundingAmount)
    }

    private fun formatToCurrency(amount: Double) : String{
        // Uses the device's default locale, so 1234.5 formats as "$1,234.50" under en_US but
        // differently elsewhere.
        val textValue = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(amount)
        return  textValue
    }

    init {
        // The read runs off the main thread, so currentAccount is filled in some time after
        // construction rather than immediately.
        runOnWorkerThread { currentAccount = inoutConceptsRepository.readIdentity() }
    }

    fun setSelectedComment(observation: Observation) {
        selectedObservation = observation
        // Observers use isOther to decide whether free-text comment input applies.
        isCustomComment.value = selectedObservation.isOther
    }

    fun loadConcepts() {
        // Online reads come from the remote catalog, offline reads from local storage; both
        // deliver to concepts on the main thread.
        val disposable = if (AppPreferences.isOnline()) {
            catalogsRepository.getConcepts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ concepts.value = it }, { dispatchError(it) })
        } else {
            catalogsRepository.getConceptsOffline()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ concepts.value = it }, { dispatchError(it) })
        }
        subscribe(disposable)
    }

    fun getConceptsType(status: Int) {
        val disposable = if (AppPreferences.isOnline()) {
            inoutConceptsRepository.getConceptType(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The spinner is driven only on non-tablet devices, and postValue lets this
                    // run from whatever thread subscribes.
                    if (!AppPreferences.isTabletDevice()) isLoading.postValue(true)
                }
                .subscribe(
                    { response ->
                        conceptTypeList.value = response
                        if (!AppPreferences.isTabletDevice()) isLoading.postValue(false)
                    },
                    { throwable ->
                        dispatchError(throwable)
                        if (!AppPreferences.isTabletDevice()) isLoading.postValue(false)
                    })
        } else {
            // The offline branch reads local concepts for the same status and never touches
            // isLoading.
            inoutConceptsRepository.getConceptsOffline(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        conceptTypeList.value = response
                    }, { throwable ->
                        dispatchError(throwable)
                    })
        }

        subscribe(disposable)
    }

    /**
     * Returns a new LiveData per call. Offline it is set to true at once without contacting any
     * repository; online it becomes true only on success, and on failure it stays unset while the
     * error goes to errorMessage.
     */
    fun addCashFlow(cashFlow: HashMap<String, Any>): MutableLiveData<Boolean> {
        val cashFlowStatus = MutableLiveData<Boolean>()
        if (!AppPreferences.isOnline()){
            cashFlowStatus.value = true
        }else {
            // The map is copied, so later changes by the caller do not affect the request.
            val disposable = inoutConceptsRepository.createCashFlow(HashMap(cashFlow))
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate {  }
                .subscribe({
                    isLoading.postValue(null)
                    cashFlowStatus.value = true
                }, {
                    // Progress is hidden here only on failure.
                    hideProgress()
                    dispatchError(it)
                })
            subscribe(disposable)
        }

        return cashFlowStatus
    }

    fun getCurrentCashDrawerData(deviceId: String) {
       if(AppPreferences.isOnline()) {
           val disposable = cashDrawerRepository.getCurrentDrawerSessionData(deviceId)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .doOnSubscribe { showProgress() }
               .doOnTerminate { hideProgress() }
               .subscribe(
                   {
                       // Both amounts come from the same response, funding first, then cash
                       // together with its formatted strings.
                       setInFundingAmount(it.currentAmountInFunding)
                       setCurrentAmount(it.currentAmountInCash)
                   },
                   { dispatchError(it) })
           subscribe(disposable)
       }else{
           // Offline, only the cash amount is zeroed; inFundingAmount keeps whatever value it had.
           setCurrentAmount(0.0)
       }
    }

    fun endCashDrawerSession(
        deviceId: String,
        notificationType: Int,
        cashDrawerParams: EndCashDrawerSessionParams
    ) {

        // The params are overwritten with the amounts last fetched, ignoring any amounts the
        // caller put in them.
        cashDrawerParams.currentAmountInFunding = inFundingAmount
        cashDrawerParams.currentAmountInCash = currentAmount
        val disposable = if (AppPreferences.isOnline()) {
            cashDrawerRepository.endCashDrawerSession(deviceId, notificationType, cashDrawerParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe({ cashDrawerSession ->
                        runOnWorkerThread {
                            // The in-session flag is cleared before success is reported, so
                            // observers reacting to the ticket see the drawer as closed.
                            AppPreferences.cashDrawerInSession = false
                            if (AppPreferences.isTabletDevice()) {
                                // On tablets a stored identity is required; its isTokenFromLogin
                                // is cleared and saved before the ticket is dispatched.
                                val identity = authRepository.readIdentity()!!
                                identity.isTokenFromLogin = false
                                authRepository.updateIdentity(identity)
                                dispatchSuccess(cashDrawerSession)
                            } else {
                                dispatchSuccess(cashDrawerSession)
                            }
                        }
                    }, { dispatchError(it) })
        } else {
            cashDrawerRepository.saveEndCashDrawerSessionOffline(cashDrawerParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() }
                .subscribe({
                    runOnWorkerThread {
                        AppPreferences.cashDrawerInSession = false
                        if (AppPreferences.isTabletDevice()){
                            val identity = authRepository.readIdentity()!!
                            identity.isTokenFromLogin = false
                            authRepository.updateIdentity(identity)
                        }

                        // The last stored opening supplies the opening data for the offline
                        // ticket; null leaves the empty session below in place.
                        val initial = cashDrawerRepository.getLastOpening()

                        // Empty session used when no opening is stored locally
                        var cashDrawerSession = CashDrawerSession(
                            0, deviceId, 0.0, 0.0, 0, 0, "", "", "", "",
                            0.0, 0.0, "", 0.0, "", 0, 0, "", "", ""
                        )

                        // Rebuild the closed session from the last stored opening and the closing params
                        initial?.let {
                            // Combines opening amount, concept and observations with the closing
                            // concept, closing observation name and comments; remaining fields are
                            // zero or empty.
                            cashDrawerSession = CashDrawerSession(
                                0, deviceId, 0.0, it.openingAmount,
                                it.openingConceptId, cashDrawerParams.concept.conceptId,
                                it.openingObservations, it.openingObservations,
                                cashDrawerParams.closedObservation.name, cashDrawerParams.closedComments,
                                0.0, 0.0, "", 0.0, "", 0, 0, "", "", ""
                            )
                        }

                        // Offline success yields this locally built session, whereas online
                        // success uses the session returned by the repository.
                        dispatchSuccess(cashDrawerSession)
                    }
                },{dispatchError(it)})
        }

        // Both branches produce a disposable, so the subscription is always registered.
        subscribe(disposable)
    }

    private fun showProgress() {
        // setValue requires the main thread; the doOnSubscribe and doOnTerminate hooks that call
        // this must therefore run there.
        isLoading.value = true
    }

    private fun hideProgress() {
        isLoading.value = false
    }

    private fun dispatchError(error: Throwable) {
        // Errors are handed over unchanged as Throwable, leaving message formatting to observers.
        errorMessage.value = error
    }

    internal fun dispatchSuccess(cashDrawerSession: CashDrawerSession) {
        // The ticket pairs the closed session with the user of currentAccount, or null if the
        // account has not been read yet.
        val ticket = EndCashDrawerTicket(cashDrawerSession, currentAccount?.user)
        operationSuccess.postValue(ticket)
    }

}
