/*
 * Backs the HVAR main screen by exposing LiveData that repository results are pushed into.
 * Construction reads the stored trade and profile into store, currentStore and currentProfile.
 * Each public method then starts one repository call whose result lands in a matching LiveData,
 * and failures go to error. Rx calls run on the io scheduler, deliver on the main thread, and hand
 * their Disposables to the base class subscribe. getStockValidationCheck depends on the init block
 * having set store first.
 */
package lat.brio.brio3.module.hvar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARMainViewItem
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.core.ext.observeOnUI
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import lat.brio.hvarcore.data.local.hvar.OrderPendingModel

import timber.log.Timber

class HVARMainViewModel @Inject constructor(
    private val cashDrawerRepository: CashDrawerRepository,
    private val partnerRepository: AuthRepository,
    private val notificationRepository: NotificationRepository,
    private val orderHVARRepository: OrderHVARRepository
) : ViewModelBase() {

    val error = MutableLiveData<Throwable>()
    val currentAmountFormatted = MutableLiveData<String>()

    val hvarMainViewItems = MutableLiveData<List<HVARMainViewItem>>()
    val currentStore = MutableLiveData<Trade>()
    val currentProfile = MutableLiveData<Profile>()
    val notificationsCounter = MutableLiveData<Int>()
    val notificationsHVARData = MutableLiveData<HVARStoreProperties>()
    val notificationsList = MutableLiveData<List<Notifications>>()

    val isLoading = MutableLiveData<Boolean>()

    val availableSheduleDeliveryOrder = MutableLiveData<OrderPendingModel?>()

    /**
     * Assigned only in init; it stays null if readTrade returns null, and then
     * getStockValidationCheck does nothing.
     */
    var store: Trade? = null
    var confirmCancelOrderHVAR = MutableLiveData<Boolean>()

    init {
        // Both results are published with postValue, so this block may run off the main thread;
        // observers receive nothing for a read that returns null.
        runOnWorkerThread {
            store = cashDrawerRepository.readTrade()
            store?.also {
                currentStore.postValue(it)
            }

            partnerRepository.readProfile()?.also {
                currentProfile.postValue(it)
            }
        }
    }

    /**
     * Builds a fixed list of three entries, online order, historical and my order, in that display
     * order, and posts a fresh list on every call.
     */
    fun getHVARToolsItems() {
        runOnWorkerThread {
            ArrayList<HVARMainViewItem>().apply {
                add(
                    HVARMainViewItem(
                        type = HVARMainViewItem.HVARMainItemType.ONLINE_ORDER,
                        nameResId = R.string.hvar_tools_online_order,
                        thumbnailResId = R.drawable.ic_hvar_order_online,
                    )
                )

                add(
                    HVARMainViewItem(
                        type = HVARMainViewItem.HVARMainItemType.HISTORICAL,
                        nameResId = R.string.hvar_tools_historical_order,
                        thumbnailResId = R.drawable.logo_blanco_min_hvar,
                    )
                )
                add(
                    HVARMainViewItem(
                        type = HVARMainViewItem.HVARMainItemType.MY_ORDER,
                        nameResId = R.string.hvar_tools_my_order,
                        thumbnailResId = R.drawable.ic_truck_hvar_icon,
                    )
                )
            }.also {
                hvarMainViewItems.postValue(it)
            }
        }
    }


    fun getHvarConfiguration() {
        // The success callback assigns value directly, which LiveData allows only on the main
        // thread.
        observeOnUI(
            orderHVARRepository.getHvarConfiguration(),
            {
                notificationsHVARData.value = it
            }, {
                error.postValue(it)
            }
        )
    }

    fun getStockValidationCheck() {
        // Reads store at call time: if init has not yet assigned it, or the trade has no storeId,
        // no request is made.
        store?.storeId?.also { storeId ->
            orderHVARRepository.getCommerceConfigurationHvarNewOrder(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StockValidationConsumer)
                .also { subscribe(it) }
        }
    }

    fun getNotifications() {
        notificationRepository.getNotificationsCounter()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notificationsEntities ->
                notificationsList.value = notificationsEntities
                // A null list gives a null counter; otherwise, for example, five notifications set
                // it to 5.
                notificationsCounter.value = notificationsEntities?.size
            }, {
                // Cleared to null before the error is dispatched, so a stale count does not stay
                // visible.
                notificationsCounter.value = null
                dispatchError(it)
            })
            .also { subscribe(it) }
    }


    /**
     * Fetches delivery availability for a store and date, toggling isLoading around the request.
     * doOnTerminate sits upstream of observeOn, so it fires on the io scheduler, which is why both
     * loading updates use postValue.
     */
    fun sheduleDeliveryOrder(storeId: Int, deliveryDate: String) {
        orderHVARRepository.getAvailableSheduleDelivery(storeId, deliveryDate)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.postValue(true) }
            .doOnTerminate { isLoading.postValue(false) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                availableSheduleDeliveryOrder.value = it
            }, {
                Timber.e(it)
                dispatchError(it)
            })
            .also(::subscribe)
    }

    /**
     * Sends a status update with StatusId 3 for the given order. Here doOnSubscribe and
     * doOnTerminate come after observeOn, so setting isLoading directly relies on the caller
     * subscribing from the main thread.
     */
    fun cancelOrderHVARStatus(storeId: Int, orderHVARId: Int) {
        hashMapOf(
            "storeId" to storeId,
            "orderHVARId" to orderHVARId,
            "StatusId" to 3, // id 3 is for order HVAR canceled
        ).also {
            orderHVARRepository.updateOrderHVARStatus(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.value = true
                }
                .doOnTerminate {
                    isLoading.value = false
                }
                .subscribe({
                    // A false result changes nothing and dispatches no error; only true sets the
                    // confirmation.
                    if (it) {
                        confirmCancelOrderHVAR.value = true
                    }
                }, {
                    dispatchError(it)
                })
                .also { subscribe(it) }
        }
    }

    /**
     * Sets value directly, so it must be called on the main thread, as every error path after
     * observeOn(mainThread) here does.
     */
    private fun dispatchError(throwable: Throwable) {
        error.value = throwable
    }

    class Factory @Inject constructor(
        private val cashDrawerRepository: CashDrawerRepository,
        private val partnerRepository: AuthRepository,
        private val notificationRepository: NotificationRepository,
        private val orderHVARRepository: OrderHVARRepository
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is not inspected: every request returns a new HVARMainViewModel with an
         * unchecked cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HVARMainViewModel(
                cashDrawerRepository,
                partnerRepository,
                notificationRepository,
                orderHVARRepository,
            ) as T
        }
    }
}
