/*
 * Loads a closed-drawer report for a chosen date range, groups its entries by day, and can email
 * the same range. The init block reads the user id on a worker thread and posts localDataLoaded
 * when done, so currentUserId is null until then. setInitialDatesAndGetReport must run before
 * updateStartDate, updateEndDate or sendReport, because it sets the lateinit startDate and endDate
 * they read. Each date change is checked against the other bound, then triggers a new fetch.
 * Results reach the UI through postValue on LiveData, and a shared isLoading and error serve both
 * fetching and sending.
 */
package lat.brio.brio3.module.reports.closeddrawer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDayGroup
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerEntry
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.ext.observeOnIO
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

class ClosedDrawerReportViewModel(
                                  private val reportsRepository: ReportsRepository,
                                  private var inOutConceptsRepository: InOutConceptsRepository,
) : ViewModelBase() {

  val localDataLoaded = MutableLiveData<Unit>()
  val isLoading = MutableLiveData<Boolean>()
  val error = MutableLiveData<Throwable>()
  val formattedStartDate = MutableLiveData<String>()
  val formattedEndDate = MutableLiveData<String>()
  val invalidStartDate = MutableLiveData<Unit>()
  val invalidEndDate = MutableLiveData<Unit>()
  val reportResult: MutableLiveData<List<ClosedDrawerDayGroup>> = MutableLiveData()
  val reportSendResult: MutableLiveData<Boolean> = MutableLiveData()


  private lateinit var startDate: Date
  private lateinit var endDate: Date
  private var deviceId: String = ""
  private var currentUserId: Int? = null
  /**
   * Incremented by every getReport call. Callbacks compare it with the id they captured, so only
   * the newest request posts a result or an error. It is volatile so callbacks on other threads
   * see the latest count.
   */
  @Volatile private var latestReportRequest = 0

  private val serviceDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
  private val visibleDateFormat = SimpleDateFormat("dd/MMM/yy", Locale.getDefault())


  init {
    runOnWorkerThread {
      val currentIdentity: Identity? = inOutConceptsRepository.readIdentity()
      // Falls back to 0 when there is no identity or user.
      currentUserId = currentIdentity?.user?.userId ?: 0
      localDataLoaded.postValue(Unit)
    }
  }


  fun setDeviceId(deviceId: String) {

    this.deviceId = deviceId
  }


  fun setInitialDatesAndGetReport() {

    val current = Date()
    startDate = ReportsConstants.dateWithFirstHour(current)
    endDate = ReportsConstants.dateWithLastHour(current)

    // The displayed dates use a four-digit year, while the grouping keys use two digits.
    formattedStartDate.value = ReportsConstants.formatDate(current, "dd/MMM/yyyy")
    formattedEndDate.value = ReportsConstants.formatDate(current, "dd/MMM/yyyy")

    getReport(startDate, endDate, currentUserId)
  }


  fun updateStartDate(startDate: Date) {

    // after is strict, so a start equal to the end is accepted.
    if (startDate.after(endDate)) {
      invalidStartDate.value = Unit
    } else {
      this.startDate = startDate
      formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
      getReport(this.startDate, endDate, currentUserId)
    }
  }

  fun updateEndDate(endDate: Date) {

    if (endDate.before(startDate)) {
      invalidEndDate.value = Unit
    } else {
      this.endDate = endDate
      formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")

      getReport(startDate, this.endDate, currentUserId)
    }
  }


  private fun getReport(startDate: Date, endDate: Date, userId: Int?) {

    val startDateString = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
    val endDateString = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")

    Timber.d("Report date startDate = $startDateString, endDate = $endDateString")

    // For example, two quick date changes get ids 3 and 4. If request 3 finishes after 4, its
    // result is dropped, because latestReportRequest is already 4.
    val requestId = ++latestReportRequest
    reportsRepository.getClosedDrawerReport(deviceId, startDateString, endDateString, userId)
      .doOnSubscribe { isLoading.postValue(true) }
      .doOnTerminate { isLoading.postValue(false) }
      .observeOnIO(
        { closedDrawerEntries ->
          val grouped = groupAndSortReport(closedDrawerEntries)
          if (requestId == latestReportRequest) reportResult.postValue(grouped)
        },
        { if (requestId == latestReportRequest) error.postValue(it) })
  }

  // Groups entries by visible day; each group runs from the first entry's initial amount to the last entry's total.
  @Synchronized
  private fun groupAndSortReport(reportList: List<ClosedDrawerEntry>?): List<ClosedDrawerDayGroup> {
    // A null list yields no groups.
    if (reportList == null) return emptyList()

    // Mutates the entries in place. If createAt fails to parse, date becomes null, formatting null
    // throws, and the catch gives an empty day key, so such entries share one "" group.
    reportList.forEach { sale ->
      sale.date = tryParseStringToDate(sale.createAt ?: "")
      sale.day = tryFormatDateToString(sale.date)
    }

    val grouped: MutableMap<String, MutableList<ClosedDrawerEntry>> = mutableMapOf()
    reportList.forEach { sale ->
      val mapKey = sale.day
      grouped.getOrPut(mapKey) { mutableListOf() }.add(sale)
    }
    // Each group's entries are sorted by date, and Kotlin puts null dates first. A missing
    // initialAmount or totalAmount becomes 0.0.
    return grouped.map { (day, closedDrawerList) ->
      ClosedDrawerDayGroup(
        day,
        closedDrawerList.sortedBy { it.date }.first().initialAmount ?: 0.0,
        closedDrawerList.sortedBy { it.date }.last().totalAmount ?: 0.0,
        closedDrawerList.sortedBy { it.date }
      )
    }
      .sortedBy {
        // Orders groups by parsing their key back into a date. The "" key fails to parse, becomes
        // null and sorts first.
        val day = try { visibleDateFormat.parse(it.day) } catch (e: ParseException) { null }
        day
      }
  }

  private fun tryFormatDateToString(date: Date?): String {
    return try {
      visibleDateFormat.format(date);
    } catch (e: Exception) {
      ""
    }
  }

  private fun tryParseStringToDate(dateString: String): Date? {
    return try {
      serviceDateFormat.parse(dateString);
    } catch (e: ParseException) {
      null
    }
  }


  /**
   * Uses the stored range and user. No request id is checked here, so every response is posted.
   */
  fun sendReport(email: String) {

    val startDateString = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
    val endDateString = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")

    Timber.d("Report date startDate = $startDateString, endDate = $endDateString")

    reportsRepository.sendClosedDrawerReport(email, deviceId, startDateString, endDateString, currentUserId)
      .doOnSubscribe { isLoading.postValue(true) }
      .doOnTerminate { isLoading.postValue(false) }
      .observeOnIO(
        { reportSendResult.postValue(it) },
        { error.postValue(it) })
  }


  class Factory @Inject constructor(
                                    private val reportsRepository: ReportsRepository,
                                    private var inOutConceptsRepository: InOutConceptsRepository
  ) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Always builds this view model whatever modelClass is requested, using an unchecked cast to
      // T.
      return ClosedDrawerReportViewModel(reportsRepository, inOutConceptsRepository) as T
    }
  }
}
