/*
 * Runs one service checkout, from a priced item to a registered sale and its ticket. A setter
 * (setServiceCompanyCost, setServicePayment, setLifeInsurance or setBrioCard) fixes the total
 * through setInitialTotal. Payments are then collected with tryAddPaymentMethod and addPayment,
 * which keep the remaining amount, the running sum and the cash change up to date. createPayment
 * builds a pre-sale transaction and sends it, after a wallet balance check for every type except
 * 7, 15 and 26; the reply sets transactionIdCloud. savePayment then stores the transaction
 * locally, sends the sale under that id, builds a ticket and signals paymentComplete, with
 * operationType choosing the branch at each stage and card reader callbacks feeding card payments
 * into the same counters.
 */
package lat.brio.brio3.module.service.payment

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.microsoft.appcenter.utils.HandlerUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.customer.CustomerEntity
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.service.BrioCardSaleTicket
import lat.brio.brio3.data.local.service.InsuranceServiceTicket
import lat.brio.brio3.data.local.service.LifeInsuranceRegistrationResult
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceLifeInsurance
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.service.ServiceTransactionResponse
import lat.brio.brio3.data.local.service.WithdrawCashTicket
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission
import lat.brio.brio3.data.local.transaction.VerifyService
import lat.brio.brio3.data.local.transaction.VerifyServiceResult
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.remote.DefaultError
import lat.brio.brio3.data.remote.product.TransactionResponse
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toDecimalFormat
import lat.brio.brio3.module.payment.paymenthelpers.GenericPaymentHelper
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.payment.paymenthelpers.PaymentHelperInteface
import lat.brio.brio3.module.service.payment.utils.PaymentServiceHelper
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.data.local.remote.ResponseException
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase
import timber.log.Timber

/**
 * All checkout state lives in this instance. No method here clears paymentList or paymentFolios,
 * and none resets transactionIdCloud to 0, so values from an earlier sale on the same instance
 * carry over into the next one. Instances are built by Factory with the three repositories.
 */
open class PaymentServiceViewModel(
    private var transactionsRepository: TransactionsRepository,
    private var customerRepository: CustomerRepository,
    private var autoFondeoRepository: AutoFondeoRepository
) :
    ViewModelBase(), PaymentHelperInteface {
    /**
     * JvmName renames the generated getter so it does not clash with the explicit getCurrentUser()
     * on the JVM. init fills the field on a worker thread, so it is null until that read finishes.
     */
    @get:JvmName("getCurrentUserValue")
    var currentUser: Identity? = null
    fun getCurrentUser() = currentUser
    /**
     * Assigned only by initPragaController. sendSignature, sendMail, continuePayment,
     * connectDevice and sendVouchers (when folios are pending) throw
     * UninitializedPropertyAccessException if they run before it.
     */
    lateinit var genericPaymentHelper: GenericPaymentHelper
    /**
     * Set by tryAddPaymentMethod. isCashPayment, addPayment and the phone branch of
     * sendPreSaleServiceTransaction read it, so a method must have been chosen before those run.
     */
    lateinit var selectedPaymentMethod: PaymentMethod
    @set:JvmName("assignHasAnyPaymentMethod")
    var hasAnyPaymentMethod: Boolean = false
    fun setHasAnyPaymentMethod(value: Boolean) { hasAnyPaymentMethod = value }
    /**
     * Taken from the last card setting that matches the concept in setConcept.
     */
    var conceptMaximum: Double = 0.0
    @set:JvmName("assignPaymentCompleted")
    var paymentCompleted: Boolean = false
    fun setPaymentCompleted(value: Boolean) { paymentCompleted = value }
    /**
     * Holds the transaction object from the latest returnCardPayment callback.
     */
    private var beanResponseSellGlobal: GenericTransaction? = null
    /**
     * Stays 0 until the first pre-sale reply. sendPreSaleServiceTransaction only writes it while
     * it is 0, and the value is then used as the sale id, the ticket id and part of the card
     * payment identifier.
     */
    var transactionIdCloud: Int = 0

    ///Workflow variables
    var operationType: Int = 0

    @get:JvmName("getStoreLiveData")
    val store = MutableLiveData<Trade>()
    fun getStore() = store
    /**
     * Amount the customer owes. It is reset by setInitialTotal, and addBillpocketPayment replaces
     * it with the paid amount for autofunding.
     */
    val totalToPay = MutableLiveData<Double>()
    val brioServiceId = MutableLiveData<Int>()
    @get:JvmName("getIsLoading")
    val isLoading = MutableLiveData<Boolean>()
    fun isLoading() = isLoading
    /**
     * Shown while the final sale transaction is being sent (saveSaleServiceTransaction).
     */
    val showWaitingMessage = MutableLiveData<Boolean>()
    @get:JvmName("getErrorLiveData")
    val error = MutableLiveData<Throwable>()
    fun getError() = error

    //Billpocket
    val totalToPayAutofunding = MutableLiveData<Double>()
    /**
     * First value says whether the UI should ask for an amount (askForAmount); second is the
     * amount still due, or 0.0 when remaining is null.
     */
    val addCardPayment: MutableLiveData<Pair<Boolean, Double>> = MutableLiveData()
    /**
     * Carries the remaining amount as the suggested cash payment.
     */
    val addCashPayment = MutableLiveData<Double>()
    val payments = MutableLiveData<List<Payment>>()
    /**
     * Emitted by tryAddPaymentMethod when nothing is left to pay.
     */
    val paymentTotalComplete = MutableLiveData<Boolean>()
    /**
     * Only updated on tablets or for type 26, by enableAcceptButtonIfNecessary.
     */
    val enableAcceptButton = MutableLiveData<Boolean>()

    /**
     * Amount still due, floored at 0. It starts at the total in setInitialTotal, and several
     * methods read it with !!, so a total must be set first.
     */
    val remaining: MutableLiveData<Double> = MutableLiveData()
    /**
     * Signals that a sale chain finished; fired by nextScreen.
     */
    val paymentComplete: MutableLiveData<Unit> = MutableLiveData()
    val ticketSendSuccess: MutableLiveData<Unit> = MutableLiveData()
    /**
     * Receives the address after the server save succeeds; the sibling field receives the error
     * text.
     */
    var emailSavedToServerSuccess: MutableLiveData<String> = MutableLiveData()
    var emailSavedToServerErorr: MutableLiveData<String> = MutableLiveData()

    /**
     * Running total of recorded payments. For autofunding it also includes the card commission
     * added by addBillpocketPayment.
     */
    val paymentsSum: MutableLiveData<Double> = MutableLiveData()
    @get:JvmName("getCashChangeLiveData")
    val cashChange: MutableLiveData<Double> = MutableLiveData()
    fun getCashChange() = cashChange

    val ticket: MutableLiveData<Ticket> = MutableLiveData()
    /////////////////////. Service Variables
    /// -> Common variables
    @get:JvmName("getServicePaymentLiveData")
    val servicePayment = MutableLiveData<ServicePayment>()
    fun getServicePayment() = servicePayment

    //////////// Common vars
    val withdrawCashTicket = MutableLiveData<WithdrawCashTicket>()
    val printWithdrawCashTicket = MutableLiveData<WithdrawCashTicket>()
    val printAutofundingTicket = MutableLiveData<WithdrawCashTicket>()
    val servicePaymentTicket = MutableLiveData<ServicePaymentTicket>()
    val printServicePaymentTicket = MutableLiveData<ServicePaymentTicket>()

    val billpocketPaymentDetails = MutableLiveData<BillpocketPaymentDetails>()

    //// -> Service company cost
    val serviceCompanyCost = MutableLiveData<ServiceCompanyCost>()

    //////////// Insurance service completed
    val lifeInsurance = MutableLiveData<ServiceLifeInsurance>()
    /**
     * Cache of the remote insurance registration. setLifeInsurance clears it and
     * registerLifeInsuranceOnce fills it, so retries of the same insurance reuse one registration.
     */
    private var lifeInsuranceRegistration: LifeInsuranceRegistrationResult? = null
    val insuranceServiceTicket = MutableLiveData<InsuranceServiceTicket>()
    @get:JvmName("getInsuranceCsvErrorLiveData")
    val insuranceCsvError = MutableLiveData<Throwable>()
    fun getInsuranceCsvError() = insuranceCsvError
    val printInsuranceTicket = MutableLiveData<InsuranceServiceTicket>()

    //////////// Brio card sale
    val isBrioCardSaleTicket = MutableLiveData<Boolean>()
    val brioCard = MutableLiveData<SaleBrioCard>()
    val brioCardSaleTicket = MutableLiveData<BrioCardSaleTicket>()
    val printBrioCardSaleTicket = MutableLiveData<BrioCardSaleTicket>()

    ////// Autofondeo
    val conceptList = MutableLiveData<List<EbonusConfigurationResponse.WalletConfiguration>>()
    val amountsList = MutableLiveData<EbonusConfigurationResponse.WalletConfigurationAmounts>()
    /**
     * Carries a pre-sale that cannot go ahead until the user accepts using the bonus wallet (see
     * checkWalletBalance).
     */
    val showEbonusWallet = MutableLiveData<SaleServiceTransaction>()
    /**
     * Set when no wallet balance covers the sale total.
     */
    val showBalaceInsuficient = MutableLiveData<Boolean>()
    /**
     * Every payment added through addPayment, in order. payments exposes this same list object,
     * and savePayment derives the ticket payments from it.
     */
    val paymentList = ArrayList<Payment>()
    /**
     * Concept used to build transactions and to look up settings. setConcept replaces it, and
     * isAutofunding compares it with 20.
     */
    var currentConceptId: Int = 5

    /**
     * Progress flag and optional message reported by the card helper.
     */
    val isLoadingPayment = MutableLiveData<Pair<Boolean, String?>>()

    ////// Praga
    val haveError = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Emitted by the card helper when it needs a signature for the given transaction.
     */
    val showSignDialog = MutableLiveData<GenericTransaction?>()
    /**
     * Filled when the sale reply carries a cancellation error instead of going to error.
     */
    val showCancelationDialog = MutableLiveData<SaleServiceCancelationResponse?>()

    /**
     * The card helper callbacks below write these with postValue, so they can be called from any
     * thread.
     */
    var isDeviceBluetoothConnected: MutableLiveData<Boolean> = MutableLiveData()
    var showMessageQpos: MutableLiveData<String> = MutableLiveData()
    var showMessageQposDialog: MutableLiveData<Pair<GenericTransaction?, String?>> =
        MutableLiveData()
    var showMultipleDevices: MutableLiveData<List<Any>> = MutableLiveData()
    var showApplications: MutableLiveData<ArrayList<String>> = MutableLiveData()
    /**
     * Folios reported by the card helper; sendVouchers mails and removes each one.
     */
    private val paymentFolios = ArrayList<String>()
    /**
     * Set right before each transaction is built, so the local transaction, the sale transaction
     * and the ticket of one chain share the same timestamp.
     */
    lateinit var date: Date

    //autofunding
    val amountWhitCommission = MutableLiveData<Double>()
    /**
     * Posted on phones for card payments once the pre-sale id is known, so the UI can start the
     * card flow.
     */
    val transactionIdCloudLive = MutableLiveData<Int>()
    /**
     * Identifier and amount to charge for a card payment started by tryRegisterPartialCardPayment.
     */
    val startBillpocket =
        MutableLiveData<Pair<String, Double>>()

    /**
     * The identity and trade reads run off the main thread; store is filled with postValue because
     * setValue is only allowed on the main thread.
     */
    init {
        runOnWorkerThread {
            currentUser = transactionsRepository.readIdentity()
            store.postValue(transactionsRepository.readTrade())
        }
        haveError.value = false
    }

    /**
     * Chooses the commission whose range contains baseCost, with both ends inclusive. Ranges are
     * checked in list order, so when they overlap the last match wins, and with no match
     * commissionCost keeps its previous value. Example: baseCost 150 with ranges 0–100 → 10 and
     * 100–500 → 15 gives commissionCost 15. The passed object is changed in place and then
     * published.
     */
    @SuppressLint("CheckResult")
    fun setServiceCompanyCost(serviceCost: ServiceCompanyCost) {
        Timber.i("setServiceCompanyCost: $serviceCost")
        val serviceCost = serviceCost
        serviceCost.let { serviceCost ->
            serviceCost.serviceCommissions?.forEach { commission ->
                if (serviceCost.baseCost >= commission.minimunAmount &&
                    serviceCost.baseCost <= commission.maximumAmount
                ) {
                    serviceCost.commissionCost =
                        commission.commissionAmount
                }
            }
            brioServiceId.value = serviceCost.brioServiceId
            serviceCompanyCost.value = serviceCost
            // Type 26 starts from baseCost, without the commission; every other type starts from
            // total.
            setInitialTotal(if (operationType == 26) serviceCost.baseCost else serviceCost.total)
            enableAcceptButtonIfNecessary()
        }
    }

    /**
     * Clearing the cached registration makes the next sale register this insurance again instead
     * of reusing an earlier id.
     */
    @SuppressLint("CheckResult")
    fun setLifeInsurance(insurance: ServiceLifeInsurance) {
        lifeInsuranceRegistration = null
        lifeInsurance.value = insurance
        enableAcceptButtonIfNecessary()
    }

    /**
     * Applies the same inclusive, last-match-wins range rule to the card service. When the card
     * has a positive initial amount and a recharge, the recharge commission is chosen the same
     * way, and it then replaces the card service commission, or sets it to 0.0 if the recharge has
     * none. Example: card total 50 plus recharge total 100 gives an initial total of 150.
     */
    @SuppressLint("CheckResult")
    fun setBrioCard(card: SaleBrioCard) {
        card.let { card ->
            card.brioService?.serviceCommissions?.forEach { commission ->
                if (card.brioService?.baseCost!! >= commission.minimunAmount &&
                    card.brioService?.baseCost!! <= commission.maximumAmount
                ) {
                    card.brioService?.commissionCost = commission.commissionAmount
                }
            }

            if (card.brioCard.initialAmount > 0) {
                card.rechargeService?.let { rechargeService ->
                    rechargeService.companyCost?.serviceCommissions?.forEach { commission ->
                        if (rechargeService.companyCost?.baseCost!! >= commission.minimunAmount &&
                            rechargeService.companyCost?.baseCost!! <= commission.maximumAmount
                        ) {
                            rechargeService.companyCost?.commissionCost = commission.commissionAmount
                        }
                    }
                    card.brioService?.commissionCost =
                        if (rechargeService.companyCost != null && rechargeService.companyCost?.commissionCost != null)
                            rechargeService.companyCost?.commissionCost!!
                        else
                            0.0
                }
            }
            brioCard.value = card
            card.rechargeService?.let { rechargeService ->
                setInitialTotal(card.total + (rechargeService.companyCost?.total ?: 0.0))
            } ?: run {
                setInitialTotal(card.total)
            }
            enableAcceptButtonIfNecessary()
        }
    }

    /**
     * Picks the commission with the same inclusive, last-match-wins range rule on
     * companyCost.baseCost. The amount due is companyCost.total, or 0.0 when there is no company
     * cost.
     */
    @SuppressLint("CheckResult")
    fun setServicePayment(servicePayment: ServicePayment) {
        Timber.i("setServicePayment: $servicePayment")
        val servicePayment = servicePayment
        servicePayment.let { servicePayment ->
            servicePayment.companyCost?.serviceCommissions?.forEach { commission ->
                if (servicePayment.companyCost?.baseCost!! >= commission.minimunAmount &&
                    servicePayment.companyCost?.baseCost!! <= commission.maximumAmount
                ) {
                    servicePayment.companyCost?.commissionCost = commission.commissionAmount

                }
            }

            val total = servicePayment.companyCost?.total ?: 0.0
            this.servicePayment.value = servicePayment
            setInitialTotal(
                total
            )
            enableAcceptButtonIfNecessary()
        }
    }

    /**
     * Uses the last card setting for the concept. With no setting, only commissionEnabled changes
     * to false, and commissionValue and the limits keep their previous values.
     */
    fun setConcept(conceptId: Int) {
        currentConceptId = conceptId
        var cardSettingStoreDetail =
            AppPreferences.cardProviderSetting?.cardSettingStoreDetail
        var listCommission =
            cardSettingStoreDetail?.filter { it.conceptId == currentConceptId }?.toMutableList()


        if (listCommission.isNullOrEmpty()) {
            commissionEnabled = false
        } else {
            commissionEnabled = listCommission!!.last().isCommission
            commissionValue = listCommission!!.last().commission
            conceptMaximum = listCommission!!.last().maximum
            conceptMinimum = listCommission!!.last().minimum

        }
    }
    var commissionEnabled: Boolean = false
    /**
     * Percentage used by calculareCommissionAutofunding.
     */
    var commissionValue: Double = 0.0
    ///General
    fun setInitialTotal(totalAmount: Double) {
        totalToPay.value = totalAmount
        remaining.value = totalAmount
        cashChange.value = 0.0
        paymentsSum.value = 0.0
    }

    internal fun nextScreen() {
        paymentComplete.value = Unit
    }

    /**
     * Needs remaining to be set, because it is read with !!. While something is still due, cash
     * suggests the whole remaining amount, and other methods emit addCardPayment with the
     * ask-for-amount flag. At zero or below, it reports completion instead.
     */
    fun tryAddPaymentMethod(paymentMethod: PaymentMethod) {
        if (remaining.value!! > 0) {
            selectedPaymentMethod = paymentMethod

            if (isCashPayment()) {
                addCashPayment.value = remaining.value
            } else {
                var askAmount = askForAmount()
                addCardPayment.value = Pair(
                    askAmount,
                    if (remaining.value == null) 0.0 else remaining.value!!
                )
            }
        } else {
            paymentTotalComplete.value = true
        }
    }

    /**
     * && binds tighter than ||, so this is true for type 2 and for any type other than 7 and 26.
     * Example: 14 → true, 7 → false, 26 → false.
     */
    private fun askForAmount() = operationType == 2 ||
            operationType != 7 && operationType != 26

    /**
     * Builds the identifier as storeId-deviceId-transactionIdCloud-NNN, where NNN is a random
     * number from 100 to 999. store must already be loaded. The charge is the amount plus the
     * commission unless the commission is 0.0; for example, 200 with 7 gives 207. The payment is
     * not added here; it arrives later through returnCardPayment.
     */
    fun tryRegisterPartialCardPayment(amount: Double, currentAmountPercentage: Double) {
        amountWhitCommission.value = currentAmountPercentage
        var billPocketPaymentDetails = BillpocketPaymentDetails(
            amount,
            currentAmountPercentage
        )
        var payment = Payment(amount, selectedPaymentMethod, billPocketPaymentDetails)
        payment.bpIdentifier = UUID.randomUUID().toString()
        payment.bpIdentifier = "${store.value!!.storeId}-${AppPreferences.deviceId}-${transactionIdCloud}-${(100..999).shuffled().first()}"
        payment.completed = false

        if (amountWhitCommission.value == 0.0) {
            startBillpocket.postValue(
                Pair(payment.bpIdentifier!!, amount)
            )
        } else {
            startBillpocket.postValue(
                Pair(payment.bpIdentifier!!, amount.plus(currentAmountPercentage))
            )
        }

    }

    fun isCashPayment(): Boolean {
        return selectedPaymentMethod.paymentMethodId == CASH_PAYMENT_METHOD_ID
    }

    /**
     * Posted to the UI thread because it is reached from the card helper callback, and LiveData
     * setValue needs the main thread. The payment is recorded at the remaining amount, which is
     * what the card was charged less its commission. For autofunding, totalToPay then becomes the
     * paid amount, and the commission is added to paymentsSum after addPayment.
     */
    fun addBillpocketPayment(billpocketData: BillpocketPaymentDetails) {
        HandlerUtils.runOnUiThread {
            billpocketPaymentDetails.value = billpocketData
            val payment =
                Payment(
                    remaining.value!!,
                    billPocketPaymentDetails = billpocketData
                )
            addPayment(payment)
            if (isAutofunding()) {
                totalToPay.value = billpocketData.paidAmount
                paymentsSum.value =
                    paymentsSum.value!! + billpocketData.currentAmountPercentage
            }
        }
    }

    /**
     * Overwrites the payment method with the selected one. It updates remaining, change and sum
     * before appending to paymentList, so observers of payments see the updated totals. Example:
     * 80 due and 100 in cash gives change 20, remaining 0 and sum +100.
     */
    fun addPayment(payment: Payment) {
        payment.paymentMethod = selectedPaymentMethod
        calculateRemainingAndChange(payment.amount)
        validatePaymentMethodType(selectedPaymentMethod)

        paymentList.add(payment)
        payments.value = paymentList
        enableAcceptButtonIfNecessary()
    }

    /**
     * The button enables once the sum reaches the amount due, with a missing total counted as 0.
     * paymentsSum must have been set by setInitialTotal.
     */
    private fun enableAcceptButtonIfNecessary() {
        if (AppPreferences.isTabletDevice() || operationType == 26) {
            enableAcceptButton.value =
                paymentsSum.value!! >= (totalToPay.value ?: 0.0)
        }
    }

    /**
     * Only a first non-cash payment can flip the flag; a later cash payment never turns it off.
     */
    private fun validatePaymentMethodType(paymentMethod: PaymentMethod) {
        if (!this.hasAnyPaymentMethod) {
            hasAnyPaymentMethod = paymentMethod.paymentMethodId != CASH_PAYMENT_METHOD_ID
        }
    }

    /**
     * Example: remaining 50 and payment 80 gives -30, so cashChange becomes 30 and remaining 0.
     * When there is no overpayment, cashChange keeps its earlier value.
     */
    private fun calculateRemainingAndChange(paymentAmount: Double) {
        var reminingVal = remaining.value!!
        reminingVal -= paymentAmount
        if (reminingVal < 0) {
            cashChange.value = (reminingVal * (-1))
            reminingVal = 0.0
        }
        paymentsSum.value = paymentsSum.value!! + (paymentAmount)
        remaining.value = reminingVal
    }

    /**
     * Builds the payment list for the ticket and sale. Non-cash payments keep their amounts, and
     * all cash is collapsed into one entry worth the amount due minus the non-cash sum, so the
     * change is left out here. Example: due 150, card 100, cash handed 100 gives a cash entry of
     * 50; appendCashChangeToCashPayments later adds the 50 change back. filter keeps the same
     * Payment objects, so the commission set below also changes the entries in paymentList.
     */
    fun savePayment(deviceId: String, reference: String? = null) {
        var paymentslist = ArrayList(paymentList.filter { it.paymentMethod?.paymentMethodId != CASH_PAYMENT_METHOD_ID })

        var totalAmount = 0.0

        for (i in paymentslist) {
            totalAmount += i.amount
        }

        var paymentWithCash = paymentList.find { it.paymentMethod?.paymentMethodId == CASH_PAYMENT_METHOD_ID }
        if (paymentWithCash != null) {
            var paymentAmount = (totalToPay.value ?: 0.0) - totalAmount
            paymentslist.add(
                Payment(
                    paymentAmount,
                    paymentWithCash.paymentMethod
                )
            )
        }


        for (payment in paymentslist) {
            if (payment.paymentMethod?.paymentMethodId == CASH_PAYMENT_METHOD_ID)
                continue

            // Non-cash payments carry their card commission percentage, or 0.0 when they have no
            // card details.
            payment.transactionPaymentMethodCommission =
                TransactionPaymentMethodCommission(
                    0,
                    payment.billPocketPaymentDetails?.currentAmountPercentage ?: 0.0
                )
        }
        // Only types 7 and 26 use the reference. Type 15 builds its own payment list from
        // brioCard, so the list built above is not passed to it.
        when (operationType) {
            2 -> processMobileDataRecharge(
                deviceId,
                servicePayment.value,
                paymentslist, currentConceptId
            )
            18, 150 -> processDataRecharge(
                deviceId,
                servicePayment.value,
                paymentslist, currentConceptId
            )
            14 -> processInsuranceSale(
                deviceId,
                lifeInsurance.value,
                serviceCompanyCost.value,
                paymentslist, currentConceptId
            )
            7 -> processWithdrawalCash(
                deviceId,
                paymentslist, currentConceptId, reference
            )
            8, 10, 11, 12, 13, 16, 21, 22, 23, 24, 25
            -> processDataRecharge(
                deviceId,
                servicePayment.value,
                paymentslist, currentConceptId
            )
            15 -> makeBrioCardSale(deviceId, brioCard.value, currentConceptId)
            26 -> processWithdrawalCash(
                deviceId,
                paymentslist, currentConceptId, reference
            )
        }
    }

    /**
     * Pre-sale stage of the same type mapping. Types 7, 26 and 15 send the pre-sale directly; the
     * others go through checkWalletBalance first.
     */
    fun createPayment(storeId: Int, deviceId: String) {
        when (operationType) {
            2 -> processMobileDataRecharge(
                storeId,
                deviceId,
                servicePayment.value, currentConceptId
            )
            18, 150 -> processDataRecharge(
                storeId,
                deviceId,
                servicePayment.value, currentConceptId
            )
            14 -> processInsuranceSale(
                storeId,
                deviceId,
                lifeInsurance.value,
                serviceCompanyCost.value, currentConceptId
            )
            7 -> processWithdrawalCash(storeId, deviceId)
            8, 10, 11, 12, 13, 16, 21, 22, 23, 24, 25
            -> processDataRecharge(
                storeId,
                deviceId,
                servicePayment.value, currentConceptId
            )

            15 -> makeBrioCardSale(
                storeId,
                deviceId,
                brioCard.value,
                currentConceptId
            )
            26 -> processWithdrawalCash(storeId, deviceId)
        }
    }

    /**
     * Pre-sale for a withdrawal. The device id stands in as the reference, and the amount is
     * baseCost for autofunding and total otherwise, with 0.0 when no cost is set.
     */
    private fun processWithdrawalCash(storeId: Int, deviceId: String) {

        var withDrawalCashBaseCost =
            if (isAutofunding()) serviceCompanyCost.value?.baseCost ?: 0.0 else serviceCompanyCost.value?.total
                ?: 0.0

        val saleTransaction = ServiceTransaction(
            serviceCompanyCost.value?.brioServiceId ?: 0,
            deviceId,
            storeId,
            withDrawalCashBaseCost
        )
        date = Date()
        val dataTransaction = mPaymentServiceHelper.buildWithDrawCashPartialLocalTransaction(
            deviceId, storeId, date, serviceCompanyCost.value, currentConceptId, cashChange.value
        )
        val saleServiceTransaction =
            mPaymentServiceHelper.buildSaleServiceTransaction(date, dataTransaction, saleTransaction, currentConceptId)
        sendPreSaleServiceTransaction(saleServiceTransaction)
    }

    /**
     * Same as processDataRecharge except that the service amount is companyCost.baseCost instead
     * of companyCost.total.
     */
    private fun processMobileDataRecharge(
        storeId: Int,
        deviceId: String,
        paymentData: ServicePayment?, conceptId: Int
    ) {
        val serviceTransaction = ServiceTransaction(
            paymentData?.companyCost?.brioServiceId ?: 0,
            paymentData?.reference ?: "",
            storeId,
            paymentData?.companyCost?.baseCost ?: 0.0
        )

        date = Date()
        val dataTransaction =
            mPaymentServiceHelper.buildMobileDataRechargePartialTransaction(
                deviceId, storeId, date, paymentData, conceptId, cashChange.value
            )
        val saleServiceTransaction =
            mPaymentServiceHelper.buildSaleServiceTransaction(date, dataTransaction, serviceTransaction, conceptId)
        checkWalletBalance(storeId, saleServiceTransaction)
    }

    private fun processDataRecharge(
        storeId: Int,
        deviceId: String,
        paymentData: ServicePayment?, conceptId: Int
    ) {
        val serviceTransaction = ServiceTransaction(
            paymentData?.companyCost?.brioServiceId ?: 0,
            paymentData?.reference ?: "",
            storeId,
            paymentData?.companyCost?.total ?: 0.0
        )

        date = Date()
        val dataTransaction =
            mPaymentServiceHelper.buildMobileDataRechargePartialTransaction(
                deviceId, storeId, date, paymentData, conceptId, cashChange.value
            )
        val saleServiceTransaction =
            mPaymentServiceHelper.buildSaleServiceTransaction(date, dataTransaction, serviceTransaction, conceptId)
        checkWalletBalance(storeId, saleServiceTransaction)
    }

    @SuppressLint("CheckResult")
    private fun processInsuranceSale(
        storeId: Int,
        deviceId: String,
        lifeInsurance: ServiceLifeInsurance?,
        serviceCompanyCost: ServiceCompanyCost?, conceptId: Int
    ) {
        // Nothing happens without an insurance. The insurance is registered remotely once, before
        // building the transaction, and that registration is reused afterwards.
        lifeInsurance?.let {
            // date is set before the asynchronous registration, and the callback reads the field
            // when it runs.
            date = Date()
            registerLifeInsuranceOnce(it) { insuranceRegistrationResult: LifeInsuranceRegistrationResult ->
                val serviceTransaction = ServiceTransaction(
                    serviceCompanyCost?.brioServiceId ?: 0,
                    insuranceRegistrationResult.lifeInsuranceRegisterId.toString(),
                    storeId,
                    serviceCompanyCost?.total ?: 0.0
                )

                val dataTransaction =
                    mPaymentServiceHelper.buildWithDrawCashPartialLocalTransaction(
                        deviceId, storeId, date, serviceCompanyCost, conceptId, cashChange.value
                    )
                val saleServiceTransaction =
                    mPaymentServiceHelper.buildSaleServiceTransaction(
                        date,
                        dataTransaction,
                        serviceTransaction, conceptId
                    )
                checkWalletBalance(storeId, saleServiceTransaction)
            }
        }
    }

    /**
     * A card sale pre-sale skips the wallet check and goes straight to
     * sendPreSaleServiceTransaction.
     */
    private fun makeBrioCardSale(
        storeId: Int,
        deviceId: String,
        brioCard: SaleBrioCard?, conceptId: Int
    ) {
        brioCard?.let {
            date = Date()
            val serviceTransaction =
                mPaymentServiceHelper.buildBrioCardSaleServiceTransaction(storeId, brioCard)

            val dataTransaction =
                mPaymentServiceHelper.buildBrioCardSalePartialLocalTransaction(
                    deviceId, storeId, date, brioCard, conceptId, cashChange.value
                )
            val saleServiceTransaction =
                mPaymentServiceHelper.buildSaleServiceTransaction(
                    date,
                    dataTransaction,
                    serviceTransaction, conceptId
                )
            sendPreSaleServiceTransaction(saleServiceTransaction)
        }
    }

    /**
     * Finishes a card sale. Cash is collapsed against brioCard.total, so a recharge total is not
     * part of the cash entry here.
     */
    private fun makeBrioCardSale(
        deviceId: String,
        brioCard: SaleBrioCard?, conceptId: Int
    ) {


        brioCard?.let {
            val paymentslist =
                ArrayList(paymentList.filter { it.paymentMethod?.paymentMethodId != CASH_PAYMENT_METHOD_ID })
            var totalAmount = 0.0
            for (i in paymentslist) {
                totalAmount += i.amount
            }

            var paymentWithCash =
                paymentList.find { it.paymentMethod?.paymentMethodId == CASH_PAYMENT_METHOD_ID }
            if (paymentWithCash != null) {
                var paymentAmount =
                    (brioCard.total) - totalAmount
                paymentslist.add(
                    Payment(
                        paymentAmount,
                        paymentWithCash.paymentMethod
                    )
                )
            }
            // The recharge is copied and then removed from the card object held by brioCard, so
            // the card transactions exclude it. A later call on the same object sees no recharge.
            var recharge: ServicePayment? = null
            if (brioCard.rechargeService != null) {
                recharge = brioCard.rechargeService?.copy()
                brioCard.rechargeService = null
            }
            date = Date()
            val saleServiceTransaction =
                mPaymentServiceHelper.buildBrioCardSaleServiceTransaction(
                    store.value?.storeId ?: 0,
                    brioCard
                )
            val dataTransaction =
                mPaymentServiceHelper.buildBrioCardSalePartialLocalTransaction(
                    deviceId, store.value?.storeId ?: 0, date, brioCard, conceptId, cashChange.value
                )
            storeLocalTransaction(dataTransaction) { storedTransaction ->
                val saleTransaction = mPaymentServiceHelper.buildSaleServiceTransaction(
                    date,
                    storedTransaction,
                    saleServiceTransaction, conceptId
                )
                saveSaleServiceTransaction(transactionIdCloud, saleTransaction) {
                    // When a recharge follows, it appends the change to these same payments
                    if (recharge == null) appendCashChangeToCashPayments(paymentslist, cashChange.value)
                    createBrioCardSaleTicket(
                        brioCard, paymentslist, store.value!!, date, currentUser,
                        storedTransaction, transactionIdCloud
                    )
                    // The card's initial recharge is processed once the card sale is registered
                    recharge?.let { rechargeService ->
                        processDataRecharge(deviceId, rechargeService, paymentslist, conceptId)
                    } ?: nextScreen()
                }
            }
        }

    }

    /**
     * Final insurance chain: register once, store locally, send the sale, add the change to cash,
     * build the ticket, then upload the CSV. nextScreen runs only if the upload succeeds; an
     * upload failure goes to insuranceCsvError instead of error.
     */
    @SuppressLint("CheckResult")
    private fun processInsuranceSale(
        deviceId: String,  lifeInsurance: ServiceLifeInsurance?,
        serviceCompanyCost: ServiceCompanyCost?, filteredPayments: ArrayList<Payment>, conceptId: Int
    ) {
        lifeInsurance?.let {
            date = Date()
            registerLifeInsuranceOnce(it) { insuranceRegistrationResult: LifeInsuranceRegistrationResult ->
                val storeId = store.value?.storeId ?: 0
                val serviceTransaction = ServiceTransaction(
                    serviceCompanyCost?.brioServiceId ?: 0,
                    insuranceRegistrationResult.lifeInsuranceRegisterId.toString(),
                    storeId,
                    serviceCompanyCost?.total ?: 0.0
                )
                val dataTransaction =
                    mPaymentServiceHelper.buildWithDrawCashPartialLocalTransaction(
                        deviceId, storeId, date, serviceCompanyCost, conceptId, cashChange.value
                    )
                storeLocalTransaction(dataTransaction) { storedTransaction ->
                    val saleServiceTransaction = mPaymentServiceHelper.buildSaleServiceTransaction(
                        date,
                        storedTransaction,
                        serviceTransaction, conceptId
                    )
                    saveSaleServiceTransaction(transactionIdCloud, saleServiceTransaction) {
                        appendCashChangeToCashPayments(filteredPayments, cashChange.value)
                        createInsuranceServiceTicket(
                            lifeInsurance, filteredPayments, store.value!!, date, currentUser,
                            storedTransaction, transactionIdCloud
                        )
                        sendCsv(
                            insuranceRegistrationResult.lifeInsuranceRegisterId,
                            { nextScreen() },
                            { csvError -> insuranceCsvError.value = csvError })
                    }
                }
            }
        }
    }

    /**
     * The progress indicator is shown for the upload, and both callbacks run on the main thread.
     */
    @SuppressLint("CheckResult")
    internal fun sendCsv(
        lifeInsuranceRegisterId: Int,
        successFunc: () -> Unit,
        errorFunc: (Throwable) -> Unit
    ) {
        val disposable = transactionsRepository.sendLifeInsuranceCsv(lifeInsuranceRegisterId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                { successFunc() },
                { errorFunc(it) }
            )
        subscribe(disposable)
    }

    /**
     * The ticket has no user when the identity has not loaded yet.
     */
    internal fun createBrioCardSaleTicket(
        saleBrioCard: SaleBrioCard,
        payments: List<Payment>,
        store: Trade?,
        date: Date,
        identity: Identity?,
        transaction: DataTransaction,
        transactionCloudId: Int
    ) {

        brioCardSaleTicket.value =
            BrioCardSaleTicket(
                saleBrioCard, payments, store, date, identity?.user,
                transaction, transactionCloudId
            )
    }

    internal fun createInsuranceServiceTicket(
        insurance: ServiceLifeInsurance,
        payments: List<Payment>,
        store: Trade?,
        date: Date,
        identity: Identity?,
        transaction: DataTransaction,
        transactionCloudId: Int
    ) {
        insuranceServiceTicket.value =
            InsuranceServiceTicket(
                insurance, payments, store, date, identity?.user,
                transaction, transactionCloudId
            )
    }

    /**
     * On success the progress indicator is left on for the next request in the chain; only an
     * error hides it here before dispatching.
     */
    @SuppressLint("CheckResult")
    private fun registerLifeInsurance(
        lifeInsurance: ServiceLifeInsurance,
        func: (LifeInsuranceRegistrationResult) -> Unit
    ) {
        val disposable = transactionsRepository.registerLifeInsurance(lifeInsurance)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .subscribe(
                Consumer<LifeInsuranceRegistrationResult> { func(it) },
                Consumer { error: Throwable ->
                    hideProgress()
                    dispatchError(error)
                })
        subscribe(disposable)
    }

    /**
     * Calls back at once with the cached result, or registers remotely and caches the result
     * before calling back.
     */
    private fun registerLifeInsuranceOnce(
        lifeInsurance: ServiceLifeInsurance,
        func: (LifeInsuranceRegistrationResult) -> Unit
    ) {
        lifeInsuranceRegistration?.let { func(it) } ?: registerLifeInsurance(lifeInsurance) {
            lifeInsuranceRegistration = it
            func(it)
        }
    }

    /**
     * Final chain for type 2: store locally, send the sale under transactionIdCloud, then add the
     * change to cash, build the service ticket and move on. A failure at any step stops the chain
     * and goes to error or the cancellation dialog.
     */
    private fun processMobileDataRecharge(
        deviceId: String, paymentData: ServicePayment?,
        filteredPayments: ArrayList<Payment>, conceptId: Int
    ) {
        val serviceTransaction = ServiceTransaction(
            paymentData?.companyCost?.brioServiceId ?: 0,
            paymentData?.reference ?: "",
            store.value?.storeId ?: 0,
            paymentData?.companyCost?.baseCost ?: 0.0
        )
        date = Date()
        Timber.d("Transaction date 1 $date")
        val dataTransaction =
            mPaymentServiceHelper.buildMobileDataRechargePartialTransaction(
                deviceId,
                store.value?.storeId ?: 0,
                date, paymentData, conceptId, cashChange.value
            )
        storeLocalTransaction(dataTransaction) { storedTransaction ->
            val saleServiceTransaction = mPaymentServiceHelper.buildSaleServiceTransaction(
                date,
                storedTransaction,
                serviceTransaction, conceptId
            )
            saveSaleServiceTransaction(transactionIdCloud, saleServiceTransaction) { transactionResponse ->
                appendCashChangeToCashPayments(filteredPayments, cashChange.value)
                createMobileDataRechargeTicket(
                    paymentData, filteredPayments, store.value!!, date, currentUser,
                    storedTransaction, transactionResponse
                )
                nextScreen()
            }
        }

    }

    /**
     * The local save and the server save run independently. Locally the address is only added when
     * it is not stored yet (an empty list counts as absent), while the server save always runs and
     * posts either the email or the error text.
     */
    fun saveEmailLocalAndRemote(email: String, storeId: Int) {
        var emails = emptyList<String>()
        runOnWorkerThread {
            emails = customerRepository.getEmails(storeId) ?: emptyList()
            if (emails.size == 0) {
                customerRepository.save(email, storeId)
            } else {
                if (!emails.contains(email)) {
                    customerRepository.save(email, storeId)
                }
            }
        }
        val disposable = customerRepository.saveToServer(CustomerEntity(storeId, email))
            .subscribeOn(Schedulers.io())
            .subscribe(
                { emailSavedToServerSuccess.postValue(email) },
                { emailSavedToServerErorr.postValue(it.toString()) })

        subscribe(disposable)
    }

    /**
     * The identity map only exposes the repository data as plain LiveData.
     */
    fun getLiveTrade(): LiveData<Trade> = Transformations.map(customerRepository.getLiveTrade()) { it }

    fun getLiveEmails(storeId: Int): LiveData<List<String>> =
        Transformations.map(customerRepository.getLiveEmails(storeId)) { it }

    /**
     * Final chain for the recharge and service types, and for a card's initial recharge. It
     * matches processMobileDataRecharge but sends companyCost.total as the amount.
     */
    fun processDataRecharge(
        deviceId: String,
        paymentData: ServicePayment?,
        filteredPayments: ArrayList<Payment>, conceptId: Int
    ) {

        val serviceTransaction = ServiceTransaction(
            paymentData?.companyCost?.brioServiceId ?: 0,
            paymentData?.reference ?: "",
            store.value?.storeId ?: 0,
            paymentData?.companyCost?.total ?: 0.0
        )
        date = Date()
        Timber.d("Transaction date 1 $date")
        val dataTransaction =
            mPaymentServiceHelper.buildMobileDataRechargePartialTransaction(
                deviceId,
                store.value?.storeId ?: 0,
                date, paymentData, conceptId, cashChange.value
            )
        storeLocalTransaction(dataTransaction) { storedTransaction ->
            val saleServiceTransaction = mPaymentServiceHelper.buildSaleServiceTransaction(
                date,
                storedTransaction,
                serviceTransaction, conceptId
            )
            saveSaleServiceTransaction(transactionIdCloud, saleServiceTransaction) { transactionResponse ->
                appendCashChangeToCashPayments(filteredPayments, cashChange.value)
                createMobileDataRechargeTicket(
                    paymentData, filteredPayments, store.value!!, date, currentUser,
                    storedTransaction, transactionResponse
                )
                nextScreen()
            }
        }
    }

    /**
     * Changes the cash payments in place; map is used only for its side effect. Every cash entry
     * receives the whole change, and savePayment creates at most one, so 50 with change 50 becomes
     * 100.
     */
    internal fun appendCashChangeToCashPayments(
        filteredPayments: ArrayList<Payment>,
        cashChange: Double?
    ) {
        filteredPayments.map {
            if (it.paymentMethod?.paymentMethodId == CASH_PAYMENT_METHOD_ID) {
                it.let { payment ->
                    payment.amount += (cashChange ?: 0.0)
                }
            }
        }
    }

    /**
     * No ticket is produced when servicePayment is null. The ids and reference come from the sale
     * reply.
     */
    internal fun createMobileDataRechargeTicket(
        servicePayment: ServicePayment?,
        payments: List<Payment>,
        store: Trade?,
        date: Date,
        identity: Identity?,
        transaction: DataTransaction,
        transactionResponse: TransactionResponse
    ) {
        servicePayment?.let {
            servicePaymentTicket.value =
                ServicePaymentTicket(
                    servicePayment,
                    payments,
                    store,
                    date,
                    identity?.user,
                    transaction,
                    transactionResponse.transactionId,
                    transactionResponse.authorizationId,
                    transactionResponse.reference,
                    ""
                )
        }
    }

    /**
     * The reference falls back to the device id. The ticket uses the first filtered payment; cash
     * paid out on a reference (no payment method) has none, and its ticket gets an empty payment.
     */
    private fun processWithdrawalCash(
        deviceId: String,
        filteredPayments: ArrayList<Payment>,
        conceptId: Int,
        references: String?
    ) {

        // The amount is baseCost for autofunding and total otherwise, defaulting to 0.0.
        var withDrawalCashBaseCost =
            if (isAutofunding()) serviceCompanyCost.value?.baseCost ?: 0.0 else serviceCompanyCost.value?.total
                ?: 0.0

        val saleTransaction = ServiceTransaction(
            serviceCompanyCost.value?.brioServiceId ?: 0,
            references ?: deviceId,
            store.value?.storeId ?: 0,
            withDrawalCashBaseCost
        )

        date = Date()
        Timber.d("Transaction date 1 $date")
        val dataTransaction =
            mPaymentServiceHelper.buildWithDrawCashPartialLocalTransaction(
                deviceId,
                store.value?.storeId ?: 0,
                date,
                serviceCompanyCost.value,
                conceptId,
                cashChange.value
            )
        // Unlike the other chains, this one passes the payments into the sale transaction.
        storeLocalTransaction(dataTransaction) { storedTransaction ->
            val saleServiceTransaction = mPaymentServiceHelper.buildSaleServiceTransaction(
                date,
                storedTransaction,
                saleTransaction, filteredPayments, conceptId
            )
            saveSaleServiceTransaction(transactionIdCloud, saleServiceTransaction) {
                appendCashChangeToCashPayments(filteredPayments, cashChange.value)
                createWithdrawalCashTicket(
                    serviceCompanyCost.value, filteredPayments.firstOrNull() ?: Payment(), store.value!!, date,
                    currentUser, storedTransaction
                )
                nextScreen()
            }
        }
    }

    /**
     * No ticket is built without a cost.
     */
    internal fun createWithdrawalCashTicket(
        serviceCompanyCost: ServiceCompanyCost?,
        payment: Payment,
        store: Trade?,
        date: Date,
        identity: Identity?,
        transaction: DataTransaction
    ) {
        serviceCompanyCost?.let {
            withdrawCashTicket.value =
                WithdrawCashTicket(
                    serviceCompanyCost,
                    payment,
                    store,
                    date,
                    identity?.user,
                    transaction
                )
        }
    }

    /**
     * The stored transaction returned by the repository, not the one passed in, goes to the
     * callback on the main thread. Errors hide the progress indicator and go to error.
     */
    @SuppressLint("CheckResult")
    internal fun storeLocalTransaction(
        dataTransaction: DataTransaction, func: (DataTransaction) -> Unit
    ) {
        val disposable = transactionsRepository.storeAndGetTransaction(dataTransaction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doOnTerminate { hideProgress() }
            .subscribe(
                Consumer<DataTransaction> { func(it) },
                Consumer { error: Throwable ->
                    hideProgress()
                    dispatchError(error)
                })
        subscribe(disposable)
    }

    /**
     * Success leaves the progress indicator on for the callback; errors are dispatched and then
     * hide it.
     */
    @SuppressLint("CheckResult")
    private fun saveServiceTransaction(
        serviceTransaction: ServiceTransaction,
        func: (ServiceTransactionResponse) -> Unit
    ) {
        val disposable = transactionsRepository.sendServiceTransaction(serviceTransaction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .subscribe(
                Consumer<ServiceTransactionResponse> { func(it) },
                Consumer { error:
                            Throwable ->
                    dispatchError(error)
                    hideProgress()
                })
        subscribe(disposable)
    }

    /**
     * Sends the sale under the pre-sale id. A ResponseException that carries a cancellation error
     * opens the cancellation dialog; any other failure goes to error.
     */
    @SuppressLint("CheckResult")
    internal fun saveSaleServiceTransaction(
        transactionId: Int,
        serviceTransaction: SaleServiceTransaction,
        func: (TransactionResponse) -> Unit
    ) {
        val disposable =
            transactionsRepository.sendSaleServiceTransaction(transactionId, serviceTransaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showWaitingMessage(true) }.doOnTerminate {
                    showWaitingMessage(
                        false
                    )
                }
                .subscribe(
                    Consumer<TransactionResponse> { func(it) },
                    Consumer { error: Throwable ->
                        if (error is ResponseException) {
                            if (error.responseError.getCancelationError() != null) {
                                showCancelationDialog.postValue(
                                    error.responseError.getCancelationError()
                                )
                            } else {
                                dispatchError(error)
                            }
                        } else {
                            dispatchError(error)
                        }
                    })
        subscribe(disposable)
    }

    ///CommonServices
    @SuppressLint("CheckResult")
    fun tryVerifyService(verifyService: VerifyService): MutableLiveData<VerifyServiceResult> {
        var verifyServiceLiveData = MutableLiveData<VerifyServiceResult>()
        val disposable = transactionsRepository.verifyService(verifyService)
            .onErrorResumeNext(ErrorHandling(DefaultError::class.java))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.value = true
            }
            .doOnTerminate {
                isLoading.value = false
            }
            .subscribe(
                Consumer<VerifyServiceResult> { verifyServiceLiveData.value = it },
                Consumer { error:
                              Throwable ->
                    setError(error.message)
                })
        subscribe(disposable)
        return verifyServiceLiveData
    }

    /**
     * The ticket request and the voucher mails are independent; vouchers are sent whatever the
     * ticket request does.
     */
    @SuppressLint("CheckResult")
    fun sendTicket(destination: String, type: String) {

        val disposable =
            transactionsRepository.sendTicket(transactionIdCloud, destination, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }.doOnTerminate { hideProgress() }
                .subscribe({
                    dispatchSentTicketSuccess()
                }, { error ->
                    dispatchError(error)
                })
        subscribe(disposable)

        sendVouchers(destination)
    }

    private fun sendVouchers(destination: String) {
        // Iterates over a copy because each sent folio is removed from the list
        paymentFolios.toList().forEach { folio ->
            genericPaymentHelper.sendMail(folio, destination)
            paymentFolios.remove(folio)
        }
    }

    /**
     * Checks the wallet balances in order: the virtual wallet covering the total sends the
     * pre-sale; otherwise the bonus wallet, or the combined total, sends it when the concept is
     * active. When the concept is inactive, the user is asked through showEbonusWallet, and with
     * no covering balance showBalaceInsuficient fires. Example: total 300, virtual 100, bonus 400,
     * inactive concept → showEbonusWallet. A concept missing from the reply sends the pre-sale
     * without checks.
     */
    fun checkWalletBalance(
        storeId: Int,
        saleServiceTransaction: SaleServiceTransaction
    ) {
        val disposable = autoFondeoRepository.getWalletConceptList(storeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.postValue(true)
            }.doOnTerminate {
                isLoading.postValue(false)
            }
            .subscribe(
                {
                    conceptList.postValue(it.configurations)
                    val filter =
                        it.configurations.filter { it.transactionConceptId == saleServiceTransaction.conceptId }
                            .toMutableList()
                    if (!filter.isNullOrEmpty()) {
                        val concept = filter.last()
                        if (it.amounts.virtualWalletAmount >= saleServiceTransaction.totalAmount) {
                            sendPreSaleServiceTransaction(saleServiceTransaction)
                        } else if (it.amounts.eBonusWalletAmount >= saleServiceTransaction.totalAmount && concept.active) { // saldo ebonus && eventual
                            sendPreSaleServiceTransaction(saleServiceTransaction)
                        } else if (it.amounts.eBonusWalletAmount >= saleServiceTransaction.totalAmount && !concept.active) { // saldo ebonus && no eventual
                            showEbonusWallet.postValue(saleServiceTransaction)
                        } else if (it.amounts.total >= saleServiceTransaction.totalAmount && !concept.active) { // total && no eventual
                            showEbonusWallet.postValue(saleServiceTransaction)
                        } else if (it.amounts.total >= saleServiceTransaction.totalAmount && concept.active) { // total && eventual
                            sendPreSaleServiceTransaction(saleServiceTransaction)
                        } else { // no hay saldo
                            showBalaceInsuficient.postValue(true)
                        }
                    } else {
                        sendPreSaleServiceTransaction(saleServiceTransaction)
                    }
                },
                {
                    error.value = it
                }
            )
        subscribe(disposable)
    }


    /**
     * Marks the current concept active in the stored list, saves the whole list and then sends the
     * pre-sale. It needs store and conceptList to be loaded, and with no matching concept the list
     * is saved unchanged.
     */
    fun saveWalletConfiguration(saleServiceTransaction: SaleServiceTransaction) {
        val concept =
            conceptList.value?.find { it.transactionConceptId == currentConceptId }?.also {
                it.active = true
            }
        val disposable =
            autoFondeoRepository.saveWalletConceptList(
                store.value!!.storeId,
                conceptList.value!!
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    isLoading.postValue(true)
                }.doOnTerminate {
                    isLoading.postValue(false)
                }
                .subscribe(
                    {
                        sendPreSaleServiceTransaction(saleServiceTransaction)
                    },
                    { error.value = it }
                )
        subscribe(disposable)
    }


    /**
     * Only the first reply sets transactionIdCloud. On phones, except for type 26, cash goes
     * straight to savePayment and a card posts the id to start the card flow; tablets and type 26
     * wait for the UI to call savePayment.
     */
    fun sendPreSaleServiceTransaction(saleServiceTransaction: SaleServiceTransaction) {
        val disposable =
            transactionsRepository.sendPreSaleServiceTransaction(saleServiceTransaction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                }.doOnTerminate {
                    hideProgress()
                }
                .subscribe(
                    { value ->
                        if (transactionIdCloud == 0) {
                            transactionIdCloud = value.transactionId
                            //Check if is a tablet to process directly the payment.
                            if (!AppPreferences.isTabletDevice() && operationType != 26) {
                                if (isCashPayment()) {
                                    savePayment(saleServiceTransaction.deviceId)
                                } else {
                                    transactionIdCloudLive.postValue(transactionIdCloud)
                                }
                            }
                        }

                    },
                    { error.value = it }
                )
        subscribe(disposable)
    }

    /**
     * Copies the ticket already built for the type into its print trigger. Type 26 prints the
     * withdrawal ticket through printAutofundingTicket.
     */
    fun printTicket() {
        when (operationType) {
            2 -> printServicePaymentTicket.value =
                servicePaymentTicket.value
            14 -> printInsuranceTicket.value =
                insuranceServiceTicket.value

            7 -> {
                printWithdrawCashTicket.value = withdrawCashTicket.value
            }
            18, 150 -> printServicePaymentTicket.value =
                servicePaymentTicket.value
            15 -> printBrioCardSaleTicket.value =
                brioCardSaleTicket.value
            8, 10, 11, 12, 13, 16, 21, 22, 23, 24, 25 -> printServicePaymentTicket.value =
                servicePaymentTicket.value
            26 -> printAutofundingTicket.value =
                withdrawCashTicket.value
        }
    }

    /**
     * Routed to the UI thread so the setValue inside can be used from Rx callbacks on any thread.
     */
    private fun showProgress() {
        HandlerUtils.runOnUiThread {
            isLoading.value = true
        }
    }

    private fun hideProgress() {
        HandlerUtils.runOnUiThread {
            isLoading.value = false
        }
    }

    private fun showWaitingMessage(show: Boolean) {
        showWaitingMessage.postValue(show)
    }

    /**
     * Uses setValue, so it must run on the main thread; the callers here observe on the main
     * thread.
     */
    private fun dispatchError(error: Throwable) {
        this.error.value = error
    }


    private fun dispatchSentTicketSuccess() {
        ticketSendSuccess.value = Unit
    }

    /**
     * Binds a new card helper to the activity and registers this object for its callbacks. Unless
     * onlyMail is set, it starts a payment with the commission stored by
     * tryRegisterPartialCardPayment.
     */
    fun initPragaController(context: Activity, identifier: String = "", amount: Double = 0.0, onlyMail: Boolean = false) {
        genericPaymentHelper = GenericPaymentHelper(context)
        genericPaymentHelper.initGenericController(this)
        if (!onlyMail) {
            val amountWithComission = amountWhitCommission.value!!
            genericPaymentHelper.initPayment(identifier, amount, amountWithComission)
        }
    }

    fun sendSignature(signature: Any) {
        genericPaymentHelper.sendSignature(signature)
    }

    fun sendMail(folio: String, destination: String?) {
        genericPaymentHelper.sendMail(folio, destination)
    }

    override fun showMessageQpos(value: String?) {
        showMessageQpos.postValue(value)
    }

    override fun upgradeProgressStatus(value: Boolean) {
        if (value) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    @SuppressLint("CheckResult")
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
     * Collected folios wait here until sendTicket mails them.
     */
    override fun addPaymentFolios(value: String) {
        paymentFolios.add(value)
    }

    /**
     * Keeps the transaction and records the card payment through addBillpocketPayment.
     */
    override fun returnCardPayment(
        status: Boolean,
        pragaTransaction: GenericTransaction,
        billpocketPaymentDetails: BillpocketPaymentDetails
    ) {
        beanResponseSellGlobal = pragaTransaction
        addBillpocketPayment(
            billpocketData = billpocketPaymentDetails
        )
    }

    override fun showApplicationOptions(options: ArrayList<String>?) {
        showApplications.postValue(options)
    }

    fun continuePayment(optionSelected: Int) {
        genericPaymentHelper.continuePayment(optionSelected)
    }

    fun <T> connectDevice(bondedDevice: T) {
        genericPaymentHelper.connectDevice(bondedDevice)
    }

    /**
     * commissionValue is a percentage: 500 with 3.5 gives 17.5, which is then passed through
     * toDecimalFormat and parsed back.
     */
    fun calculareCommissionAutofunding(amount: Double): Double {
        var operationAmount = (amount / 100 * commissionValue)
        return operationAmount.toDecimalFormat().toDouble()
    }

    fun isAutofunding() = currentConceptId == 20

    /**
     * Replaced by setConcept when a matching setting exists.
     */
    var conceptMinimum: Double = 10000.toDouble()
    /**
     * Creates a new instance whatever modelClass is asked for, through an unchecked cast.
     */
    class Factory @Inject constructor(
        private val transactionsRepository: TransactionsRepository,
        private var customerRepository: CustomerRepository,
        private var autoFondeoRepository: AutoFondeoRepository

    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PaymentServiceViewModel(transactionsRepository, customerRepository, autoFondeoRepository) as T
        }
    }

    /**
     * Created on first use and kept for the life of the instance.
     */
    internal val mPaymentServiceHelper: PaymentServiceHelper by lazy {
        PaymentServiceHelper()
    }


    companion object {
        /**
         * Payment method id that marks cash; every cash check in this class compares against it.
         */
        private const val CASH_PAYMENT_METHOD_ID = 1
    }
}
