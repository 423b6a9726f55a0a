/*
 * Keeps one store's visit list and runs QR-driven check-in and check-out against a
 * VisitsRepository, publishing all state through LiveData. Construction loads the current store on
 * a worker thread. setInitialValuesAndGetVisits then sets today's range and fetches, and the date
 * setters refetch for their range. Fetch results fill visits, originalList, totalList and
 * isCheckIn, and queryByAny filters originalList into visits. checkInCheckOut decodes and parses a
 * QR, picks check-in or check-out from isCheckIn, validates store and employee, calls the
 * repository, and on success patches the lists locally instead of refetching.
 */
package lat.brio.brio3.module.visits

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.Visits.CheckInCheckOut
import lat.brio.brio3.data.remote.Visits.Visit
import lat.brio.brio3.data.repository.VisitsRepository
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.utils.BrioQRUtils
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

import timber.log.Timber

/**
 * Every repository call subscribes on the io scheduler, delivers results on the main thread, and
 * hands its Disposable to the base class's subscribe.
 */
class VisitsListViewModel @Inject constructor(
    private val visitsRepository: VisitsRepository
) : ViewModelBase() {

    /**
     * Set to true when a request is subscribed and to false when it terminates, whether it
     * succeeds or fails.
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Receives the throwable message of any failed request, or a fixed text when a scanned QR
     * cannot be deserialized.
     */
    val error = MutableLiveData<String>()

    /**
     * Carries one of the companion-object codes after a scan, or a parse notice.
     */
    val message = MutableLiveData<String>()

    val currentStore = MutableLiveData<Trade>()

    /**
     * While true the next scan performs a check-in; while false it performs a check-out; while
     * null a scan is ignored.
     */
    val isCheckIn = MutableLiveData<Boolean>()

    val visits = MutableLiveData<MutableList<Visit>>()

    /**
     * Full list from the last undated fetch, extended locally by check-ins; used to find the visit
     * still in progress.
     */
    val totalList = MutableLiveData<MutableList<Visit>>()

    private var startDate: Date? = null

    private var endDate: Date? = null

    val formattedStartDate = MutableLiveData<String>()

    val formattedEndDate = MutableLiveData<String>()

    /**
     * Event-style signals carrying only Unit, emitted when a chosen date would invert the range.
     */
    val invalidStartDate = MutableLiveData<Unit>()

    val invalidEndDate = MutableLiveData<Unit>()

    /**
     * postValue delivers the store asynchronously, so currentStore can still be null right after
     * construction; callers that use storeId!! depend on it having arrived.
     */
    init {
        runOnWorkerThread {
            currentStore.postValue(visitsRepository.readTrade())
        }
    }

    /**
     * The computed dates are stored for the setters, but the fetch itself is undated, so it also
     * refreshes totalList.
     */
    fun setInitialValuesAndGetVisits() {
        isCheckIn.value = true

        val date = Date()

        startDate = ReportsConstants.dateWithFirstHour(date)
        endDate = ReportsConstants.dateWithLastHour(date)

        formattedStartDate.value = ReportsConstants.formatDate(date, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(date, "dd/MMM/yyyy")

        getVisits(currentStore.value?.storeId!!)
    }

    /**
     * A start equal to the current end is accepted; for example, end 10/Mar 23:59 and start 11/Mar
     * 00:00 emits invalidStartDate and keeps the old range.
     */
    fun updateStartDate(startDate: Date) {

        if (startDate.after(endDate)) {
            invalidStartDate.value = Unit
            return
        }

        this.startDate = startDate

        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")

        getVisits(currentStore.value?.storeId!!, this.startDate, this.endDate)
    }

    /**
     * Mirror of updateStartDate: an end earlier than the current start is rejected without
     * changing the range or fetching.
     */
    fun updateEndDate(endDate: Date) {

        if (endDate.before(startDate)) {
            invalidEndDate.value = Unit
            return
        }

        this.endDate = endDate

        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")

        getVisits(currentStore.value?.storeId!!, this.startDate, this.endDate)
    }

    /**
     * Unfiltered base for queryByAny; after each fetch or local update it is the same list object
     * held by visits.
     */
    private var originalList: MutableList<Visit>? = null

    /**
     * Matches case-insensitively on any of six fields, so "curso" keeps visits whose status is "EN
     * CURSO". The result is a new list, leaving originalList intact for the next query.
     */
    fun queryByAny(queryString: String) {
        if (queryString.isNotEmpty()) {
            visits.value = originalList?.filter {
                it.employeeId.toString().contains(queryString, true) ||
                        it.employeeName.contains(queryString, true) ||
                        it.job.contains(queryString, true) ||
                        it.order.contains(queryString, true) ||
                        it.type.contains(queryString, true) ||
                        it.status.contains(queryString, true)
            }?.toMutableList()
        } else {
            visits.value = originalList
        }
    }

    /**
     * totalList is replaced only by an undated call, so it keeps the full list across date
     * filters. isCheckIn is derived from it, and a filtered range cannot hide a visit still "EN
     * CURSO". Until an undated call has set totalList, dated calls use their own result.
     */
    fun getVisits(storeId: Int, startDate: Date? = null, endDate: Date? = null) {
        val disposable = visitsRepository.getVisits(storeId, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({
                    /* Update total list */
                    if (startDate == null && endDate == null) totalList.value = it.toMutableList()

                    /* Build UI list */
                    isCheckIn.value = (totalList.value ?: it).none { it.status == "EN CURSO" }
                    visits.value = it.toMutableList()
                    // Aliasing the shown list here makes later searches start from the whole
                    // fetched result rather than from a previous filter.
                    originalList = visits.value
                }, {
                    error.value = it.message
                })
        subscribe(disposable)
    }

    /**
     * On success it builds a Visit from the scanned payload and appends it to visits, originalList
     * and totalList without refetching; totalList stays null if no undated fetch has set it.
     */
    private fun performCheckIn(
            employeeId: Int,
            storeId: Int,
            checkIn: CheckInCheckOut
    ) {
        val disposable = visitsRepository.performCheckIn(employeeId, storeId, checkIn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({
                    val visit = Visit(
                            0,
                            checkIn.uuId,
                            checkIn.checkInId,
                            employeeId,
                            checkIn.employeeName,
                            checkIn.job,
                            checkIn.order, "",
                            checkIn.startDate,
                            null,
                            checkIn.status
                    )

                    // plus creates a new list, so observers of visits receive a fresh value.
                    visits.value = if (visits.value != null) visits.value!!.plus(visit).toMutableList()
                    else mutableListOf(visit)

                    originalList = visits.value

                    totalList.value = totalList.value?.plus(visit)?.toMutableList()

                    message.value = PERFORMED_ACTION_CHECK_IN

                    // The new visit is in progress, so the next scan becomes a check-out.
                    isCheckIn.value = false
                }, {
                    error.value = it.message
                })
        subscribe(disposable)
    }

    /**
     * On success it locates the in-progress visit and updates its end date and status in place,
     * which also changes the same object wherever totalList holds it.
     */
    private fun performCheckOut(
            employeeId: Int,
            storeId: Int,
            uuId: String,
            checkInId: Long,
            endDate: Date,
            status: String,
            order: String
    ) {
        val disposable = visitsRepository.performCheckOut(employeeId, storeId, checkInId, uuId, endDate, status, order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe({
                    val visit = getInProgressVisit()
                    if (visit == null) return@subscribe

                    // removeAll returns true only when the visit was in the shown list; it is then
                    // re-added at the end, and a visit hidden by the date range stays hidden.
                    val shown = visits.value?.removeAll { it.uuId == visit.uuId } == true

                    visit.endDate = endDate
                    visit.status = status

                    if (shown) visits.value = visits.value?.plus(visit)?.toMutableList()

                    originalList = visits.value


                    // The status passed in selects between the forced and the normal check-out
                    // message.
                    message.value = if (status == "CHECK OUT FORZADO") PERFORMED_ACTION_FORCED_CHECK_OUT
                    else PERFORMED_ACTION_CHECK_OUT
                    // Once no visit is in progress, the next scan is a check-in again.
                    isCheckIn.value = true
                }, {
                    error.value = it.message
                })
        subscribe(disposable)
    }

    /**
     * Returns the first "EN CURSO" visit in totalList, or in the list currently shown while
     * totalList is unset.
     */
    private fun getInProgressVisit() = (totalList.value ?: visits.value)?.find { it.status == "EN CURSO" }

    /**
     * Entry point for a scanned code; the device coordinates are copied into the payload before
     * either branch runs.
     */
    fun checkInCheckOut(
            qrCode: String,
            latitude: Double,
            longitude: Double
    ) {
        /* Decode qr */
        var decodedQR = ""
        // A decoding exception is swallowed and leaves decodedQR empty, so the return below ends
        // the scan without any message.
        try {
            decodedQR = BrioQRUtils.decodeQRCode(qrCode)
        } catch (e: Exception) {
        }

        Timber.d("Decoded QR $decodedQR")

        if (decodedQR.isEmpty()) return

        /* Map qr data */
        val checkInCheckOut = try {
            // On a parse failure both error and message are set, because the null result falls
            // through to the check below.
            Gson().fromJson(decodedQR, CheckInCheckOut::class.java)
        } catch (e: Exception) {
            Timber.e("Deserialize QR Error -> $e")
            error.value = "Error at QR deserialization"
            null
        }

        Timber.d("Deserialize QR $checkInCheckOut")

        if (checkInCheckOut == null) {
            message.value = "Couldn't parse checkIn"
            return
        }

        /* Update check in data */

        // Set coordinates
        checkInCheckOut.appLatitude = latitude
        checkInCheckOut.appLongitude = longitude

        // Set specific data
        when (isCheckIn.value) {
            true -> {
                val date = Date()
                checkInCheckOut.status = "EN CURSO"
                checkInCheckOut.startDate = date
                checkInCheckOut.dateApp = date
                checkInCheckOut.dateDevice = date
                checkInCheckOut.comments = checkInCheckOut.comments.ifEmpty { "--" }
                // timeStamp is read as epoch milliseconds; text that is not a number, such as
                // "abc", falls back to the current time.
                checkInCheckOut.createdOn = try {
                    Date(checkInCheckOut.timeStamp.toLong())
                } catch (e: Exception) {
                    Timber.e("CreatedOn Error $e")
                    Date()
                }

                /* Validate checkInCheckOut */
                val storeId = checkInCheckOut.storeId
                // A QR for another store stops the scan before any request is made.
                if (storeId != currentStore.value?.storeId) {
                    message.value = ID_COMMERCE_DO_NOT_MATCH
                    return
                }

                checkInCheckOut.status = "EN CURSO"
                checkInCheckOut.startDate = Date()

                // perform check in
                performCheckIn(checkInCheckOut.employeeId, currentStore.value?.storeId!!, checkInCheckOut)
            }
            false -> {
                // A check-out targets the visit still in progress, taking its uuId from totalList
                // or, if that is unset, from the shown list.
                val visit = getInProgressVisit()

                val date = Date()

                checkInCheckOut.uuId = visit?.uuId!!
                checkInCheckOut.status = "TERMINADA"
                checkInCheckOut.endDate = date

                /* Validate checkInCheckOut */
                if (currentStore.value?.storeId != checkInCheckOut.storeId) {
                    message.value = ID_COMMERCE_DO_NOT_MATCH
                    return
                }
                // Only the employee who checked in may check out, even within the same store.
                if (visit!!.employeeId != checkInCheckOut.employeeId) {
                    message.value = ID_EMPLOYEE_DO_NOT_MATCH
                    return
                }

                checkInCheckOut.status = "TERMINADA"
                checkInCheckOut.endDate = Date()

                // perform check out
                performCheckOut(
                        checkInCheckOut.employeeId,
                        currentStore.value?.storeId!!,
                        checkInCheckOut.uuId,
                        checkInCheckOut.checkInId,
                        date,
                        checkInCheckOut.status,
                        checkInCheckOut.order
                )
            }
            // A null isCheckIn, before setInitialValuesAndGetVisits has run, leaves a scan with no
            // effect.
            null -> {}
        }
    }

    /**
     * Codes posted to message so the view can choose the text it displays.
     */
    companion object {
        const val ID_COMMERCE_DO_NOT_MATCH = "ID_COMMERCE_DO_NOT_MATCH"
        const val ID_EMPLOYEE_DO_NOT_MATCH = "ID_EMPLOYEE_DO_NOT_MATCH"
        const val PERFORMED_ACTION_CHECK_IN = "CHECK_IN"
        const val PERFORMED_ACTION_CHECK_OUT = "CHECK_OUT"
        const val PERFORMED_ACTION_FORCED_CHECK_OUT = "FORCED_CHECK_OUT"
    }

    /**
     * Builds a VisitsListViewModel with the injected repository for whatever modelClass is
     * requested, through an unchecked cast to T.
     */
    class Factory @Inject constructor(
            private val visitsRepository: VisitsRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>) = VisitsListViewModel(visitsRepository) as T
    }
}
