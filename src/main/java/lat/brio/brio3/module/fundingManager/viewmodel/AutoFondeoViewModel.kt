/*
 * Backs the auto-funding screens by loading funding cards, banks, service companies, funding
 * history and a daily-limit check through RxJava repositories, and publishing each result into
 * LiveData for the UI. Each request runs on the io scheduler and is observed on the main thread.
 * It raises isLoading while it runs and sends failures through displayError into error. Its
 * disposable is handed to subscribe from ViewModelBase. The usual order is getStoreFundingCards,
 * which sets existCardsRegister, then checkExistCards, which may call getReportAutofundingVerify
 * and then getServiceCompanies. History requests need an account set through updateAccount, and
 * date changes repeat the request with the stored bounds.
 */
package lat.brio.brio3.module.fundingManager.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.HashMap

import javax.inject.Inject

import lat.brio.brio3.data.local.funding.CountfundingApplied
import lat.brio.brio3.data.local.funding.FundingBank
import lat.brio.brio3.data.local.funding.HistoricalAutoFundingResponse
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.brio3.data.repository.AccountsFundingRepository
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.module.ext.format
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class AutoFondeoViewModel(
    private val autoFondeoRepository: AutoFondeoRepository,
    private val transactionsService: TransactionsService,
    private val repository: ServiceRepository,
    private val reportsRepository: ReportsRepository,
    private var accountsFundingRepository: AccountsFundingRepository
) : ViewModelBase() {

    /**
     * Shared by every request in this class: set true when a chain is subscribed and false when it
     * terminates or fails.
     */
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val cardsAccunt = MutableLiveData<List<StoreFundingCardsResponse>>()
    val banksList = MutableLiveData<List<FundingBank>>()
    val createCard = MutableLiveData<Boolean>()
    val updateCard = MutableLiveData<Boolean>()
    val serviceCompanies = MutableLiveData<List<ServiceCompany>>()
    val historicalAutofunding = MutableLiveData<List<HistoricalAutoFundingResponse>>()
    val autofundingappliedToday = MutableLiveData<CountfundingApplied>()

    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()
    /**
     * Fired instead of changing the range when a picked start date falls after the current end
     * date; invalidEndDate is the mirror case for an end before the start.
     */
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()
    val existCards = MutableLiveData<Boolean>()
    /**
     * Posted only when ServiceConstants.cardProvider is false; checkExistCards never posts true
     * here.
     */
    val cantAutofunding = MutableLiveData<Boolean>()
    /**
     * Receives today's applied funding count once it has reached the daily maximum.
     */
    val fundingLimitApplied = MutableLiveData<Int>()
    val addNewcard = MutableLiveData<Unit>()
    val showHistory = MutableLiveData<Unit>()

    /**
     * Filled asynchronously by init, so it is empty until the worker thread posts; the methods
     * that read storeId from it use !! and need that value present.
     */
    var currentStore = MutableLiveData<Trade>()
    /**
     * Both bounds stay null until setInitialValuesAndGetVisits or an update sets them; getHistory
     * leaves null bounds out of the request.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Stays null until updateAccount runs, and getHistory sends nothing while it is null.
     */
    private var account: String? = null
    /**
     * Written by each successful card load and read by checkExistCards to decide whether to check
     * the daily limit.
     */
    var existCardsRegister = false

    init {
        // The stored trade is read off the main thread
        runOnWorkerThread {
            currentStore.postValue(autoFondeoRepository.readStore())
        }
    }

    fun getStoreFundingCards(storeId: Int) {
        val data = HashMap<String, Any>()
        data["storeId"] = storeId

        val disposable = autoFondeoRepository.getStoreFundingCards(data)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true)  }
            .doOnTerminate { isLoading.postValue(false)  }
            .subscribe({ list ->
                cardsAccunt.postValue(list)
                // An empty list makes this false, so checkExistCards then posts existCards =
                // false.
                existCardsRegister = list.isNotEmpty()

            }, {
                displayError(it)
            })
        subscribe(disposable)
    }

    /**
     * Works as a decision tree: without the card provider it posts cantAutofunding; with it,
     * registered cards lead to the limit check, and no cards lead to existCards = false.
     */
    fun checkExistCards()
    {
        if (ServiceConstants.cardProvider)
        {
            if (existCardsRegister)
            {
                getReportAutofundingVerify(currentStore.value?.storeId!!)
            }
            else
                existCards.postValue(false)
        }
        else{
            cantAutofunding.postValue(false)
        }
    }

    fun deleteFundingCards(cardId:Int) {
        val disposable = autoFondeoRepository.deleteFundingCards(cardId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true)  }
            .doOnTerminate { isLoading.postValue(false)  }
            .subscribe({
                // Reloads the store's cards after a deletion so that cardsAccunt and
                // existCardsRegister show the removal.
                currentStore?.also { getStoreFundingCards(it.value?.storeId!!) }
            }, {
                displayError(it)
            })
        subscribe(disposable)
    }

    /**
     * Renamed for the JVM because the banksList property already generates a getter with the
     * signature getBanksList().
     */
    @JvmName("getBanksList_2")
    fun getBanksList() {
        val disposable = accountsFundingRepository.getBankList()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true)  }
            .doOnTerminate { isLoading.postValue(false)  }
            .subscribe({ list ->
                banksList.postValue(list)
            }, {
                displayError(it)
            })
        subscribe(disposable)
    }

    fun createCardAutoFondeo(body: HashMap<String, Any?>) {
        val disposable = autoFondeoRepository.createCardAutoFondeo(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .subscribe({
                // This chain has no doOnTerminate, so each callback clears isLoading itself;
                // createCard is set directly because observeOn delivers on the main thread.
                isLoading.postValue(false)
                createCard.value=true }, {
                isLoading.postValue(false)
                displayError(it)
            })
        subscribe(disposable)
    }

    fun updateCardAutoFondeo(cardId:Int, body: HashMap<String, Any?>) {
        val disposable = autoFondeoRepository.updateCardAutoFondeo(cardId,body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .subscribe({
                isLoading.postValue(false)
                // Set with setValue, which is allowed here because the result arrives on the main
                // thread.
                updateCard.value=true }, {
                isLoading.postValue(false)
                displayError(it)
            })
        subscribe(disposable)
    }

    fun getServiceCompanies(storeId: Int, typeId: Int) {
        val disposable = repository.getServiceCompanies(storeId, typeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // setValue runs on the thread that subscribes, so callers must invoke this from
                // the main thread; getReportAutofundingVerify does this from its main-thread
                // callback.
                isLoading.value = true
            }
            .doOnTerminate {
                isLoading.value = false
            }
            .subscribe({ response ->
                serviceCompanies.value = response
            }, { throwable ->
                displayError(throwable)
            })
        subscribe(disposable)
    }

    /**
     * Sets both range bounds from today's date through the ReportsConstants helpers and shows
     * today in both labels in dd/MMM/yyyy form; it makes no request.
     */
    fun setInitialValuesAndGetVisits() {
        val today = Date()
        startDate = ReportsConstants.dateWithFirstHour(today)
        endDate = ReportsConstants.dateWithLastHour(today)

        formattedStartDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
    }


    fun updateStartDate(startDate: Date) {
        // A start after the current end is rejected and leaves the stored start, the label and the
        // history unchanged.
        if (startDate.after(this.endDate)) {
            invalidStartDate.value = Unit
            return
        }

        this.startDate = startDate
        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        // Repeats the history request with the new start, the stored end and the selected account;
        // without an account getHistory returns at once.
        getHistory(currentStore.value?.storeId!!, account, this.startDate, endDate )
    }

    fun updateEndDate(endDate: Date) {
        // An end before the current start is rejected the same way; equal instants pass.
        if (endDate.before(this.startDate)) {
            invalidEndDate.value = Unit
            return
        }

        this.endDate = endDate
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")
        getHistory(currentStore.value?.storeId!!, account, startDate, this.endDate )
    }

     fun updateAccount(accountSelected: String) {
         this.account = accountSelected
         // Choosing an account is what first allows a history request, using whatever bounds are
         // already stored.
         getHistory(currentStore.value?.storeId!!, this.account, startDate, endDate )
     }

    fun getHistory(
        storeId:Int,
        account: String?,
        startDate: Date? = null,
        endDate: Date? = null
    ) {
        // Without an account nothing is requested and isLoading is not touched.
        if(account == null) return
        val storeRequest = HashMap<String, Any>()
        storeRequest["storeId"] = storeId
        storeRequest["AccountNumber"] = account
        // Only the calendar day is taken from each Date: the time is always the literal 00:00:00,
        // for FinalDate as well as StartDate.
        startDate?.let { storeRequest["StartDate"] = it.format("MM/dd/yyyy 00:00:00") }
        endDate?.let { storeRequest["FinalDate"] = it.format("MM/dd/yyyy 00:00:00") }

        // Writes the request map to the verbose log.
        Timber.v(storeRequest.toString())

        val disposable = reportsRepository.getHistoricalAutofunding(storeRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ response ->
                historicalAutofunding.postValue(response)
            }, { throwable ->
                isLoading.value = false
                displayError(throwable)
            })
        subscribe(disposable)
    }

    /**
     * Asks for today's applied and maximum funding counts and then either reports the limit or
     * goes on to loading service companies.
     */
    fun getReportAutofundingVerify(storeId:Int) {
        val storeRequest = HashMap<String, Any>()
        storeRequest["storeId"] = storeId

        Timber.v(storeRequest.toString())

        val disposable = reportsRepository.getReportAutofundingVerify(storeRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ response ->
                if (response.fundingApplyDayli >= response.maxFundingDayli)
                {
                    fundingLimitApplied.postValue(response.fundingApplyDayli)
                }
                else
                {
                    // Service companies are loaded only while the applied count is below the
                    // maximum, using the current store and type id 26.
                    getServiceCompanies(currentStore?.value?.storeId!!, 26)
                }

            }, { throwable ->
                isLoading.value = false
                displayError(throwable)
            })
        subscribe(disposable)
    }

    fun clear(){
        // Resets the one-shot results so that an observer attaching again does not handle an old
        // creation, update or error twice.
        createCard.postValue(null)
        updateCard.postValue(null)
        error.postValue(null)
    }


    /**
     * Logs the message, prints the stack trace and posts to error; postValue lets it be called
     * from any thread.
     */
    private fun displayError(error: Throwable) {
        Timber.d("AutoFondeoViewModel Error = ${error.message}")
        error.printStackTrace()
        this.error.postValue(error)
    }


    /**
     * Receives the same five dependencies by injection and builds an AutoFondeoViewModel for
     * whatever class is requested; the unchecked cast leaves it to the caller to ask for this
     * type.
     */
    class Factory @Inject constructor(
        private val autoFondeoRepository: AutoFondeoRepository,
        private val transactionsService: TransactionsService,
        private val repository: ServiceRepository,
        private val reportsRepository: ReportsRepository,
        private var accountsFundingRepository: AccountsFundingRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AutoFondeoViewModel(autoFondeoRepository, transactionsService, repository, reportsRepository, accountsFundingRepository) as T
        }
    }


}
