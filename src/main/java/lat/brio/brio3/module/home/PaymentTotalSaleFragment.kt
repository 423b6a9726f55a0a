/*
 * Runs the payment step for a sale chosen earlier. It loads that sale into the PaymentViewModel,
 * lists its products and totals, and lets the user add cash, card or client-credit payments before
 * saving. Both view models are scoped to the host activity, so the sale, payments, remaining
 * amount and store are shared with the other screens of that activity. Button taps call into
 * PaymentViewModel, and the results come back through LiveData observers. Those observers rebuild
 * the grouped payment list, enable saving, open terminal or credit-client dialogs, and forward a
 * credit purchase once a transaction id arrives. attachObservers uses the view models, adapters
 * and payment methods set up in initViewModel and initMembers, so those must run first.
 */
package lat.brio.brio3.module.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_payment_total_sale.view.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.payment.TypePayment
import lat.brio.brio3.data.local.payment.TypePaymentAmount
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.creditclients.dialog.SelectClientToBuyCreditDialog
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.adapter.DetailProductsPaymentAdapter
import lat.brio.brio3.module.home.adapter.TypePaymentAdapter
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.module.payment.TerminalRequestActivity
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Fragment that shows the chosen sale's products and collects its payments. It hands every
 * calculation to PaymentViewModel and every credit-client operation to CreditClientsViewModel.
 */
class PaymentTotalSaleFragment : ViewModelFragment<PaymentViewModel>() {

    companion object {
        const val TAG = "PaymentTotalSaleFragment"
        fun newInstance() = PaymentTotalSaleFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_total_sale
    }

    /**
     * The sale being paid. It is read from selectedSaleMobile in attachObservers, and
     * displayProducts depends on it being set.
     */
    private lateinit var salesEntity: SalesModel.SalesEntity

    private lateinit var adapter: DetailProductsPaymentAdapter
    private lateinit var typePaymentAdapter: TypePaymentAdapter
    /**
     * These three methods are built in initMembers with ids 1, 3 and 6. The card and credit ids
     * also decide which of those two buttons is refused once the other kind of payment exists.
     */
    private lateinit var cashPaymentMethod: PaymentMethod
    private lateinit var cardPaymentMethod: PaymentMethod
    private lateinit var creditClientPaymentMethod: PaymentMethod
    /**
     * Both dialogs are created only when a context is available, so every use of them goes through
     * a null-safe call.
     */
    private var progress: LockScreenProgressDialog? = null
    private var progressDialogMessage: LockScreenProgressDialog? = null

    var creditClientViewModel: CreditClientsViewModel? = null

    @Inject
    lateinit var creditClientsViewModelFactory: CreditClientsViewModel.Factory

    @Inject
    lateinit var paymentViewModelFactory: PaymentViewModel.Factory

    override fun getModelClass() = PaymentViewModel::class.java

    /**
     * Injection comes first because both factories are needed by the provider calls below. Using
     * the activity as the owner means other fragments of the same activity receive the same view
     * model instances.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = activity!!.run {
            ViewModelProviders.of(this, paymentViewModelFactory).get(getModelClass())
        }
        creditClientViewModel = activity!!.run {
            ViewModelProviders.of(this, creditClientsViewModelFactory).get(CreditClientsViewModel::class.java)
        }
    }

    override fun initMembers() {
        cashPaymentMethod = PaymentMethod(
                paymentMethodId = 1,
                name = getString(R.string.payment_methods_cash)
        )
        cardPaymentMethod = PaymentMethod(
                paymentMethodId = 3,
                name = getString(R.string.payment_methods_card)
        )
        creditClientPaymentMethod = PaymentMethod(
                paymentMethodId = 6,
                name = getString(R.string.payment_methods_credit)
        )
        adapter = DetailProductsPaymentAdapter()
        typePaymentAdapter = TypePaymentAdapter()

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().recycler_products.layoutManager = layoutManager
        requireView().recycler_products.setHasFixedSize(true)
        requireView().recycler_products.adapter = adapter

        val paymentLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().recycler_payments.layoutManager = paymentLayoutManager
        requireView().recycler_payments.setHasFixedSize(true)
        requireView().recycler_payments.adapter = typePaymentAdapter

        // The save button is only dimmed, not disabled. trySavePayment itself rejects a tap while
        // an amount remains, and the payments observer restores full alpha once nothing remains.
        requireView().add_button.alpha = 0.5f

        context?.let {
            progress = LockScreenProgressDialog(it)
            progressDialogMessage = LockScreenProgressDialog(it,
                    getString(R.string.waiting_message_dialog))
        }

    }

    private fun displayProducts() {
        adapter.setData(salesEntity.products.toMutableList())
        // The shown total is the total less the discount. For example, total 150.0 and
        // discountTotal 20.0 display 130.0, formatted by toCurrency.
        val totalAmount = (salesEntity.total - salesEntity.discountTotal)
        requireView().total_amount_sale?.text = totalAmount.toCurrency()
        requireView().discount_amount_sale?.text = salesEntity.discountTotal.discountToCurrency()
    }

    override fun setupListeners() {
        requireView().cash_button.setOnClickListener {
            viewModel.tryAddPaymentMethod(cashPaymentMethod)
        }

        // Card and client-credit payments exclude each other. Card is refused once a payment with
        // method id 6 exists. Otherwise, terminal information is requested, and the card method is
        // added only later, from the bluetooth dialog's accept callback.
        requireView().card_button.setOnClickListener {
            if (viewModel.validateIfPaymentTypeExist(creditClientPaymentMethod.paymentMethodId)) {
                displayMessage(getString(R.string.fragment_payment_method_credit_client_error_msg))
            } else {
                viewModel.getInformationTerminal()
            }
        }

        requireView().add_button.setOnClickListener {
            trySavePayment()
        }

        // This mirrors the card rule: credit is refused if a payment with the card method id 3
        // already exists.
        requireView().credit_button.setOnClickListener {
            //Validar que el pago NO exista 
            if (viewModel.validateIfPaymentTypeExist(cardPaymentMethod.paymentMethodId)) {
                displayMessage(getString(R.string.fragment_payment_methods_credit_payment_error_msg_alt))
            } else {
                viewModel.tryAddPaymentMethod(creditClientPaymentMethod)
            }
        }
    }

    override fun attachObservers() {
        // selectedSaleMobile must already hold a sale, or this line throws.
        salesEntity = viewModel.selectedSaleMobile.value!!

        displayProducts()

        // The shared sale is rebuilt from the selected entity. The previous sale is deleted and
        // cleared before this entity's products and data are loaded into it.
        viewModel.actualView = 1
        viewModel.deleteSale()
        viewModel.sale.value?.clear()
        viewModel.sale.value?.updateProducts(salesEntity.products)
        viewModel.setSale(salesEntity)

        creditClientViewModel?.displayCreditButton(
                100
        )

        // Each salePreSave value attaches a fresh store observer. Removing observers first stops
        // them from stacking up, and removing them again on the first store value makes the
        // handler run once per salePreSave. The payment is created only when online and
        // returnCardPayment is false, but the credit-client list is refreshed in every case.
        viewModel.salePreSave.observe(this, Observer { entity ->
            entity?.run {
                viewModel.store.removeObservers(this@PaymentTotalSaleFragment)
                viewModel.store.observe(this@PaymentTotalSaleFragment, Observer { trade ->
                    trade?.run {
                        viewModel.store.removeObservers(this@PaymentTotalSaleFragment)
                        if (AppPreferences.isOnline() && !viewModel.returnCardPayment) {
                            //Crear pago
                            viewModel.createPayment(this.storeId, viewModel.saleTypeMobile, entity)
                        }
                        creditClientViewModel?.tryGetCreditClientList(this.storeId)
                    }
                })

            }
        })


        // This only acts when the flag is true and the host activity is in one-click mode. It adds
        // a cash payment covering the whole amount due; for example, total 80.0 with discount 0.0
        // becomes one cash payment of 80.0. The flag is then reset to false so the payment is not
        // added again.
        viewModel.isOneClickSaleMobile.observe(this, Observer { isOneClickSale ->
            isOneClickSale?.let {
                if (it) {
                    if ((activity as ShowDetailSaleActivity).isOneClickSale) {
                        val remaining = (salesEntity.total - salesEntity.discountTotal)
                        if (remaining > 0) {
                            viewModel.tryAddPaymentMethod(
                                    PaymentMethod(
                                            1,
                                            getString(R.string.payment_methods_cash)
                                    )
                            )
                            viewModel.addCashPayment(
                                    Payment(
                                            amount = remaining
                                    )
                            )
                            viewModel.isOneClickSaleMobile.value = false;
                        }
                    }
                }
            }
        })

        // An empty list changes nothing here. Once checkNoRemaining reports true, saving is
        // enabled and cash and card are switched off, while the credit button stays as it was.
        viewModel.payments.observe(this, Observer {
            if (it.isNotEmpty()) {

                if (viewModel.checkNoRemaining()) {
                    requireView().add_button.isEnabled = true
                    requireView().add_button.alpha = 1.0f
                    requireView().cash_button.isEnabled = false
                    requireView().cash_button.alpha = 0.5f
                    requireView().card_button.isEnabled = false
                    requireView().card_button.alpha = 0.5f
                }

                requireView().recycler_payments.visibility = View.VISIBLE
                // The payment list is rebuilt from scratch on every emission, so the adapter
                // always shows current totals rather than increments.
                typePaymentAdapter.clear()
                val temp: java.util.ArrayList<TypePaymentAmount> = java.util.ArrayList()
                val cashList = java.util.ArrayList<Double>()
                val cardList = java.util.ArrayList<Double>()
                val creditClientPaymentList = java.util.ArrayList<Double>()

                // Payment method ids: 1 cash, 6 client credit, anything else card
                it.forEach { payment ->
                    if (payment.paymentMethod?.paymentMethodId == 1) {
                        cashList.add(payment.amount)
                    } else if (payment.paymentMethod?.paymentMethodId == 6) {
                        creditClientPaymentList.add(payment.amount)
                    } else {
                        cardList.add(payment.amount)
                    }
                }

                // A row is added only for a group that has payments, and rows always appear in the
                // order cash, card, credit.
                if (cashList.size > 0)
                    temp.add(
                            TypePaymentAmount("Efectivo",
                                    TypePayment.CASH,
                                    null,
                                    cashList.sum())
                    )

                if (cardList.size > 0)
                    temp.add(
                            TypePaymentAmount("Tarjeta",
                                    TypePayment.CARD,
                                    null,
                                    cardList.sum())
                    )

                if (creditClientPaymentList.size > 0) {
                    temp.add(
                            TypePaymentAmount(getString(R.string.payment_methods_credit),
                                    TypePayment.CREDIT,
                                    null,
                                    creditClientPaymentList.sum())
                    )
                }

                typePaymentAdapter.setData(temp)
                // The list here is non-empty and every payment lands in some group, so temp holds
                // at least one row and the index is never negative.
                requireView().recycler_payments.scrollToPosition(temp.size - 1)

                //SALE AUTOMATICA
                if((activity as ShowDetailSaleActivity).isOneClickSale) {
                    if(viewModel.remaining.value == 0.0) { // Cuando se registra el pago constante en venta automatica
                        trySavePayment()
                    }
                }
            }
        })

        // A null remaining or change value sets null text on the label.
        viewModel.remaining.observe(this, Observer {
            requireView().remaining_amount_sale.text = it?.toCurrency()
        })
        viewModel.cashChange.observe(this, Observer {
            requireView().change_amount_sale.text = it?.toCurrency()
        })

        // The kit-type request is sent only when the terminal information has a cost and a store
        // is already loaded.
        viewModel.terminalInformation.observe(this, Observer {
            if (it != null && it.cost != null) {
                viewModel.store.value?.let { trade ->
                    viewModel.getActualRequestType(
                            trade.storeId,
                            it.kitTypeId
                    )
                }
            }
        })

        viewModel.kitTypeRequest.observe(this, Observer {
            it?.run {
                // Status 0 shows the terminal information dialog. Status 1 shows the in-process
                // dialog with the case number. Status 2 opens TerminalRequestActivity with
                // type_view set to 2. Any other status, including null, shows the bluetooth
                // dialog, whose accept adds the card method.
                when (kitRequest.status) {
                    0 -> {
                        informationTerminalDialog.setISuccessInformationDialog(iInformationTerminalFragment)
                        context?.let {
                            informationTerminalDialog.createDialog(
                                    AlertDialogCustomLayout.TypeCustomAlert.TERMINAL_INFORMATION,
                                    it
                            ).show()
                        }
                    }
                    1 -> {
                        context?.let {ctx ->
                            inProcessRequestTerminalDialog.createDialog(
                                    AlertDialogCustomLayout.TypeCustomAlert.TERMINAL_INFORMATION,
                                    ctx,
                                    getString(R.string.request_in_process_text, kitRequest.caseNumberSalesForce)
                            ).show()

                            // Clearing the values stops LiveData from handing the same status to a
                            // later observer and reopening the dialog. In this branch, the
                            // clearing happens only when a context exists.
                            invalidateObservers()
                        }
                    }
                    2 -> {
                        val bundle = Bundle().apply {
                            val status = kitRequest.status!!
                            putInt("type_view", status)
                        }
                        startActivity(Intent(context, TerminalRequestActivity::class.java).apply {
                            putExtras(bundle)
                        })
                        invalidateObservers()
                    }
                    else -> {
                        informationBluetoothDialog.setISuccessBluetoothDialog(iInformationBluetoothDialog)
                        context?.let {
                            informationBluetoothDialog.createDialog(
                                    AlertDialogCustomLayout.TypeCustomAlert.TERMINAL_BLUETOOTH,
                                    it
                            ).show()
                        }
                    }

                }
            }
        })

        // The progress dialog is shown only if it is not already showing, and it is dismissed
        // whenever loading is false.
        viewModel.isLoading.observe(this, Observer { loading ->
            loading?.let {
                progress?.also {
                    if (loading && it.isShowing != true) {
                        it.show()
                    } else if (!loading) {
                        it.dismiss()
                    }
                }
            }
        })

        viewModel.showWaitingMessage.observe(this, Observer { loading ->
            progressDialogMessage?.showLoader(loading == true)
        })

        // For a positive transaction id, the first queued credit report receives the id and, as
        // its payment, the squashed total of all queued reports. Only that first report is sent to
        // makeCreditBuyToClient. A store must be loaded at this point.
        viewModel.updateCreditBuyTransaction.observe(this, Observer { brioTransactionId ->
            brioTransactionId?.also {
                if (brioTransactionId > 0) {
                    creditClientViewModel?.listCreditPayments?.value?.also {
                        it.firstOrNull()?.brioTransactionId = brioTransactionId
                        it.firstOrNull()?.also { report ->
                            val totalPayment = creditClientViewModel?.squashPayments(it)!!
                            report.payment = totalPayment
                        }

                        it.firstOrNull()?.also { payment ->
                            creditClientViewModel?.makeCreditBuyToClient(
                                    payment,
                                    viewModel.store.value!!.storeId
                            )
                        }

                        // Resetting to null keeps the same id from being processed again when the
                        // observer re-attaches.
                        viewModel.updateCreditBuyTransaction.value = null
                    }
                }
            }
        })

        // When online, the selection dialog opens only if the credit-client list is already
        // loaded. When offline, a message is shown instead. In both cases the trigger is reset to
        // null so it fires once.
        viewModel.addCreditClientPayment.observe(this, Observer {
            it?.run {
                if (AppPreferences.isOnline()) {
                    creditClientViewModel?.creditClientList?.value?.let {
                        showLoanClientSelectDialog(it)
                    }
                } else {
                    displayMessage(getString(R.string.payment_methods_require_internet_msg))
                }
                viewModel.addCreditClientPayment.value = null
            }
        })

        // Any non-null emission shows the credit button, whatever its value.
        creditClientViewModel?.displayCreditBuyButton?.observe(this, Observer {
            it?.run {
                requireView().credit_button.visibility = View.VISIBLE
                requireView().credit_button.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Clears both terminal LiveData values so an old terminal status is not replayed.
     */
    private fun invalidateObservers() {
        viewModel.terminalInformation.value = null
        viewModel.kitTypeRequest.value = null
    }

    private val informationTerminalDialog = AlertDialogCustomLayout()
    private val informationBluetoothDialog = AlertDialogCustomLayout()
    private val inProcessRequestTerminalDialog = AlertDialogCustomLayout()

    /**
     * Holds the last selected credit client's id, starting at 0, and passes it to the next
     * selection dialog.
     */
    private var previousStoreclientCreditId = 0

    /**
     * Saving is refused while any amount remains. Otherwise, savePayment receives the device id
     * when a context exists and a fallback value when it does not.
     */
    private fun trySavePayment() {
        if (viewModel.remaining.value!! > 0.0) {
            displayMessage(getString(R.string.payment_invalid))
            return
        }
        progress = null
        viewModel.savePayment(context?.let { getDeviceId(it) } ?: "", 100)
    }

    private fun displayMessage(message: String) {
        Toast.makeText(
                context,
                message,
                Toast.LENGTH_SHORT
        ).show()
    }

    private fun showLoanClientSelectDialog(loanClientList: List<CreditClient>) {
        // The tag lookup keeps a second selection dialog from opening while one is already shown.
        val selectLoanClientDialog =
                fragmentManager?.findFragmentByTag("SelectClientToBuyCreditDialog")

        val args = Bundle().apply {
            // The dialog is offered the current remaining amount as the amount to cover.
            putSerializable("totalAmount", viewModel.remaining.value)
            putSerializable("previousCreditClientId", previousStoreclientCreditId)

        }

        if (selectLoanClientDialog == null) {
            SelectClientToBuyCreditDialog.newInstance().run {
                arguments = args
                isCancelable = false
                listener = selectLoanClientListener
                this@PaymentTotalSaleFragment.fragmentManager?.also { show(it, "SelectClientToBuyCreditDialog") }
            }
        }
    }

    /**
     * Handles a chosen credit client. The report is appended to a copy of the queued list, and the
     * copy is set as the new value so observers receive a new list. The id is then recorded, and a
     * payment built from the report's payment value is added. If nothing remains after that, a
     * click on the save button is simulated, which runs trySavePayment.
     */
    private val selectLoanClientListener = object: SelectClientToBuyCreditDialog.Listener {
        override fun onClientSelect(creditPayment: ClientCreditReport?) {
            creditPayment?.also {
                val newLoanClient = creditPayment
                val listCreditPayments = arrayListOf<ClientCreditReport>()
                creditClientViewModel?.listCreditPayments?.value?.let {
                    listCreditPayments.addAll(it)
                }
                listCreditPayments.add(newLoanClient)
                creditClientViewModel?.listCreditPayments?.value = listCreditPayments

                previousStoreclientCreditId = it.storeClientCreditId

                viewModel.addCashPayment(Payment(it.payment))

                if (viewModel.checkNoRemaining()) {
                    requireView().findViewById<Button>(R.id.add_button)?.performClick()
                }

            }
        }
    }

    /**
     * Accepting the bluetooth dialog is the only path in this fragment that adds the card payment
     * method.
     */
    private val iInformationBluetoothDialog = object : AlertDialogCustomLayout.IInformationBluetoothDialog {
        override fun onAccept() {
            viewModel.tryAddPaymentMethod(cardPaymentMethod)
        }
    }


    private val iInformationTerminalFragment = object : AlertDialogCustomLayout.IInformationTerminalDialog {
        // Passes the terminal cost, the dongle checkbox state (false when null) and, when
        // available, the kit type id to TerminalRequestActivity. It then clears the terminal
        // values so the dialog does not return.
        override fun onMoreInformation(isChecked: Boolean?) {
            val bundle = Bundle().apply {
                putString("price_terminal", viewModel.terminalInformation.value?.cost)
                putBoolean("has_dongle", isChecked ?: false)
                viewModel.terminalInformation.value?.apply {
                    putInt("kit_type", kitTypeId)
                }
            }
            startActivity(Intent(context, TerminalRequestActivity::class.java).apply {
                putExtras(bundle)
            })
            invalidateObservers()
        }
    }


}
