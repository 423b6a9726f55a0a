/*
 * Drives checkout for product sales and service payments: it tracks the sale, the payments taken
 * and the remaining, paid and change amounts, and publishes each result to the views as LiveData.
 * A sale moves through createPayment, which registers a pre-sale on the server and yields a
 * transaction id, then tryAddPaymentMethod and the add*Payment methods, which update the totals,
 * then savePayment, which stores a local transaction, builds the final sale or service transaction
 * and, on success, ends in dispatchSuccess, which builds the ticket and moves to the next screen.
 * Card charges go out through startBillpocket or a GenericPaymentHelper, which reports back
 * through the PaymentHelperInteface callbacks. Repository calls run on RxJava IO threads with
 * results observed on the main thread, and currentConceptId, transactionId and paymentList are
 * shared by all of these steps.
 */
package lat.brio.brio3.module.payment

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.microsoft.appcenter.utils.HandlerUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import lat.brio.brio3.data.local.commercialoffers.KitType
import lat.brio.brio3.data.local.commercialoffers.KitTypeRequest
import lat.brio.brio3.data.local.configuration.ConfigurationApi
import lat.brio.brio3.data.local.customer.CustomerEntity
import lat.brio.brio3.data.local.exceptions.PendingTransactionIncomplete
import lat.brio.brio3.data.local.exceptions.PendingTransactionNotFound
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.PreSale
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.promotion.CountPromotionRequest
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.TransactionStatus
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.remote.product.TransactionResponse
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CommercialOffersRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.InventoryRepository
import lat.brio.brio3.data.repository.PromotionsRepository
import lat.brio.brio3.data.repository.SalesRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.ext.createServiceTransaction
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.paymenthelpers.GenericPaymentHelper
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.payment.paymenthelpers.PaymentHelperInteface
import lat.brio.brio3.module.payment.utils.DataTransactionHelper
import lat.brio.brio3.module.payment.utils.ProductTransaction
import lat.brio.brio3.module.payment.utils.ServiceTransactionHelper
import lat.brio.brio3.utils.mikrotik.InternetCredentials
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.data.local.remote.ResponseException
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse
import lat.brio.core.ext.observeOnIO
import lat.brio.core.ext.observeOnUI
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

/**
 * Built by Factory with nine repositories; it implements PaymentHelperInteface so a
 * GenericPaymentHelper can push device messages, progress and card results back into this model's
 * LiveData.
 */
open class PaymentViewModel(
    private var transactionsRepository: TransactionsRepository,
    private var inventoryRepository: InventoryRepository,
    private var salesRepository: SalesRepository,
    private var customerRepository: CustomerRepository,
    private val configurationRepository: ConfigurationRepository,
    private val promotionsRepository: PromotionsRepository,
    private var commercialOffersRepository: CommercialOffersRepository,
    private val partnerRepository: AuthRepository,
    private var autoFondeoRepository: AutoFondeoRepository

) : ViewModelBase(), PaymentHelperInteface {

    /**
     * Holds the last transaction passed to returnCardPayment; it is lateinit, so reading it before
     * any card result throws UninitializedPropertyAccessException.
     */
    lateinit var beanResponseSellGlobal: GenericTransaction

    /**
     * Guards saveProductSale against overlapping pre-sale requests: it is 4 while a request is in
     * flight and goes back to 1 when that request ends or fails; it starts at 0.
     */
    private var isProcessing = 0

    var actualView = 0

    val showFinishTransaction = MutableLiveData<Pair<GenericTransaction, String>>()
    val store = MutableLiveData<Trade>()
    val sale = MutableLiveData<SalesModel.SalesEntity>()

    val updateTotals = MutableLiveData<Boolean>()
    /** Select a product from a bulk of products*/
    val selectedBulkProduct = MutableLiveData<SalesModel.SalesEntity.SalesProductEntity>()
    val nextView = MutableLiveData<Boolean>()
    val salePreSave = MutableLiveData<SalesModel.SalesEntity>()

    /**
     * Local id of the last stored product transaction, set by makeProductSale and used by
     * trySendProductTicket to find the server id when transactionId is 0.
     */
    var pendingSaleId = 0

    val servicePayment = MutableLiveData<ServicePayment>()
    /** Delivering all inserted payments */
    val payments = MutableLiveData<List<Payment>>()
    /**
     * Server id of the current pre-sale. A value of 0 means no pre-sale was registered:
     * tryRegisterPartialCardPayment then reports the sale as offline, and trySendTicket falls back
     * to the pending local transaction.
     */
    var transactionId = 0
    /** Notify that the payment has been complete */
    val paymentComplete = MutableLiveData<Unit>()
    /** Total sum amount from all payments **/
    val paymentsSum = MutableLiveData<Double>()
    /** Delivers the amount remaining for total payment **/
    val remaining = MutableLiveData<Double>()

    /**
     * Commission for the card payment in progress. tryRegisterPartialCardPayment sets it,
     * validateNewPayment copies it into the next payment and resets it to 0.0, and
     * initGenericController reads it with !!, so it must hold a value before a generic card
     * payment starts.
     */
    val amountWhitCommission = MutableLiveData<Double>()

    /**
     * Sum from computeTotalCommission, posted after each accepted payment.
     */
    val totalCommission = MutableLiveData<Double>()

    /** Delivers any cash change **/
    val cashChange = MutableLiveData<Double>()
    /** Checks for payment compleness **/
    val paymentTotalComplete = MutableLiveData<Boolean>()
    /** Delivers requested cash payment amount **/
    val addCashPayment = MutableLiveData<Double>()
    /** Delivers requested credit payment amount **/
    val addCreditClientPayment = MutableLiveData<Double>()
    /** Requests card payments **/
    val addCardPayment = MutableLiveData<Double>()
    /** Loading progress indication **/
    val isLoading = MutableLiveData<Boolean>()
    /** Waiting progress indication **/
    val showWaitingMessage = MutableLiveData<Boolean>()
    /** Error notification **/
    val haveError = MutableLiveData<Boolean>().apply { value = false }

    val isLoadingPayment = MutableLiveData<Pair<Boolean, String?>>()
    /** Notify to display sign screen **/
    val showSignDialog = MutableLiveData<GenericTransaction>()
    /** Error notification **/
    val error = MutableLiveData<Throwable>()
    /** Print the ticket **/
    val printTicket = MutableLiveData<Ticket>()
    /** Confirm sent ticket */
    val ticketSendSuccess = MutableLiveData<Unit>()
    /** Sale ticket **/
    val ticket = MutableLiveData<Ticket>()
    /** Delivers a value to enable accept button **/
    val enableAcceptButton = MutableLiveData<Boolean>()
    /** Delivers a value to display NFC progress **/
    val displayNFC = MutableLiveData<Boolean>()
    /** Delivers a value to display NFC app progress **/
    val displayNFCApp = MutableLiveData<Boolean>()
    /** Delivers confirmation of transportTransactionStatus **/
    val transportTransactionStatus = MutableLiveData<TransactionStatus>()
    /** Request Billpocket to act */
    val startBillpocket = MutableLiveData<Pair<String, Double>>()
    /** Dismiss view event, can be set to False for further validations **/
    val dismissAllowed = MutableLiveData<Boolean>()

    /** Payment helper, created on first access */
    val mPaymentHelper: PaymentHelper by lazy { PaymentHelper() }

    /** Payment user feedback **/
    var emailSavedToServerSuccess = MutableLiveData<String>()
    var emailSavedToServerErorr = MutableLiveData<String>()
    var isDeviceBluetoothConnected = MutableLiveData<Boolean>()
    var showMessageQpos = MutableLiveData<String>()
    var showMessageQposDialog = MutableLiveData<Pair<GenericTransaction?, String?>>()
    var showMultipleDevices = MutableLiveData<List<Any>>()

    var showApplications = MutableLiveData<ArrayList<String>>()


    /**
     * Loaded on the worker thread in init; its user is printed on the ticket.
     */
    var currentUser: Identity? = null

    /**
     * Timestamp of the transaction being built. The product and service builders set it and the
     * ticket reuses it, so dispatchSuccess relies on one of those builders having run first.
     */
    lateinit var date: Date
    var cardPaymentMobileConfiguration: ConfigurationApi? = null
    var internetCredentials: InternetCredentials? = null
    var isMobileCardPayment = false
    var cardPaymentMobileTransactionInProgress = false
    var amountPayment: Double = 0.0
    var totalPayment = 0.0
    /**
     * Card amount limits for the concept; these starting values are replaced by
     * setComissionsAndLimits or by the provider defaults in setCommissionsOrProviderDefaults.
     */
    var conceptMinimum = 10000.0
    var conceptMaximum = 0.0
    var cardPaymentProductSKU = "BMOBILE"
    var cardPaymentMobileComplete = MutableLiveData<Boolean>()

    var requiredCommission = false
    var returnCardPayment = false

    /** Commision */
    var commissionEnabled = false
    /**
     * JvmName renames the generated getter so that the explicit getCommissionValue below can exist
     * without a JVM signature clash; isProductSale and liveTrade use the same device.
     */
    @get:JvmName("commissionValue")
    var commissionValue = 0.0
    fun getCommissionValue() = commissionValue
    var servicesCommission = 0.0

    /** Payment validations */
    var hasAnyPaymentMethod = false
    /**
     * Folios reported by the payment helper through addPaymentFolios; sendVouchers mails one
     * voucher per folio and then empties the list.
     */
    private val paymentFolios = ArrayList<String>()

    /** Receive booleans value
     *  definate payment achieved
     **/
    var initPaymentEntity = MutableLiveData<Boolean>()

    /** Open payment device
     *  and set payament connection
     *  to open requesst payment
     **/
    var initPaymentTerminal = MutableLiveData<Boolean>()

    /** Open payment device
     *  and set payament connection
     *  to open requesst payment
     **/

    var initCardPaymentTerminal = MutableLiveData<Boolean>()

    /** Starts payment request
     *  into pinpad terminal
     *  after set amount
     **/
    var amountSalePayment = MutableLiveData<Double>()
    var selectedSaleMobile = MutableLiveData<SalesModel.SalesEntity>()
    /**
     * Holds PRODUCT_SALE or SERVICE_SALE from the companion object.
     */
    var saleTypeMobile = PRODUCT_SALE


    val kitTypeRequest = MutableLiveData<KitTypeRequest?>()
    var terminalInformation = MutableLiveData<KitType>()

    var isOneClickSale = MutableLiveData<Unit?>()
    var isOneClickSaleMobile = MutableLiveData<Boolean>()

    var isOfflineTransaction = MutableLiveData<Unit?>()
    val transactionIdCloudLive = MutableLiveData<Int?>()

    /**
     * Server id of the current service transaction, taken from sendPreSaveSaleService or
     * setTransactionCloudId; service tickets and sendSaleServiceTransaction use it instead of
     * transactionId.
     */
    var transactionIdCloud: Int = 0

    /**
     * Created by initGenericController; sendVouchers, sendSignature, sendMail, continuePayment and
     * connectDevice all need it set first.
     */
    lateinit var genericPaymentHelper: GenericPaymentHelper

    /** Check if the transaction can be canceled or not **/
    val showCancelationDialog = MutableLiveData<SaleServiceCancelationResponse>()

    /** Screen EbonusWallet **/
    val conceptList = MutableLiveData<List<EbonusConfigurationResponse.WalletConfiguration>?>()
    val amountsList = MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts?>()
    val showEbonusWallet = MutableLiveData<SaleServiceTransaction>()
    val showBalaceInsuficient = MutableLiveData<Boolean>()
    val canApplyPromotion = MutableLiveData<Boolean>() // Promotion
    /**
     * Positions that dispatchSuccess reads in the '|'-separated optionalData. In the strings built
     * by awaitForRechargeComplete and makeSaleService, index 0 is "0" and index 1 is the service
     * type, so index 2 holds the authorization id and index 3 the reference.
     */
    val AUTH_ID = 2
    val REFERENCE_ID = 3

    /**
     * Every payment accepted in this session, in insertion order. compressCashPayments,
     * computeTotalCommission and validateIfPaymentTypeExist read it, and on phones setSale
     * rebuilds it from the stored pre-sale.
     */
    private val paymentList: ArrayList<Payment> = arrayListOf()

    /**
     * Transaction concept: isProductSale treats 1 as a product sale, and setConcept changes the
     * value.
     */
    private var currentConceptId = 1
    /**
     * Device id from setDeviceId, used by saveProductSale, sendPreSaleService, saveServiceRecharge
     * and the cancelled sale built in validateFailedCardPayments.
     */
    private var currentDeviceId = ""

    /**
     * Posts the server transactionId after a completed product sale has been queued while online.
     */
    val updateCreditBuyTransaction = MutableLiveData<Int>()

    /**
     * The storage reads run on a worker thread, so store, currentUser and the commission settings
     * may arrive after the screen's first calls; results are posted, not set.
     */
    init {
        runOnWorkerThread {
            if (!AppPreferences.isTabletDevice) {
                // Only phones load the mobile card-payment product configuration; on tablets it
                // stays null.
                cardPaymentMobileConfiguration = getConfiguration("defaultProductCardPaymentMobile")
            }

            currentUser = transactionsRepository.readIdentity()
            store.postValue(transactionsRepository.readTrade())
            // Each time a model is built, sales the repository already reports as synchronized are
            // removed.
            transactionsRepository.deleteSynchronizedSales()
            setCommissionsOrProviderDefaults()
        }
        // Set on the caller's thread while the worker block above may still be running.
        haveError.value = false
    }

    /**
     * setComissionsAndLimits returns true only when no per-concept setting matches the current
     * concept. Only then do the provider-wide commission and limits apply. Both the constructor's
     * worker and setConcept come here, so the result does not depend on which of them runs last.
     */
    @Synchronized
    private fun setCommissionsOrProviderDefaults() {
        // Provider values apply only when the provider itself has commission turned on. Otherwise
        // commissionEnabled stays false from setComissionsAndLimits, and the earlier
        // commissionValue and limits remain.
        if (setComissionsAndLimits() && AppPreferences.cardProviderSetting.isCommission) {
            commissionEnabled = AppPreferences.cardProviderSetting.isCommission
            commissionValue = AppPreferences.cardProviderSetting.commission
            conceptMinimum = AppPreferences.cardProviderSetting.minimum
            conceptMaximum = AppPreferences.cardProviderSetting.maximum
        }
    }

    fun setDeviceId(deviceId: String) {
        currentDeviceId = deviceId
    }

    /**
     * Reloads the trade from storage and posts it, for callers that need store refreshed.
     */
    fun readStore() {
        runOnWorkerThread { store.postValue(transactionsRepository.readTrade()) }
    }

    /**
     * Sets the current sale
     */
    fun setSale(sale: SalesModel.SalesEntity) {
        // Product sales are kept in a server-side pre-sale. The phone card-payment flow is the
        // exception: it skips the pre-sale and starts from the given sale with an empty payment
        // list.
        if (isProductSale()) {
            if (!(!AppPreferences.isTabletDevice && isMobileCardPayment)) {
                // createOfGetExistent returns the stored pre-sale for this sale if one exists, so
                // payments from an earlier attempt are restored; a null result leaves everything
                // unchanged.
                savePreSaleOrGetExistent(sale, {

                    it?.let { preSale ->
                        this.sale.value = preSale.sale
                        this.salePreSave.value = preSale.sale

                        // Only payments marked completed are restored; failed or pending card
                        // attempts stay in storage but do not count toward the total.
                        val completedPayments = preSale.payments.filter { it.completed }
                        if (!AppPreferences.isTabletDevice) {
                            paymentList.clear() // For mobile this is the only Payment List
                            completedPayments.forEach {
                                // On phones each restored non-cash payment gets its commission
                                // rebuilt as paid amount minus payment amount; for example,
                                // paidAmount 103.50 on a payment of 100.00 gives a commission of
                                // 3.50.
                                if (it.paymentMethod!!.paymentMethodId != 1) {
                                    it.transactionPaymentMethodCommission?.commission = it.billPocketPaymentDetails?.paidAmount?.minus(
                                        it.amount
                                    )!!
                                }
                            }
                        }
                        // On tablets paymentList is not cleared first, so the restored payments
                        // are appended to any it already holds.
                        paymentList.addAll(completedPayments)
                        payments.postValue(paymentList)

                        // Totals are reset to the discounted total and then the restored payments
                        // are applied: total 500, discount 20 and restored payments of 300 give
                        // remaining 180, paid 300 and change 0.
                        val totalAmount = (this.sale.value?.total ?: 0.0) - (this.sale.value?.discountTotal ?: 0.0)
                        setInitialTotal(totalAmount)

                        var paidAmount = 0.0
                        completedPayments.forEach { paidAmount += it.amount }
                        calculateRemainingAndChange(paidAmount)

                        enableAcceptButtonIfNecessary()
                        // Offline, promotion discounts are stripped and applying promotions is
                        // disabled.
                        if (!AppPreferences.isOnline) {
                            removePromotionSale(this.sale.value!!)
                            canApplyPromotion.value = false
                        }
                    }
                    }
                )
            } else {
                paymentList.clear()
                this.sale.value = sale
                this.salePreSave.value = sale
                // This path uses the full total, without subtracting discountTotal.
                setInitialTotal(sale.total)
            }
        } else {
            // Service concepts skip the pre-sale and use the discounted total directly.
            this.sale.value = sale
            this.salePreSave.value = sale
            setInitialTotal(sale.total - sale.discountTotal)
            enableAcceptButtonIfNecessary()
        }
    }

    /**
     * Clears the sale's discount and each product's promotion fields, republishes the sale and
     * resets the totals to the undiscounted total, so paymentsSum goes back to 0.
     */
    fun removePromotionSale(sale : SalesModel.SalesEntity) {
        sale.resetDiscountTotal()
        sale.products.forEach {
            it.product.acumPromotion = 0
            it.product.ProductPromotionPrice = 0.0
            it.product.discountPriceProductPromotion = 0.0
        }
        this.sale.value = sale
        setInitialTotal(this.sale.value?.total ?: 0.0)
    }

    /** Sets the initial screen totals before
     *  registering any payment
     * */
    fun setInitialTotal(totalAmount: Double) {
        // Change and paid sum start at zero and remaining equals the amount due;
        // calculateRemainingAndChange builds on these values, so this has to run before any
        // payment is applied.
        cashChange.value = 0.0
        paymentsSum.value = 0.0
        remaining.value = totalAmount
    }


    /**
     * Concept 1 is the product sale; every other concept is handled as a service.
     */
    fun isProductSale(): Boolean = currentConceptId == 1
    /**
     * Property form of isProductSale(); JvmName keeps its generated getter from clashing with that
     * function.
     */
    @get:JvmName("isProductSaleValue")
    val isProductSale: Boolean get() = isProductSale()

    /**
     * Creates the pre-sale or loads the existing one and hands it to func on the main thread;
     * errors go to error and func is not called.
     */
    private fun savePreSaleOrGetExistent(sale: SalesModel.SalesEntity, func: (PreSale?) -> Unit) {
        observeOnUI(
            salesRepository.createOfGetExistent(sale),
            { func(it) },
            { error.postValue(it) }
        )
    }

    /**
     * Sets the Service Payment
     */
    fun setServicePayment(servicePayment: ServicePayment) {
        // baseCost is the amount to collect; a missing cost becomes 0.0.
        val remainingPayment = servicePayment.companyCost?.baseCost ?: 0.0
        this.servicePayment.value = servicePayment
        remaining.value = remainingPayment
        cashChange.value = 0.0
        paymentsSum.value = 0.0
        // paymentsSum was just set to 0.0, so the button starts enabled only when the cost is 0.0
        // or less.
        enableAcceptButton.value = paymentsSum.value!! >= remainingPayment
    }

    /**
     * Commission and limits are looked up by concept id, so changing the concept applies them
     * again.
     */
    fun setConcept(conceptId: Int){
        currentConceptId = conceptId
        setCommissionsOrProviderDefaults()
    }

    /**
     * Copies commission and limits for the current concept from the provider's per-store settings.
     * When several entries share the concept id, the last one wins: entries with commission 2.0
     * and then 3.5 for concept 1 leave commissionValue at 3.5. When nothing matches, it turns
     * commission off, leaves the value and limits untouched and returns true.
     */
    fun setComissionsAndLimits(): Boolean {
        val currentConceptFiltered = AppPreferences.cardProviderSetting.cardSettingStoreDetail.filter { it.conceptId == currentConceptId }
        if (currentConceptFiltered.isEmpty()) {
            commissionEnabled = false
            return true
        } else {
            commissionEnabled = currentConceptFiltered.last().isCommission
            commissionValue = currentConceptFiltered.last().commission
            conceptMaximum = currentConceptFiltered.last().maximum
            conceptMinimum = currentConceptFiltered.last().minimum
            return false
        }
    }

    /**
     * Next Screen
     */
    private fun nextScreen() {
        // The view observes paymentComplete to leave the payment screen; dispatchSuccess reaches
        // this either directly or after the promotion count in setPromotionsApplied.
        paymentComplete.value = Unit
    }

    /**
     * Tries to Add a Payment method to the current sale if
     * there's money to cover the sale
     * otherwise enables the paymentTotalComplete flag
     */
    fun tryAddPaymentMethod(paymentMethod: PaymentMethod) {
        // remaining is read with !!, so setSale or setServicePayment must have set it first.
        if (remaining.value!! > 0) {
            // The chosen method is stored before dispatch so that the add methods and
            // isCashPayment see it. Cash and client credit (6) are offered the whole remaining
            // amount, and any other method is handled as a card.
            selectedPaymentMethod = paymentMethod

            when {
                isCashPayment() -> addCashPayment.value = remaining.value!!
                isCreditPayment() -> addCreditClientPayment.value = remaining.value!!
                else -> {
                    addCardPayment.value = remaining.value!!
                }
            }
        } else {
            paymentTotalComplete.value = true
        }
    }

    /**
     * Records the method without requesting an amount; isCashPayment and addCashPayment then use
     * it.
     */
    fun tryAddOnlyPaymentMethod(paymentMethod: PaymentMethod) {
        selectedPaymentMethod = paymentMethod
    }

    /** Flag var to trigger payment addition **/
    private lateinit var selectedPaymentMethod: PaymentMethod

    /** Let's viewModel know if Selected payment is Cash **/
    fun isCashPayment() = selectedPaymentMethod.paymentMethodId == CASH_PAYMENT_METHOD_ID
    /** Let's viewModel know if Selected payment is Credit Client **/
    private fun isCreditPayment() = selectedPaymentMethod.paymentMethodId == 6


    /**
     * Tells whether any accepted payment uses the given method id; an empty list gives false.
     */
    fun validateIfPaymentTypeExist(paymentMethod: Int):Boolean{
        paymentList.forEach {
            if (it.paymentMethod?.paymentMethodId == paymentMethod){
                return true
            }
        }
        return false
    }

    /**
     * Adds a Cash Payment
     */
    fun addCashPayment(payment: Payment) {
        // The payment takes the method chosen earlier, so tryAddPaymentMethod or
        // tryAddOnlyPaymentMethod must run first. Only product sales persist the payment as
        // completed; for a service sale it lives in paymentList until savePayment.
        payment.paymentMethod = selectedPaymentMethod
        validateNewPayment(payment)
        if (isProductSale()) {
            payment.saleId = sale.value?.saleId ?: 0
            payment.completed = true
            runOnWorkerThread { salesRepository.addPayment(payment) }
        }
    }

    /**
     * Applies a new payment in a fixed order: totals, then the method flag, then the pending
     * commission, then the list. amountWhitCommission is reset after being copied so the next
     * payment does not inherit it. In the phone card flow, cardPaymentMobileComplete reports
     * whether the first payment in the list is completed.
     */
    private fun validateNewPayment(payment: Payment) {
        calculateRemainingAndChange(payment.amount)
        payment.paymentMethod?.let(::validatePaymentMethodType)
        payment.transactionPaymentMethodCommission = TransactionPaymentMethodCommission(0,amountWhitCommission.value ?: 0.0)
        paymentList.add(payment)
        payments.value = paymentList
        totalCommission.postValue(computeTotalCommission())
        amountWhitCommission.value = 0.0
        enableAcceptButtonIfNecessary()
        if (!AppPreferences.isTabletDevice && isMobileCardPayment) {
            cardPaymentMobileComplete.postValue(paymentList[0].completed)
        }
    }

    fun addCardPayment(bpIdentifier: String, billpocketPaymentDetails: BillpocketPaymentDetails) {
        // The request is cleared first so that an observer does not start another charge for the
        // same payment.
        HandlerUtils.runOnUiThread { startBillpocket.value = null }
        // The repository marks the stored payment with this identifier as completed and returns
        // it; only a non-null payment is added to the totals.
        setBillpocketDetails(bpIdentifier, billpocketPaymentDetails, func = { payment ->
            if (payment != null) {
                validateNewPayment(payment)
            }
        })
    }

    /**
     * A failed attempt is stored as not completed and never reaches validateNewPayment, so the
     * totals stay unchanged; validateFailedCardPayments later counts these attempts.
     */
    fun addFailedCardPayment(bpIdentifier: String, billpocketPaymentDetails: BillpocketPaymentDetails) {
        HandlerUtils.runOnUiThread {
            startBillpocket.value = null
            setBillpocketDetails(bpIdentifier, billpocketPaymentDetails, false, {})
        }
    }

    /**
     * Writes the card details to the payment stored under bpIdentifier and passes the updated
     * payment to func on the main thread; errors are posted to error.
     */
    private fun setBillpocketDetails(
        bpIdentifier: String,
        billpocketDetails: BillpocketPaymentDetails,
        completed: Boolean = true,
        func: (Payment?) -> Unit
    ) {
        observeOnUI(
            salesRepository.setBillpocketDetails(bpIdentifier, billpocketDetails, completed),
            { func(it) },
            { error.postValue(it) }
        )
    }

    /**
     * Registers the client card payment
     */
    fun tryRegisterPartialCardPayment(amount: Double, currentAmountPercentage: Double) {
        // transactionId 0 means no server pre-sale exists, so no charge is started and the view is
        // told the sale is offline.
        if (transactionId == 0) {
            isOfflineTransaction.postValue(Unit)
        } else {
            // The commission is kept so that validateNewPayment can attach it when the card result
            // comes back.
            amountWhitCommission.value = currentAmountPercentage
            val details = BillpocketPaymentDetails(amount, currentAmountPercentage)
            val payment = Payment(amount, selectedPaymentMethod, details)
            val gloomId = UUID.randomUUID().toString()
            payment.bpIdentifier = gloomId
            // shuffled().first() picks one value from the range 100..999.
            val digits = 100..999
            val random = digits.shuffled().first()
            // Stored as not completed; only addCardPayment completes it.
            payment.completed = false
            payment.saleId = sale.value?.saleId ?: 0
            runOnWorkerThread {
                // The final identifier is storeId-deviceId-transactionId-nnn, for example
                // "12-A7-345-587". The three-digit suffix drawn from 100..999 separates repeated card
                // attempts on one transaction. The store is read here, after init's read: the
                // phone's payment can start before the store init posted has reached store.value.
                payment.bpIdentifier = "${transactionsRepository.readTrade()!!.storeId}-${AppPreferences.deviceId}-$transactionId-$random"
                salesRepository.addPayment(payment)
                // The charge includes the commission: an amount of 100.00 with commission 3.50
                // requests 103.50, and with a commission of 0.0 only the amount is sent.
                if (amountWhitCommission.value == 0.0) { startBillpocket.postValue(Pair(payment.bpIdentifier, amount)) }
                else{ startBillpocket.postValue(Pair(payment.bpIdentifier, amount + currentAmountPercentage)) }
            }
        }
    }

    /**
     * Enables accept button if the total is less or equal to
     * the sum of all payments
     */
    private fun enableAcceptButtonIfNecessary() {
        // Only tablets drive the accept button from the totals; on phones the button is left as it
        // is. paymentsSum is read with !!, so setInitialTotal must have run.
        if (AppPreferences.isTabletDevice) {
            val totalAmount = (sale.value?.total ?: 0.0) - (sale.value?.discountTotal ?: 0.0)
            enableAcceptButton.postValue(paymentsSum.value!! >= totalAmount)
        }
    }

    /**
     * Validates and updates the
     * @hasAnyPaymentMethod flag
     */
    private fun validatePaymentMethodType(paymentMethod: PaymentMethod) {
        // The flag is sticky: once a method other than cash (1) or client credit (6) appears, it
        // stays true until makeProductSale resets it, and while it is true
        // validateFailedCardPayments blocks dismissing the screen.
        if (!hasAnyPaymentMethod) {
            hasAnyPaymentMethod = paymentMethod.paymentMethodId != 1 && paymentMethod.paymentMethodId != 6
        }
    }

    /** Replaces and adds the new calculated payment **/
    private fun calculateRemainingAndChange(paymentAmount: Double) {

        // Both values go through their decimal string form, so the subtraction is exact in
        // decimal; 0.3 minus 0.1 gives 0.2, not 0.19999999999999998.
        var tmpRemaining = BigDecimal(remaining.value!!.toString()).subtract(BigDecimal(paymentAmount.toString()))
        // On overpayment the excess becomes change and remaining is clamped to 0: remaining 150.50
        // and a payment of 200 give change 49.50 and remaining 0. cashChange is written only in
        // this case.
        if(tmpRemaining < BigDecimal.valueOf(0)){
            cashChange.value = tmpRemaining.multiply(BigDecimal.valueOf(1).negate()).toDouble()
            tmpRemaining = BigDecimal(0.0.toString())
        }

        // paymentsSum adds the whole payment, including any part returned as change, using plain
        // double addition.
        paymentsSum.value = paymentsSum.value!! + paymentAmount

        remaining.value = tmpRemaining.toDouble()
    }

    /** Checks for the payment completion **/
    fun checkNoRemaining(): Boolean {
        // Exact comparison works because calculateRemainingAndChange clamps overpayment to exactly
        // 0.0; a null remaining gives false.
        val ret = remaining.value
        return ret == 0.0
    }

    /** Saves payments store them and notify back **/
    fun savePayment(deviceId: String, saleType: Int) {
        // Cash and credit payments are merged first, so the final transaction carries a single
        // cash entry for the net cash kept.
        val filteredPayments = compressCashPayments(paymentList)
        // Routing: product sales, and service type 3 with operationType 1, become product sales;
        // service types 20, 25, 22, 24 and 1 become service sales; type 3 with operationType 2
        // becomes a transport recharge. Any other type or operation does nothing.
        if (saleType == PRODUCT_SALE) {
            val conceptId = currentConceptId
            // sale is read with !!, so setSale must have run for product sales.
            val sale = sale.value!!

            makeProductSale(deviceId, conceptId, sale, filteredPayments)
        } else {
            servicePayment.value?.let {

                when (it.company?.brioServiceTypeId) {
                    20, 25, 22, 24, 1 -> {
                        val conceptId = currentConceptId

                        makeSaleService(deviceId, conceptId, it, sale.value, filteredPayments)
                    }
                    3 -> {
                        when (it.operationType) {
                            2 -> {
                                val conceptId = currentConceptId
                                makeTransportServiceRecharge(deviceId, conceptId, it, sale.value, filteredPayments)

                            }
                            1 -> {
                                val conceptId = currentConceptId
                                val sale = sale.value!!
                                makeProductSale(deviceId, conceptId, sale, filteredPayments)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Registers the pre-sale on the server before payments are taken, using the same routing as
     * savePayment; service pre-sales first pass the wallet check in checkWalletBalance.
     */
    fun createPayment(storeId: Int, saleType: Int, sale: SalesModel.SalesEntity) {
        if (saleType == PRODUCT_SALE) {
            saveProductSale(storeId, sale)
        } else {

            servicePayment.value?.let {


                when (it.company?.brioServiceTypeId) {
                    20, 25, 22, 24, 1 -> {
                        // savePreService checks servicePayment and the type again, so from here
                        // only the first branch of its own switch is reached.
                        savePreService(storeId, sale)
                    }
                    3 -> {
                        savePreTransport(it, storeId, sale)
                    }
                }
            }
        }
    }

    //Responde al listado de Servicio, Tiempo aire etc.
    private fun savePreService(storeId: Int, sale: SalesModel.SalesEntity) {
        servicePayment.value?.let {
            when (it.company?.brioServiceTypeId) {
                20, 25, 22, 24, 1 -> {
                    val conceptId = currentConceptId
                    sendPreSaleService(storeId,conceptId, it, sale)
                }
                3 -> {
                    savePreTransport(it, storeId, sale)
                }
            }
        }
    }

    /**
     * operationType 2 is a recharge, handled like other services; operationType 1 is sold as a
     * product; other values do nothing.
     */
    private fun savePreTransport(payment: ServicePayment, storeId: Int, sale: SalesModel.SalesEntity) {
        when (payment.operationType) {
            2 -> {
                saveServiceRecharge(storeId, payment, sale)
            }
            1 -> {
                saveProductSale(storeId, sale)
            }
        }
    }

    /**
     * Builds the product pre-sale from the current concept, device and change and sends it; a call
     * made while isProcessing is 4 is dropped.
     */
    private fun saveProductSale(storeId: Int, sale: SalesModel.SalesEntity) {
        val conceptId = currentConceptId
        val cashChange = cashChange.value ?: 0.0
        val dataHelper = DataTransactionHelper(currentDeviceId, storeId, date = Date(), sale = sale, conceptId = conceptId, cashChange = cashChange)
        // Remembered so that promotions can be enabled on success or removed on failure.
        val discountPromotion = sale.discountTotal > 0
        val transaction = ProductTransaction(dataHelper)
        Timber.d("ALEX: Pending Sale Id = ${pendingSaleId}")
        if (isProcessing != 4) {
            isProcessing = 4
            // retry(1) sends the request again once after a failure, so at most two attempts are
            // made before the error branch runs.
            val subscription = transactionsRepository.sendPreSale(transaction.saleTransaction)
                .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .retry(1L)
                .doOnTerminate {
                    // Runs after success or error and frees the guard; the error branch also frees
                    // it.
                    isLoading.value = false
                    isProcessing = 1
                }
                .subscribe(
                    {
                        if (discountPromotion) {
                            canApplyPromotion.value = true
                        }
                        if (AppPreferences.isTabletDevice) {
                            // On tablets only the first pre-sale id is kept and isOneClickSale
                            // fires once. On phones each success replaces transactionId, and in
                            // the mobile card flow the card terminal is also opened.
                            if (transactionId == 0) {
                                transactionId = it.transactionId
                                isOneClickSale.postValue(Unit)
                            }
                        } else {
                            transactionId = it.transactionId
                            isOneClickSaleMobile.postValue(true)
                            if (isMobileCardPayment) {
                                initCardPaymentTerminal.postValue(true)
                            }
                        }
                    },
                    {
                        isProcessing = 1
                        error.value = it
                        // On failure the promotion discount is stripped from the current sale so
                        // the totals no longer rely on it.
                        if (discountPromotion) {
                            removePromotionSale(this.sale.value!!)
                        }
                    }
                )
            subscribe(subscription)
        }
    }

    /**
     * Builds the service transaction for the pre-sale and hands it to checkWalletBalance, which
     * decides whether it goes straight to the server; saveServiceRecharge does the same for
     * recharges and reads the concept itself.
     */
    private fun sendPreSaleService(storeId: Int, conceptId: Int, servicePayment: ServicePayment, sale: SalesModel.SalesEntity){
        val dataHelper = DataTransactionHelper(currentDeviceId, storeId, date = Date(), sale = sale, conceptId = conceptId)
        val transaction = servicePayment.createServiceTransaction(storeId)
        val serviceTransactionHelper = ServiceTransactionHelper(dataHelper, transaction)
        checkWalletBalance(storeId,serviceTransactionHelper.saleTransaction)
    }

    private fun saveServiceRecharge(storeId: Int, servicePayment: ServicePayment, sale: SalesModel.SalesEntity) {
        val conceptId = currentConceptId
        val dataHelper = DataTransactionHelper(currentDeviceId, storeId, date = Date(), sale = sale, conceptId = conceptId)
        val transaction = servicePayment.createServiceTransaction(storeId)
        val serviceTransactionHelper = ServiceTransactionHelper(dataHelper, transaction)
        checkWalletBalance(storeId, serviceTransactionHelper.saleTransaction)
    }

    /**
     * Decides whether the screen may close. A non-cash, non-credit payment blocks it, and with no
     * sale it is allowed. Otherwise failed card attempts are counted: if there are any, the sale
     * is recorded as a cancelled transaction with no payments, which deletes it and allows
     * dismissal; if there are none or the count is null, the local sale is deleted at once.
     */
    fun validateFailedCardPayments() {
        if (hasAnyPaymentMethod) {
            dismissAllowed.value = false
        } else {
            val currentSale = sale.value
            if (currentSale == null) {
                dismissAllowed.value = true
                return
            }
            observeOnUI(
                salesRepository.getNumberOfFailedCardPayments(currentSale.saleId)
                    .doOnSubscribe { showProgress() }
                    .doOnTerminate { hideProgress() }
            ,
                {
                        if (it != null) {
                            if (it > 0) {
                                makeCancelledProductSale(currentDeviceId, currentConceptId, currentSale, listOf())
                            } else {
                                salesRepository.deleteSale(currentSale)
                                dismissAllowed.postValue(true)
                            }
                        } else {
                            salesRepository.deleteSale(currentSale)
                            dismissAllowed.postValue(true)
                        }
                }
            ,
                { dispatchError(it) }
            )
        }
    }


    /**
     * Removes Cash and Credit payments to be clubbed
     * into aggregated @compressedCashList
     * and appends them later before returning the payment list
     */
    private fun compressCashPayments(allPayments: ArrayList<Payment>): ArrayList<Payment> {
        // Example: total 500, discount 20, a card payment of 300, credit of 100 and cash of 200
        // give card 300, then one cash payment of 500 - 300 - 100 - 20 = 80, then credit 100. Only
        // the first cash payment's method is reused and its amount is replaced, so several cash
        // entries collapse into one and the change is left out.
        val noCashPayments = ArrayList<Payment>()

        allPayments.forEach { payment ->
            if (payment.paymentMethod?.paymentMethodId != 1 && payment.paymentMethod?.paymentMethodId !=6) {
                noCashPayments.add(payment)
            }
        }


        var totalNoCashPayments = 0.0
        noCashPayments.forEach { payment ->
            totalNoCashPayments += payment.amount
        }

        val creditPayments = ArrayList<Payment>()
        allPayments.forEach{ payment ->
            if (payment.paymentMethod?.paymentMethodId == 6) {
                creditPayments.add(payment)
            }
        }


        var totalCreditPayments = 0.0
        creditPayments.forEach { payment ->
            totalCreditPayments += payment.amount
        }

        // Without a cash payment no cash entry is added, even when the other payments do not cover
        // the total.
        val cashPayment = allPayments.firstOrNull { it.paymentMethod?.paymentMethodId == 1 }
        cashPayment?.let {
            noCashPayments.add(
                    Payment(
                            sale.value!!.total - totalNoCashPayments - totalCreditPayments - sale.value!!.discountTotal,
                            it.paymentMethod)
                    )
        }

        // Credit payments are kept unchanged and placed after the cash entry.
        if(creditPayments.isNotEmpty()) {
            noCashPayments.addAll(creditPayments)
        }
        return noCashPayments
    }

    /**
     * Only product sales without a ticket are discarded. validateFailedCardPayments reads the sale
     * before the LiveData is cleared here, so its asynchronous work still has it.
     */
    fun deleteCurrentSale() {
        sale.value?.let { sale ->
            if (isProductSale() && ticket.value == null) {
                validateFailedCardPayments()
                this.sale.value = null
                this.salePreSave.value = null
            }
        }
    }

    /**
     * Loads the kit with id 11 into terminalInformation, with progress shown while the request
     * runs.
     */
    fun getInformationTerminal(){
        subscribe(
            commercialOffersRepository.getKitById(11)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                }
                .doOnTerminate {
                    hideProgress()
                }
                .subscribe(
                    { terminalInformation.value = it },
                    {
                        hideProgress()
                        displayError(it)
                    }
                )
        )
    }

    fun displayError(it: Throwable?) {
        error.value = it
    }

    /**
     * Publishes the first request for this store and kit type. An empty or null list yields a new
     * KitTypeRequest whose kitRequest.status is 0, so observers receive a value either way.
     */
    fun getActualRequestType(storeId: Int, kitTypeId:Int) {
        subscribe(
            partnerRepository.getInformationRequest(storeId, kitTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                }
                .doOnTerminate {
                    hideProgress()
                }
                .subscribe(
                    {
                        if(!it.isNullOrEmpty())
                            kitTypeRequest.value =it[0]
                        else{
                            val placeholder = KitTypeRequest()
                            placeholder.kitRequest.status = 0
                            kitTypeRequest.value = placeholder
                        }

                    },
                    {
                        displayError(it)
                        hideProgress()
                    }
                )
        )
    }

    /**
     * The local transaction is stored first, and the service transaction is sent only after
     * storage succeeds. The server call uses transactionIdCloud from the pre-sale, and the
     * recharge then waits for its final status.
     */
    private fun makeTransportServiceRecharge(deviceId: String, conceptId: Int, servicePayment: ServicePayment, sale: SalesModel.SalesEntity?, filteredPayments: ArrayList<Payment>)
    {
        val storeId = store.value?.storeId ?: 0
        val amount = servicePayment.companyCost?.baseCost ?: 0.0

        date = Date()

        val id = store.value?.storeId ?: 0
        storeLocalTransaction(mPaymentHelper.buildTAERechargePartialTransaction(deviceId, id, date, sale, conceptId)) {
            val serviceTransaction = mPaymentHelper.buildTransportRechargeServiceTransaction(date, it, servicePayment.createServiceTransaction(storeId), filteredPayments, conceptId)
            sendSaleServiceTransaction(transactionIdCloud, serviceTransaction) { response ->
                awaitForRechargeComplete(serviceTransaction, response, filteredPayments)
            }
        }
    }

    /**
     * Shows either NFC app progress or NFC progress, depending on the device type, and then polls
     * the status.
     */
    internal fun awaitForRechargeComplete(serviceTransaction: SaleServiceTransaction, serviceTransactionResponse: TransactionResponse, filteredPayments: ArrayList<Payment>) {
        if (serviceTransactionResponse.isNfcDevice) {
            displayNFCApp.value = true
        } else {
            displayNFC.value = true
        }
        // repeatWhen { it } subscribes again each time a status check completes, so the status is
        // polled until takeUntil sees a complete one; filter drops incomplete statuses, so
        // subscribe receives only the final status.
        val subscription = transactionsRepository.checkServiceTransactionStatus(serviceTransactionResponse)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .repeatWhen { it }
            .takeUntil { it.isComplete() }
            .filter { it.isComplete() }
            .subscribe(
                {
                    displayNFC.value = false
                    displayNFCApp.value = false
                    transportTransactionStatus.value = it
                    if (it.isSuccess()) {
                        // Builds optionalData as
                        // 0|2|authorizationId|tarjeta|saldoant|saldonvo|serviceId, with blanks for
                        // missing values; dispatchSuccess with type 2 reads the authorization id
                        // from index 2 and the tarjeta value from index 3 as the reference.
                        var optionalData = "0|"
                        optionalData += "2|"
                        optionalData += "${it.authorizationId ?: ""}|"
                        optionalData += "${it.completeProviderResponse?.tarjeta ?: ""}|"
                        optionalData += "${it.completeProviderResponse?.saldoant ?: ""}|"
                        optionalData += "${it.completeProviderResponse?.saldonvo ?: ""}|"
                        optionalData +="${serviceTransaction.service.brioServiceId}"
                        dispatchSuccess(serviceTransaction.folio, filteredPayments, 2, optionalData)
                    } else {
                        // A complete but unsuccessful status is reported as an error that carries
                        // its responseDescription.
                        dispatchError(Throwable(it.responseDescription))
                    }
                },
                {
                    dispatchError(it)
                }
            )
        subscribe(subscription)
    }


    private fun makeSaleService(deviceId: String, conceptId: Int,
        servicePayment: ServicePayment,
        sale: SalesModel.SalesEntity?,
        filteredPayments: ArrayList<Payment>) {
        // reference is read before type 20 rewrites servicePayment.reference, so the transaction
        // sent keeps the original reference while servicePayment holds the credentials text.
        val providerId = servicePayment.companyCost?.brioServiceId
        val reference = servicePayment.reference
        val storeId = store.value?.storeId ?: 0
        val amount = servicePayment.companyCost?.baseCost ?: 0.0

        if (servicePayment.company?.brioServiceTypeId == 20) {


            // For service type 20 the reference becomes lines separated by <br> that carry the
            // network, user and password from internetCredentials.
            servicePayment.reference = " <br>"
            servicePayment.reference += " Red ${internetCredentials?.network}"
            servicePayment.reference += " <br>"
            servicePayment.reference += " Usuario ${internetCredentials?.userName}"
            servicePayment.reference += " <br>"
            servicePayment.reference += " Contraseña ${internetCredentials?.password}"

        }

        date = Date()

        val id = store.value?.storeId ?: 0
        storeLocalTransaction(mPaymentHelper.buildTAERechargePartialTransaction(deviceId, id, date, sale, conceptId)) {
            val serviceTransaction = mPaymentHelper.buildSaleServiceTransaction(date, it, servicePayment.createServiceTransaction(storeId).copy(reference = reference), filteredPayments, conceptId)
            // optionalData is 0|typeId|authorizationId|reference, followed by
            // |network|user|password when internetCredentials is set, so dispatchSuccess finds the
            // authorization and reference at indexes 2 and 3.
            sendSaleServiceTransaction(transactionIdCloud, serviceTransaction) { response ->
                dispatchSuccess(serviceTransaction.folio, filteredPayments, servicePayment.company?.brioServiceTypeId ?: 0, "0|${servicePayment.company?.brioServiceTypeId ?: 0}|${response.authorizationId}|${response.reference}" + (internetCredentials?.let { "|${it.network}|${it.userName}|${it.password}" } ?: ""))
            }
        }
    }

    /**
     * Records a sale that has failed card attempts: the transaction is built with an empty payment
     * list and marked with sendStatus 3, queued as cancelled, and the local sale is removed before
     * dismissal is allowed.
     */
    private fun makeCancelledProductSale(deviceId: String, conceptId: Int, sale: SalesModel.SalesEntity, filteredPayments: List<Payment>) {
        makeProductSale(deviceId, conceptId, sale, filteredPayments) {
            it.sendStatus = 3
            transactionsRepository.addCancelledSaleTransactionToPendingJobs(it)
            salesRepository.deleteSale(sale)
            dismissAllowed.postValue(true)
        }
    }

    /**
     * Final step for a paid product sale. It resets the payment flag, keeps the local id for the
     * ticket lookup and queues the server job only while online, then builds the ticket, updates
     * inventory and deletes the local draft. dispatchSuccess gets type 100 and optionalData "0",
     * which match no branch there, so the authorization and reference stay empty.
     */
    private fun makeProductSale(deviceId: String, conceptId: Int, sale: SalesModel.SalesEntity, filteredPayments: List<Payment>) {
        makeProductSale(deviceId, conceptId, sale, filteredPayments) {
            hasAnyPaymentMethod = false
            pendingSaleId = it.id
            if (AppPreferences.isOnline){
                transactionsRepository.addSaleTransactionToPendingJobs(transactionId,it)
                updateCreditBuyTransaction.postValue(transactionId)
            }

            dispatchSuccess(it.folio, filteredPayments, 100, "0")
            inventoryRepository.updateInventoryStock(it.products)
            salesRepository.deleteSale(sale)
        }
    }

    fun deleteSale(){
        sale.value?.let {
            salesRepository.deleteSale(it)
        }
    }

    /**
     * Shared builder: it stores the partial transaction with the current change and commission,
     * then builds the full product transaction from the stored copy and saves it as pending; func
     * receives the saved transaction on the main thread.
     */
    private fun makeProductSale(deviceId: String, conceptId: Int, sale: SalesModel.SalesEntity, filteredPayments: List<Payment>, func: (SaleProductTransaction) -> Unit) {
        date = Date()
        val storeId = store.value?.storeId ?: 0
        val cashChange = cashChange.value ?: 0.0
        val total = sale.total
        val totalCommission = computeTotalCommission()

        storeLocalTransaction(mPaymentHelper.buildProductPartialTransaction(deviceId, storeId, date, sale, conceptId, cashChange, computeTotalCommission())) {
            savePendingProductSale(mPaymentHelper.buildSaleProductTransaction(date, it, filteredPayments, sale.products, null), func)
        }

    }


    /** Store transaction on client db and send to brio repositories **/
    internal fun savePendingProductSale(pendingSale: SaleProductTransaction, func: (SaleProductTransaction) -> Unit) {
        // Saved under transactionId, so the pending job is linked to the server pre-sale when one
        // exists.
        subscribe(
                transactionsRepository.savePendingSale(pendingSale, transactionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            showProgress()
                        }
                        .doOnTerminate {
                            hideProgress()
                        }
                        .subscribe(
                                { func(it) },
                                {
                                    hideProgress()
                                    dispatchError(it)
                                }
                        )
        )
    }

    /** Prepare everyhing and try to send the ticket
     *  immediately or else keep it on cache
     */
    fun trySendTicket(destination: String, type: String) {
        // Product sales with a server pre-sale send the ticket at once; without one, the server id
        // comes from the pending local transaction. Service sales use transactionIdCloud, and card
        // vouchers are mailed in every case.
        if (isProductSale()) {
            if (transactionId == 0) {
                trySendProductTicket(destination, type)
            } else {
                sendTicketImmediately(transactionId, destination, type)
            }

        } else {
            sendTicketImmediately(transactionIdCloud, destination, type)
        }
        sendVouchers(destination)
    }

    private fun sendVouchers(destination: String) {
        paymentFolios.forEach {
            genericPaymentHelper.sendMail(it, destination)
        }
        paymentFolios.clear()
    }

    /** Send product sale ticket emails **/
    private fun trySendProductTicket(destinationEmail: String, type: String) {
        // If the transaction is not found the error is PendingTransactionNotFound; if it is found
        // but has no server id above 0, the error is PendingTransactionIncomplete.
        getPendingTransaction(pendingSaleId) {
            it?.let {
                if (it.serverTransactionId > 0) {
                    sendTicketImmediately(it.serverTransactionId, destinationEmail, type)
                } else {
                    dispatchError(PendingTransactionIncomplete())
                }
            }
                    ?: dispatchError(PendingTransactionNotFound())
        }
    }

    /** Retrieve pending transaction from client db **/
    private fun getPendingTransaction(pendingTransactionId: Int, func: (SaleProductTransaction?) -> Unit) {
        // Hands the stored transaction, or null, to func; errors are posted to error.
        observeOnIO(
                transactionsRepository.getPendingTransaction(pendingTransactionId),
                { func(it) },
                { dispatchError(it) }
        )
    }

    /** Call to repository to send the Ticket email **/
    private fun sendTicketImmediately(serverTransactionId: Int, destination: String, type: String) {
        subscribe(
                transactionsRepository.sendTicket(serverTransactionId, destination, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            showProgress()
                        }
                        .doOnTerminate {
                            hideProgress()
                        }
                        .subscribe(
                                {
                                    dispatchSentTicketSuccess()
                                },
                                {
                                    dispatchError(it)
                                }
                        )
        )
    }

    /** Store client email to the local database and
     * inform remote api if necessary
     */
    fun saveEmailLocalAndRemote(email: String, storeId: Int) {
        // The local save runs on a worker thread and adds the address only when it is not stored
        // yet. The server save is sent in parallel whatever the local result, and its outcome is
        // posted to the success or error LiveData.
        var emails: List<String> = emptyList()

        runOnWorkerThread {

            emails = customerRepository.getEmails(storeId) ?: emptyList()
            if (emails.size == 0) {
                customerRepository.save(email, storeId)
            } else if (!emails.contains(email)) {
                customerRepository.save(email, storeId)
            }
        }

        subscribe(customerRepository.saveToServer(CustomerEntity(storeId, email))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            emailSavedToServerSuccess.postValue(email)
                        },
                        {
                            emailSavedToServerErorr.postValue(it.toString())
                        }
                )
        )
    }

    fun printTicket() {
        // Republishes the current ticket so that an observer prints it; the value is null until a
        // sale has finished.
        printTicket.value = ticket.value
    }

    fun getLiveTrade(): LiveData<Trade?> {
        // map with an identity function only changes the declared type to LiveData<Trade?>.
        return Transformations.map(customerRepository.getLiveTrade()) { it }
    }

    /** The store's trade as stored locally; it emits again whenever the trade changes. */
    @get:JvmName("liveTradeMapped")
    val liveTrade: LiveData<Trade> = Transformations.map(customerRepository.getLiveTrade()) { it }

    fun getLiveEmails(storeId: Int): LiveData<List<String>> {
        return Transformations.map(customerRepository.getLiveEmails(storeId)) { it }
    }

    //region Wrappers

    private fun showProgress() {
        // These wrappers post rather than set, so they work from the RxJava callbacks on any
        // thread.
        isLoading.postValue(true)
    }

    internal fun hideProgress() {
        isLoading.postValue(false)
    }

    private fun showWaitingMessage(flag: Boolean) {
        showWaitingMessage.postValue(flag)
    }

    private fun dispatchError(error: Throwable) {
        this.error.postValue(error)
    }

    /**
     * Builds the ticket and moves on. Cash entries get the change added back so the ticket shows
     * the amount received: cash of 80 with change of 120 prints 200. The Payment objects passed in
     * are the ones changed, so callers see the new amounts.
     */
    internal fun dispatchSuccess(folio: String, filteredPayments: List<Payment>, type: Int, optionalData: String) {
        filteredPayments.forEach {
            if (it.paymentMethod?.paymentMethodId == 1) {
                it.amount += cashChange.value ?: 0.0
            }
        }

        val tmpOptionalData = optionalData.split("|")
        var authorizationId = ""
        var referenceId = ""
        // Types 1, 2, 20, 22, 24 and 25 read the authorization and reference from indexes 2 and 3;
        // any other type, such as 100 for product sales, leaves both empty.
        when (type) {
            2 -> {
                authorizationId = tmpOptionalData[AUTH_ID]
                referenceId = tmpOptionalData[REFERENCE_ID]
            }
            1 -> {
                authorizationId = tmpOptionalData[AUTH_ID]
                referenceId = tmpOptionalData[REFERENCE_ID]
            }

            20, 22, 24, 25 -> {
                authorizationId = tmpOptionalData[AUTH_ID]
                referenceId = tmpOptionalData[REFERENCE_ID]
            }
        }
        // The ticket total is total minus discount; subTotal and tax are read with !!, so sale
        // must be set.
        val totalAmount = (sale.value?.total ?: 0.0) - (sale.value?.discountTotal ?: 0.0)
        ticket.value = Ticket(
            folio,
            filteredPayments,
            store.value,
            sale.value,
            date,
            toCurrency(sale.value?.subTotal!!),
            toCurrency(totalAmount),
            toCurrency(sale.value?.tax!!),
            cashChange.value?.let { toCurrency(it) } ?: "0.0",
            authorizationId,
            referenceId,
            optionalData,
            currentUser?.user)

        // When promotion counts are found they are sent first, and setPromotionsApplied moves to
        // the next screen; otherwise nextScreen runs here. store must already be loaded.
        getPromotionsApplied(store.value?.storeId ?: throw NullPointerException())?.let {
            if (it.promotions.size > 0){
                Timber.d("PROMOTIOTIONS: $it")
                setPromotionsApplied(store.value?.storeId!!,it)
            }
        }?: run { nextScreen() }
    }

    /**
     * Collects one count per promotion across the sale's products. The first product seen for a
     * promotion sets its count, and ids of 0 or less are skipped: products with promotion 7 and
     * counts 2 and 5, plus one with promotion 0, yield the single entry 7 -> 2. Returns null when
     * there is no sale, no products or no entries.
     */
    fun getPromotionsApplied(storeId: Int): CountPromotionRequest? {
        return sale.value?.let {
            if(it.hasProducts()){
                val promotionsList = arrayListOf<CountPromotionRequest.PromotionsApply>()
                val tmpMap = HashMap<Int,Int>()
                Timber.d("PromoInitialize")
                for (product in sale.value!!.saleProducts){
                    val prodPromo = getPromotionsAppliedProd(product.value.product)
                    prodPromo?.let {
                        if (!tmpMap.keys.contains(it.promotionId)){
                            if (it.promotionId > 0)
                                tmpMap[it.promotionId] = it.acumPromotion
                        }
                    }
                }
                for (mapNumPromToApply in tmpMap){
                    Timber.d("TmpMapPromo: $mapNumPromToApply")
                    promotionsList.add(CountPromotionRequest.PromotionsApply(mapNumPromToApply.key,mapNumPromToApply.value))
                }

                if(promotionsList.size >0){
                    return CountPromotionRequest(storeId,promotionsList)
                }
                else{

                    return null
                }
            }
            return null
        }
    }
    /**
     * A product with acumPromotion set must also have a promotionId, which is read with !!;
     * without acumPromotion the product contributes nothing.
     */
    fun getPromotionsAppliedProd(product: ProductAndCatalogs):CountPromotionRequest.PromotionsApply?{
        product.acumPromotion?.let {
            return CountPromotionRequest.PromotionsApply(product.promotionId!!,it)
        }
        return null
    }

    private fun dispatchSentTicketSuccess() {
        ticketSendSuccess.postValue(Unit)
    }
    //endregion

    //region Local data
    private fun storeLocalTransaction(dataTransaction: DataTransaction, func: (DataTransaction) -> Unit) {
        // Persists the transaction and passes the stored copy returned by the repository to func,
        // so later steps build on it; progress is shown while this runs.
        subscribe(
            transactionsRepository.storeAndGetTransaction(dataTransaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                }
                .doOnTerminate {
                    hideProgress()
                }
                .subscribe(
                    { func(it) },
                    {
                        hideProgress()
                        dispatchError(it)
                    }
                )
        )
    }

    /** Get any option to enable the accept button and finish payment */
    internal fun getAttemptPayments(saleId: Int, func: (List<Payment>) -> Unit) {
        // Null attempts are dropped before func is called.
        observeOnUI(
            salesRepository.getPaymentAttempts(saleId)
                .doOnSubscribe { showProgress() }
                .doOnTerminate { hideProgress() },
            { func(it.filterNotNull()) },
            {
                hideProgress()
                dispatchError(it)
            }
        )
    }

    /** Order to dispatch a sale transaction in our internal service **/
    internal fun sendSaleServiceTransaction(transactionId: Int, serviceTransaction: SaleServiceTransaction, func: (TransactionResponse) -> Unit) {
        // A ResponseException that carries a cancellation error opens the cancellation dialog
        // instead of the generic error.
        subscribe(transactionsRepository.sendSaleServiceTransaction(transactionId, serviceTransaction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showWaitingMessage(true) }
            .doOnTerminate { showWaitingMessage(false) }
            .subscribe(
                { func(it) },
                {
                    showWaitingMessage(false)
                    if(it is ResponseException) {
                        if(it.responseError.getCancelationError() != null) {
                            showCancelationDialog.postValue(it.responseError.getCancelationError())
                        } else {
                            dispatchError(it)
                        }
                    } else {
                        dispatchError(it)
                    }
                }
            )
        )
    }

    /**
     * Decides, from the wallet amounts and the auto-funding setting of the transaction's concept,
     * whether the service pre-sale is sent. With a total of 100: virtual 150 sends it; virtual 50
     * with eBonus 120 sends it when the setting is active and otherwise offers the eBonus wallet;
     * with both below 100 but amounts.total 130, an inactive setting offers the wallet and an
     * active one sends. Anything else reports insufficient balance, and a concept with no setting
     * is sent directly.
     */
    fun checkWalletBalance(storeId: Int, saleServiceTransaction: SaleServiceTransaction) {

        subscribe(
            autoFondeoRepository.getWalletConceptList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.postValue(true)
                }
                .doOnTerminate {
                    isLoading.postValue(false)
                }
                .subscribe(
                    {
                        // conceptList is kept for saveWalletConfiguration.
                        conceptList.postValue(it.configurations)
                        val listItem = it.configurations.filter { autoFund -> autoFund.transactionConceptId == saleServiceTransaction.conceptId }
                        if(listItem.isNotEmpty()) {
                            val autoFundingConfig = listItem.last()
                            if (it.amounts.virtualWalletAmount >= saleServiceTransaction.totalAmount) {
                                sendPreSaveSaleService(saleServiceTransaction)
                            } else if (it.amounts.eBonusWalletAmount >= saleServiceTransaction.totalAmount && autoFundingConfig.active) {
                                sendPreSaveSaleService(saleServiceTransaction)
                            } else if (it.amounts.eBonusWalletAmount >= saleServiceTransaction.totalAmount && !autoFundingConfig.active) {
                                showEbonusWallet.postValue(saleServiceTransaction)
                            } else if (it.amounts.total >= saleServiceTransaction.totalAmount && !autoFundingConfig.active) {
                                showEbonusWallet.postValue(saleServiceTransaction)
                            } else if (it.amounts.total >= saleServiceTransaction.totalAmount && autoFundingConfig.active) {
                                sendPreSaveSaleService(saleServiceTransaction)
                            } else {
                                showBalaceInsuficient.postValue(true)
                            }
                        } else {
                            sendPreSaveSaleService(saleServiceTransaction)
                        }
                    },
                    {
                        error.value = it
                    }
                )
        )
    }

    /**
     * Turns on auto-funding for the current concept in the cached list, saves the whole list for
     * the store and then sends the pre-sale. conceptList and store are read with !!, so
     * checkWalletBalance and init must have loaded them.
     */
    fun saveWalletConfiguration(saleServiceTransaction: SaleServiceTransaction) {
        val autoFundingConfig = if (conceptList.value != null) {
            conceptList.value?.firstOrNull { autoFund -> autoFund.transactionConceptId == currentConceptId }
        } else { null }
        autoFundingConfig?.active = true


        subscribe(
            autoFondeoRepository.saveWalletConceptList(store.value?.storeId!!, conceptList.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.postValue(true)
                }
                .doOnTerminate {
                    isLoading.postValue(false)
                }
                .subscribe(
                    {
                        sendPreSaveSaleService(saleServiceTransaction)
                    },
                    {
                        error.value = it
                    }
                )
        )
    }

    /**
     * Registers the service pre-sale, and both transaction ids take the server id. On phones a
     * cash payment completes at once through savePayment, while other methods post
     * transactionIdCloudLive so the card flow can start; tablets only keep the ids.
     */
    private fun sendPreSaveSaleService(saleServiceTransaction: SaleServiceTransaction) {
        subscribe(
            transactionsRepository.sendPreSaleServiceTransaction(saleServiceTransaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                }
                .doOnTerminate {
                    hideProgress()
                }
                .subscribe(
                    {
                        transactionIdCloud = it.transactionId
                        transactionId = it.transactionId
                        if (!AppPreferences.isTabletDevice) {
                            if (isCashPayment()) {
                                savePayment(saleServiceTransaction.deviceId, SERVICE_SALE)
                            } else {
                                transactionIdCloudLive.postValue(transactionIdCloud)
                            }
                        }

                    },{
                        error.value = it
                        hideProgress()
                    }
                )
        )
    }

    fun setTransactionCloudId(transactionId: Int) {
        transactionIdCloud = transactionId
    }

    fun getTransactionCloud():Int{
        return transactionIdCloud
    }

    /**
     * Reads a configuration entry by key; init calls it on the worker thread.
     */
    private fun getConfiguration(configKey: String) = configurationRepository.getConfiguration(configKey)

    //endregion

    fun computeTotalCommission(): Double {
        // Only completed payments other than cash (1) and client credit (6) count: commissions of
        // 3.50 and 2.00 on two completed card payments give 5.50. paymentMethod is read with !!.
        var total = 0.0
        paymentList.forEach {
            if (it.paymentMethod!!.paymentMethodId != 1 && it.paymentMethod!!.paymentMethodId != 6 && it.completed) {

                total += it.transactionPaymentMethodCommission?.commission ?: 0.0

            }
        }
        return total
    }

    // Payment Helpers

    fun initGenericController(context: Activity, identifier: String = "", amount: Double = 0.0, onlyMail: Boolean = false) {
        // The helper gets the activity and this model as its callback target. With onlyMail set,
        // no payment is started, which is enough for sendMail and sendVouchers; otherwise
        // amountWhitCommission is read with !!.
        genericPaymentHelper = GenericPaymentHelper(context)
        genericPaymentHelper.initGenericController(this)
        if (!onlyMail) {
            genericPaymentHelper.initPayment(identifier, amount, amountWhitCommission.value!!)
        }
    }

    fun sendSignature(signature: Any) {
        genericPaymentHelper.sendSignature(signature)
    }

    fun sendMail(folio: String, destination: String?) {
        genericPaymentHelper.sendMail(folio, destination)
    }

    /**
     * Helper callbacks post their values, so they can arrive from any thread.
     */
    override fun showMessageQpos(value: String?){
         showMessageQpos.postValue(value)
    }

    override fun upgradeProgressStatus(value: Boolean) {
        if (value) showProgress() else  hideProgress()
    }

    override fun isDeviceBluetoothConnected(value: Boolean) {
         isDeviceBluetoothConnected.postValue(value)
    }

    override fun multipleDevices(bondedDevices: List<Any>?) {
        showMultipleDevices.postValue(bondedDevices)
    }

    override fun showMessageQposDialog(value: Pair<GenericTransaction?, String?>) {
        showMessageQposDialog.postValue(value)
    }

    override fun isLoadingPayment(value: Pair<Boolean, String?>) {
        isLoadingPayment.postValue(value)
    }

    override fun showSignDialog(value: GenericTransaction?) {
        showSignDialog.postValue(value)
    }

    /**
     * Collected folios are mailed later by sendVouchers.
     */
    override fun addPaymentFolios(value: String) {
        paymentFolios.add(value)
    }

    /**
     * A successful result completes the stored payment whose identifier is the transaction's
     * reference. A failure is stored only when that reference is not blank, since the reference is
     * the key for the stored attempt.
     */
    override fun returnCardPayment(status: Boolean, pragaTransaction: GenericTransaction, billpocketPaymentDetails: BillpocketPaymentDetails) {
        beanResponseSellGlobal = pragaTransaction
        if(status) {
            addCardPayment(pragaTransaction.reference, billpocketPaymentDetails)
        } else {
            if (beanResponseSellGlobal.reference.isNotBlank()) {
                addFailedCardPayment(beanResponseSellGlobal.reference, billpocketPaymentDetails)
            }
        }
    }

    override fun showApplicationOptions(options: ArrayList<String>?) {
        showApplications.postValue(options)
    }

    /**
     * Both this and connectDevice forward to the helper, so initGenericController must have run.
     */
    fun continuePayment(optionSelected:Int){
        genericPaymentHelper.continuePayment(optionSelected)
    }

    fun <T> connectDevice(bondedDevice:T) {
        genericPaymentHelper.connectDevice(bondedDevice)
    }

    /**
     * Publishes the chosen bulk product for the view to handle.
     */
    fun addBulkProductToSale(bulkProduct: SalesModel.SalesEntity.SalesProductEntity) {
        selectedBulkProduct.value = bulkProduct
    }

    /**
     * Reports promotion usage and saves the promotions the server returns. It moves to the next
     * screen on success and on error alike, so a failed count never holds up the sale.
     */
    private fun setPromotionsApplied(storeId: Int, promotionsApplied: CountPromotionRequest) {

        subscribe(promotionsRepository.setCountPromotionsApply(storeId, promotionsApplied)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.postValue(true)
            }
            .doOnTerminate {
                isLoading.postValue(false)
            }
            .subscribe(
                {
                    val listToSave = arrayListOf<Promotion>()
                    it?.let {
                        for (promotionResult in it){
                            listToSave.add(promotionResult.promotion)
                        }
                        promotionsRepository.savePromotions(listToSave)
                    }
                    nextScreen()
                },
                {
                    Timber.e(it)
                    nextScreen()
                }
            )
        )
    }


    /**
     * Builds the model from the injected repositories; it returns a PaymentViewModel whatever
     * modelClass is requested.
     */
    class Factory @Inject constructor(
        private val transactionsRepository: TransactionsRepository,
        private val inventoryRepository: InventoryRepository,
        private var salesRepository: SalesRepository,
        private var customerRepository: CustomerRepository,
        private val configurationRepository: ConfigurationRepository,
        private val promotionsRepository: PromotionsRepository,
        private val commercialOffersRepository: CommercialOffersRepository,
        private val partnerRepository: AuthRepository,
        private var autoFondeoRepository: AutoFondeoRepository

    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PaymentViewModel(transactionsRepository, inventoryRepository, salesRepository, customerRepository, configurationRepository, promotionsRepository,commercialOffersRepository, partnerRepository,autoFondeoRepository) as T
        }
    }

    /**
     * PRODUCT_SALE and SERVICE_SALE are the saleType values that savePayment and createPayment
     * compare against; sendPreSaveSaleService passes SERVICE_SALE.
     */
    companion object {
        /** Indicator for the CASH option in the view **/
        private const val CASH_PAYMENT_METHOD_ID: Int = 1

        const val PRODUCT_SALE = 100
        const val SERVICE_SALE = 200
    }
}
