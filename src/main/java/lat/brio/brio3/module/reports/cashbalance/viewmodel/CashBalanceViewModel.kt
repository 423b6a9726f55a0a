/*
 * Loads a device's cash balance report and emails it to a given address through the reports
 * repository, and publishes the outcome through LiveData fields for a screen to observe. Both
 * requests share the same loading and error fields, so a screen observing them cannot tell which
 * request a change came from. Results are set with postValue, so they can be published from a
 * background thread.
 */
package lat.brio.brio3.module.reports.cashbalance.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import lat.brio.brio3.data.local.report.cashbalance.CashBalanceReport
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.core.ext.observeOnIO
import lat.brio.core.viewmodel.ViewModelBase
import javax.inject.Inject

class CashBalanceViewModel(
    private val reportsRepository: ReportsRepository
) : ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val cashBalanceReport = MutableLiveData<CashBalanceReport>()
    val reportSendSuccess = MutableLiveData<Boolean>()

    /**
     * The loading flag goes true when the repository stream is subscribed and false when it
     * completes or fails, and the report goes to cashBalanceReport and any failure to error.
     */
    fun getReport(deviceId: String) {
        val observable = reportsRepository.getCashBalanceReport(deviceId)
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }

        observable.observeOnIO({
            cashBalanceReport.postValue(it)
        }, {
            error.postValue(it)
        })
    }

    /**
     * Follows the same loading and error pattern as getReport, and the repository's boolean result
     * is posted unchanged to reportSendSuccess.
     */
    fun sendReport(deviceId: String, email: String) {
        val observable = reportsRepository.sendCashBalanceReportToEmail(deviceId, email)
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }

        observable.observeOnIO({
            reportSendSuccess.postValue(it)
        }, {
            error.postValue(it)
        })
    }

    class Factory @Inject constructor(
        private val reportsRepository: ReportsRepository
    ) : ViewModelProvider.Factory {

        /**
         * Whatever class is requested, this builds a CashBalanceViewModel with the injected
         * repository and casts it unchecked to T.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return CashBalanceViewModel(reportsRepository) as T
        }

    }

}
