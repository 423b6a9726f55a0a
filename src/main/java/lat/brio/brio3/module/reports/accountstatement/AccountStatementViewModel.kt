/*
 * Drives an account statement report screen: it holds a date range, fetches the report for the
 * loaded store, and exposes results, loading state and errors through LiveData fields. The store
 * is read on a worker thread at construction. setInitialDatesAndGetReport sets the first range,
 * and each accepted change in updateStartDate or updateEndDate refetches through getReport.
 * sendReport asks the repository to email the report for the same range, and getWalletConceptList
 * fetches wallet amounts on its own. Factory builds the view model from three injected
 * repositories.
 */
package lat.brio.brio3.module.reports.accountstatement

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class AccountStatementViewModel(
    private val reportsRepository: ReportsRepository,
    private val storeRepository: StoreRepository,
    private val autoFondeoRepository: AutoFondeoRepository
) : ViewModelBase() {
    /**
     * Null until setInitialDatesAndGetReport runs. The startDate and endDate getters read these
     * with !!, so reading them earlier throws.
     */
    private var startDateValue: Date? = null
    private var endDateValue: Date? = null

    val store = MutableLiveData<Trade>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val operations = MutableLiveData<AccountStatementReportNew>()
    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()
    val reportSendResult = MutableLiveData<Boolean?>()
    val amountsList = MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts?>()

    private val visibleOperationIds = listOf(
        Pair(0, 1),
        Pair(1, 5),
        Pair(2, 8),
        Pair(3, 15),
        Pair(4, 14),
        Pair(5, 16),
        Pair(6, 13),
        Pair(7, 12),
        Pair(8, 1000)
    )

    val startDate: Date
        get() = startDateValue!!
    val endDate: Date
        get() = endDateValue!!

    /**
     * The store arrives through postValue, so store.value can still be null when the first report
     * is requested. In that case getReport sends storeId 0.
     */
    init {
        runOnWorkerThread {
            store.postValue(storeRepository.readStore())
        }
    }

    fun setInitialDatesAndGetReport() {
        val now = Date()
        startDateValue = ReportsConstants.dateWithFirstHour(now)
        endDateValue = ReportsConstants.dateWithLastHour(now)

        // Both labels use now because the range starts as a single day. Setting .value means this
        // method must run on the main thread.
        formattedStartDate.value = ReportsConstants.formatDate(now, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(now, "dd/MMM/yyyy")

        getReport(startDate, endDate)
    }

    fun updateStartDate(startDate: Date) {
        // Rejects a start later than the current end: a start of 10 Jan with an end of 5 Jan
        // signals invalidStartDate and keeps the old range. An equal instant passes. endDateValue
        // must already be set, because Date.after does not accept null.
        if (startDate.after(endDateValue)) {
            invalidStartDate.value = Unit
            return
        }

        startDateValue = startDate
        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")

        getReport(this.startDate, endDate)
    }

    fun updateEndDate(endDate: Date) {
        // An end before the current start only signals invalidEndDate and leaves the range and the
        // report untouched.
        if (endDate.before(startDateValue)) {
            invalidEndDate.value = Unit
            return
        }

        endDateValue = endDate
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")

        getReport(startDate, this.endDate)
    }

    private fun getReport(startDate: Date, endDate: Date) {
        // The request uses full timestamps, while the screen labels use the day-only pattern.
        val newStartDate = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val newEndDate = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $newStartDate, endDate = $newEndDate")
        isLoading.postValue(true)

        subscribe(
            reportsRepository
                .getAccountStatementReport(store.value?.storeId ?: 0, newStartDate, newEndDate)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribe({ operation ->
                    isLoading.postValue(false)
                    // A null report clears loading without posting, so operations keeps the
                    // previous result.
                    operation?.let {
                        operations.postValue(it)
                    }
                }, { throwable ->
                    isLoading.postValue(false)
                    error.postValue(throwable)
                })
        )
    }

    fun sendReport(email: String) {
        // Reads the nullable fields directly rather than the !! getters, using the range getReport
        // last requested.
        val newStartDate = ReportsConstants.formatDate(startDateValue, "yyyy-MM-dd HH:mm:ss")
        val newEndDate = ReportsConstants.formatDate(endDateValue, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $newStartDate, endDate = $newEndDate")
        isLoading.postValue(true)

        // The second repository parameter keeps its default value
        reportsRepository.sendReportByEmail(
            store.value?.storeId ?: 0,
            type = 1,
            email = email,
            startAt = newStartDate,
            endAt = newEndDate
        ).observeOnIO(
            { result ->
                isLoading.postValue(false)
                // success may be null, so observers of reportSendResult must handle null as well
                // as true and false.
                reportSendResult.postValue(result?.success)
            }, { error ->
                isLoading.postValue(false)
                this.error.postValue(error)
            }
        )
    }

    fun getWalletConceptList(storeId: Int) {
            subscribe(
                autoFondeoRepository.getWalletConceptList(storeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Loading starts on subscription, and doOnTerminate clears it on both
                        // success and error. The clear in the error handler repeats that.
                        isLoading.postValue(true)
                    }
                    .doOnTerminate {
                        isLoading.postValue(false)
                    }
                    .subscribe({
                        amountsList.postValue(it.amounts)
                    }, {
                        isLoading.postValue(false)
                        error.postValue(it)
                    })
            )

    }

    class Factory @Inject constructor(
        private val reportsRepository: ReportsRepository,
        private val storeRepository: StoreRepository,
        private val autoFondeoRepository: AutoFondeoRepository

    ) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always returns an AccountStatementViewModel, so this factory fits
         * only this view model's class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AccountStatementViewModel(reportsRepository, storeRepository, autoFondeoRepository) as T
        }
    }
}
