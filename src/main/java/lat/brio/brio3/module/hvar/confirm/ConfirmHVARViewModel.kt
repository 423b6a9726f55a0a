/*
 * Runs the confirm step of an HVAR order. Creation reads the profile and store on a worker thread,
 * then loads the store's employees and HVAR properties. The screen supplies the sale and order
 * session, and payment totals, ticket data and loyalty amounts come back through LiveData.
 * Confirming, editing, rescheduling and availability checks run repository calls on the io
 * scheduler, observe on the main thread, and pass each disposable to the base class's subscribe. A
 * successful confirm records the order state in AppPreferences and fires confirmComplete through
 * nextScreen.
 */
package lat.brio.brio3.module.hvar.confirm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.data.local.hvar.HVARStoreProperties
import lat.brio.brio3.data.local.hvar.SalesHVARModel.SalesHVAREntity
import lat.brio.brio3.data.local.hvar.TicketHVAR
import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.data.repository.EmployeeRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_SUGGEST
import lat.brio.brio3.utils.common.AppType
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.model.AvailableListModel
import lat.brio.hvarcore.model.HVARLoyaltyFounding

import timber.log.Timber

/**
 * Instances come from the Factory below, which receives the three repositories by injection.
 */
class ConfirmHVARViewModel(
    private val orderHVARRepository: OrderHVARRepository,
    private var employeeRepository: EmployeeRepository,
    private val profileRepository: ProfileRepository

) : ViewModelBase() {

    companion object {
        const val PRODUCT_SALE = 100
    }

    val currentStore = MutableLiveData<Trade>()

    val orderHVARData = MutableLiveData<OrderHVARSession>()
    val saleHVAR = MutableLiveData<SalesHVAREntity>()
    val salePreSave = MutableLiveData<SalesHVAREntity>()
    val confirmComplete = MutableLiveData<Unit>()
    val paymentsSum = MutableLiveData<Double>()

    val remaining = MutableLiveData<Double>()

    val cashChange = MutableLiveData<Double>()

    val isLoading = MutableLiveData<Boolean>()

    val error = MutableLiveData<Throwable>()

    val ticketHVAR = MutableLiveData<TicketHVAR>()
    val orderHvarId = MutableLiveData<Int>()
    val enableAcceptButton = MutableLiveData<Boolean>()

    val currentProfile = MutableLiveData<Profile>()

    val propertiesHVARStoreData = MutableLiveData<HVARStoreProperties>()

    val listEmployee = MutableLiveData<List<EmployeePosUsers>>()
    val outOfStock = MutableLiveData<List<AvailableListModel>>()

    /**
     * countDownEditOrders reads this with !!, so it must be assigned before that call.
     */
    var confirmOrderHVAR: OrderHVARSession? = null
    /**
     * updateQuantitiesAndConfirm edits this order's detail quantities in place and posts it again.
     */
    var confirmOrderHVARData = MutableLiveData<OrderHVARSession>()
    /**
     * Holds the id from the last confirm or edit that returned a positive id, and stays 0 until
     * then.
     */
    var orderConfirmed = 0
    /**
     * Nothing in this class reassigns it, so isProductSale returns true.
     */
    private var currentConceptId = 1
    var isOrderHVAREdit = false
    var order_edit_id = 0

    var loyalty = MutableLiveData<Double>()
    var loyaltyFounding = MutableLiveData<HVARLoyaltyFounding>()

    /**
     * init assigns this on the worker thread. getLoyaltyAmount dereferences it with !!, so that
     * call needs readTrade to have returned a store first.
     */
    var store : Trade? = null

    /**
     * The profile is posted before employees are requested, because getEmployeePOS later matches
     * against currentProfile. The Identity that getUser returns is discarded.
     */
    init {
        runOnWorkerThread {
            getUser()

            // postValue rather than value, because this block runs off the main thread.
            profileRepository.readProfile()?.let { currentProfile.postValue(it) }
            store = orderHVARRepository.readTrade()
            store?.let {
                currentStore.postValue(it)
                getEmployeePOS(it.storeId)
                getStoreHVARProperties()
            }
        }
    }

    private fun getUser(): Identity? {
        return employeeRepository.readIdentity()
    }

    /**
     * Either branch resets the totals, so remaining equals the sale total and payments and change
     * are 0. The accept button is then enabled only if 0 >= total. For example, a total of 150.0
     * leaves remaining at 150.0 and the button disabled.
     */
    fun setSale(sale: SalesHVAREntity) {
        if (isProductSale()) {
            saleHVAR.value = sale
            salePreSave.value = sale
            setInitialTotal(saleHVAR.value?.total ?: 0.0)
            enableAcceptButtonIfNecessary()
        } else {
            saleHVAR.value = sale
            salePreSave.value = sale
            setInitialTotal(sale.total)
            enableAcceptButtonIfNecessary()
        }
    }

    /**
     * The request is built on the worker thread, but its result is observed on the main thread,
     * where the amount goes to loyalty and, if a session is set, to its totalLoyalty.
     */
    fun getLoyaltyAmount(totalamount : Double) = runOnWorkerThread {
        // Runs on the worker thread after init has read the store. The response body is read as
        // plain text and parsed as a Double, so "12.5" becomes 12.5.
        val disposable = orderHVARRepository.getLoyaltyAmount(store!!.storeId, totalamount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    val amount = result.string().toString().toDouble()
                    // With no session in orderHVARData this assignment is skipped, but loyalty is
                    // still updated below.
                    orderHVARData.value?.totalLoyalty = amount
                    loyalty.value= amount
                }, { error ->
                    displayError(error)
                }
            )
        subscribe(disposable)
    }


    fun setOrderHVARData(orderHVAR: OrderHVARSession) {
        orderHVARData.value = orderHVAR
    }

    fun isProductSale(): Boolean {
        return currentConceptId == 1
    }

    /**
     * The loaded list is published as it is. The employee whose posUserId matches the current
     * profile's becomes the session's userId, but only if orderHVARData already holds a session.
     */
    fun getEmployeePOS(storeId: Int) {
        val disposable = employeeRepository.getEmployeesNew(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list ->
                    listEmployee.value = list

                    // With no profile yet, 0 is used, so only an employee whose posUserId is 0
                    // would match.
                    val user = currentProfile.value?.posUserId ?: 0
                    list?.find { it.posUserId == user  }?.let {
                        orderHVARData.value?.userId = it.posUserId
                    }
                }, { error ->
                    displayError(error)
                }
            )
        subscribe(disposable)
    }

    /**
     * Each detail becomes an AvailableListModel with a null productId mapped to 0 and the quantity
     * truncated by toInt, so 2.7 is sent as 2. No request is made when orderDetails is null or no
     * store id is known. The result is posted to outOfStock.
     */
    fun checkAvailability(order: OrderHVARSession) {

        val details = order.orderDetails?.map {
            AvailableListModel(it.productId ?: 0, it.quantity.toInt())
        } ?: return
        store?.storeId?.let {
            val disposable = orderHVARRepository.checkAvailability(it, details)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnTerminate { isLoading.value = false }
                .subscribe(
                    {  outOfStock.postValue(it)},
                    { error ->
                        displayError(error)
                    }
                )
            subscribe(disposable)
        }
    }

    /**
     * Each detail whose productId matches an entry takes that entry's available quantity. Details
     * with no entry keep their quantity, and entries with no matching detail are ignored. Only the
     * first detail with a given productId is changed.
     */
    fun updateQuantitiesAndConfirm(list: List<AvailableListModel>) {
        val order = confirmOrderHVARData.value

        list.forEach { availableModel ->
            order?.orderDetails?.find { it.productId == availableModel.productId }?.quantity =
                availableModel.quantity.toDouble()
        }

        // Posting the same session again lets observers of confirmOrderHVARData react to the new
        // quantities. No confirm request is sent from here.
        order?.let { confirmOrderHVARData.postValue( it ) }
    }

    /**
     * On phones, comments is replaced with "Mobile" before sending, and edit mirrors
     * isOrderHVAREdit.
     */
    fun confirmOrderHVAR(orderHVAR: OrderHVARSession) {
        if (!AppPreferences.isTabletDevice) {
            orderHVAR.comments = "Mobile"
            orderHVAR.origin = "Mobile"
        } else {
            orderHVAR.origin = "Tablet"
        }
        orderHVAR.edit = isOrderHVAREdit

        // doOnTerminate is empty, so isLoading is cleared only on error or an unconfirmed id. On
        // success the screen moves on through confirmComplete instead.
        val disposable = orderHVARRepository.confirmOrderHVAR(orderHVAR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate { }
            .subscribe(
                { body ->
                    // An orderId of 0 or less counts as not confirmed. No preferences are written,
                    // no navigation happens, and isLoading is cleared.
                    if (body.orderId > 0){
                        // This writes orderRefId into orderHVARId first, and the line setting
                        // orderHVARId below then overwrites it with the server's orderId.
                        updateOrderHVARTransaction(orderHVAR)
                        orderConfirmed = body.orderId
                        val calendar = Calendar.getInstance()
                        // The suggested-order timestamp is stored only when the current order type
                        // is the suggested type.
                        if (AppPreferences.orderHVARType == ORDER_HVAR_TYPE_SUGGEST){
                            AppPreferences.orderHVARSuggestedCreated = calendar.timeInMillis
                        }
                        AppPreferences.isSendExpired = true
                        AppPreferences.orderHVARId = body.orderId
                        AppPreferences.orderHVARCreated = Calendar.getInstance().timeInMillis
                        // costShipping must be non-null when a confirm succeeds, because it is
                        // read with !!.
                        AppPreferences.orderHVARCostShipping = orderHVAR.costShipping!!.toFloat()
                        AppPreferences.orderHVARStatus = HVAROrderStatus.HVAROrderStatusType.CONFIRM.value

                        // Phones also publish the id and request the loyalty founding for the new
                        // order.
                        if (!AppPreferences.isTabletDevice) {
                            orderHvarId.postValue(body.orderId)
                            getLoyaltyFounding(body.orderId)
                        }

                        nextScreen()
                    } else {
                        isLoading.value = false
                    }
                }, { error ->
                    displayError(error)
                    isLoading.value = false
                }
            )
        subscribe(disposable)
    }

    /**
     * On success isLoading stays true while the screen moves on, just as in confirmOrderHVAR.
     */
    fun editOrder(orderHVAR: OrderHVARSession) {
        val disposable = orderHVARRepository.setActiveOrderToEdit(orderHVAR)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate {  }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    it?.let {
                        // A null result or an id of 0 or less keeps the user on this screen. Any
                        // error is shown and also keeps the user on this screen.
                        if (it.orderId > 0) {
                            orderConfirmed = it.orderId
                            // Only the Express app type publishes the edited order id.
                            if (AppType.current == AppType.Express){
                                orderHvarId.postValue(it.orderId)
                            }
                            nextScreen()
                        }
                    }
                },
                { error ->
                    isLoading.value = false
                    displayError(error)
                }
            )
        subscribe(disposable)
    }

    /**
     * The reschedule is sent with the notification type currently stored in AppPreferences.
     */
    fun editOrderNotification(orderHVAR: OrderHVARSession) {
        val disposable = orderHVARRepository.saveOptionHvarReschedule(AppPreferences.orderHVARTypeNotification, orderHVAR)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate {  }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    it?.let {
                        // A null orderHVARId counts as 0 and does not advance. An error is
                        // shown and does not advance either.
                        if ((it.orderHVARId ?: 0) > 0) {
                            orderHvarId.postValue(it.orderHVARId)
                            nextScreen()
                        }
                    }
                },
                { error ->
                    isLoading.value = false
                    displayError(error)
                }
            )
        subscribe(disposable)
    }

    /**
     * When orderRefId is null, this does nothing: no preference is written and no status update is
     * sent.
     */
    private fun updateOrderHVARTransaction(orderHVAR: OrderHVARSession) {
        orderHVAR.orderRefId?.toInt()?.let { orderId ->
            val status = HVAROrderStatus.HVAROrderStatusType.CONFIRM.value
            AppPreferences.orderHVARId = orderId
            AppPreferences.orderHVARStatus = status
            orderHVARRepository.updateHVARTransactionStatus(status)
        }
    }

    /**
     * The returned configuration is published as it is. Failures go to error.
     */
    fun getStoreHVARProperties() {
        val disposable = orderHVARRepository.getHvarConfiguration()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { body ->
                    propertiesHVARStoreData.value = body
                },
                { error ->
                    displayError(error)
                }
            )
        subscribe(disposable)
    }

    /**
     * loyaltyFounding is set only when foundingBonus is present and greater than 0.0. Errors are
     * swallowed, and isLoading is not touched.
     */
    fun getLoyaltyFounding(orderHVARId: Int){
        val disposable = orderHVARRepository.getLoyaltyFounding(orderHVARId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { }
            .doOnTerminate { }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { founding ->
                    if (founding.foundingBonus != null && founding.foundingBonus!! > 0.0 ){
                        loyaltyFounding.value = founding
                    }
                    Timber.v(loyalty.toString())
                }, {
                    error -> {}
                }
            )
        subscribe(disposable)
    }

    /**
     * Resets the payment state so that all of the total is still owed.
     */
    private fun setInitialTotal(totalAmount: Double) {
        remaining.value = totalAmount
        cashChange.value = 0.0
        paymentsSum.value = 0.0
    }

    /**
     * Both paymentsSum and the sale total must be set, because each is read with !!. For example,
     * payments of 200.0 against a total of 150.0 post true.
     */
    private fun enableAcceptButtonIfNecessary() = enableAcceptButton.postValue(
        paymentsSum.value!! >= saleHVAR.value?.total!!
    )

    /**
     * saleHVAR must hold a sale with subTotal, total and totalSaving set, since each is read with
     * !!. With no session, the ticket id becomes the string "null", and with no cashChange the
     * change shows "0.0".
     */
    fun fillTicketHVARInfo() {
        val currentTime = Date()
        val ticketId = orderHVARData.value?.orderHVARId.toString()
        val storeName = store?.name ?: ""
        val sale = saleHVAR.value
        val subTotal = saleHVAR.value?.subTotal!!.toCurrency()
        val total = saleHVAR.value?.total!!.toCurrency()
        val toatalLoyalty = saleHVAR.value?.totalSaving!!.toCurrency()
        val change = cashChange.value?.toCurrency() ?: "0.0"

        ticketHVAR.value =
            TicketHVAR(ticketId, storeName, sale, currentTime, subTotal, total, toatalLoyalty, change)
    }

    /**
     * On success this goes straight on to confirmOrderHVAR with the stored order, and isLoading
     * stays true through both requests. An error clears it.
     */
    fun countDownEditOrders(storeId: Int) {
        val disposable = orderHVARRepository.countDownEditOrders(storeId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { isLoading.value = true }
            .doOnTerminate {  }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { confirmOrderHVAR(confirmOrderHVAR!!) },
                { error ->
                    isLoading.value = false
                    displayError(error)
                }
            )
        subscribe(disposable)
    }

    /**
     * The screen observes confirmComplete to leave this step. The value is set directly, so this
     * must be called on the main thread.
     */
    fun nextScreen() {
        confirmComplete.value = Unit
    }

    /**
     * Sets error directly, so callers must be on the main thread, as every subscriber callback
     * here is.
     */
    private fun displayError(throwable: Throwable) {
        error.value = throwable
    }

    /**
     * Builds a ConfirmHVARViewModel for any requested modelClass and casts it to T without a
     * check.
     */
    class Factory @Inject constructor(
        private val orderHVARRepository: OrderHVARRepository,
        private var employeeRepository: EmployeeRepository,
        private val profileRepository: ProfileRepository
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return ConfirmHVARViewModel(
                orderHVARRepository,
                employeeRepository,
                profileRepository
            ) as T
        }
    }
}
