/*
 * Backs the cash flow screen. At construction it reads the current store's trade on a worker
 * thread. Its methods search transactions, load POS employees for a store, load concept catalogs,
 * load concept types from a remote or offline source chosen by AppPreferences.isOnline(), and
 * create cash flow entries. Each repository call is subscribed on an IO thread and observed on the
 * main thread, and its results are written into LiveData. All loads except concept types toggle
 * the shared isLoading flag. Failures go to the base class's setError, and every subscription is
 * passed to the base class's subscribe. The nested Factory builds it from the two repositories.
 */
package lat.brio.brio3.module.cashflow.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import lat.brio.brio3.data.local.cashflow.CashFlow
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class CashFlowViewModel(private var inOutConceptsRepository: InOutConceptsRepository, private val catalogsRepository: CatalogsRepository)
    : ViewModelBase() {

    private val isLoading = MutableLiveData<Boolean>()
    private val currentStore = MutableLiveData<Trade>()
    var employeePosUsers = MutableLiveData<List<EmployeePosUsers>>()
    private val conceptTypeList = MutableLiveData<List<CashFlowConcept>>()
    /**
     * Replaced with a new list on each successful employee load, and that same instance is
     * published to employeePosUsers.
     */
    private var employeeList = ArrayList<EmployeePosUsers>()
    var cashFlow = MutableLiveData<List<CashFlow>>()
    /**
     * Stays empty until deviceId(String) is called.
     */
    var deviceId = ""

    init {
        // postValue is needed because this runs off the main thread, so currentStore stays unset
        // until the worker finishes.
        runOnWorkerThread {
            currentStore.postValue(inOutConceptsRepository.readTrade())
        }
    }


    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    fun getCurrentStore(): MutableLiveData<Trade> {
        return currentStore
    }

    fun getConceptTypeList(): MutableLiveData<List<CashFlowConcept>>{
        return conceptTypeList
    }

    fun deviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    fun setQueryParams(queryParams: HashMap<String, String>){
        // Each call starts a new search, and when requests overlap, cashFlow ends up holding
        // whichever result arrived last.
        searchSearchTransactions(queryParams)
    }

    private fun searchSearchTransactions(queryParams: HashMap<String, String>){

        val cashFlowSubscription = inOutConceptsRepository.getSearchTransactions(queryParams)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{
                    // Runs on the caller's thread, so the search must start from the main thread
                    // because value is set directly.
                    isLoading().value = true
                }
                .doOnTerminate{
                    isLoading().value = false
                }
                .subscribe({
                           // Copies the result into a new ArrayList, so cashFlow holds its own
                           // list rather than the repository's.
                           cashFlow.value = ArrayList(it)
                }, {
                    setError(it.message)
                })

        subscribe(cashFlowSubscription)
    }

     fun getEmployeePosUsers(storeId: Int){

        val employeeListSubscription = inOutConceptsRepository.getEmployeePosUsers(storeId)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{
                    isLoading().value = true
                }
                .doOnTerminate{
                    isLoading().value = false
                }.subscribe({
                    employeeList = ArrayList(it)
                    employeePosUsers.value = employeeList
                }, {
                    setError(it.message)
                })

        subscribe(employeeListSubscription)
    }

    /**
     * Unlike the other loads, this returns a fresh LiveData per call instead of writing to a
     * field.
     */
    fun getConcepts() : MutableLiveData<List<CashFlowType>> {

        val conceptLiveData = MutableLiveData<List<CashFlowType>>()

        val conceptSubscription = catalogsRepository.getConcepts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading().value = true
                }
                .doOnTerminate {
                    isLoading().value = false
                }
                .subscribe({
                    conceptLiveData.value = it
                    // Resets the base class's errorMessageNew on success, so its observers receive
                    // null after a good load.
                    errorMessageNew.value = null
                }, {
                    setError(it.message)
                })

        subscribe(conceptSubscription)

        return conceptLiveData
    }

     fun getConceptsType(status: Int) {


        // Online state is read once per call to pick the source. Neither branch toggles isLoading
        // or wraps errors with ErrorHandling.
        val conceptTypeSubscription = if (AppPreferences.isOnline()){
            inOutConceptsRepository.getConceptType(status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {

                    }
                    .doOnTerminate {

                    }
                    .subscribe({
                        conceptTypeList.value = it
                    }, {
                        setError(it.message)
                    })
        }else{
            inOutConceptsRepository.getConceptsOffline(status)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {

                    }
                    .doOnTerminate {

                    }
                    .subscribe({
                        conceptTypeList.value = it
                    }, {
                        setError(it.message)
                    })
        }

        subscribe(conceptTypeSubscription)
    }

    fun addCashFlow(cashFlow: HashMap<String, Any?>) : MutableLiveData<Boolean>{

        // Receives only true, on success. On failure it stays unset and the message goes to
        // setError, so callers must watch the error for failures.
        val addSubscribe = MutableLiveData<Boolean>()

        val subscription = inOutConceptsRepository.createCashFlow(cashFlow)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{
                    isLoading().value = true
                }
                .doOnTerminate{
                    isLoading().value = false
                }
                .subscribe({
                    addSubscribe.value = true
                }, {
                    setError(it.message)
                })

        subscribe(subscription)

        return addSubscribe
    }

    fun getUser(): Identity? {
        // Runs synchronously on the caller's thread, unlike the other repository reads here, and
        // may return null.
        return inOutConceptsRepository.readIdentity()
    }


    class Factory @Inject constructor(private var inOutConceptsRepository: InOutConceptsRepository,
                                      private val catalogsRepository: CatalogsRepository) : ViewModelProvider.Factory{
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns this view model whatever modelClass is requested, through an unchecked cast.
            return CashFlowViewModel(inOutConceptsRepository, catalogsRepository) as T
        }

    }
}
