/*
 * Drives a payment screen that collects cash, card and client-credit payments for a sale, with one
 * layout for tablets and another for mobile card charging. The fragment reads its options from
 * arguments, wires buttons or an amount field, then reacts to LiveData from a PaymentViewModel and
 * a CreditClientsViewModel, both scoped to the host activity. Card charges go either to an
 * external app started for a result or to a generic terminal controller in the view model. Their
 * outcome returns through onActivityResult or through observed LiveData, and reaches the host
 * through the PaymentMethodFragmentInterface callback, which must be set before any observer
 * fires.
 */
package lat.brio.brio3.module.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject
import java.util.Locale

import kotlin.Pair

import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.App
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.creditclients.dialog.SelectClientToBuyCreditDialog
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.showApplicationsDialog
import lat.brio.brio3.module.ext.showDevicesListDialog
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.payment.adapter.PaymentsAdapter
import lat.brio.brio3.module.payment.dialog.CancelationPaymentDialog
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.brio3.module.payment.dialog.CommissionPaymentDialog
import lat.brio.brio3.module.payment.dialog.MessagePaymentDialog
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenPaymentDialog

import timber.log.Timber

/**
 * Fragment used for payments screen.
 * The interaction listener is set through [setPaymentMethodFragmentInterface].
 *
 * A simple [ViewModelFragment] subclass.
 * Use the [newInstance] factory method to create an instance of this fragment.
 */
class PaymentMethodsFragment : ViewModelFragment<PaymentViewModel>() {

    /**
     * Used in initViewModel. Injector.inject fills it, so it is only usable after that call.
     */
    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory

    @Inject
    lateinit var creditClientsViewModelFactory: CreditClientsViewModel.Factory

    /**
     * Host listener. It is lateinit, so any observer path that calls it before
     * setPaymentMethodFragmentInterface throws UninitializedPropertyAccessException.
     */
    internal lateinit var callback: PaymentMethodFragmentInterface
    /**
     * Defaults to BOTH and keeps that value when the arguments carry no availability.
     */
    private var availability : PaymentMethodsAvailability = PaymentMethodsAvailability.BOTH

    /**
     * Read from arguments in setupListeners and cleared after the one-click cash payment runs
     * once, so a later emission of the view model's isOneClickSale does not pay again.
     */
    private var isOneClickSale: Boolean = false

    var creditClientViewModel: CreditClientsViewModel? = null

    /**
     * Sale type read from the arguments. It is passed to displayCreditButton and to savePayment on
     * the mobile path.
     */
    var saleType: Int = 0

    /**
     * When true, the mobile amount field is capped at maxPaymentSale, and qpos dialog results are
     * resolved through the callback instead of a message dialog.
     */
    var isPaymentSale: Boolean = false
    /**
     * Upper bound for the mobile amount field, set by the amountSalePayment observer. It stays 0.0
     * until then.
     */
    private var maxPaymentSale = 0.0

    /**
     * This value keeps track if a credit payment was use to choose client
     */
    private var previousStoreclientCreditId = 0

    private lateinit var paymentsAdapter: PaymentsAdapter

    /**
     * Request code for the system Bluetooth settings screen. onActivityResult uses it to tell that
     * return apart from BILLPOCKET_TRANSACTION_CODE.
     */
    private val blueToothResultCode = 200

    /**
     * Holds the one-product sale built by setMobileProductEntity. It is only assigned there.
     */
    private lateinit var salesEntity: SalesModel.SalesEntity
    /**
     * These methods are built in initMembers with ids 1, 2, 3, 6 and 4. Debit, card and vales
     * share the card label, so only the id separates them in the view model.
     */
    private lateinit var cashPaymentMethod: PaymentMethod
    lateinit var cardPaymentMethod: PaymentMethod
    lateinit var creditClientPaymentMethod: PaymentMethod
    private lateinit var debitCardPaymentMethod: PaymentMethod
    private lateinit var valesCardPaymentMethod: PaymentMethod

    /**
     * Both start as empty dialogs so the isShowing checks in the device and application observers
     * work before the first real list dialog replaces them.
     */
    private lateinit var dialogDevices: AlertDialog
    private lateinit var dialogApplications: AlertDialog

    /**
     * Shared loader for card terminal work, driven by isLoadingPayment and by
     * validateAmountForCardPayment.
     */
    private lateinit var progressPaymenDialog: LockScreenPaymentDialog
    private lateinit var singmentDialog: LockScreenSignmentPaymentDialog


    /**
     * Removes itself from the accept button before saving so a second tap is ignored.
     * trySavePayment puts it back one second later.
     */
    private val clickEvent = View.OnClickListener {
        view?.findViewById<Button>(R.id.accept_button)?.setOnClickListener(null)
        // Moves the sales onboarding from step 5 to step 6 when the user accepts at that step. The
        // step value is asserted non-null.
        if (OnBoarding.onboard_sales_step.value!! == 5) {
            OnBoarding.onboard_sales_step.value = 6
        }
        trySavePayment()
    }

    companion object {

        const val TAG = "PaymentMethodsFragment"
        /**
         * Request code for the external card app. onActivityResult only parses results that carry
         * this code.
         */
        const val BILLPOCKET_TRANSACTION_CODE = 21
        private const val SALE_TYPE_KEY = "transaction_concept_key"
        private const val IS_PAYMENT_SALE = "is_payment_sale"
        private const val PAYMENT_METHODS_AVAILABILITY = "PAYMENT_METHODS_AVAILABILITY"


        /**
         * @param saleType sale type stored in the arguments and passed on when saving the payment
         * @return a new instance of [PaymentMethodsFragment]
         */
        fun newInstance(
            paymentMethodsAvailability: PaymentMethodsAvailability? = PaymentMethodsAvailability.BOTH,
            saleType: Int,
            isPaymentSale: Boolean = false,
            isOneClickSale: Boolean = false
        ): PaymentMethodsFragment {
            // Arguments survive fragment recreation, so setupListeners reads the options back from
            // them rather than from fields.
            val fragment = PaymentMethodsFragment()
            val args = Bundle()
            args.putInt(SALE_TYPE_KEY, saleType)
            args.putBoolean(IS_PAYMENT_SALE, isPaymentSale)
            // Literal key, read back under the same string in setupListeners.
            args.putBoolean("ONE_CLICK_SALE", isOneClickSale)
            // May store null. setupListeners then skips the availability step and the default BOTH
            // is kept.
            args.putSerializable(PAYMENT_METHODS_AVAILABILITY, paymentMethodsAvailability)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Must be called before the fragment's observers can reach callback.
     */
    fun setPaymentMethodFragmentInterface(callback: PaymentMethodFragmentInterface) {
        this.callback = callback
    }

    override fun initViewModel() {
        // Injection fills both factories, so it has to come before the providers below use them.
        Injector.inject(this)
        // Scoped to the activity, so other fragments of the same activity asking for these classes
        // get the same instances and share their LiveData.
        viewModel = ViewModelProviders.of(requireActivity(), paymentViewModelFactory)
            .get(PaymentViewModel::class.java)
        creditClientViewModel = ViewModelProviders.of(
            requireActivity(),
            creditClientsViewModelFactory
        ).get(CreditClientsViewModel::class.java)
    }

    override fun getModelClass(): Class<PaymentViewModel> = PaymentViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_payment_methods

    override fun initMembers() {


        // Filled by the payments observer on tablets.
        paymentsAdapter = PaymentsAdapter()

        val layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL, false
        )
        // The recycler view is looked up on each line. With no view yet, these calls do nothing.
        view?.findViewById<RecyclerView>(R.id.payments_recyclerview)?.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.payments_recyclerview)?.setHasFixedSize(true)
        view?.findViewById<RecyclerView>(R.id.payments_recyclerview)?.adapter = paymentsAdapter

        // Built here rather than at declaration because getString needs an attached context.
        cashPaymentMethod = PaymentMethod(
            1, getString(R.string.payment_methods_cash)
        )

        debitCardPaymentMethod = PaymentMethod(
            2, getString(R.string.payment_methods_card)
        )

        cardPaymentMethod = PaymentMethod(
            3, getString(R.string.payment_methods_card)
        )

        creditClientPaymentMethod = PaymentMethod(
            6, getString(R.string.payment_methods_credit)
        )

        valesCardPaymentMethod = PaymentMethod(
            4, getString(R.string.payment_methods_card)
        )

        // Accept stays disabled until the enableAcceptButton observer turns it on.
        view?.findViewById<Button>(R.id.accept_button)?.let {
            it.isEnabled = false
        }

        // On tablets at onboarding step 3, the tooltip is anchored below the cash button.
        if (AppPreferences.isTabletDevice) {
            if (OnBoarding.onboard_sales_step.value!! == 3) {
                OnBoarding.tolltip_gravity.value = Gravity.BOTTOM
                OnBoarding.onboard_sales_view.value =
                    view?.findViewById<ImageView>(R.id.cash_payment_button)
            }
        }

        // Mobile devices run the lock-screen dialog in scanner mode. The card provider id is
        // passed through.
        val scannerMode = AppPreferences.isTabletDevice.not()
        progressPaymenDialog =
            LockScreenPaymentDialog(
                requireContext(),
                null,
                scannerMode,
                AppPreferences.cardProviderSetting.cardProviderId
            )

        singmentDialog = LockScreenSignmentPaymentDialog(requireContext())

        dialogDevices = AlertDialog.Builder(requireContext()).create()
        dialogApplications = AlertDialog.Builder(requireContext()).create()


        // Mobile only: sets the commission label and disables the commission checkbox unless
        // commission is on and non-zero. Both amounts start at 0.0.
        if (!AppPreferences.isTabletDevice) {
            if (AppPreferences.cardProviderSetting.isCommission && AppPreferences.cardProviderSetting.commission != 0.0) {
                view?.findViewById<TextView>(R.id.label_commission)?.text =
                    getString(R.string.payment_card_commission_string)
            } else {
                view?.findViewById<TextView>(R.id.label_commission)?.text =
                    getString(R.string.payment_card_commission_string)

                view?.findViewById<CheckBox>(R.id.confirm_commission)?.isEnabled = false

            }

            // Zero placeholders until calculateTotalCommission writes real values.
            view?.findViewById<TextView>(R.id.comission_text)?.text =
                getString(R.string.virtual_cash, 0.0)

            view?.findViewById<TextView>(R.id.total_text)?.text =
                getString(R.string.virtual_cash, 0.0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupListeners() {

        // Reads the options stored by newInstance. attachObservers reads isPaymentSale, so its
        // values are only right if this has run first.
        arguments?.let {
            saleType = it.getInt(SALE_TYPE_KEY)
            isPaymentSale = it.getBoolean(IS_PAYMENT_SALE, false)
            isOneClickSale = it.getBoolean("ONE_CLICK_SALE", false)
            if (it.getSerializable(PAYMENT_METHODS_AVAILABILITY) != null) {
                availability = it.getSerializable(PAYMENT_METHODS_AVAILABILITY) as PaymentMethodsAvailability
                // A card provider id of 1 forces cash only, whatever availability was requested.
                AppPreferences.cardProviderSetting.cardProviderId?.let {
                    if (it== 1)
                    availability = PaymentMethodsAvailability.CASH
                }
                setPaymentMethodsAvailability(availability)
            }
        }

        // Tablet layout wires the method buttons, cancel and accept. The else branch wires the
        // mobile amount field and commission checkbox instead.
        if (AppPreferences.isTabletDevice) {
            view?.findViewById<ImageView>(R.id.card_payment_button)
                ?.setOnClickListener {
                    // Card uses the same tryAddPaymentMethod entry as cash. What follows comes
                    // back through LiveData such as addCardPayment.
                    viewModel.tryAddPaymentMethod(cardPaymentMethod)
                }

            view?.findViewById<ImageView>(R.id.cash_payment_button)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        Utils().saveEventAnalytics(EventsFirebase.ENTER_CASH.value, App.instance)
                        OnBoarding.dissmissIfNeccesary()
                        // Advances the onboarding from step 3 to step 4 when cash is picked during
                        // that step.
                        if (OnBoarding.onboard_sales_step.value!! == 3) {
                            OnBoarding.onboard_sales_step.value = 4
                        }
                        viewModel.tryAddPaymentMethod(cashPaymentMethod)
                    }
                })

            view?.findViewById<ImageView>(R.id.loan_credit_payment_button)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        Utils().saveEventAnalytics(EventsFirebase.ENTER_CREDIT.value, App.instance)
                        // Credit is refused while a payment with the card method id is already in
                        // the list.
                        if (viewModel.validateIfPaymentTypeExist(cardPaymentMethod.paymentMethodId)) {
                            this@PaymentMethodsFragment.displayMessage(
                                getString(
                                    R.string.fragment_payment_methods_credit_payment_error_msg_alt
                                )
                            )
                        } else {

                        viewModel.tryAddPaymentMethod(creditClientPaymentMethod)
                        }
                    }
                })

            view?.findViewById<Button>(R.id.cancel_button)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Product sales let the view model handle failed card payments. Other
                        // sales just close the activity.
                        if (viewModel.isProductSale)
                            viewModel.validateFailedCardPayments()
                        else
                            activity?.finish()
                    }
                })

            view?.findViewById<Button>(R.id.accept_button)
                ?.setOnClickListener(clickEvent)
        } else {
            // Toggling the checkbox recomputes the totals and records whether commission is
            // required, which tryValidateCardPayment reads later.
            view?.findViewById<CheckBox>(R.id.confirm_commission)
                ?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                        calculateTotalCommission(checked)
                        viewModel.requiredCommission = checked
                    }
                })

            // Any focus change re-hides the system UI. The host is cast to
            // CardPaymentMobileActivity, and a null activity passes through as null.
            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                ?.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    (activity as CardPaymentMobileActivity?)?.hideSystemUI()
                }
            }

            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                ?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(
                        v: TextView?,
                        actionId: Int,
                        event: KeyEvent?
                    ): Boolean {
                        // On Done the text is normalised. Invalid or empty input becomes 0,
                        // payment sales are capped at maxPaymentSale, and the result is written
                        // back with two decimals. For example, "12.5" becomes "12.50", and 150
                        // with a cap of 120 becomes "120.00" with a toast.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            (activity as CardPaymentMobileActivity?)?.hideKeyBoard()
                            (activity as CardPaymentMobileActivity?)?.hideSystemUI()


                            var currentValue =
                                view?.findViewById<AppCompatEditText>(R.id.amount_input_user)?.text.toString()

                            if (currentValue.isNullOrEmpty() || currentValue.toDoubleOrNull() == null) {
                                currentValue = "0"
                            }

                            if (isPaymentSale && currentValue.toDouble() > maxPaymentSale) {
                                currentValue = maxPaymentSale.toString()

                                Toast.makeText(
                                    context,
                                    getString(R.string.dont_allow_max_quantity_text),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)?.setText(
                                String.format(
                                    Locale.US,
                                    "%.2f",
                                    currentValue.toDouble()
                                )
                            )

                            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                                ?.clearFocus()
                        }
                        // Returns true for every action, so the editor's default action handling
                        // does not run.
                        return true
                    }
                })


            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                ?.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        // The event is passed to the field by hand because returning true below
                        // consumes it.
                        view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                            ?.onTouchEvent(event)
                        // Tapping a zero amount clears it for typing. Otherwise the caret jumps to
                        // the end of the text.
                        if (view?.findViewById<AppCompatEditText>(R.id.amount_input_user)?.text.toString() == "0.00") {
                            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                                ?.setText("")
                        } else {
                            var pos =
                                view?.findViewById<AppCompatEditText>(R.id.amount_input_user)?.text?.length
                            pos?.let {
                                view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                                    ?.setSelection(it)
                            }
                        }
                        return true
                    }
                })

            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                ?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Every edit recomputes commission and totals with the current checkbox
                        // state. Without a checkbox nothing is computed.
                        val checked =
                            view?.findViewById<CheckBox>(R.id.confirm_commission)?.isChecked
                        checked?.let { calculateTotalCommission(it) }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        (activity as CardPaymentMobileActivity?)?.hideSystemUI()
                    }
                })

            // Prefills the field with the cap. maxPaymentSale is still 0.0 here unless
            // amountSalePayment has already delivered a value.
            if (isPaymentSale) {
                view?.findViewById<AppCompatEditText>(R.id.amount_input_user)
                    ?.setText(String.format(Locale.US, "%.2f", maxPaymentSale))
            }
        }
    }

    /**
     * Shows a single-button notice. It is triggered on each emission of the isOfflineTransaction
     * observer.
     */
    fun showOfflineModeSale() {
        activity?.let {
            it.dialog({
                title = getString(R.string.app_name)
                message = getString(R.string.form_button_accept_offline)
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme)?.show()
        }


    }

    /**
     * Takes the amount field, adds commission as a percent when asked, and stores both the plain
     * amount and the total in the view model before showing them. For example, "100.00" with a
     * commission value of 3.5 gives 3.5 commission and a 103.5 total; unchecked gives 0.0 and
     * 100.0.
     */
    private fun calculateTotalCommission(withComission: Boolean) {

        var currentValue =
            view?.findViewById<AppCompatEditText>(R.id.amount_input_user)?.text.toString()


        // The "null" check covers toString on a missing field's text, which yields the string
        // "null".
        if (currentValue.isNullOrEmpty() || currentValue.equals("null") || currentValue.toDoubleOrNull() == null) {
            currentValue = "0"
        }

        val commissionValue = viewModel.getCommissionValue()

        var commissionValueCalculated: Double = 0.0

        if (withComission) {
            commissionValueCalculated =
                (currentValue.toDouble() * (commissionValue / 100))
        }

        val totalCommission = currentValue.toDouble() + commissionValueCalculated


        // Later steps read these values: amountPayment is the base for calculateCommissionValue
        // and for the mobile sale product.
        viewModel.amountPayment = currentValue.toDouble()
        viewModel.totalPayment = totalCommission

        view?.findViewById<TextView>(R.id.comission_text)?.text =
            getString(R.string.virtual_cash, commissionValueCalculated)

        view?.findViewById<TextView>(R.id.total_text)?.text =
            getString(R.string.virtual_cash, totalCommission)
    }

    /**
     * Registers tablet-only observers first, then those shared by both layouts, then mobile-only
     * ones.
     */
    override fun attachObservers() {

        // Payment sales get their totals computed once, without commission, at start.
        if (isPaymentSale) {
            calculateTotalCommission(false)
        }

        if (AppPreferences.isTabletDevice) {

            creditClientViewModel?.displayCreditButton(saleType)

            // The list is asserted non-null before it is copied into the adapter.
            viewModel.payments.observe(this, Observer { payments ->
                paymentsAdapter.setData(payments?.toMutableList()!!)
            })

            viewModel.sale.observe(this, Observer { sale ->
                if (sale != null) {
                    // The shown total is gross minus discount. For example, a 120 total with a 20
                    // discount shows 100.
                    val total = sale.total - sale.discountTotal

                    view?.findViewById<TextView>(R.id.total_discount_textview)?.text =
                        sale.discountTotal.discountToCurrency()
                    view?.findViewById<TextView>(R.id.total_textview)?.text = total.toCurrency()
                }
            })

            viewModel.remaining.observe(this, Observer { remaining ->
                view?.findViewById<TextView>(R.id.remaining_textview)?.text =
                    remaining?.toCurrency()
            })

            viewModel.cashChange.observe(this, Observer { change ->
                view?.findViewById<TextView>(R.id.change_textview)?.text =
                    change?.toCurrency()
            })

            // Each emission shows the completion toast. The emitted value itself is not read.
            viewModel.paymentTotalComplete.observe(this, Observer { completed ->

                displayMessage(getString(R.string.payment_total_completed))
            })

            viewModel.addCashPayment.observe(this, Observer { cashCharge ->
                cashCharge?.let {
                    showCashPaymentDialog(it)
                }
            })

            viewModel.enableAcceptButton.observe(this, Observer { enable ->
                view?.findViewById<Button>(R.id.accept_button)?.isEnabled = enable!!
            })

            // Commission is added on top of the sale total less discount. For example, total 100,
            // discount 10 and commission 3 shows 93.
            viewModel.totalCommission.observe(this, Observer {
                it?.let {
                    val total = viewModel.sale.value?.total
                    val totalDiscount = viewModel.sale.value?.discountTotal ?: 0.0

                    total?.let { totalProduct ->
                        val totalWithComission = totalProduct + it - totalDiscount

                        view?.findViewById<TextView>(R.id.total_textview)?.text =
                            totalWithComission.toCurrency()
                    }
                }
            })

            // The observed value is ignored and only the fragment's own flag decides. The flag is
            // cleared first so the sequence runs once: select cash, pay the whole sale total in
            // cash, then press accept.
            viewModel.isOneClickSale.observe(this, Observer {
                if (isOneClickSale) {
                    isOneClickSale = false
                    viewModel.tryAddOnlyPaymentMethod(cashPaymentMethod)
                    viewModel.addCashPayment(
                        Payment(
                            viewModel.sale.value!!.total
                        )
                    )

                    view?.findViewById<Button>(R.id.accept_button)?.performClick()
                }
            })
        }
        // Only a positive transaction id triggers the credit purchase. The first entry of the list
        // is taken, stamped with the id and with the combined payment of all entries, then sent
        // for the current store.
        viewModel.updateCreditBuyTransaction.observe(this, Observer {
            it?.let { transactionId ->
                if (transactionId > 0) {
                    creditClientViewModel?.listCreditPayments?.value?.let { listTransactions ->
                        var creditBuy: ClientCreditReport? = null

                        listTransactions.forEach { buy ->
                            if (creditBuy == null) {
                                creditBuy = buy
                            }
                        }
                        creditBuy?.brioTransactionId = transactionId
                        creditBuy?.payment = creditClientViewModel?.squashPayments(listTransactions)!!
                        creditBuy?.let {
                            creditClientViewModel?.makeCreditBuyToClient(
                                it,
                                viewModel.store.value!!.storeId
                            )
                        }

                        // Reset so the same id is not processed again when the observer is
                        // re-delivered. The reset only happens when the credit list was present.
                        viewModel.updateCreditBuyTransaction.value = null
                    }
                }
            }
        })

        viewModel.isOfflineTransaction.observe(this, Observer {
            showOfflineModeSale()
        })

        // On tablets a card charge opens the amount dialog. On mobile it is validated with the
        // commission computed from amountPayment.
        viewModel.addCardPayment.observe(this, Observer { cardCharge ->
            cardCharge?.let {
                if (AppPreferences.isTabletDevice) {
                    showCashPaymentDialog(it)
                } else {
                    tryValidateCardPayment(cardCharge, calculateCommissionValue())
                }
            }
        })

        // Credit needs a connection. On tablets the client picker opens from the host
        // PaymentActivity's client list. The value is cleared in every case so a re-delivery does
        // not repeat it.
        viewModel.addCreditClientPayment.observe(this, Observer { creditCharge ->
            creditCharge?.let {
                if (AppPreferences.isOnline) {
                    if (AppPreferences.isTabletDevice)
                        (activity as PaymentActivity).creditClientViewModel?.creditClientList?.value?.let { loanClients ->
                            showLoanClientSelectDialog(loanClients)
                        }
                } else {
                    displayMessage(getString(R.string.payment_methods_require_internet_msg))
                }
                viewModel.addCreditClientPayment.value = null
            }
        })

        // The credit button is only ever shown here, never hidden.
        creditClientViewModel?.displayCreditBuyButton?.observe(this, Observer { displayCreditBuy ->
            if (displayCreditBuy != null && displayCreditBuy) {
                view?.findViewById<ImageView>(R.id.loan_credit_payment_button)?.visibility =
                    View.VISIBLE
                view?.findViewById<TextView>(R.id.loan_credit_payment_button_label)
                    ?.visibility = View.VISIBLE
            }
        })


        // The pair carries folio and amount. With ServiceConstants.cardProvider set, the charge
        // goes to the generic controller; otherwise it needs a Billpocket token, and without one
        // only a toast is shown.
        viewModel.startBillpocket.observe(this, Observer { stringDoublePair ->
            stringDoublePair?.let {

                if (ServiceConstants.cardProvider)
                    tryStartElavonPayment(it.first, it.second)
                else {
                    viewModel.currentUser?.user?.billPocketToken?.let { token ->
                        tryStartBillpocket(it.first, it.second, token)
                    } ?: run {
                        displayToast(
                            getString(R.string.billpocket_token_error)
                        )
                    }
                }
            }
        })

        // When connected on mobile, the loader is hidden and the host is told. When not connected,
        // Bluetooth settings open, and their result is handled in onActivityResult under
        // blueToothResultCode.
        viewModel.isDeviceBluetoothConnected.observe(this, Observer { isConnected ->
            isConnected?.let {
                if (it) {
                    if (!AppPreferences.isTabletDevice) {
                        progressPaymenDialog.showLoader(false)
                        callback.isDeviceConnected(true)
                    }
                } else {
                    sendDeviceConect()
                }
            }
        })

        // Terminal messages are shown as toasts on tablets only.
        viewModel.showMessageQpos.observe(this, Observer { message ->
            message?.let {
                if (AppPreferences.isTabletDevice)
                    displayToast(it)
            }
        })

        // Any open device list is dismissed before a new one replaces it, so only one is on
        // screen.
        viewModel.showMultipleDevices.observe(this, Observer { devices ->
            devices?.let {
                if (AppPreferences.isTabletDevice) {
                    if (dialogDevices.isShowing)
                        dialogDevices.dismiss()

                    dialogDevices = showDevicesListDialog(it, viewModel, requireContext())
                    dialogDevices.show()
                }
            }
        })

        viewModel.showApplications.observe(this, Observer { applications ->
            applications?.let {
                if (AppPreferences.isTabletDevice) {
                    if (dialogApplications.isShowing)
                        dialogApplications.dismiss()

                    dialogApplications = showApplicationsDialog(it, viewModel, requireContext())
                    dialogApplications.show()
                }
            }
        })

        // The pair holds a transaction and a message. Payment sales count a non-null transaction
        // as approved and send the rest to processError. Tablets otherwise show a message dialog,
        // and mobile non-payment sales always go to processError. Only the first two paths clear
        // the message LiveData.
        viewModel.showMessageQposDialog.observe(this, Observer { message ->
            message?.let {
                if (AppPreferences.isTabletDevice || isPaymentSale) {
                    if (isPaymentSale) {
                        if (it.first != null) {
                            callback.paymentApproved()
                        } else {
                            this.processError(message)
                        }
                    } else
                        showMessagePaymentDialog(message)
                    viewModel.showMessageQposDialog.postValue(null)
                    viewModel.showMessageQpos.postValue(null)
                } else {
                    this.processError(message)
                }
            }
        })


        // The first value sets loader visibility and the second is an optional message text.
        viewModel.isLoadingPayment.observe(this, Observer { boolPair ->
            boolPair?.let {
                progressPaymenDialog.showLoader(it.first)
                it.second?.let { message ->
                    progressPaymenDialog.setMesasage(message)
                }
            }
        })

        // A null value hides the signature dialog, as handled in showSignmentPaymentDialog.
        viewModel.showSignDialog.observe(this, Observer { data ->

            if (AppPreferences.isTabletDevice)
                showSignmentPaymentDialog(data)
        })

        viewModel.showCancelationDialog.observe(this, Observer {
            // The controller is set up for mail only, so the cancelation ticket can be sent from
            // the dialog.
            viewModel.initGenericController(requireActivity(), onlyMail = true)
            showCancelationDialog(it)
        })

        // Mobile path sets the concept to 1. Several LiveData below all lead to beginTryPayment,
        // which starts the card charge.
        if (!AppPreferences.isTabletDevice) {
            viewModel.setConcept(1)
            viewModel.salePreSave.observe(this, Observer { preSave ->
                preSave?.let {
                    beginTryPayment()
                }
            })
            // Stores the cap and shows it with two decimals.
            viewModel.amountSalePayment.observe(this, Observer {
                maxPaymentSale = it
                view?.findViewById<AppCompatEditText>(R.id.amount_input_user)?.setText(
                    String.format(
                        Locale.US,
                        "%.2f",
                        maxPaymentSale
                    )
                )
            })

            viewModel.cardPaymentMobileComplete.observe(this, Observer {
                it?.let {
                    if (!viewModel.isProductSale) {
                        viewModel.savePayment(context?.let { getDeviceId(it) } ?: "", saleType)
                    }

                    if (viewModel.isMobileCardPayment && !isOneClickSale) {
                        viewModel.savePayment(context?.let { getDeviceId(it) } ?: "", saleType)
                    }

                    // Clears the in-progress flag so a later return from Bluetooth settings
                    // retries instead of disconnecting, then reports approval.
                    viewModel.cardPaymentMobileTransactionInProgress = false
                    viewModel.isMobileCardPayment = false

                    callback.paymentApproved()
                }
            })

            // True builds a one-product sale for the amount first. False skips that and starts the
            // terminal through initPaymentTerminal.
            viewModel.initPaymentEntity.observe(this, Observer {
                it?.let {
                    if (it)
                        setMobileProductEntity()
                    else {
                        viewModel.initPaymentTerminal.postValue(true)
                    }
                }

            })

            viewModel.initCardPaymentTerminal.observe(this, Observer {
                it?.let {
                    if (it)
                        beginTryPayment()
                }
            })


            viewModel.initPaymentTerminal.observe(this, Observer {
                it?.let {
                    if (it)
                        beginTryPayment()
                }
            })
        }
    }

    /**
     * Payment sales set remaining to the entered amount before adding the card method, so the
     * charge is that amount. Other sales add the card method directly.
     */
    private fun beginTryPayment() {
        if (!isPaymentSale)
            mobileTryAddPayment()
        else {
            viewModel.remaining.value = viewModel.amountPayment
            viewModel.tryAddPaymentMethod(cardPaymentMethod)
        }
    }

    /**
     * Opens the system Bluetooth settings for a result, which onActivityResult handles.
     */
    private fun sendDeviceConect() {
        startActivityForResult(
            Intent(Settings.ACTION_BLUETOOTH_SETTINGS),
            blueToothResultCode
        )
    }

    private fun showCashPaymentDialog(value: Double) {
        // Only one dialog per tag: if one is already attached, nothing happens. Without a fragment
        // manager nothing is shown.
        fragmentManager?.findFragmentByTag("CashPaymentDialog") ?: run {
            val dialog = CashPaymentDialog.newInstance(value)
            dialog.isCancelable = false
            // Cash is added as it is; a card amount goes on to the commission and the card terminal.
            dialog.listener = CashPaymentListener(this)
            fragmentManager?.let {
                dialog.show(it, "CashPaymentDialog")
            }
        }
    }

    /**
     * Passes the remaining amount and the last picked client id to the picker. A picker already
     * attached under the tag is left as it is.
     */
    private fun showLoanClientSelectDialog(loanClientList: List<CreditClient>) {

        val loanDialogFragment =
            fragmentManager?.findFragmentByTag("SelectClientToBuyCreditDialog")

        val args = Bundle()
        args.putSerializable("totalAmount", viewModel.remaining.value)
        args.putSerializable("previousCreditClientId", previousStoreclientCreditId)

        if (loanDialogFragment == null) {
            val selectClientToBuyCreditDialog = SelectClientToBuyCreditDialog.newInstance()
            selectClientToBuyCreditDialog.arguments = args
            selectClientToBuyCreditDialog.isCancelable = false
            selectClientToBuyCreditDialog.listener = selectLoanClientListener
            fragmentManager?.let {
                selectClientToBuyCreditDialog.show(it, "SelectClientToBuyCreditDialog")
            }
        }
    }

    /**
     * Opens the commission dialog with the amount, the commission value and a flag that is true
     * for non-product sales. Its result goes through validateAmountForCardPayment.
     */
    fun showCommissionPaymentDialog(value: Double) {
        fragmentManager?.findFragmentByTag("CommissionPaymentDialog") ?: run {
            val dialog = CommissionPaymentDialog.newInstance(
                value, viewModel.getCommissionValue(),
                viewModel.isProductSale.not()
            )
            dialog.isCancelable = false
            dialog.listener = commissionPaymentListener
            fragmentManager?.let {
                dialog.show(it, "CommissionPaymentDialog")
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with the transaction and text, unless one is already attached
     * under the tag.
     */
    private fun showMessagePaymentDialog(messagePair: Pair<GenericTransaction?, String?>) {
        fragmentManager?.findFragmentByTag("MessagePaymentDialog") ?: run {
            val dialog = MessagePaymentDialog.newInstance(messagePair.first, messagePair.second)
            dialog.isCancelable = false
            fragmentManager?.let {
                dialog.show(it, "MessagePaymentDialog")
            }
        }
    }

    /**
     * Null hides the signature dialog. Otherwise the listener is attached before showing, so a
     * confirmed signature reaches sendSignature.
     */
    private fun showSignmentPaymentDialog(data: GenericTransaction?) {

        Timber.d("REDKASH showSignmentPaymentDialog")

        if (data == null)
            singmentDialog.showLoader(false)
        else {


            singmentDialog.listener = signatureImageListener
            singmentDialog.showLoader(true)
            singmentDialog.setData(data)
            singmentDialog.setIdMitTransaction(data.idTransaction)
        }


    }

    /**
     * Sends the cancelation ticket for a folio to the receiver entered in the dialog.
     */
    private val cancelationDialogListener = object : CancelationPaymentDialog.Listener {
        override fun sendCancelationTicket(folio: String, receiver: String) {
            viewModel.sendMail(folio, receiver)
        }
    }

    private fun showCancelationDialog(cancelationResponse: SaleServiceCancelationResponse) {
        fragmentManager?.findFragmentByTag("CancelationPaymentDialog") ?: run {
            val dialog = CancelationPaymentDialog.newInstance(cancelationResponse)
            dialog.isCancelable = false
            dialog.listener = cancelationDialogListener
            fragmentManager?.let {
                dialog.show(it, "CancelationPaymentDialog")
            }
        }
    }

    /**
     * Toggles only the cash and card buttons. Any other enum value leaves both as they are.
     */
    private fun setPaymentMethodsAvailability(availability:PaymentMethodsAvailability){

        when(availability){

            PaymentMethodsAvailability.BOTH -> {
                enableButton(view?.findViewById(R.id.cash_payment_button))
                enableButton(view?.findViewById(R.id.card_payment_button))
            }
            PaymentMethodsAvailability.CARD -> {
                disableButton(view?.findViewById(R.id.cash_payment_button))
                enableButton(view?.findViewById(R.id.card_payment_button))
            }
            PaymentMethodsAvailability.CASH -> {
                disableButton(view?.findViewById(R.id.card_payment_button))
                enableButton(view?.findViewById(R.id.cash_payment_button))
            }
            PaymentMethodsAvailability.NONE -> {
                disableButton(view?.findViewById(R.id.cash_payment_button))
                disableButton(view?.findViewById(R.id.card_payment_button))
            }
            else -> {

            }
        }
    }

    /**
     * Disabled buttons are dimmed to half opacity, and enableButton restores full opacity.
     */
    private fun disableButton(button: View?) {

        button?.isEnabled = false
        button?.alpha = 0.5f


    }

    private fun enableButton(button: View?) {

        button?.isEnabled = true
        button?.alpha = 1f


    }

    fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called from clickEvent after the accept listener was removed.
     */
    private fun trySavePayment() {

        // Restores the accept listener after a second to avoid double taps
        view?.findViewById<Button>(R.id.accept_button)?.postDelayed(Runnable {

            view?.findViewById<Button>(R.id.accept_button)?.setOnClickListener(clickEvent)

        }, 1000)


        // Remaining is asserted non-null, and any amount still owed blocks saving with a toast. At
        // zero or less, the payment is saved with the device id (or an empty string without
        // context) and the sale type from the arguments.
        if (viewModel.remaining.value!! > 0) {
            displayMessage(getString(R.string.payment_invalid))
        } else {
            arguments?.let {
                val concept = it.getInt(SALE_TYPE_KEY)

                viewModel.savePayment(context?.let { getDeviceId(it) } ?: "", concept)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only RESULT_OK results from the card app are read. A missing result shows a generic
        // error, "aprobada" adds the payment, and any other value shows the error and records a
        // failed payment.
        if (requestCode == BILLPOCKET_TRANSACTION_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                val result: String? = data?.getStringExtra("result")
                if (result == null) {
                    showMessage(R.string.billpocket_unexpected_error)
                } else {
                    when (result) {
                        "aprobada" -> extractAndAddPayment(data)
                        else -> extractAndShowError(data)
                    }
                }
            }
        } else if (requestCode == blueToothResultCode) {
            // Returning from Bluetooth settings with no mobile card transaction running clears the
            // pending terminal LiveData and retries the card method. During a transaction, the
            // helper is disconnected instead.
            if (!viewModel.cardPaymentMobileTransactionInProgress) {
                startConnectionAgain()
                viewModel.tryAddPaymentMethod(cardPaymentMethod)
            } else {
                viewModel.genericPaymentHelper?.disconect()
            }
        }
    }

    /**
     * Shows the status text and records the failed attempt with the amount including commission,
     * which is asserted non-null.
     */
    private fun extractAndShowError(data: Intent?) {
        val message = data?.getStringExtra(PaymentConstants.STATUS_INFO)
        showMessage(message)

        val identifier = PaymentConstants.extractIdentifier(data)
        val payment = PaymentConstants.extractFailedTransactionDetails(data, viewModel.amountWhitCommission.value!!)
        viewModel.addFailedCardPayment(identifier, payment)
    }

    /**
     * The amount with commission falls back to 0.0 when unset.
     */
    private fun extractAndAddPayment(data: Intent?) {
        val identifier = PaymentConstants.extractIdentifier(data)
        val bilpocketPaymentDetails =
            PaymentConstants.extractTransactionDetails(data, viewModel.amountWhitCommission.value
            ?: 0.0)
        viewModel.addCardPayment(identifier, bilpocketPaymentDetails)
    }

    /**
     * Falls back to a fresh View when the fragment has none, and to empty text for a null message.
     */
    private fun showMessage(message: String?) {
        Snackbar.make(
            view ?: View(requireContext()),
            message ?: "",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun showMessage(@StringRes resource: Int) {
        val message = getString(resource)
        showMessage(message)
    }


    /**
     * Checks a card amount before registering it. The limits apply to amount plus commission, the
     * remaining check to the amount alone, and non-product sales must pay exactly the sale total.
     * For example, with limits 10 to 1000 and 80 remaining, 90 plus 2 passes the limits but fails
     * as more than remaining.
     */
    fun validateAmountForCardPayment(amount: Double, currentAmountPercentage: Double) {
        val remaining = viewModel.remaining.value ?: 0.0
        val total = amount + currentAmountPercentage
        var message = ""
        var showError = false

        if (total < viewModel.conceptMinimum) {
            message = getString(R.string.partials_amount_error_minimum,
                viewModel.conceptMinimum.toString())
            showError = true
        } else if (total > viewModel.conceptMaximum) {
            message = getString(R.string.partials_amount_error_maximum,
                viewModel.conceptMaximum.toString())
            showError = true
        } else if (amount > remaining) {
            message = getString(R.string.partials_amount_error)
            showError = true
        } else if (viewModel.sale.value?.let { amount != it.total } != false && !viewModel.isProductSale) {
            message = getString(R.string.partials_amount_error_total_card)
            showError = true
        }

        // Any failure shows one dialog and stops, and nothing is registered.
        if (showError) {

            activity?.let {
                it.dialog({
                    title = getString(R.string.app_name)
                    this.message = message
                    onPositiveButton(getString(R.string.form_button_accept))
                }, R.style.DialogTheme)?.show()


            }

            return
        }
        else{
            // With the provider flag set, the loader shows the init-terminal text before the
            // partial payment is registered.
            if (ServiceConstants.cardProvider)
            {
                progressPaymenDialog.showLoader(true)
                activity?.getString(R.string.init_terminal_text)?.let { progressPaymenDialog.setMesasage(it) }
            }
            viewModel.tryRegisterPartialCardPayment(amount, currentAmountPercentage)
        }
    }

    /**
     * Starts the external card app. If no app handles the intent, only a toast is shown.
     */
    private fun tryStartBillpocket(folio: String, amount: Double, token: String) {
        try {

            val intent = PaymentConstants.buildSaleTransactionIntent(folio, amount, token)
            startActivityForResult(
                intent,
                BILLPOCKET_TRANSACTION_CODE
            )
        } catch (e: ActivityNotFoundException) {
            displayToast(R.string.billpocket_application_not_found)
        }
    }

    /**
     * Hands folio and amount to the view model's generic controller. Results come back through the
     * observed LiveData.
     */
    private fun tryStartElavonPayment(folio: String, amount: Double) {

        viewModel.initGenericController(requireActivity(), folio, amount = amount)
    }

    /**
     * A percent of amountPayment. For example, 3.5 on 200 gives 7.0.
     */
    private fun calculateCommissionValue() : Double{

       return viewModel.getCommissionValue()/100 * viewModel.amountPayment
    }

    /**
     * Posts null to the terminal LiveData so their old values are not acted on again after
     * reconnection. Since the values are posted, the change lands on a later main-thread pass.
     */
    private fun startConnectionAgain() {
        viewModel.startBillpocket.postValue(null)
        viewModel.isDeviceBluetoothConnected.postValue(null)
        viewModel.showMessageQposDialog.postValue(null)
        viewModel.showMessageQpos.postValue(null)
    }

    /**
     * Clears the same LiveData and drops the current sale. When there is text, it also tells the
     * host the device is disconnected, with that text as the reason.
     */
    private fun processPaymentRebootMobile(message: String?) {
        viewModel.startBillpocket.postValue(null)
        viewModel.isDeviceBluetoothConnected.postValue(null)
        viewModel.showMessageQposDialog.postValue(null)
        viewModel.showMessageQpos.postValue(null)
        viewModel.deleteCurrentSale()

        message?.let { callback.isDeviceDisConnected(true, it) }
    }

    /**
     * Without required commission, the percentage is replaced by 0.0.
     */
    private fun tryValidateCardPayment(originalAmount: Double, currentAmountPercentage: Double) {
        if (viewModel.requiredCommission) {
            validateAmountForCardPayment(originalAmount, currentAmountPercentage)
        } else {
            validateAmountForCardPayment(originalAmount, 0.0)
        }
    }

    /**
     * Reuses cached sale 0, empties it and adds one product for the entered amount. It then marks
     * the sale as a mobile card payment and sets remaining to that amount.
     */
    private fun setMobileProductEntity() {
        salesEntity = SalesModel.createOrGetCachedSale(0)
        salesEntity.clear()
        salesEntity.addProduct(getMobileGlobalCardPaymentProduct())

        viewModel.isMobileCardPayment = true
        viewModel.setSale(salesEntity)
        viewModel.remaining.value = viewModel.amountPayment
    }

    private fun mobileTryAddPayment() {
        viewModel.tryAddPaymentMethod(cardPaymentMethod)
    }

    /**
     * Builds a hidden, non-favorite product whose inventory carries amountPayment, with its id
     * from the mobile card configuration value and its SKU from the view model.
     */
    private fun getMobileGlobalCardPaymentProduct(): ProductAndCatalogs {

        val amount = viewModel.amountPayment

        val inventoryDetails = InventoryDetails(
            0.0,
            amount,
            0.0,
            0.0
        )
        inventoryDetails.favorite = false
        inventoryDetails.visible = false

        val catalogs = ProductAndCatalogs()
        val conceptMobilePayment = ProductEntity(
            viewModel.cardPaymentMobileConfiguration?.value?.toInt(), //ID
            viewModel.cardPaymentProductSKU, //sku
            0,
            0,
            false,
            0,
            "",
            0,
            "",
            false,
            "",
            "global",
            "CardPaymentMobile",
            "",
            1,
            0,
            0,
            null,
            inventoryDetails //inventory
        )
        catalogs.product = conceptMobilePayment
        return catalogs
    }

    /**
     * Adds each entered amount as a cash payment.
     */
    private val cashPaymentListener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            viewModel.addCashPayment(Payment(amount))
        }
    }

    /**
     * Runs only under a PaymentActivity host. The picked credit is appended to a copy of the list,
     * and the list is reassigned so observers see it. The client id is kept, the credit amount is
     * added through addCashPayment, and accept is pressed when nothing remains.
     */
    private val selectLoanClientListener = object : SelectClientToBuyCreditDialog.Listener {
        override fun onClientSelect(creditPayment: ClientCreditReport?) {
            creditPayment?.let {
                if (activity is PaymentActivity) {
                    val list = mutableListOf<ClientCreditReport>()

                    creditClientViewModel?.listCreditPayments?.value?.let {
                        list.addAll(it)
                    }

                    list.add(creditPayment)

                    creditClientViewModel?.listCreditPayments?.value = list

                    previousStoreclientCreditId = it.storeClientCreditId

                    viewModel.addCashPayment(
                        Payment(
                            it.payment
                        )
                    )

                    if (viewModel.checkNoRemaining()) {
                        view?.findViewById<Button>(R.id.accept_button)?.performClick()
                    }
                }
            }
        }
    }

    /**
     * Builds a two-line error from the fixed error text plus the transaction's description or the
     * message text. Nothing happens when both are empty or when the text contains "approved". Two
     * codes, matched ignoring case, get fixed Spanish wording, and every path that goes on resets
     * the mobile payment through processPaymentRebootMobile.
     */
    private fun processError(messagePair: Pair<GenericTransaction?, String?>) {

        val message = SpannableStringBuilder()
        message.append(resources.getString(R.string.custom_msg_error))

        var errorMessage = messagePair.first?.errorDescription ?: ""

        if (errorMessage.isEmpty()) {
            errorMessage = messagePair.second ?: ""
            if (errorMessage.isEmpty())
                return
        }

        if (errorMessage.contains("approved"))
            return

        if (errorMessage.contains("MIT_E012", true)) {
            errorMessage = "MIT_E012" + " Tiempo de espera agotado"
            message.append("\n")
            message.append(errorMessage)
            processPaymentRebootMobile(message.toString())
            return
        }

        if (errorMessage.contains("MIT_E044", true)) {
            message.append("\n")
            message.append("Transacción cancelada")
            processPaymentRebootMobile(message.toString())
            return
        }


        // Matched against the localized invalid-card text, ignoring case.
        if (errorMessage.contains(getString(R.string.invalid_card_number_error), true)) {
            message.append("\n")
            message.append(errorMessage)
            processPaymentRebootMobile(message.toString())
            return
        }

        message.append("\n")
        message.append(errorMessage)
        processPaymentRebootMobile(message.toString())
    }

    /**
     * Passes the amount and its commission from the commission dialog to the same validation used
     * on mobile.
     */
    private val commissionPaymentListener = object : CommissionPaymentDialog.Listener {

        override fun enterCashAmount(originalAmount: Double, currentAmountPercentage: Double) {
            validateAmountForCardPayment(originalAmount, currentAmountPercentage)
        }
    }

    /**
     * Forwards a confirmed signature to the view model.
     */
    private val signatureImageListener = object : LockScreenSignmentPaymentDialog.PaymentHelperSignInteface {

        override fun confirmSign(signature: Any) {
            viewModel.sendSignature(signature)
        }
    }

    /**
     * Implemented by the host, which receives commission updates, device state and approval
     * through it.
     */
    interface PaymentMethodFragmentInterface {
        fun onCommissionIsUpdated(newCommission: Double)
        fun isDeviceConnected(connect: Boolean)
        fun isDeviceDisConnected(connect: Boolean, reason: String)
        fun paymentApproved()
    }
}
