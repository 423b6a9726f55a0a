/*
 * Shows a credit client's transaction history over a date range. The data comes from two
 * activity-scoped view models: CreditClientsViewModel for clients, dates, report rows, totals and
 * sorting, and TicketsPerOperationViewModel for ticket details and printing. Picking a client or a
 * date makes the view model reload the report, and its list LiveData refills the RecyclerView and
 * recomputes the totals. Tapping a row posts it to displayPaymentDetailDialog, whose observer
 * fetches either a credit-payment ticket or a sale ticket. The fetched ticket opens a detail
 * dialog whose print and email callbacks route back through the same view models. Both view models
 * outlive the fragment, so the destroy callbacks null the one-shot values to keep later views from
 * replaying dialogs or stale rows.
 */
package lat.brio.brio3.module.creditclients.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.creditclients.ClientCreditReport
import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.report.AccountStatementReport
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.brio3.di.Injector
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.creditclients.adapter.ClientCreditReportAdapter
import lat.brio.brio3.module.creditclients.dialog.CreditPaymentDetailDialog
import lat.brio.brio3.module.creditclients.dialog.DetailDateOperationDialog
import lat.brio.brio3.module.creditclients.model.CreditPaymentTicketResponse
import lat.brio.brio3.module.creditclients.utils.CREDIT_PAYMENT_TYPE_ID
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.documents.CreditPaymentTicketDocument
import lat.brio.brio3.module.documents.SaleTicketDocument
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.IDatePickerDialogListener
import lat.brio.brio3.module.fundingManager.utils.TimesHelpers
import lat.brio.brio3.module.reports.tickets.TicketsPerOperationViewModel
import lat.brio.brio3.module.reports.tickets.dialog.TicketDetailDialog
import lat.brio.brio3.printer.BaseDocument
import lat.brio.brio3.printer.startprntsdk.PrinterManager
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog
import timber.log.Timber

class ClientCreditReportHistoryFragment : ViewModelFragment<CreditClientsViewModel>() {

    private lateinit var printerManager: PrinterManager
    private lateinit var clientCreditReportAdapter: ClientCreditReportAdapter
    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * Built in initMembers and handed to setupPaymentMethods by the currentStore observer, so
     * initMembers must have run before a store value arrives or reading these lateinit fields
     * throws.
     */
    private lateinit var cashPaymentMethod: PaymentMethod
    private lateinit var cardPaymentMethod: PaymentMethod

    /**
     * Assigned only when an activity exists in initViewModel, so every use goes through a safe
     * call and does nothing while it is null.
     */
    private var ticketsPerOperationViewModel: TicketsPerOperationViewModel? = null
    @Inject
     lateinit var ticketsViewModelFactory: TicketsPerOperationViewModel.Factory

    /**
     * Spinner backing list, rebuilt in place on each client-list emission: a default client at
     * index 0 followed by the loaded clients.
     */
    private var loanClientsList: MutableList<CreditClient> = mutableListOf()
    /**
     * Sortable header views, matched by their tags, so every header tag must parse as an Int.
     */
    private var arrayView: ArrayList<TextView>? = ArrayList()
    /**
     * Copied from each currentStore emission; nothing in this class reads it back.
     */
    var storeId: Int = 0

    companion object {
        const val TAG = "ClientCreditReportHistoryFragment"
        fun newInstance(): ClientCreditReportHistoryFragment{
            return ClientCreditReportHistoryFragment()
        }
    }

    /**
     * One listener serves all six headers; the clicked view's tag text is parsed to the column id,
     * so a header tagged "3" sorts by column 3, and a non-numeric tag throws
     * NumberFormatException.
     */
    private val headerClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            v?.let {
                getColumnToSortData(it.tag.toString().toInt())
            }
        }
    }

    private val paymentDetailListener = object: CreditPaymentDetailDialog.Listener {
        override fun sendTicket(ticket: CreditPaymentTicketResponse) {
            showSendEmailDialog()
        }

        // The ticket argument is not used; the ticket printed is whatever
        // creditPaymentReportTicket holds. It prints only when the row last opened is a credit
        // payment, and the paper output is built by the printCreditPaymentDocument observer.
        override fun printTicket(ticket: CreditPaymentTicketResponse) {
            val selectedPaymentDialog = viewModel.displayPaymentDetailDialog.value
            if(selectedPaymentDialog != null){
                val selectedTicket = ticketsPerOperationViewModel?.creditPaymentReportTicket?.value
                if(selectedTicket != null && selectedPaymentDialog.transactionType == CREDIT_PAYMENT_TYPE_ID){
                    ticketsPerOperationViewModel?.printCreditPaymentTicket(selectedTicket)
                }
            }
        }

    }

    /**
     * Ignores the ticket text it receives: printing uses the ticket held by
     * TicketsPerOperationViewModel, and the printProductTicket observer turns the result into a
     * SaleTicketDocument.
     */
    private val ticketDetailListener = object : TicketDetailDialog.Listener {

        override fun printTicket(ticket: String) {
            ticketsPerOperationViewModel?.printTicket()
        }

        override fun sendTicket(ticket: String) {
            showSendEmailDialog()
        }
    }

    private val clientCreditReportAdapterListener = object : ClientCreditReportAdapter.Listener {
        // Posting the row starts the detail chain: the displayPaymentDetailDialog observer fetches
        // the matching ticket, and that ticket's LiveData opens the dialog.
        override fun onPaymentDetailClick(creditReportPayment: ClientCreditReport) {
            viewModel.displayPaymentDetailDialog.postValue(creditReportPayment)
        }

        // Shown non-cancelable so the user must close it explicitly; nothing is shown if the
        // fragment manager is gone.
        override fun onPaymentDetailDate(creditReportPayment: ClientCreditReport) {
            val ft = fragmentManager?.beginTransaction()
            val dialog = DetailDateOperationDialog.newInstance(creditReportPayment)
            dialog.isCancelable = false
            ft?.let { dialog.show(it, "DetailDateOperationDialog") }
        }

    }

    private val sendTicketListener = object : EmailDialog.Listener {
        // The email goes to the transaction of the row last opened, read from
        // displayPaymentDetailDialog. Credit payments and other transactions use different send
        // calls, and nothing is sent once that value has been cleared.
        override fun sendToEmail(email: String) {
            val creditPaymentDetail = viewModel.displayPaymentDetailDialog.value
            if(creditPaymentDetail != null){
                if(creditPaymentDetail.transactionType == CREDIT_PAYMENT_TYPE_ID){
                    viewModel.sendTicketCreditPayment(creditPaymentDetail.brioTransactionId, email, "Email")
                }else{
                    viewModel.sendTicketImmediately(creditPaymentDetail.brioTransactionId, email, "Email")
                }
            }
        }
    }

    /**
     * Shared by every print job; both outcomes hide the loader that printDocument showed and toast
     * the printer's message.
     */
    private val printerListener = object: PrinterManager.PrinterListener{
        override fun onPrintStarted() {

        }

        override fun onPrintDocumentSuccess(message: String?) {
            progressDialog.showLoader(false)
            displayToast(message!!)
        }

        override fun onPrintDocumentError(errorMessage: String?) {
            progressDialog.showLoader(false)
            displayToast(errorMessage!!)
        }

    }

    private val datePickerListener = object : IDatePickerDialogListener {
        // The picked date is routed by comparing the anchor view's id with the two date fields. It
        // is applied only while the spinner has a selection, which includes the default entry at
        // index 0.
        override fun dateParsed(date: Date, editText: View?) {

            val clientsListSpinner =
                requireView().findViewById<AppCompatSpinner>(R.id.spinner_client_list)

            val selectedClient = clientsListSpinner?.selectedItem as CreditClient?

            if (editText?.id == requireView().findViewById<TextView>(R.id.start_date_textview)?.id) {
                selectedClient?.let {
                    viewModel.updateStartDate(date)
                }
            }else if (editText?.id == requireView().findViewById<TextView>(R.id.end_date_textview)?.id){
                selectedClient?.let {
                    viewModel.updateEndDate(date)
                }
            }

        }
    }

    override fun getLayoutId(): Int
        = R.layout.fragment_loan_history_client

    override fun getModelClass(): Class<CreditClientsViewModel>
        = CreditClientsViewModel::class.java

    /**
     * Nulls the values that open dialogs. LiveData redelivers its latest value to a new observer,
     * so a recreated view would otherwise reopen the last detail dialog at once.
     */
    override fun onDestroyView() {
        viewModel.displayPaymentDetailDialog.value = null
        ticketsPerOperationViewModel?.creditPaymentReportTicket?.value = null
        ticketsPerOperationViewModel?.ticketDetail?.value = null
        super.onDestroyView()
    }

    /**
     * These view models are scoped to the activity and survive this fragment, so report rows,
     * totals and ticket data are cleared to keep the next instance from showing them.
     */
    override fun onDestroy() {
        viewModel.creditReportList.value = null
        viewModel.creditReportTotalPayments.value = null
        viewModel.displayPaymentDetailDialog.value = null
        viewModel.sendTicket.value
        ticketsPerOperationViewModel?.creditPaymentReportTicket?.value = null
        ticketsPerOperationViewModel?.printCreditPaymentDocument?.value = null
        ticketsPerOperationViewModel?.ticketDetail?.value = null
        ticketsPerOperationViewModel?.printProductTicket?.value = null
        super.onDestroy()
    }

    /**
     * Injection must run before ticketsViewModelFactory is read. Both view models come from the
     * activity's store, so they are shared with other fragments of the same activity and outlive
     * this one.
     */
    override fun initViewModel() {
        super.initViewModel()
        Injector.inject(this)
        if(activity != null){
            viewModelFactory = ViewModelFactory(activity as Context)
            viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(getModelClass())

            /** TicketsPerOperationViewModel**/
            ticketsPerOperationViewModel= ViewModelProviders.of(requireActivity(), ticketsViewModelFactory).get(
                TicketsPerOperationViewModel::class.java)
        }
    }

    /**
     * Everything here depends on the view, so this must run after the layout is inflated;
     * requireView throws otherwise.
     */
    override fun initMembers() {
        if(activity != null){
            printerManager = PrinterManager(activity as Context)
            printerManager.setPrinterListener(printerListener)
            clientCreditReportAdapter = ClientCreditReportAdapter(clientCreditReportAdapterListener)
            progressDialog = LockScreenProgressDialog(activity!!)

            val linearLayoutManager =
                LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL, false
                )

            requireView().findViewById<RecyclerView>(R.id.payment_list_adapter)?.layoutManager = linearLayoutManager
            requireView().findViewById<RecyclerView>(R.id.payment_list_adapter)?.setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.payment_list_adapter)?.adapter =
                clientCreditReportAdapter

            addSortingViewToList()

            //Inicializar payment Methods del recycler

            val cashLabel = this.getString(R.string.payment_methods_cash)
            cashPaymentMethod = PaymentMethod(1, cashLabel)
            val cardLabel = this.getString(R.string.payment_methods_card)
            cardPaymentMethod =  PaymentMethod(3, cardLabel)

        }
    }

    /**
     * The transaction and user headers are added only when found; the other four are added as
     * returned.
     */
    private fun addSortingViewToList(){
        arrayView?.add(requireView().findViewById<TextView>(R.id.client_column))
        requireView().findViewById<TextView>(R.id.transaction_column)?.let {
            arrayView?.add(it)
        }
        arrayView?.add(requireView().findViewById(R.id.transaction_type_column))
        arrayView?.add(requireView().findViewById(R.id.credit_limit_column))
        arrayView?.add(requireView().findViewById(R.id.current_debt_column))
        requireView().findViewById<TextView>(R.id.user_column)?.let {
            arrayView?.add(it)
        }
    }

    /**
     * The start and end dates each have two triggers, the text field and its icon, and all four
     * open the same calendar with the date text field as anchor, so datePickerListener can tell
     * which date was picked.
     */
    override fun setupListeners() {

        requireView().findViewById<TextView>(R.id.start_date_textview)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                TimesHelpers.openCalendar(requireContext(),
                    null,requireView().findViewById<TextView>(R.id.start_date_textview),
                    0,datePickerListener)
            }
        })

        requireView().findViewById<ImageView>(R.id.start_date_imageview)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                TimesHelpers.openCalendar(requireContext(),
                    null,requireView().findViewById<TextView>(R.id.start_date_textview),
                    0,datePickerListener)
            }
        })

        requireView().findViewById<TextView>(R.id.end_date_textview)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                TimesHelpers.openCalendar(requireContext(),
                    null,requireView().findViewById<TextView>(R.id.end_date_textview),
                    0,datePickerListener)
            }
        })

        requireView().findViewById<ImageView>(R.id.end_date_image_view)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                TimesHelpers.openCalendar(requireContext(),
                    null,activity?.findViewById<TextView>(R.id.end_date_textview),
                    0,datePickerListener)
            }
        })

        // Fires on the first layout as well as on user picks, so the default client at index 0 is
        // requested as soon as the adapter is set.
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_client_list)?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val clientsListSpinner = requireView().findViewById<AppCompatSpinner>(R.id.spinner_client_list)
                val selectedItem = clientsListSpinner?.selectedItem as CreditClient?
                if(selectedItem != null){
                    // The adapter's backing list is emptied before the new client is requested. The
                    // adapter is notified at once; rows refill when creditReportList emits.
                    val nullAdapter = clientCreditReportAdapter.data
                    nullAdapter?.clear()
                    clientCreditReportAdapter.notifyDataSetChanged()
                    viewModel.updateCreditClient(selectedItem)
                    // Shows the selected client's stored debt right away; creditReportTotalDebt
                    // overwrites it once the report for this client arrives.
                    requireView().findViewById<TextView>(R.id.total_amount_debt_value)?.text = selectedItem.clientDebt.toCurrency()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The ids here match the entries of arrayView, so every clickable header can be found
        // again by its tag in getColumnToSortData.
        requireView().findViewById<TextView>(R.id.client_column)?.setOnClickListener(headerClickListener)
        requireView().findViewById<TextView>(R.id.transaction_column)?.setOnClickListener(headerClickListener)
        requireView().findViewById<TextView>(R.id.transaction_type_column)?.setOnClickListener(headerClickListener)
        requireView().findViewById<TextView>(R.id.credit_limit_column)?.setOnClickListener(headerClickListener)
        requireView().findViewById<TextView>(R.id.current_debt_column)?.setOnClickListener(headerClickListener)
        requireView().findViewById<TextView>(R.id.user_column)?.setOnClickListener(headerClickListener)
    }

    override fun attachObservers() {
        // A store emission drives the whole initial load: it resets the displayed dates,
        // configures the payment methods and operation type, then requests the store's credit
        // clients, whose list fills the spinner.
        viewModel.currentStore.observe(viewLifecycleOwner, Observer {
            it?.let {
                storeId = it.storeId
                viewModel.setInitDisplayDate()

                //Inicializar metodos de pago
                ticketsPerOperationViewModel?.setupPaymentMethods(cashPaymentMethod, cardPaymentMethod)

                //Setear tipo de operacion
                ticketsPerOperationViewModel?.let {
                    it.setOperationType(AccountStatementReport.Item("0", 1, 0.0, 0, 0.0, 0.0, 0.0, 0, 0, 0, ""))
                }

                //Obtener lista de clientes de credito
                viewModel.getCreditClientList(it.storeId)
            }
        })

        // Observed with the fragment itself as owner, unlike the view-scoped observers, so it
        // stays tied to the fragment lifecycle rather than the view's.
        viewModel.creditClientList.observe(this, Observer {
            it?.let {
                displayClientListAdapter(it)
            }
        })

        viewModel.initDateDisplay.observe(viewLifecycleOwner, Observer {
            it?.let {
                requireView().findViewById<TextView>(R.id.start_date_textview)?.text = it
            }
        })

        viewModel.endDateDisplay.observe(viewLifecycleOwner, Observer {
            it?.let {
                requireView().findViewById<TextView>(R.id.end_date_textview)?.text = it
            }
        })

        // Both view models' loading flags drive one progress dialog, so whichever emits last
        // decides whether it is shown.
        viewModel.isLoading.observe(this, Observer {
            it?.let {
                progressDialog.showLoader(it)
            }
        })

        ticketsPerOperationViewModel?.isLoading?.observe(this,Observer{
            it?.let {
                progressDialog.showLoader(it)
            }
        })

        // Totals are recomputed before the adapter swap. The rows are copied with toMutableList,
        // so clearing the adapter on the next client pick leaves the LiveData's list untouched.
        viewModel.creditReportList.observe(this,Observer {
            it?.let {
                viewModel.updateTotalPayments()
                viewModel.updateTotalDebt()
                clientCreditReportAdapter.data = it.toMutableList()
                clientCreditReportAdapter.notifyDataSetChanged()
            }
        })

        viewModel.creditReportTotalPayments.observe(this,Observer {
            it?.let {
                requireView().findViewById<TextView>(R.id.total_payments_value)?.text = it.toCurrency()
            }
        })

        viewModel.creditReportTotalDebt.observe(this,Observer {
            it?.let {
                requireView().findViewById<TextView>(R.id.total_amount_debt_value)?.text = it.toCurrency()
            }
        })

        // The Boolean in the pair chooses the icon: true gives ic_green_arrow_up and false gives
        // ic_green_arrow, always in the end slot of the header.
        viewModel.updateSortingDrawable.observe(this, Observer {
            it?.let {
                if (it.second) {
                    it.first?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.ic_green_arrow_up),
                        null
                    )
                } else {
                    it.first?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.ic_green_arrow),
                        null
                    )
                }
            }
        })

        // The transaction type chooses the fetch: a CREDIT_PAYMENT_TYPE_ID row loads a
        // credit-payment ticket, and any other row loads a sale ticket detail. Each fetch result
        // has its own observer and dialog below.
        viewModel.displayPaymentDetailDialog.observe(viewLifecycleOwner,Observer {
            it?.let {
                if(it.transactionType == CREDIT_PAYMENT_TYPE_ID){
                    ticketsPerOperationViewModel?.getCreditPaymentTicketDetail(it.brioTransactionId)
                }else{
                    ticketsPerOperationViewModel?.getTicketDetail(it.brioTransactionId)
                }
            }
        })

        ticketsPerOperationViewModel?.creditPaymentReportTicket?.observe(viewLifecycleOwner, Observer {
            it?.let {
                showPaymentDetailDialog(it)
            }
        })

        ticketsPerOperationViewModel?.ticketDetail?.observe(viewLifecycleOwner,Observer {
            it?.let {
                showTicketDetailDialog(it)
            }
        })

        // Tablets get a toast and other devices get a red alert dialog.
        viewModel.sendTicket.observe(viewLifecycleOwner,Observer {
            it?.let {
                if(it){
                    val msg = getString(R.string.fragment_client_credit_report_ticket_sent)
                    if(AppPreferences.isTabletDevice()){
                        displayToast(msg)
                    }else{
                        context?.dialogAlertRed(null, msg)?.show()
                    }
                    // Both values are reset after a success so the message and the detail chain do
                    // not fire again when the observers reattach.
                    viewModel.displayPaymentDetailDialog.value = null
                    viewModel.sendTicket.value = null
                }
            }
        })

        // Document type 1 selects SaleTicketDocument in createSaleTicket; the emitted value
        // becomes its source before printing.
        ticketsPerOperationViewModel?.printProductTicket?.observe(viewLifecycleOwner,Observer {
            it?.let {
                val document = createSaleTicket(1) as SaleTicketDocument
                document.source = it
                printDocument(document)
            }
        })

        // Document type 2 needs currentStore to hold a value, because createSaleTicket
        // dereferences it with !!.
        ticketsPerOperationViewModel?.printCreditPaymentDocument?.observe(viewLifecycleOwner,Observer {
            it?.let {
                val document = createSaleTicket(2) as CreditPaymentTicketDocument
                document.source = it
                printDocument(document)
            }
        })

        // Only codes 1 and 2 show a message; any other value, null included, is ignored.
        viewModel.wrongRangeDate.observe(this,Observer {
            when (it) {
                1 -> displayToast(getString(R.string.fragment_historical_date_error_msg))
                2 -> displayToast(getString(R.string.fragment_historical_date_error_msg_alt))
            }
        })

    }

    /**
     * The whole list is rebuilt on each emission. With three clients from the view model the
     * spinner shows four entries, the default one first, and the text of each entry is the
     * client's name.
     */
    private fun displayClientListAdapter(creditClientsList: List<CreditClient>) {

        context?.let {
            loanClientsList.clear()

            /** Creating custom default credit client**/
            val defaultMsg = this.getString(R.string.fragment_history_credit_report_default_name)
            val defaultClient = CreditClient.getDefaultCreditClient(defaultMsg)

            loanClientsList.add(defaultClient)
            loanClientsList.addAll(creditClientsList)

            val clientListAdapter = object : BrioSpinnerAdapter(it, R.layout.simple_spinner_item_loan_clients,loanClientsList){
                override fun itemText(position: Int): String = loanClientsList[position].name
            }

            requireView().findViewById<AppCompatSpinner>(R.id.spinner_client_list)?.adapter = clientListAdapter

        }
    }

    /**
     * Looks the header up again by the tag parsed from the click; an id with no matching header
     * does nothing.
     */
    private fun getColumnToSortData(sortColumnId: Int) {
        arrayView?.let { listColumns ->
            val columnToSort = listColumns.find {
                it.tag.toString().toInt() == sortColumnId
            }
            columnToSort?.let {
                validateSortingOrder(it)
            }
        }
    }

    /**
     * The same column tapped again while ascendingOrder is true sends sortListData true and leaves
     * the view model's flag alone. Any other tap sends false and tells the view model to update
     * its sort state. For example, with lastSortingColumn 4 and ascendingOrder true, tapping
     * column 4 gives (true, false), and tapping column 2 gives (false, true).
     */
    private fun validateSortingOrder(viewColumn: TextView) {
        val currentColumnId = viewColumn.tag.toString().toInt()
        if (viewModel.lastSortingColumn ==  currentColumnId) {
            if (viewModel.ascendingOrder) updateSortingData(
                viewColumn,
                currentColumnId,
                sortListData = true,
                viewModelUpdateSortingValue = false
            ) else updateSortingData(
                viewColumn,
                currentColumnId,
                sortListData = false,
                viewModelUpdateSortingValue = true
            )

        } else {
            updateSortingData(
                viewColumn,
                currentColumnId,
                sortListData = false,
                viewModelUpdateSortingValue = true
            )

        }
        // Resets every other header to ic_green_arrow so only the tapped column shows its own
        // icon; the tapped one is set through updateSortingDrawable.
        restoreDrawableToColumns(currentColumnId)
    }

    private fun restoreDrawableToColumns(currentColumnId: Int) {
        arrayView?.forEach {
            if(it.tag.toString().toInt() != currentColumnId){
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, resources.getDrawable(R.drawable.ic_green_arrow), null)
            }
        }
    }

    private fun updateSortingData(
        viewColumn: TextView,
        columnId: Int,
        sortListData: Boolean,
        viewModelUpdateSortingValue: Boolean
    ) {
        // The drawable change goes through LiveData so it is applied on the main thread by the
        // updateSortingDrawable observer; the sort itself happens in the view model.
        viewModel.updateSortingDrawable.postValue(Pair(viewColumn, sortListData))
        viewModel.sortPaymentListDataBYColumn(columnId, sortListData, viewModelUpdateSortingValue)
    }

    /**
     * The dialog's result comes back through sendTicketListener, which works out the target
     * transaction from displayPaymentDetailDialog rather than from this call.
     */
    private fun showSendEmailDialog() {
        val ft = fragmentManager?.beginTransaction()
        val title = getString(R.string.tickets_send_by_email_title)
        val label = getString(R.string.tickets_send_by_email_label)
        val backText = getString(R.string.form_button_back)
        val sendText = getString(R.string.payment_complete_send)
        val dialog = EmailDialog.newInstance(title, label, backText, sendText)
        dialog.listener = sendTicketListener
        dialog.isCancelable = false
        ft?.let { dialog.show(it, "EmailDialog") }
    }

    /**
     * Type 1 and any unknown value give a sale ticket; type 2 gives a credit-payment ticket bound
     * to the current store.
     */
    private fun createSaleTicket(documentType: Int): BaseDocument<*> {
        return when (documentType) {
            1 -> SaleTicketDocument(requireContext())
            2 -> CreditPaymentTicketDocument(requireContext(),viewModel.currentStore.value!!)
            else -> SaleTicketDocument(requireContext())
        }
    }

    /**
     * The loader stays up until printerListener reports success or error, and one PrinterManager
     * is reused, so its documents are replaced on each call.
     */
    private fun printDocument(document: BaseDocument<*>){
        progressDialog.showLoader(true)
        Timber.d(document.create())
        printerManager.setDocuments(document)
        Log.d("Printer1","todo")
        printerManager.print()
    }

    /**
     * The folio is overwritten with the transaction id of the row last opened, both on the
     * LiveData value and on the passed report. The tag lookup keeps a second dialog from opening
     * while one with the same tag is still attached.
     */
    private fun showTicketDetailDialog(list: TicketDetailReport) {
        val ticketDetailDialogTag = "TicketDetailDialog"
        val ticketDetail = fragmentManager?.findFragmentByTag(ticketDetailDialogTag)
        val paymentDetails = viewModel.displayPaymentDetailDialog.value
        if(paymentDetails != null){
            ticketsPerOperationViewModel?.ticketDetail?.value?.folio = paymentDetails.brioTransactionId.toString()
            list.folio = paymentDetails.brioTransactionId.toString()
        }
        if (fragmentManager != null && ticketDetail == null) {
            val dialog = TicketDetailDialog.newInstance(list)
            dialog.isCancelable = false
            dialog.listener = ticketDetailListener
            dialog.show(fragmentManager!!, ticketDetailDialogTag)
        }
    }

    /**
     * The ticket and store name travel in the arguments bundle under "payment_data" and "store
     * name"; print and send actions come back through paymentDetailListener.
     */
    private fun showPaymentDetailDialog(creditPaymentTicket: CreditPaymentTicketResponse) {
        val ft =  fragmentManager?.beginTransaction()
        val fragmentBundle = Bundle()
        fragmentBundle.putSerializable("payment_data",creditPaymentTicket)
        val storeName = viewModel.currentStore.value?.name
        fragmentBundle.putSerializable("store name", storeName)
        val dialog = CreditPaymentDetailDialog.newInstance()
        dialog.listener = paymentDetailListener
        dialog.isCancelable = false
        dialog.arguments = fragmentBundle
        ft?.let { dialog.show(it, "CreditReportDetailLoanClientDialog") }
    }

}
