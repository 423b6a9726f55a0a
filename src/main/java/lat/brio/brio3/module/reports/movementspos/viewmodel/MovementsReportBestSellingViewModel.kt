/*
 * Drives a report of best-selling services: it holds a date range and a top-N limit, asks the
 * sales repository for the report, and splits the returned services into three category buckets
 * for a pie chart. The init block loads the store and user ids on a worker thread and posts
 * localDataLoaded. getReport reads currentStoreId, so a request made before that signal sends a
 * null storeId. Each change to the dates or the top limit re-runs getReport. Its result updates
 * resultRequest and bestServicesSelling and starts splitServicesPieChart, which posts showPieChart
 * once the buckets are filled. sendReport emails the same date range through its own call.
 */
package lat.brio.brio3.module.reports.movementspos.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.SalesReportRepository
import lat.brio.brio3.module.ext.format
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class MovementsReportBestSellingViewModel(
    private val salesReportRepository: SalesReportRepository, private var inOutConceptsRepository: InOutConceptsRepository
) : ViewModelBase() {
    val localDataLoaded = MutableLiveData<Unit>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()
    val resultRequest = MutableLiveData<BestSellingServicesReport>()
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Stays -1 until updateTopReport runs; getReport turns any value of zero or less into 10, so
     * requests before then ask for the top 10.
     */
    var topReport = -1
    var deviceId = ""

    private var currentStoreId: Int? = null
    private var currentUserId: Int? = null

    private val serviceDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
    private val visibleDateFormat = SimpleDateFormat("dd/MMM/yy", Locale.getDefault())

    var currentStore = MutableLiveData<Trade>()
    var bestServicesSelling = MutableLiveData<BestSellingServicesReport>()
    var showPieChart = MutableLiveData<Unit>()
    val reportSendResult = MutableLiveData<Boolean>()

    /**
     * Runs on a worker thread, so every LiveData here is set with postValue rather than value.
     */
    init {
        runOnWorkerThread {
            val identity = inOutConceptsRepository.readIdentity()
            val trade = inOutConceptsRepository.readTrade()

            currentStoreId = trade?.storeId
            // Falls back to 0 when there is no identity or no user in it.
            currentUserId = identity?.user?.userId ?: 0

            localDataLoaded.postValue(Unit)
            // currentStore comes from salesReportRepository, not from the trade read above;
            // sendReport takes its storeId from this value.
            currentStore.postValue(salesReportRepository.readTrade())
        }
    }

    fun updateTopReport(top: String) {
        var topValue = top
        if (top == "Todos") {
            topValue = "100000"
        }
        topReport = topValue.toInt()
        getReport(startDate, endDate, topReport)
    }

    /**
     * Sets both ends of the range to today, from the first hour to the last hour, and shows them;
     * the request is sent by the next date or top update.
     */
    fun setInitialDatesAndGetReport() {
        val today = Date()
        startDate = ReportsConstants.dateWithFirstHour(today)
        endDate = ReportsConstants.dateWithLastHour(today)

        formattedStartDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
    }

    fun updateStartDate(startDate: Date) {
        // Revisar que no sea posterior a endDate
        if (startDate.after(this.endDate)) {
            // A rejected date leaves the range and the displayed text as they were, and only
            // signals the view.
            invalidStartDate.value = Unit
            return
        }

        this.startDate = startDate

        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        getReport(this.startDate, this.endDate, topReport)

    }

    fun updateEndDate(endDate: Date) {
        // Revisar que no anteceda a startDate
        if (endDate.before(this.startDate)) {
            invalidEndDate.value = Unit
            return
        }

        this.endDate = endDate
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")
        getReport(this.startDate, this.endDate, topReport)

    }

    /**
     * Builds the request map with ISO-style dates that end in a literal Z. Example: top -1 gives
     * Top 10, and top 100000 is passed through unchanged.
     */
    private fun getReport(startDate: Date?, endDate: Date?, top: Int = 0) {
        val getBestSellingReportRequest =
            mapOf("storeId" to currentStoreId,
                "DateStart" to startDate?.format("yyyy-MM-dd'T'HH:mm:ss'Z'"),
                "DateEnd" to endDate?.format("yyyy-MM-dd'T'HH:mm:ss'Z'"),
                "Top" to if (top <= 0) 10 else top)

        val startDateStr: String? = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDateStr: String? = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $startDateStr, endDate = $endDateStr")
        val bestSellingRequest = mapOf(
            "dateFrom" to startDateStr, "dateTo" to endDateStr
        )

        // The network work runs on the io scheduler and results come back on the main thread.
        // isLoading is true from the moment of subscription until completion or error.
        subscribe(salesReportRepository.getBestSellingServicesReport(getBestSellingReportRequest.toMutableMap()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                { result ->
                    result.services?.let {
                        // The three sums are reset to zero before the split so that totals do not
                        // carry over from an earlier report. When services is null, the reset is
                        // skipped and the earlier sums stay.
                        tiempoAirePercent = 0.0F
                        datosPercent = 0.0F
                        servicesPercent = 0.0F
                        splitServicesPieChart(it)
                        detailsServices = it
                    }

                    // Both LiveData fields get the same result; resultRequest is posted and
                    // bestServicesSelling is set directly.
                    resultRequest.postValue(result)
                    bestServicesSelling.value = result
                }) { error ->
                error.printStackTrace()
                // The failure is only exposed to the view, and the current report state is left
                // unchanged.
                this.error.value = error
            })
    }

    fun sendReport(email: String) {
        val startDateStr: String = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDateStr: String = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $startDateStr, endDate = $endDateStr")
        // The !! throws if the trade has not been loaded yet or has no storeId. The response
        // Boolean or the error is posted to the view.
        salesReportRepository.sendBestSellingServicesReportToEmail(
            currentStore.value?.storeId!!,
            email,
            30,
            startDateStr,
            endDateStr
        ).doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }.observeOnIO(
                next = {
                    reportSendResult.postValue(it)
                }, error = { error.postValue(it) })
    }

    /**
     * Clears the three lists and refills them from details by exact, case-sensitive match on
     * typeTransaction. Other types are skipped. Each sum adds the raw percent, while the stored
     * detail keeps the floored value.
     */
    private fun splitServicesPieChart(details: List<BestSellingServicesReport.ServicesBestSelling>) {
        // Se ejecuta en un hilo de trabajo
        runOnWorkerThread {
            tiempoAire.clear()
            datos.clear()
            services.clear()
            details.map {
                when (it.typeTransaction) {
                    // Sumar los %, someterlos a una porcion
                    TIEMPO_AIRE -> {
                        tiempoAirePercent += it.percent
                        val detail = BestSellingServicesReport.DetailServicesBestSelling(
                            it.typeTransaction,
                            it.serviceName,
                            it.numberOfOperations,
                            roundOffDecimal(it.percent)
                        )
                        tiempoAire.add(detail)
                    }
                    PAQUETE_DATOS -> {
                        datosPercent += it.percent
                        val detail = BestSellingServicesReport.DetailServicesBestSelling(
                            it.typeTransaction,
                            it.serviceName,
                            it.numberOfOperations,
                            roundOffDecimal(it.percent)
                        )
                        datos.add(detail)
                    }
                    PAGO_SERVICIOS -> {
                        servicesPercent += it.percent
                        val detail = BestSellingServicesReport.DetailServicesBestSelling(
                            it.typeTransaction,
                            it.serviceName,
                            it.numberOfOperations,
                            roundOffDecimal(it.percent)
                        )
                        services.add(detail)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
            // Posted only after every item has been sorted, so observers read complete lists and
            // totals.
            showPieChart.postValue(Unit)
        }
    }

    /**
     * Floors to two decimals. Locale.ROOT keeps a dot as the separator, so toFloat can parse it
     * back. Example: 12.3456 becomes 12.34, and -1.234 becomes -1.24 because FLOOR rounds toward
     * negative infinity.
     */
    fun roundOffDecimal(number: Float): Float {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number).toFloat()
    }

    /**
     * True only when all three sums are exactly zero, for example when no service of a known
     * category came back.
     */
    fun emptyChart(): Boolean {
        return servicesPercent == 0.0F && tiempoAirePercent == 0.0F && datosPercent == 0.0F
    }

    var tiempoAirePercent = 0.0F
    var servicesPercent = 0.0F
    var datosPercent = 0.0F
    /**
     * These texts must equal typeTransaction values exactly for a service to reach a bucket.
     */
    val TIEMPO_AIRE = "Tiempo Aire"
    val PAQUETE_DATOS = "Paquete de datos"
    val PAGO_SERVICIOS = "Pago de Servicios"
    var tiempoAire = ArrayList<BestSellingServicesReport.DetailServicesBestSelling>()
    var datos = ArrayList<BestSellingServicesReport.DetailServicesBestSelling>()
    var services = ArrayList<BestSellingServicesReport.DetailServicesBestSelling>()
    /**
     * Holds the unsplit service list of the last report, including services in unknown categories.
     */
    var detailsServices = listOf<BestSellingServicesReport.ServicesBestSelling>()

    private fun showProgress() {
        isLoading.postValue(true)
    }

    private fun hideProgress() {
        isLoading.postValue(false)
    }

    private fun tryFormatDateToString(date: Date?): String {
        return try {
            visibleDateFormat.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    private fun tryParseStringToDate(dateString: String): Date? {
        return try {
            serviceDateFormat.parse(dateString)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Builds the view model with the injected repositories, whatever modelClass is requested, and
     * casts it unchecked to T.
     */
    class Factory @Inject constructor(
        private val salesReportRepository: SalesReportRepository,
        private var inOutConceptsRepository: InOutConceptsRepository,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MovementsReportBestSellingViewModel(
                salesReportRepository, inOutConceptsRepository
            ) as T
        }
    }

}
