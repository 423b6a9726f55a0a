/*
 * Loads the current store on a worker thread and keeps a start and end date range. It requests a
 * best-selling services report from SalesReportRepository and exposes the results and state
 * through LiveData. The date setters and updateTopReport validate their input, then re-run
 * getHistory with the stored range. Each response is split into three transaction-type lists with
 * summed percentages before showPieChart fires, and sendReport emails the report for the same
 * range. updateTopReport, both date setters and sendReport read currentStore.value!!, so they
 * depend on init having posted the store, which localDataLoaded signals.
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
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.SalesReportRepository
import lat.brio.brio3.module.ext.format
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

class MovementsPosReportViewModel(
        private val salesReportRepository: SalesReportRepository
) : ViewModelBase() {

    /**
     * Fires once, from the worker thread in init, after currentStore has been posted.
     */
    val localDataLoaded = MutableLiveData<Unit>()
    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()

    /**
     * Both dates stay null until setInitialValuesAndGetVisits sets them to the first and last hour
     * of today.
     */
    private var endDate: Date? = null
    private var startDate: Date? = null
    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()
    /**
     * -1 means no selection yet; getHistory turns any value of zero or below into 10.
     */
    var topReport: Int = -1

    var currentStore = MutableLiveData<Trade>()

    var bestServicesSelling = MutableLiveData<BestSellingServicesReport>()
    var showPieChart = MutableLiveData<Unit>()

    val reportSendResult = MutableLiveData<Boolean>()
    /**
     * Running sums of the unrounded percent for each transaction type, read by emptyChart.
     * getHistory resets them before each split.
     */
    var servicesPercent: Float = 0.0f
    var tiempoAirePercent: Float = 0.0f
    var datosPercent: Float = 0.0f


    /**
     * Cleared and refilled on a worker thread for each response. Read them only after showPieChart
     * has fired.
     */
    var tiempoAire  = arrayListOf<BestSellingServicesReport.DetailServicesBestSelling>()
    var datos = arrayListOf<BestSellingServicesReport.DetailServicesBestSelling>()
    var services = arrayListOf<BestSellingServicesReport.DetailServicesBestSelling>()

    /**
     * Matched exactly against typeTransaction; items of any other type are left out of all three
     * lists and sums.
     */
    val TIEMPO_AIRE = "Tiempo Aire"
    val PAQUETE_DATOS = "Paquete de datos"
    val PAGO_SERVICIOS = "Pago de Servicios"

    /**
     * postValue is needed here because this block runs off the main thread.
     */
    init {
        runOnWorkerThread {
            currentStore.postValue(salesReportRepository.readTrade())

            localDataLoaded.postValue(Unit)
        }
    }


    fun updateTopReport(top: String) {
        // "Todos" requests every entry
        val quantity = if (top == "Todos") "100000" else top
        topReport = quantity.toInt()
        getHistory(currentStore?.value!!.storeId, startDate, endDate, topReport)
    }

    fun setInitialValuesAndGetVisits() {
        val today = Date()

        startDate = ReportsConstants.dateWithFirstHour(today)
        endDate = ReportsConstants.dateWithLastHour(today)

        formattedStartDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
        currentStore.value?.let { getHistory(it.storeId, startDate, endDate, topReport) }
    }

    fun updateStartDate(startDate: Date) {
        // A start after the current end only emits invalidStartDate; the stored date, the label
        // and the report stay unchanged.
        if (startDate.after(endDate)) {
            invalidStartDate.value = Unit
            return
        }

        this.startDate = startDate
        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        getHistory(currentStore?.value!!.storeId, this.startDate, endDate, topReport)
    }

    fun updateEndDate(endDate: Date) {
        // Equal dates pass this check because before and after are both strict.
        if (endDate.before(startDate)) {
            invalidEndDate.value = Unit
            return
        }

        this.endDate = endDate
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")
        getHistory(currentStore?.value!!.storeId, startDate, this.endDate, topReport)
    }

    fun getHistory(storeId: Int, startDate: Date? = null, endDate: Date? = null, top: Int = 0){
        val map = hashMapOf(
                "storeId" to storeId,
                "DateStart" to startDate?.format("yyyy-MM-dd'T'HH:mm:ss'Z'"),
                "DateEnd" to endDate?.format("yyyy-MM-dd'T'HH:mm:ss'Z'"),
                "Top" to if (top <= 0) 10 else top
        )

        // subscribeOn io and observeOn main, so the callbacks may set values directly. The
        // progress helpers still use postValue.
        val disposable =salesReportRepository.getBestSellingServicesReport(map)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .doOnSubscribe { showProgress() }
               .doOnTerminate(::hideProgress)
               .subscribe({
                   // The percentages are reset and the split runs only when services is non-null.
                   // bestServicesSelling is set at once, while the split completes later on a
                   // worker thread.
                   if (it.services != null){
                       tiempoAirePercent = 0f
                       datosPercent = 0f
                       servicesPercent = 0f
                       splitServicesPieChart(it.services!!)
                   }
                   bestServicesSelling.value = it
               }, {
                   it.printStackTrace()
                   error.value = it
               })
        subscribe(disposable)
    }

    fun sendReport(email: String) {
        // Uses a space-separated pattern, unlike the ISO-style pattern in getHistory.
        val startDateString = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val endDateString = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")
        Timber.d("Report date startDate = $startDateString, endDate = $endDateString")

        with(salesReportRepository) {
            val observable = sendBestSellingServicesReportToEmail(currentStore?.value!!.storeId, email, 30, startDateString, endDateString)
                .doOnSubscribe { isLoading.postValue(true) }
                .doOnTerminate { isLoading.postValue(false) }

            // Both results are delivered with postValue, so they do not depend on which thread the
            // callbacks run on.
            observeOnIO(observable,
                onSuccess = {
                    reportSendResult.postValue(it)
                },
                onError = {
                    error.postValue(it)
                })
        }
    }

    private fun showProgress() {
        isLoading.postValue(true)
    }

    private fun hideProgress() {
        isLoading.postValue(false)
    }

    private fun displayError(error: Throwable) {
        Timber.d("Movements POS Report Error = ${error.message}")
        error.printStackTrace()
        this.error.postValue(error)
    }

    /**
     * map is used only for its side effects. showPieChart is posted once, after every item has
     * been sorted into its list.
     */
    private fun splitServicesPieChart(servicesPieChart: List<BestSellingServicesReport.ServicesBestSelling>){
        runOnWorkerThread {
            tiempoAire.clear()
            datos.clear()
            services.clear()
            servicesPieChart.map { items ->
                when (items.typeTransaction) {
                    TIEMPO_AIRE -> {
                        // The sum uses the raw percent, while each list entry stores the floored
                        // two-decimal value.
                        tiempoAirePercent += items.percent
                        val percent = roundOffDecimal(items.percent)
                        val detailbestselling = BestSellingServicesReport.DetailServicesBestSelling(items.typeTransaction, items.serviceName, items.numberOfOperations, percent)
                        tiempoAire.add(detailbestselling)
                    }
                    PAQUETE_DATOS -> {
                        datosPercent += items.percent
                        val percent = roundOffDecimal(items.percent)
                        val detailbestselling = BestSellingServicesReport.DetailServicesBestSelling(items.typeTransaction, items.serviceName, items.numberOfOperations, percent)
                        datos.add(detailbestselling)
                    }
                    PAGO_SERVICIOS -> {
                        servicesPercent += items.percent
                        val percent = roundOffDecimal(items.percent)
                        val detailbestselling = BestSellingServicesReport.DetailServicesBestSelling(items.typeTransaction, items.serviceName, items.numberOfOperations, percent)
                        services.add(detailbestselling)
                    }
                    else -> {}
                }
            }
            showPieChart.postValue(Unit)
        }
    }

    /**
     * Cuts the value to two decimals rounding toward negative infinity. Locale.ROOT keeps the dot
     * separator so toFloat can parse the result. For example, 33.337 gives "33.33", which becomes
     * 33.33f, and -1.234 gives -1.24.
     */
    fun roundOffDecimal(number: Float): Float {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number).toFloat()
    }

    /**
     * True only when all three sums are exactly zero, for example when every item had an unmatched
     * type.
     */
    fun emptyChart(): Boolean {
        return servicesPercent == 0.0f && tiempoAirePercent == 0.0f && datosPercent == 0.0f
    }

    /**
     * Ignores modelClass and always builds this ViewModel with the injected repository.
     */
    class Factory @Inject constructor(
            private val salesReportRepository: SalesReportRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MovementsPosReportViewModel(salesReportRepository) as T
        }
    }

}
