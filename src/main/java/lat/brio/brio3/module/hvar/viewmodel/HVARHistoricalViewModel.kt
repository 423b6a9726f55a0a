/*
 * Loads the user's profile and current store on a worker thread, then fetches HVAR order history
 * for that store over a date range and publishes the results through LiveData. It also fetches
 * order details, cancels orders and reads loyalty funding. Each remote call subscribes on the IO
 * scheduler and delivers on the main thread, so results can be set with value rather than posted.
 * Call setInitialDatesAndGetReport before the date update methods so that both startDate and
 * endDate are non-null.
 */
package lat.brio.brio3.module.hvar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import lat.brio.hvarcore.data.local.hvar.HVARHistorical
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.model.HVARLoyaltyFounding

/**
 * Holds the date range and store shared by the history query, the date update methods and the
 * cancel flow, which reloads history using the same range.
 */
class HVARHistoricalViewModel(
        private var orderHVARRepository: OrderHVARRepository,
        private val profileRepository: ProfileRepository
) : ViewModelBase() {

    /**
     * Set to true when a request subscribes and false when it terminates, for both history and
     * detail requests.
     */
    val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val error = MutableLiveData<String>()
    var orderHVAR: HVARHistorical? = null

    val currentStore: MutableLiveData<Trade> = MutableLiveData()
    val currentProfile: MutableLiveData<Profile> = MutableLiveData()
    val formattedStartDate = MutableLiveData<String>()
    val formattedEndDate = MutableLiveData<String>()
    /**
     * Both are null until setInitialDatesAndGetReport runs, and each is changed only after the
     * other bound has accepted it.
     */
    var startDate: Date? = null
    var endDate: Date? = null
    /**
     * Fired with Unit as a one-shot signal when a proposed bound is rejected; the stored dates are
     * left unchanged.
     */
    val invalidStartDate = MutableLiveData<Unit>()
    val invalidEndDate = MutableLiveData<Unit>()

    val hvarHistorical: MutableLiveData<List<HVARHistorical>> = MutableLiveData()
    val orderDetail: MutableLiveData<List<OrderDetailsSession>> = MutableLiveData()


    private var userId: String? = null
    /**
     * Receives a value only when the server reports both a positive bonus and a positive
     * transaction id.
     */
    var loyaltyFounding: MutableLiveData<HVARLoyaltyFounding> = MutableLiveData()


    /**
     * The repository reads run off the main thread, so postValue is used; a null profile is simply
     * not posted.
     */
    init {
        runOnWorkerThread {
            val model = profileRepository.readProfile()

            model?.let {
                currentProfile.postValue(it)
            }

            currentStore.postValue(orderHVARRepository.readTrade())
        }
    }

    /**
     * Both bounds come from the same day, for example today's first hour to today's last hour, so
     * the first report covers exactly one day.
     */
    fun setInitialDatesAndGetReport() {
        val today = Date()
        startDate = ReportsConstants.dateWithFirstHour(today)
        endDate = ReportsConstants.dateWithLastHour(today)
        formattedStartDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
        formattedEndDate.value = ReportsConstants.formatDate(today, "dd/MMM/yyyy")
        getHistoricalService(startDate, endDate)
    }

    /**
     * currentStore is filled asynchronously by init, so the store id is present only once that
     * post has been delivered; before that, storeIDs is null and toString sends the text null.
     */
    fun getHistoricalService(startDate: Date?, endDate: Date?) {
        val storeIDs = currentStore.value?.storeId
        val dateIni = ReportsConstants.formatDate(startDate, "yyyy-MM-dd HH:mm:ss")
        val dateFin = ReportsConstants.formatDate(endDate, "yyyy-MM-dd HH:mm:ss")

        val queryParams = hashMapOf<String, Any>(
            "storeId" to storeIDs.toString(),
            "dateini" to dateIni,
            "datefin" to dateFin
        )

        // doOnTerminate clears the loading flag on both success and error, and a null result
        // leaves the previous list in place.
        subscribe(orderHVARRepository.getHistoricalService(queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe(
                        {
                            it?.let {
                                hvarHistorical.value = it
                            }
                        },
                        { error.value = it.message }))
    }

    /**
     * The check uses the strict after, so a start equal to the end is accepted; for example, with
     * an end of 10 May, a start of 11 May is rejected and a start of 10 May reloads the report.
     */
    fun updateStartDate(startDate: Date) {
        if (startDate.after(endDate)) {
            invalidStartDate.value = Unit
            return
        }

        this.startDate = startDate
        formattedStartDate.value = ReportsConstants.formatDate(startDate, "dd/MMM/yyyy")
        getHistoricalService(this.startDate, endDate)
    }

    /**
     * Mirrors updateStartDate, so an end equal to the start is allowed and an earlier end is
     * rejected.
     */
    fun updateEndDate(endDate: Date) {
        if (endDate.before(startDate)) {
            invalidEndDate.value = Unit
            return
        }

        this.endDate = endDate
        formattedEndDate.value = ReportsConstants.formatDate(endDate, "dd/MMM/yyyy")
        getHistoricalService(startDate, this.endDate)
    }

    /**
     * ErrorHandling converts failures into DefaultError before they reach the error callback,
     * which reports the message both through setError and through the error LiveData.
     */
    fun getOrderHVARDetails(requestParams: Map<String, Any>) {
        subscribe(
                orderHVARRepository.getOrderHVARDetail(requestParams)
                        .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { isLoading.value = true }
                        .doOnTerminate { isLoading.value = false }
                        .subscribe(
                                { response ->
                                    orderDetail.value = response
                                },
                                { error ->
                                    isLoading.value = false
                                    setError(error.message)
                                    this.error.value = error.message
                                }
                        )
        )
    }

    fun cancelOrderHVARStatus(storeId: Int, orderHVARId: Int) {
        // Status 3 marks the order as cancelled
        val params = hashMapOf<String, Any>(
                "storeId" to storeId,
                "orderHVARId" to orderHVARId,
                "StatusId" to 3
        )
        // This request does not toggle isLoading; on success it reloads history for the current
        // range so that the list reflects the new status.
        subscribe(
                orderHVARRepository.updateOrderHVARStatus(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    getHistoricalService(startDate, endDate)
                                },
                                { error ->
                                    isLoading.value = false
                                    setError(error.message)
                                    this.error.value = error.message
                                }
                        )
        )
    }

    /**
     * Builds an HVARHistoricalViewModel whatever modelClass is requested, so the cast to T holds
     * only when this ViewModel type is asked for.
     */
    class Factory @Inject constructor(
            private val orderHVARRepository: OrderHVARRepository,
            private val profileRepository: ProfileRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HVARHistoricalViewModel(orderHVARRepository, profileRepository) as T
        }
    }

    fun getLoyaltyFounding(orderHVARId: Int) {
        subscribe(
                orderHVARRepository.getLoyaltyFounding(orderHVARId)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe {

                        }
                        .doOnTerminate {
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Null fields count as zero, so a bonus of 5.0 with a missing
                            // transaction id is not published.
                            val foundingBonus = it.foundingBonus ?: 0.0
                            val brioTransactionId = it.brioTransactionId ?: 0
                            if (foundingBonus > 0.0 && brioTransactionId > 0){
                                loyaltyFounding.value = it
                            }
                        }, {
                        })
        )
    }

}
