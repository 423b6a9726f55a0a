/*
 * Drives the service-payment methods screen: the user adds cash or card payments, the amounts are
 * checked in dialogs, and the accept button saves the payment once nothing remains to pay. All
 * payment state lives in PaymentServiceViewModel, which is scoped to the host activity. The
 * fragment mostly reacts to that model's LiveData events by opening dialogs, and it passes the
 * dialog results back through listener objects. A card payment follows the addCardPayment event,
 * then verifyService (or a commission calculation when operationType is 26), then starDongle.
 * starDongle either starts the reader controller through tryStartElavonPayment or launches an
 * external app whose result comes back in onActivityResult. A serialized
 * PaymentMethodsAvailability in the arguments decides which method buttons are enabled.
 */
package lat.brio.brio3.module.service.payment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.transaction.Service
import lat.brio.brio3.data.local.transaction.VerifyService
import lat.brio.brio3.data.local.transaction.VerifyServiceResult
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.showDevicesListDialog
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.payment.LockScreenSignmentPaymentDialog
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.module.payment.adapter.PaymentsAdapter
import lat.brio.brio3.module.payment.dialog.CancelationPaymentDialog
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.brio3.module.payment.dialog.CommissionPaymentDialog
import lat.brio.brio3.module.payment.dialog.MessagePaymentDialog
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenPaymentDialog

/**
 * These are the argument keys read in initMembers and trySavePayment. BILLPOCKET_TRANSACTION_CODE
 * is the request code matched in onActivityResult.
 */
const val PAYMENT_METHODS_AVAILABILITY = "payment_methods_availability"
private const val REFERENCE_SONECT = "reference_sonect"
private const val BILLPOCKET_TRANSACTION_CODE = 21

class ServicePaymentMethodsFragment : ViewModelFragment<PaymentServiceViewModel>() {

    @Inject
    lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

    /**
     * These are built in initMembers. Being lateinit, reading one before that throws.
     */
    private lateinit var debitCardPaymentMethod: PaymentMethod
    private lateinit var cardPaymentMethod: PaymentMethod
    private lateinit var valesCardPaymentMethod: PaymentMethod
    private lateinit var cashPaymentMethod: PaymentMethod

    private lateinit var paymentsAdapter: PaymentsAdapter

    /**
     * This stays null when the argument is absent. Null differs from NONE, so the accept button
     * then starts disabled.
     */
    private var availability: PaymentMethodsAvailability? = null

    private lateinit var progressPaymenDialog: LockScreenPaymentDialog
    private lateinit var singmentDialog: LockScreenSignmentPaymentDialog
    private var cancelationDialog: LockScreenSignmentPaymentDialog? = null

    /**
     * The listener detaches itself before saving, so repeated taps cannot start a second save
     * until trySavePayment puts it back after one second.
     */
    private val clickEvent = object : View.OnClickListener {
        override fun onClick(v: View?) {
            requireView().findViewById<Button>(R.id.accept_button).setOnClickListener(null)
            trySavePayment()
        }
    }

    /**
     * Throws NullPointerException when detached. The instance is shared with other fragments of
     * the same activity that ask for the same class.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(
            activity ?: throw NullPointerException(),
            paymentViewModelFactory
        ).get(PaymentServiceViewModel::class.java)
    }

    override fun getModelClass(): Class<PaymentServiceViewModel> = PaymentServiceViewModel::class.java

    /**
     * Uses requireView, so this needs the view to exist already. Availability is applied to the
     * buttons before the PaymentMethod objects are created.
     */
    override fun initMembers() {
        paymentsAdapter = PaymentsAdapter()

        arguments?.let {
            // A missing key casts to null and skips the button setup, leaving the buttons as the
            // layout defines them.
            availability = it.getSerializable(PAYMENT_METHODS_AVAILABILITY) as PaymentMethodsAvailability?

            availability?.let {
                setPaymentMethodsAvailability(it)
            }
        }
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.payments_recyclerview).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.payments_recyclerview).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.payments_recyclerview).adapter = paymentsAdapter

        // The numbers 1 to 4 are the ids passed to PaymentMethod. The card button always uses
        // cardPaymentMethod, which has id 3.
        cashPaymentMethod = PaymentMethod(1, getString(R.string.payment_methods_cash))
        debitCardPaymentMethod = PaymentMethod(2, getString(R.string.payment_methods_card))
        cardPaymentMethod = PaymentMethod(3, getString(R.string.payment_methods_card))
        valesCardPaymentMethod = PaymentMethod(4, getString(R.string.payment_methods_card))

        // With NONE, accept stays enabled and setupListeners sets the total to 0.0. With CARD,
        // CASH, BOTH or null, accept is disabled until enableAcceptButton emits true.
        if (availability != PaymentMethodsAvailability.NONE) {
            requireView().findViewById<Button>(R.id.accept_button).isEnabled = false
        }

        // The card provider id is read from preferences once, when the dialog is created.
        progressPaymenDialog = LockScreenPaymentDialog(requireContext(), cardProvider = AppPreferences.cardProviderSetting.cardProviderId)
        singmentDialog = LockScreenSignmentPaymentDialog(requireActivity())
    }

    override fun setupListeners() {
        requireView().findViewById<View>(R.id.card_payment_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.tryAddPaymentMethod(cardPaymentMethod)
            }
        })

        requireView().findViewById<View>(R.id.cash_payment_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.tryAddPaymentMethod(cashPaymentMethod)
            }
        })

        requireView().findViewById<Button?>(R.id.cancel_button)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Leaving is refused with a toast once any payment method has been added.
                    // Otherwise the activity closes.
                    if (viewModel.hasAnyPaymentMethod) {
                        displayToast(R.string.payment_dismiss_forbidden)
                        return
                    } else {
                        activity?.finish()
                    }
                }

            })
        }

        requireView().findViewById<Button>(R.id.accept_button).setOnClickListener(clickEvent)

        if (availability == PaymentMethodsAvailability.NONE) {
            viewModel.setInitialTotal(0.0)
        }
    }

    override fun attachObservers() {
        // The adapter receives a mutable copy of the list. A null list throws.
        viewModel.payments.observe(this, Observer<List<Payment>> { t -> paymentsAdapter.data = t?.toMutableList() ?: throw NullPointerException()  })
        viewModel.totalToPay.observe(this, Observer<Double> { t -> t?.let { requireView().findViewById<TextView>(R.id.total_textview).text = it.toCurrency() } })
        viewModel.remaining.observe(this, Observer<Double?> { t ->
            run {
                requireView().findViewById<TextView>(R.id.remaining_textview).text = t?.toCurrency()
            }
        })

        viewModel.cashChange.observe(this, Observer<Double?> { t ->
            run {
                requireView().findViewById<TextView>(R.id.change_textview).text = t?.toCurrency()
            }
        })

        // A toast is shown on every emission, whatever its value.
        viewModel.paymentTotalComplete.observe(this, Observer<Boolean?> { t ->
            run {
                displayMessage(getString(R.string.payment_total_completed))
            }
        })

        // The first value chooses the path: true opens the cash-style amount dialog, false starts
        // a card charge for the second value. With operationType 26 the commission is added and
        // verifyService is skipped. For example, an amount of 100 with a commission of 5 stores 5
        // in both amountWhitCommission and commissionCost, and charges 105.
        viewModel.addCardPayment.observe(this, Observer<Pair<Boolean, Double>> { t ->
            run {
                if (t != null) {
                    if (t.first) showCashPaymentDialog(t.second)
                    else {
                        if(viewModel.operationType == 26){
                            val taxCommissionAmount = viewModel.calculareCommissionAutofunding(t.second)
                            viewModel.amountWhitCommission.value = taxCommissionAmount
                            // This mutates the current cost object in place and does not post a
                            // new value.
                            viewModel.serviceCompanyCost.value?.let { it.commissionCost = taxCommissionAmount }
                            val amount = t.second + taxCommissionAmount
                            starDongle(amount)
                        }else{
                            verifyService(t.second)
                        }
                    }
                }
            }
        })
        viewModel.addCashPayment.observe(this, Observer<Double> { t ->
            run {
                if (t != null) {
                    showCashPaymentDialog(t)
                }
            }
        })

        // Ignored for NONE, where accept stays enabled. A null value throws.
        viewModel.enableAcceptButton.observe(this, Observer<Boolean?> { t ->
            run {
                if (availability != PaymentMethodsAvailability.NONE) {
                    requireView().findViewById<Button>(R.id.accept_button).isEnabled = t!!
                }
            }
        })

        // When connected, the loader is hidden on phones only. When disconnected, the system
        // Bluetooth settings open.
        viewModel.isDeviceBluetoothConnected.observe(this, Observer {
            it?.let {
                if (it) {
                    if(!AppPreferences.isTabletDevice()){
                        progressPaymenDialog.showLoader(show = false)
                    }
                } else sendDeviceConect()
            }
        })

        viewModel.showMessageQpos.observe(this, Observer {
            it?.let {
                displayToast(it)
            }
        })

        viewModel.showMultipleDevices.observe(this, Observer<List<Any>>  {
            it?.let {
                showDevicesListDialog(it, viewModel, requireContext())
            }
        })

        // After the dialog opens, both message values are reset to null so that a later
        // observation does not show them again. The null emission itself is skipped by let.
        viewModel.showMessageQposDialog.observe(this, Observer {
            it?.let {
                showMessagePaymentDialog(it)
                viewModel.showMessageQposDialog.postValue(null)
                viewModel.showMessageQpos.postValue(null)
            }
        })

        // The pair holds whether to show the loader and an optional message. The text changes only
        // when a message is present, so otherwise the previous one stays.
        viewModel.isLoadingPayment.observe(this, Observer {
            it?.let {
                progressPaymenDialog.showLoader(show = it.first)
                if (it.second != null) {
                    progressPaymenDialog.setMesasage(message = it.second!!)
                }
            }
        })

        // Null hides the signature dialog, and a transaction shows it.
        viewModel.showSignDialog.observe(this, Observer {
            showSignmentPaymentDialog(it)
        })

        // The pair holds the identifier and the amount. It starts the reader controller, not the
        // external app.
        viewModel.startBillpocket.observe(this, Observer {
            it?.let {
                tryStartElavonPayment(it.first, it.second)
            }
        })

        // The controller is initialised in onlyMail mode before the dialog opens. A null response
        // throws.
        viewModel.showCancelationDialog.observe(this, Observer<SaleServiceCancelationResponse?> {
            viewModel.initPragaController(activity as Activity, onlyMail = true)
            showCancelationDialog(it!!)
        })

        // The total and the remaining field both show the same value.
        viewModel.totalToPayAutofunding.observe(this, Observer {
            it?.let {
                requireView().findViewById<TextView>(R.id.total_textview).text = it.toCurrency()
                requireView().findViewById<TextView>(R.id.remaining_textview).text = it.toCurrency()
            }
        })
    }

    /**
     * Builds the verification request from the store id, the numeric device id, the service id and
     * the amount, using 0 for each id that is missing. Every call adds a new observer to the
     * returned LiveData. The result message is toasted whether or not verification passed, but the
     * charge starts only when result is true.
     */
    private fun verifyService(amount: Double){
        val storeId: Int = viewModel.store.value?.storeId ?: 0
        val terminalId = context?.let { getDeviceId(it) }?.toInt() ?: 0
        val serviceData = Service(brioServiceId = viewModel.brioServiceId.value ?: 0,amount = amount)
        val verifyService = VerifyService(storeId = storeId,deviceId = terminalId,service = serviceData)
        viewModel.tryVerifyService(verifyService).observe(this, Observer<VerifyServiceResult>{result->
            run {
                if (result != null) {
                    if (result.result) {
                        starDongle(amount)
                    }
                    toast(result.message)
                }
            }
        })
    }

    /**
     * When ServiceConstants.cardProvider is true, a token is built from the store id, the device
     * id and transactionIdCloud plus a random number from 100 to 999, for example "12-7-55-431".
     * The charge then goes to the reader controller. Otherwise the external app is launched only
     * if the user has a billPocketToken, and nothing happens without one.
     */
    private fun starDongle(amount: Double){
        if (ServiceConstants.cardProvider) {
            val partialPrefix = (100..999).shuffled().first()
            val tokenCloud = "${viewModel.store.value!!.storeId}-${AppPreferences.deviceId}-${viewModel.transactionIdCloud}-$partialPrefix"

            // The commission is reset to zero for every operation type other than 26, so only type
            // 26 charges carry one.
            if(viewModel.operationType != 26)  viewModel.amountWhitCommission.value = 0.0

            tryStartElavonPayment(tokenCloud, amount)
        } else {
            viewModel.currentUser?.user?.billPocketToken?.let { tryLaunchBillpocket(amount, it) }
        }
    }

    /**
     * Request code 0 is not handled in onActivityResult.
     */
    private fun sendDeviceConect() {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)

        startActivityForResult(intent, 0)
    }

    /**
     * The tag lookup stops a second copy of the dialog from being stacked. A null fragmentManager
     * means no dialog is shown.
     */
    private fun showMessagePaymentDialog(values: Pair<GenericTransaction?, String?>){
        val fragmentManager: FragmentManager? = fragmentManager

        if (fragmentManager?.findFragmentByTag("MessagePaymentDialog") == null) {
            val dialog = MessagePaymentDialog.newInstance(values.first, values.second)
            dialog.isCancelable = false

            fragmentManager?.let {
                dialog.show(it, "MessagePaymentDialog")
            }
        }
    }

    /**
     * Null hides the dialog. Otherwise the listener is attached before showing it, and the dialog
     * gets the transaction and its id.
     */
    private fun showSignmentPaymentDialog(genericTransaction: GenericTransaction?){
        if (genericTransaction == null) {
            singmentDialog.showLoader(false)
        } else {
            singmentDialog.listener = signatureImageListener
            singmentDialog.showLoader(true)
            singmentDialog.setData(genericTransaction)
            singmentDialog.setIdMitTransaction(genericTransaction.idTransaction)
        }
    }

    /**
     * The extra close listener is set only for autofunding. Both listeners finish the activity.
     */
    private fun showCancelationDialog(cancelationResponse: SaleServiceCancelationResponse){
        val fragmentManager: FragmentManager? = fragmentManager

        if (fragmentManager?.findFragmentByTag("CancelationPaymentDialog") == null) {
            val dialog = CancelationPaymentDialog.newInstance(cancelationResponse)
            dialog.isCancelable = false
            dialog.listener = cancelationDialogListener
            if(viewModel.isAutofunding()){
                dialog.listenerClose = cancelationDialogListenerClose
            }

            fragmentManager?.let {
                dialog.show(it, "CancelationPaymentDialog")
            }
        }
    }
    /**
     * Each availability value enables or disables exactly the cash and card buttons, covering all
     * four cases.
     */
    private fun setPaymentMethodsAvailability(availability: PaymentMethodsAvailability) {
        when (availability) {
            PaymentMethodsAvailability.CARD -> {
                disableButton(requireView().findViewById(R.id.cash_payment_button))
                enableButton(requireView().findViewById(R.id.card_payment_button))
            }
            PaymentMethodsAvailability.CASH -> {
                disableButton(requireView().findViewById(R.id.card_payment_button))
                enableButton(requireView().findViewById(R.id.cash_payment_button))
            }
            PaymentMethodsAvailability.BOTH -> {
                enableButton(requireView().findViewById(R.id.cash_payment_button))
                enableButton(requireView().findViewById(R.id.card_payment_button))
            }
            PaymentMethodsAvailability.NONE -> {
                disableButton(requireView().findViewById(R.id.cash_payment_button))
                disableButton(requireView().findViewById(R.id.card_payment_button))
            }
        }
    }

    /**
     * A disabled button is dimmed to half opacity, and enableButton restores full opacity.
     */
    private fun disableButton(button: View) {
        button.isEnabled = false
        button.alpha = 0.5f
    }

    private fun enableButton(button: View) {
        button.isEnabled = true
        button.alpha = 1f
    }

    /**
     * The tag guard keeps a single cash dialog. It cannot be cancelled, so it closes only through
     * its own actions.
     */
    private fun showCashPaymentDialog(debt: Double) {
        val fragmentManager: FragmentManager? = fragmentManager

        if (fragmentManager?.findFragmentByTag("CashPaymentDialog") == null) {
            val dialog = CashPaymentDialog.newInstance(debt)
            dialog.isCancelable = false

            dialog.listener = cashPaymentListener

            fragmentManager?.let {
                dialog.show(it, "CashPaymentDialog")
            }
        }
    }

    /**
     * Opens with the debt, viewModel.commissionValue and the flag true. Its result goes to
     * commissionPaymentListener.
     */
    private fun showCommissionPaymentDialog(debt: Double) {

        val fragmentManager: FragmentManager? = fragmentManager

        if (fragmentManager?.findFragmentByTag("CommissionPaymentDialog") == null) {

            val dialog = CommissionPaymentDialog.newInstance(debt, viewModel.commissionValue, true)

            dialog.isCancelable = false

            dialog.listener = commissionPaymentListener

            fragmentManager?.let {
                dialog.show(it, "CommissionPaymentDialog")
            }
        }
    }

    /**
     * when (true) takes the first branch that holds. A cash payment is added directly, commission
     * mode asks for the commission first, and anything else is checked as a card amount with no
     * commission. Comparing with == true makes a null value count as false.
     */
    private val cashPaymentListener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            when (true) {
                viewModel.isCashPayment() == true -> {
                    viewModel.addPayment(Payment(amount))
                }
                viewModel.commissionEnabled == true -> {
                    showCommissionPaymentDialog(amount)
                }
                else -> {
                    validateAmountForCardPayment(amount, 0.0)
                }
            }
        }
    }

    /**
     * The entered amount and its commission part go on to the card-amount checks.
     */
    private val commissionPaymentListener = object : CommissionPaymentDialog.Listener {
        override fun enterCashAmount(originalAmount: Double, currentAmountPercentage: Double) {
            validateAmountForCardPayment(originalAmount, currentAmountPercentage)
        }
    }

    private val signatureImageListener = object : LockScreenSignmentPaymentDialog.PaymentHelperSignInteface{

        override fun confirmSign(signature: Any) {
            viewModel.sendSignature(signature)
        }
    }

    private val cancelationDialogListener = object : CancelationPaymentDialog.Listener {
        // Sends the cancellation ticket to the given receiver, then closes the activity.
        override fun sendCancelationTicket(folio: String, receiver: String) {
            viewModel.genericPaymentHelper.sendMail(folio, receiver)
            activity?.finish()
        }
    }

    private val cancelationDialogListenerClose = object : CancelationPaymentDialog.ListenerClose {
        override fun finishProcces() {
            activity?.finish()
        }
    }

    //region payment process
    private fun displayMessage(message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /**
     * Se valida el proceso de guardado del pago si existiera un remanente por pagar
     */
    private fun trySavePayment() {
        // Vuelve a asignar el listener del botón de aceptar tras un segundo
        requireView().findViewById<Button>(R.id.accept_button).postDelayed({
            // view? is used because the fragment may have lost its view within the second. The
            // listener comes back whatever the outcome of the save.
            view?.findViewById<Button>(R.id.accept_button)?.setOnClickListener(clickEvent)
        }, 1000)
        // Any positive remaining amount blocks the save, for example 50, while 0 or a negative
        // amount proceeds. A null remaining value throws.
        viewModel.remaining.value?.let {
            if (it > 0) {
                displayMessage(getString(R.string.payment_invalid))
                return
            }
        } ?: throw NullPointerException()
        // The device id falls back to an empty string when detached, and the reference may be
        // null.
        val deviceId = context?.let { getDeviceId(it) } ?: ""
        val referemceSonect = arguments?.getString(REFERENCE_SONECT)
        viewModel.savePayment(deviceId, referemceSonect)
    }
    //endregion

    override

    /**
     * Only this screen's request code with RESULT_OK is handled, and every other result is
     * ignored. A result of "aprobada" records the payment. Any other result shows the statusinfo
     * extra, which is expected to be present.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BILLPOCKET_TRANSACTION_CODE && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("result")
            if (result != null) {
                when (result) {
                    "aprobada" -> {
                        extractAndAddPayment(data!!)
                    }
                    else -> {
                        val status = data!!.getStringExtra("statusinfo")
                        displayToast(status!!)
                    }
                }
            } else {
                displayToast(R.string.billpocket_unexpected_error)
            }
        }
    }

    /**
     * A partir de un intent se obtiene los datos del pago para realizar el pago del servicio
     */
    private fun extractAndAddPayment(data: Intent) {
        // The transaction details are extracted with 0.0 as the second argument.
        val transaction = PaymentConstants.extractTransactionDetails(data, 0.0)
        viewModel.addBillpocketPayment(transaction)
    }

    /**
     * The checks run in order and only the first failure is reported. The minimum and maximum
     * apply to amount plus commission, but the remaining and total checks use the amount alone.
     * With a minimum of 10, a maximum of 1000 and a total and remaining of 200, an amount of 150
     * plus 5 passes the first three checks and then fails because 150 is not 200. An amount of 200
     * registers the payment.
     */
    private fun validateAmountForCardPayment(amount: Double, currentAmountPercentage: Double) {
        val remaining = viewModel.remaining.value ?: 0.0
        val totalAmount = amount + currentAmountPercentage

        var alertMessage = ""
        var showAlert = true

        //Validación de monto conceptMinimum
        if (totalAmount < viewModel.conceptMinimum) {
            alertMessage = getString(R.string.partials_amount_error_minimum, viewModel.conceptMinimum.toString())
        } else if (totalAmount > viewModel.conceptMaximum) {
            alertMessage = getString(R.string.partials_amount_error_maximum, viewModel.conceptMaximum.toString())

        } else if (amount > remaining) {// Validacion de monto mayor al pendiente
            alertMessage = getString(R.string.partials_amount_error)
        } else if(amount != viewModel.totalToPay.value) {// Validación de monto distinto al total a pagar
            alertMessage = getString(R.string.partials_amount_error_total_card)
        } else {
            showAlert = false
        }

        if (showAlert) {
            // With no activity the method returns without a message and without registering.
            dialog(activity ?: return  , {
                title = getString(R.string.app_name)
                message = alertMessage
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme)?.show()
            return
        }

        viewModel.tryRegisterPartialCardPayment(amount, currentAmountPercentage)
    }

    /**
     * Only rejects amounts above the remaining one. A null remaining value counts as 0, so any
     * positive amount is then rejected.
     */
    private fun tryLaunchBillpocket(amount: Double, billpocketToken: String) {
        val remaining = viewModel.remaining.value
        if (amount > (remaining ?: 0.0)) {
            dialog(activity ?: return  , {
                title = getString(R.string.app_name)
                message = getString(R.string.partials_amount_error)
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme)?.show()
            return
        }
        try {
            // Uses the same token format as starDongle, with a new random suffix on each launch.
            val partialPrefix = (100..999).shuffled().first()
            val tokenCloud = "${viewModel.store.value!!.storeId}-${AppPreferences.deviceId}-${viewModel.transactionIdCloud}-$partialPrefix"

            val intentBillpocket = PaymentConstants.buildSaleTransactionIntent(tokenCloud, amount, billpocketToken)
            startActivityForResult(intentBillpocket, BILLPOCKET_TRANSACTION_CODE)
        } catch (notFound: ActivityNotFoundException) {
            displayToast(R.string.billpocket_application_not_found)
        }
    }

    /**
     * The identifier and amount are handed to the view model's controller together with the host
     * activity.
     */
    private fun tryStartElavonPayment(billpocketIdentifier: String, amount: Double) {
        viewModel.initPragaController(activity as Activity, identifier = billpocketIdentifier, amount = amount)
    }

    override fun getLayoutId(): Int = R.layout.fragment_service_payment_methods

    companion object {
        /**
         * The reference is stored with putSerializable under REFERENCE_SONECT and read back with
         * getString in trySavePayment.
         */
        fun newInstance(
            paymentMethodsAvailability: PaymentMethodsAvailability?,
            reference: String? = null
        ): ServicePaymentMethodsFragment {
            val newInstance = ServicePaymentMethodsFragment()
            val arg = Bundle()
            arg.putSerializable(PAYMENT_METHODS_AVAILABILITY, paymentMethodsAvailability)
            arg.putSerializable(REFERENCE_SONECT, reference)
            newInstance.arguments = arg
            return newInstance
        }
    }
}
