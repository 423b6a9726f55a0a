/*
 * Exposes HVAR order operations for one store as LiveData. On creation it loads the trade and
 * profile off the main thread, and later calls read the store id from currentStore. Most requests
 * run on the IO scheduler, return to the main thread, toggle isLoading around the call and send
 * failures to error, and each Disposable is passed to subscribe from ViewModelBase. Some methods
 * return a new LiveData on each call, while others write shared fields. Confirming an option needs
 * a set order: getHvarConfirmationNotification sets notification, getHVAROrderList(false) then
 * fills orderHVARSessionMutable, and only after that can sendHvarConfirmationSelection send the
 * choice.
 */
package lat.brio.brio3.module.hvar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.OrderHVARTransaction
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_SUGGEST
import lat.brio.brio3.module.hvar.utils.ORDER_RESCHEDULE_ID
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import lat.brio.hvarcore.data.local.hvar.HVARCategoriesComments
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.data.local.hvar.OrderPendingModel

import timber.log.Timber

/**
 * Takes four repositories, which Factory passes in unchanged.
 */
class HVARReceiverOrderDialogViewModel @Inject constructor(
    private val orderHVARRepository: OrderHVARRepository,
    private val cashDrawerRepository: CashDrawerRepository,
    private val profileRepository: ProfileRepository,
    private val notificationRepository: NotificationRepository
) : ViewModelBase() {

    val isLoading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    private var store: Trade? = null
    val currentStore = MutableLiveData<Trade>()
    val currentProfile = MutableLiveData<Profile>()
    /**
     * Holds the Int emitted by confirmOrderHVARReceived.
     */
    val hvarReceiverComplete = MutableLiveData<Int>()
    val notification = MutableLiveData<Notifications>()
    /**
     * Holds the scheduledDelivery of the matched order, set by getHVAROrderList(true).
     */
    val orderminimumdate = MutableLiveData<String>()
    val orderHVARSessionMutable = MutableLiveData<OrderHVARSession>()
    /**
     * Holds the option picked for the order. The shared ORDER_RESCHEDULE_ID constant adds a
     * reschedule date in getHVAROrderList, and sendHvarConfirmationSelection maps 4 and 3 to their
     * own success flags.
     */
    val orderCheckedOptionId = MutableLiveData<Int>()
    /**
     * Read only when the reschedule option is checked, and formatted into the order's
     * reScheduledDelivery.
     */
    val orderHVARModifiedDate = MutableLiveData<Date>()
    val showCancelationSuccess = MutableLiveData<Boolean>()
    val showResheduleSuccess = MutableLiveData<Boolean>()
    val confirmationComplete = MutableLiveData<Boolean>()
    val transactionHVARData = MutableLiveData<OrderHVARTransaction>()
    val configurationHVARData = MutableLiveData<HVARStoreProperties>()
    init {

        // Both reads run on a worker thread, so results go out through postValue. Until this
        // finishes, currentStore is null: getOrderHvarSuggestedExpired then does nothing, and
        // getHVAROrderList falls back to store id 0.
        runOnWorkerThread {
            store = cashDrawerRepository.readTrade()
            store?.let { store ->
                currentStore.postValue(store)
            }

            val profile = profileRepository.readProfile()
            profile?.let {
                currentProfile.postValue(it)
            }
        }
    }

    /**
     * Guards getHvarConfiguration so that only one configuration request runs at a time. It is
     * read and written only on the main thread.
     */
    private var isGettingConfiguration = false

    /**
     * Each call returns a fresh LiveData that receives only this request's result. Errors pass
     * through ErrorHandling with DefaultError before they reach dispatchError.
     */
    fun getOrderHVARDetails(requestParams: Map<String, Any>): MutableLiveData<List<OrderDetailsSession>> {

        val mutableLiveData = MutableLiveData<List<OrderDetailsSession>>()
        val disposable = orderHVARRepository.getOrderHVARDetail(requestParams)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.value = true
            }
            .doOnTerminate {
                isLoading.value = false
            }
            .subscribe({
                mutableLiveData.value = it
            }, {
                dispatchError(it)
            })
        subscribe(disposable)
        return mutableLiveData
    }

    /**
     * Unlike the detail and survey-save calls, upstream errors reach dispatchError without going
     * through ErrorHandling.
     */
    fun confirmOrderHVARReceived(orderHVAR: OrderHVARSession) {
        val disposable = orderHVARRepository.confirmOrderHVARReceived(orderHVAR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.value = true
            }
            .doOnTerminate {
                isLoading.value = false
            }
            .subscribe({
                hvarReceiverComplete.value = it
            }, {
                dispatchError(it)
            })
        subscribe(disposable)
    }

    fun getSurveyOrderHVAR(): MutableLiveData<List<HVARCategoriesComments>> {
        val mutableLiveData = MutableLiveData<List<HVARCategoriesComments>>()
        val disposable: Disposable = orderHVARRepository.getSurveyOrderHVAR()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({
                mutableLiveData.value = it
            }, {
                dispatchError(it)
            })
        subscribe(disposable)
        return mutableLiveData
    }

    /**
     * Returns a new LiveData per call. It gets the repository's Boolean result for survey id, and
     * nothing on failure.
     */
    fun saveOrderSurvey(id: Int, params: Map<String, Any>): MutableLiveData<Boolean> {
        val mutableLiveData = MutableLiveData<Boolean>()
        val disposable: Disposable = orderHVARRepository.saveOrderSurvey(id, params)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { isLoading.value = false }
            .subscribe({ it ->
                mutableLiveData.value = it
            }, {
                dispatchError(it)
            })
        subscribe(disposable)
        return mutableLiveData
    }

    /**
     * Calls the repository directly on the caller's thread, with no scheduling or error handling
     * in this class.
     */
    fun updateOrderHVARTransaction(hvarStatus: Int ) {
        orderHVARRepository.updateHVARTransactionStatus(hvarStatus)
    }

    /**
     * Sends the store id as a string map. The result is stored in AppPreferences.isSendExpired,
     * which generatedOrderExpired reads. Errors are swallowed, so the preference keeps its
     * previous value.
     */
    fun getOrderHvarSuggestedExpired() {
        currentStore.value?.let {
            val store = HashMap<String, String>()
            store["storeId"] = it.storeId.toString()
            val disposable = orderHVARRepository.getOrderHvarSuggestedExpired(store)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ AppPreferences.isSendExpired = it }, {})
            subscribe(disposable)
        }
    }

    /**
     * True only when all four conditions hold: the stored status is EXPIRED or CANCEL, the type is
     * the suggested one, orderHVARSuggestedExpiredCreated is above zero, and isSendExpired is
     * false. For example, a CANCEL suggested order with a created count of 1 and nothing sent
     * yields true.
     */
    fun generatedOrderExpired(): Boolean {
        return if ((AppPreferences.orderHVARStatus == HVAROrderStatus.HVAROrderStatusType.EXPIRED.value || AppPreferences.orderHVARStatus == HVAROrderStatus.HVAROrderStatusType.CANCEL.value)
            && AppPreferences.orderHVARType == ORDER_HVAR_TYPE_SUGGEST && AppPreferences.orderHVARSuggestedExpiredCreated > 0 && AppPreferences.isSendExpired == false) {
            true
        } else {
            false
        }
    }

    /**
     * The safe calls make this a no-op when the repository returns null. Values and errors are
     * handled in doOnNext and doOnError, and the empty subscribe handlers keep errors from being
     * rethrown.
     */
    fun getHVARTransaction() {
        orderHVARRepository.getHVARTransaction()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext {
                transactionHVARData.value = it
            }
            ?.doOnError {
                error.postValue(it)
            }
            ?.subscribe({}, {})
    }

    fun getHvarConfiguration() {
        if(!isGettingConfiguration) {
            isGettingConfiguration = true
            // The flag is cleared in both callbacks, so a later call can start a new request once
            // this one ends either way.
            val disposable: Disposable = orderHVARRepository.getHvarConfiguration()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isGettingConfiguration = false
                    configurationHVARData.value = it
                }, {
                    isGettingConfiguration = false
                    error.postValue(it)
                })
            subscribe(disposable)
        }
    }

    fun sheduleDeliveryOrder(storeId: Int, deliveyDate: String): LiveData<OrderPendingModel> {

        val result = MutableLiveData<OrderPendingModel>()

        // The doOnSubscribe and doOnTerminate hooks sit before observeOn, so they can run off the
        // main thread and must use postValue. The callbacks after observeOn set isLoading
        // directly.
        val disposable = orderHVARRepository.getAvailableSheduleDelivery(storeId, deliveyDate)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                isLoading.value = false
                result.value = it
            },{
                isLoading.value = false
                Timber.e(it)
                dispatchError(it)
            })
        subscribe(disposable)
        return result
    }

    fun cancelOrderHVARStatus(storeId: Int, orderHVARId: Int) {

        val mapRequest = hashMapOf<String, Any>()
        with(mapRequest) {
            put("storeId", storeId)
            put("orderHVARId", orderHVARId)
            // StatusId is fixed at 3 whatever the current order state. Success needs no handling,
            // so its consumer is empty.
            put("StatusId", 3) // Se toma como siempre Cancelado.
        }

        val disposable = orderHVARRepository.updateOrderHVARStatus(mapRequest)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},
                {
                    isLoading.value = false
                    Timber.e(it)
                    dispatchError(it)
                })
        subscribe(disposable)
    }

    /**
     * Scans the whole list, and each notification with a non-null extraCustomModel is assigned in
     * turn, so the last such entry remains in notification. When none qualifies, notification
     * keeps its previous value.
     */
    fun getHvarConfirmationNotification() {
        val disposable = notificationRepository
            .notificationsCounter
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                for (notifications in list) {
                    if (notifications.extraCustomModel != null) {
                        notification.value = notifications
                    }
                }
            }, { dispatchError(it) })
        subscribe(disposable)

    }

    fun getHVAROrderList(isDate: Boolean) {
        // Uses store id 0 when the trade has not been loaded yet.
        val disposable = orderHVARRepository.getHVAROrderList(currentStore.value?.storeId ?: 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.postValue(true)
            }
            .doOnTerminate {
                isLoading.postValue(false)
            }.subscribe({ it ->
                val newList = it.filter { orderHVARSession ->
                    orderHVARSession.orderHVARId == notification.value?.extraCustomModel?.orderHVARId
                }

                // Takes the last matching order, which needs at least one match because last()
                // throws on an empty list.
                val order = newList.last()

                if (isDate) {
                    orderminimumdate.postValue(order.scheduledDelivery)
                } else {
                    if (orderCheckedOptionId.value != null && orderCheckedOptionId.value == ORDER_RESCHEDULE_ID) {
                        // The modified date is written in the local "yyyy-MM-dd'T'HH:mm:ss"
                        // pattern, with no zone, into the order before it is posted.
                        order.reScheduledDelivery = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(orderHVARModifiedDate.value)
                    }
                    orderHVARSessionMutable.postValue(order)
                }
            }, {
                dispatchError(it)
            })

        subscribe(disposable)
    }

    fun sendHvarConfirmationSelection() {
        // Both the chosen option and the order from getHVAROrderList(false) must be set, or the
        // method does nothing.
        if (orderCheckedOptionId.value != null && orderHVARSessionMutable.value != null) {
            val disposable = orderHVARRepository.saveOptionHvarReschedule(
                orderCheckedOptionId.value!!,
                orderHVARSessionMutable.value!!
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.value = true
                }
                .doOnTerminate {
                    isLoading.value = false
                }
                .subscribe({ model ->
                    if (model?.orderHVARId != null && model.orderHVARId!! > 0) {

                        when (orderCheckedOptionId.value) {
                            4 -> showCancelationSuccess.postValue(true)
                            3 -> showResheduleSuccess.postValue(true)
                            else -> confirmationComplete.postValue(true)
                        }

                        // Re-reads the notifications and deletes every one tied to the current
                        // order. This requires notification to be non-null, which the non-null
                        // assertions below rely on.
                        notificationRepository.notificationsCounter
                            .subscribe { list ->
                                var i = 0
                                for (notifications in list) {
                                    if (notifications.extraCustomModel != null) {
                                        i++
                                        if (notifications.extraCustomModel.orderHVARId == notification.value!!.extraCustomModel!!.orderHVARId) {
                                            notificationRepository.getNotificationDao().delete(
                                                notifications
                                            )
                                        }
                                    }
                                }
                                // The counter includes the notifications just deleted. With two
                                // HVAR notifications, i becomes 2 and the pending flag stays set;
                                // with only this one, i is 1 and the flag is cleared.
                                if (i <= 1) {
                                    AppPreferences.HVARConfirmationPending = false
                                }
                            }
                    }
                }, {
                    dispatchError(it)
                })

            subscribe(disposable)
        }
    }

    /**
     * Uses setValue, so it must run on the main thread. Every caller invokes it from a callback
     * placed after observeOn(mainThread).
     */
    private fun dispatchError(throwable: Throwable) {
        error.value = throwable
    }

    /**
     * Posts null so that observers of error can reset after showing it.
     */
    fun clear() {
        error.postValue(null)
    }

    class Factory @Inject constructor(
        private var orderHVARRepository: OrderHVARRepository,
        private var cashDrawerRepository: CashDrawerRepository,
        private var profileRepository: ProfileRepository,
        private var notificationRepository: NotificationRepository
    ) : ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds this ViewModel, so the cast holds only when this
         * type is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HVARReceiverOrderDialogViewModel(
                orderHVARRepository,
                cashDrawerRepository,
                profileRepository,
                notificationRepository
            ) as T
        }
    }
}
