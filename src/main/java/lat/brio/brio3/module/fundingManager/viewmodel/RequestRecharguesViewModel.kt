/*
 * Backs a screen that lists recharge requests for the current store over a chosen date range,
 * shows the store's requestable amounts, and sends new or applied requests. The init block loads
 * store and user ids on a worker thread and then fires localDataLoaded.
 * setInitialDatesAndGetReport and the date setters keep a start/end range and reload the report
 * through getReport. Every repository call posts loading state, posts its result or error to its
 * own LiveData, and the two send methods refresh the report after success.
 */
package lat.brio.brio3.module.fundingManager.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.data.local.funding.AmountsRequestRechargueEntry
import lat.brio.brio3.data.local.funding.RequestRechargueEntry
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class RequestRecharguesViewModel(
    private val configurationRepository: ConfigurationRepository,
    private val transactionsRepository: TransactionsRepository,
    private var inOutConceptsRepository: InOutConceptsRepository
) : ViewModelBase() {

    val localDataLoaded = MutableLiveData<Unit>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()

    val resultAmounts = MutableLiveData<AmountsRequestRechargueEntry>()
    val resultRequest = MutableLiveData<List<RequestRechargueEntry>>()
    val resultRequestAmount = MutableLiveData<RequestRechargueEntry>()
    val resultRequestApply = MutableLiveData<RequestRechargueEntry>()

    private var currentStoreId: Int? = null
    private var currentUserId: Int? = null

    private var startDate: Date? = null
    private var endDate: Date? = null
    private lateinit var serviceDateFormat: SimpleDateFormat
    private lateinit var visibleDateFormat: SimpleDateFormat

    var deviceId = ""

    init {
        // serviceDateFormat and visibleDateFormat follow the device's default locale, so month
        // names and parsing vary with it.
        serviceDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        visibleDateFormat = SimpleDateFormat("dd/MMM/yy", Locale.getDefault())

        // The ids are read off the main thread and filled in asynchronously, so calls made before
        // localDataLoaded fires send whatever currentStoreId holds then.
        runOnWorkerThread {
            val identity = inOutConceptsRepository.readIdentity()
            val trade = inOutConceptsRepository.readTrade()
            currentStoreId = trade?.storeId
            // With no trade, storeId stays null; with no identity or user, userId falls back to 0.
            currentUserId = identity?.user?.userId ?: 0
            localDataLoaded.postValue(Unit)
        }
    }

    /**
     * Sets the range to the whole of today, from its first hour to its last, then requests both
     * the report and the amounts.
     */
    fun setInitialDatesAndGetReport() {
        val now = Date()
        startDate = ReportsConstants.dateWithFirstHour(now)
        endDate = ReportsConstants.dateWithLastHour(now)

        // The shown dates are formatted from now, which falls in the same day as both bounds.
        formattedStartDate.setValue(ReportsConstants.formatDate(now, "dd/MMM/yyyy"))
        formattedEndDate.setValue(ReportsConstants.formatDate(now, "dd/MMM/yyyy"))

        getReport(startDate, endDate)
        getAmounts()
    }

    fun updateStartDate(startDate: Date) {
        // A start later than the current end is rejected: invalidStartDate fires, the range is
        // left as it was and no request is made. For example, with the end at today's last hour,
        // choosing tomorrow is refused.
        if (startDate.after(endDate)) {
            invalidStartDate.setValue(Unit)
            return
        }

        this.startDate = startDate
        this.startDate?.let { formattedStartDate.setValue(ReportsConstants.formatDate(it, "dd/MMM/yyyy")) }

        getReport(this.startDate, endDate)
    }

    fun updateEndDate(endDate: Date) {
        // Mirror of the start check: an end earlier than the current start fires invalidEndDate
        // and changes nothing.
        if (endDate.before(startDate)) {
            invalidEndDate.setValue(Unit)
            return
        }

        this.endDate = endDate
        this.endDate?.let { formattedEndDate.setValue(ReportsConstants.formatDate(it, "dd/MMM/yyyy")) }

        getReport(startDate, this.endDate)
    }

    /**
     * Both bounds are sent as "yyyy-MM-dd HH:mm:ss" strings under dateFrom and dateTo, together
     * with the store id, and the returned list goes to resultRequest.
     */
    private fun getReport(startDate: Date?, endDate: Date?) {
        val dateFrom = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val dateTo = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $dateFrom, endDate = $dateTo")
        val params = HashMap<String, String>()
        params["dateFrom"] = dateFrom
        params["dateTo"] = dateTo

        // isLoading turns true on subscribe and false on either completion or error, so the
        // indicator clears on failure too.
        val requestRecharguesObservable = transactionsRepository
            .getRequestDateRange(currentStoreId.toString(), params)
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }

        requestRecharguesObservable.observeOnIO(
            { resultRequest.postValue(it) },
            { error.postValue(it) }
        )
    }

    private fun getAmounts() {
        // Fetches the amounts the store may request; the result goes to resultAmounts.
        val amountsRequestRechargueObservable = configurationRepository
            .getRequestAmountsRecharge(currentStoreId.toString())
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }

        amountsRequestRechargueObservable.observeOnIO(
            { resultAmounts.postValue(it) },
            { error.postValue(it) }
        )
    }

    private fun tryFormatDateToString(date: Date): String {
        return try {
            visibleDateFormat.format(date)
        } catch (ex: Exception) {
            ""
        }
    }

    private fun tryParseStringToDate(dateString: String): Date? {
        return try {
            serviceDateFormat.parse(dateString)
        } catch (ex: ParseException) {
            null
        }
    }

    fun sendAmount(amount: String?) {
        val now = Date()
        // The timestamp uses the same pattern as serviceDateFormat, with a T between date and
        // time.
        val transactionDate =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(now)

        val params = HashMap<String, String>()
        params["storeId"] = currentStoreId.toString()
        // A null amount becomes the text "null", because Kotlin's toString on a nullable value
        // does that.
        params["amount"] = amount.toString()
        params["transactionDate"] = transactionDate

        val requestRecharguesObservable = transactionsRepository
            .makeRequest(params)
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }

        requestRecharguesObservable.observeOnIO({
            resultRequestAmount.postValue(it)
            // Reloading with the current range makes the list include the request just created.
            getReport(startDate, endDate)
        }, { error.postValue(it) })
    }

    /**
     * resultString needs at least eight fields, or indexing throws. For "a,b,c,d,e,f,g,h" the
     * result is storeId=a, acId=b, acPickupRequestId=c, amount=d, route=e, acEmployeeId=f,
     * token=g, transactionDate=h.
     */
    fun sendApplyRequest(resultString: String) {
        // Fields arrive comma-separated in a fixed order
        val data = resultString.split(",")

        val params = HashMap<String, String>()
        params["acPickupRequestId"] = data[2]
        params["storeId"] = data[0]
        params["acId"] = data[1]
        params["amount"] = data[3]
        params["token"] = data[6]
        params["route"] = data[4]
        params["acEmployeeId"] = data[5]
        params["transactionDate"] = data[7]

        val applyRequestObservable = transactionsRepository
            .applyRequest(params)
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }

        applyRequestObservable.observeOnIO(
            {
                resultRequestApply.postValue(it)
                // Refreshes the report so the applied request shows its new state.
                getReport(startDate, endDate)
            },
            { error.postValue(it) })
    }

    /**
     * Builds this view model from injected repositories.
     */
    class Factory @Inject constructor(
        private val configurationRepository: ConfigurationRepository,
        private val transactionsRepository: TransactionsRepository,
        private var inOutConceptsRepository: InOutConceptsRepository
    ) : ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always returns this view model, so it fits only requests
         * for this type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RequestRecharguesViewModel(
                configurationRepository, transactionsRepository, inOutConceptsRepository
            ) as T
        }
    }
}
