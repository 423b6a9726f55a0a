/*
 * Shows the tickets of one account-statement operation type within a date range, and lets the user
 * change the dates, sort by amount, open a ticket's detail, email the ticket or the whole report,
 * and print a ticket. The operation type and dates come in through the launch Bundle. When the
 * view model's store LiveData emits, they are handed to the view model together with two payment
 * methods, and the report is requested. Results come back through LiveData observers that fill the
 * header figures, the ticket list and the dialogs. Dialog callbacks call back into the view model.
 * Its print results become a document via createTicket and go to the printer manager, whose
 * listener hides the loader again.
 */
package lat.brio.brio3.module.reports.tickets

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_tickets_per_operation.*

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.report.AccountStatementReport
import lat.brio.brio3.data.local.report.TicketDetailReport
import lat.brio.brio3.data.local.report.TicketHeaderData
import lat.brio.brio3.data.local.report.TicketPerOperation
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.documents.AutofundingTicketDocument
import lat.brio.brio3.module.documents.GeneralServiceTicketDocument
import lat.brio.brio3.module.documents.SaleTicketDocument
import lat.brio.brio3.module.documents.ServiceTicketDocument
import lat.brio.brio3.module.documents.WithdrawCashTicketDocument
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.reports.tickets.adapter.OperationTicketsAdapter
import lat.brio.brio3.module.reports.tickets.dialog.TicketDetailDialog
import lat.brio.brio3.printer.BaseDocument
import lat.brio.brio3.printer.startprntsdk.PrinterManager
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

class TicketsPerOperationActivity : ViewModelActivity<TicketsPerOperationViewModel>() {

    /**
     * Assigned only in onRestoreExtras, so each emission of store pushes these launch dates to the
     * view model again. Later picks from the date picker go through viewModel.updateStartDate and
     * updateEndDate and do not change these fields.
     */
    private lateinit var endDate: Date
    private lateinit var startDate: Date
    /**
     * Decides the toolbar, title and subtitle text in initMembers, and its typeId picks the
     * document class in createTicket.
     */
    private lateinit var operationType: AccountStatementReport.Item
    /**
     * Shared by the isLoading observer and by printing: printDocument shows it and printerListener
     * hides it.
     */
    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * Its data list is replaced on every tickets emission and is sorted in place by sortByAmount.
     */
    private lateinit var ticketsAdapter: OperationTicketsAdapter
    /**
     * Filled by Injector.inject in initViewModel, which must run before the ViewModelProviders
     * call that uses it.
     */
    @Inject
    lateinit var ticketsViewModelFactory: TicketsPerOperationViewModel.Factory

    private lateinit var printerManager: PrinterManager
    /**
     * Built in initMembers and passed to setupPaymentMethods when store emits.
     */
    private lateinit var cashPaymentMethod: PaymentMethod
    private lateinit var cardPaymentMethod: PaymentMethod

    /**
     * Injection comes first so the factory is set. ViewModelProviders then returns the view model
     * kept for this activity, creating it through the factory only the first time.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, ticketsViewModelFactory).get(TicketsPerOperationViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_tickets_per_operation

    override fun getModelClass(): Class<TicketsPerOperationViewModel> =
            TicketsPerOperationViewModel::class.java

    /**
     * The Bundle must hold all three values under the keys written by provideExtras. A missing or
     * differently typed value makes the cast throw.
     */
    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        operationType = arguments.getSerializable(OPERATION_TYPE) as AccountStatementReport.Item
        startDate = arguments.getSerializable(START_DATE) as Date
        endDate = arguments.getSerializable(END_DATE) as Date
    }

    override fun initMembers() {
        toolbar_app?.apply {
            setupToolbar(this)
        }


        // A non-empty titleSection wins and is also split into the title and subtitle views.
        // Otherwise a non-zero name resource is used, and otherwise the generic string stays. The
        // toolbar gets typeTitle in every case.
        var typeTitle = getString(R.string.account_statement_product_other)
        if (operationType.titleSection.isNotEmpty()) {
            typeTitle = operationType.titleSection
            // separateTitle always returns exactly two elements, so indexes 0 and 1 always exist.
            title_operation?.text = separateTitle(typeTitle)[0]
            subtitle_operation?.text = separateTitle(typeTitle)[1]
        } else if (operationType.operationNameResource != 0) {
            typeTitle = getString(operationType.operationNameResource)
        }
        toolbar_app?.title = typeTitle

        progressDialog = LockScreenProgressDialog(this)

        amount_filter_checkbox?.apply {
            setTypeface(ResourcesCompat.getFont(this@TicketsPerOperationActivity, R.font.latobold))
        }

        // The input pattern parses the ticket timestamp strings. The output pattern shows
        // day/abbreviated month/two-digit year, then 12-hour time with an AM/PM marker. Both
        // follow the device locale, so month names and markers are localized.
        val currentLocale = Locale.getDefault()
        val dateInputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", currentLocale)
        val dateOutputFormat = SimpleDateFormat("dd/MMM/yy - hh:mm a", Locale.getDefault())
        ticketsAdapter = OperationTicketsAdapter(dateInputFormat, dateOutputFormat, operationTypeDetailListener)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        tickets_recyclerview.layoutManager = layoutManager
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip a layout pass.
        tickets_recyclerview.setHasFixedSize(true)
        tickets_recyclerview.adapter = ticketsAdapter

        // The listener is attached once here, before any printDocument call can use the manager.
        printerManager = PrinterManager(this)
        printerManager.setPrinterListener(printerListener)
        cashPaymentMethod = PaymentMethod(1, getString(R.string.payment_methods_cash))
        cardPaymentMethod = PaymentMethod(3, getString(R.string.payment_methods_card))

    }

    /**
     * Splits after the last " de " and keeps it in the first part. For "Pago de servicios", index
     * is 4 and the cut is at 7, giving "Pago de" and "servicios". Without " de ", it splits at the
     * first space: "Pago Servicios" gives "Pago" and "Servicios". A single word gives the word and
     * an empty subtitle.
     */
    private fun separateTitle(title : String):ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        val completeTitle = title.trim()
        val index  = completeTitle.lastIndexOf(" de ")
        if (index != -1){
            list.add(completeTitle.substring(0, index + 3).trim())
            list.add(completeTitle.substring(index + 3, completeTitle.length).trim())
        }else{
            val index2 = completeTitle.indexOf(" ")
            if (index2 != -1){
                list.add(completeTitle.substring(0, index2).trim())
                list.add(completeTitle.substring(index2, completeTitle.length).trim())
            }else{
                list.add(completeTitle)
                list.add("")
            }
        }
        return list

    }


    /**
     * Each date's text view and icon share one listener. The checkbox state is passed straight
     * through as the sort direction.
     */
    override fun setupListeners() {
        start_date_textview.setOnClickListener(startDateClickListener)
        start_date_imageview?.setOnClickListener(startDateClickListener)

        end_date_textview.setOnClickListener(endDateClickListener)
        end_date_image_view?.setOnClickListener(endDateClickListener)

        amount_filter_checkbox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                sortByAmount(isChecked)
            }
        })

        back_button?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        detail_header_icon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showHeaderInfo()
            }
        })

    }


    override fun attachObservers() {

        viewModel.isLoading.observe(this, Observer { isLoading ->
            isLoading?.let { progressDialog.showLoader(it) }
        })

        viewModel.error.observe(this, Observer { error ->
            error?.let {
                // The tag lookup keeps a second error dialog from stacking over one already shown.
                // Being non-cancelable, it cannot be dismissed with back or an outside tap.
                if (supportFragmentManager.findFragmentByTag("MessageErrorDialog") == null) {
                    val messageErrorDialog = MessageErrorDialog.newInstance(it)
                    messageErrorDialog.apply {
                        isCancelable = false
                    }.show(supportFragmentManager, "MessageErrorDialog")
                }
            }
        })

        // The emitted store value itself is not read. Operation type, payment methods and dates
        // are all set before setInitialDatesAndGetReport, so that request sees them.
        viewModel.store.observe(this, Observer { store ->
            viewModel.operationType = operationType
            viewModel.setupPaymentMethods(cashPaymentMethod, cardPaymentMethod)
            viewModel.startDate = startDate
            viewModel.endDate = endDate
            viewModel.setInitialDatesAndGetReport()
        })

        viewModel.ticketHeaderData.observe(this, Observer { data ->
            data?.let { displayTicketHeaderData(it) }
        })

        viewModel.displayTicketHeaderData.observe(this, Observer {
            it?.let { validateHeaderDataVisibility(it) }
        })

        viewModel.formattedStartDate.observe(this, Observer { formattedDate ->
            formattedDate?.let { start_date_textview.text = formattedDate }
        })

        viewModel.formattedEndDate.observe(this, Observer { formattedDate ->
            formattedDate?.let { end_date_textview.text = formattedDate }
        })

        // The emitted value is ignored. Both invalid-date events only show a toast and leave the
        // text views as they were.
        viewModel.invalidStartDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_init_invalid)
        })

        viewModel.invalidEndDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_end_invalid)
        })

        // A null list clears the adapter without a toast, while a non-null empty list clears it
        // and shows the not-found toast. The copy is mutable so sortByAmount can sort it in place.
        // The checkbox order is not applied again to new data.
        viewModel.tickets.observe(this, Observer { tickets ->
            showEmptyList(tickets != null && tickets.size == 0)
            ticketsAdapter.data = tickets?.toMutableList() ?: arrayListOf()
        })

        viewModel.ticketDetail.observe(this, Observer { ticketDetail ->
            ticketDetail?.let { showTicketDetailDialog(it) }
        })

        viewModel.ticketSendSuccess.observe(this, Observer {
            displayToast(R.string.payment_ticket_sent_success)
        })

        viewModel.reportSendResult.observe(this, Observer {
            displayToast(if (it == true) R.string.report_send_by_email_success else R.string.report_send_by_email_fail)
        })

        // Each print observer casts createTicket's result to the class it fills. The cast only
        // holds when operationType.typeId maps to that class in createTicket.
        viewModel.printProductTicket.observe(this, Observer { ticket ->
            ticket?.let {
                val document = createTicket(operationType.typeId) as SaleTicketDocument
                document.source = it
                printDocument(document)
            }
        })

        viewModel.printServicePaymentTicket.observe(this, Observer { ticket ->
            ticket?.let {
                val document = createTicket(operationType.typeId) as GeneralServiceTicketDocument
                document.source = it
                printDocument(document)
            }
        })

        viewModel.printWithdrawCashTicket.observe(this, Observer { ticket ->
            ticket?.let {
                val document = createTicket(operationType.typeId) as WithdrawCashTicketDocument
                document.source = it
                printDocument(document)
            }
        })

        viewModel.printTaeTicket.observe(this, Observer { ticket ->
            ticket?.let {
                val document = createTicket(operationType.typeId) as ServiceTicketDocument
                document.source = it
                printDocument(document)
            }
        })

        viewModel.printSaleTicketDocument.observe(this, Observer { ticket ->
            ticket?.let {
                Timber.i("attachObservers: ${operationType.typeId}")
                val document = createTicket(operationType.typeId) as ServiceTicketDocument
                document.source = it
                printDocument(document)
            }
        })
    }

    /**
     * The average sell is first formatted with the same limiter string, then parsed back to a
     * Double before currency formatting. The currency text therefore shows the value as that
     * format rounded it. The totals fall back to "$0.0" when toCurrency yields null.
     */
    private fun displayTicketHeaderData(header: TicketHeaderData) {
        val extendedAverageSellPerTicket =
                getString(R.string.reports_amount_limiter, header.averageSellPerTicket)

        tickets_quantity_value?.text = header.totalTicketsAmount.toString()
        average_item_per_ticket_value?.text =
                getString(R.string.reports_amount_limiter, header.averageItemsPerTicket)
        average_sell_ticket_value?.text =
                extendedAverageSellPerTicket.toDouble().toCurrency()
        total_sells_value?.text = header.totalSells.toCurrency() ?: "$0.0"
        total_revenue_value?.text = header.totalRevenue.toCurrency() ?: "$0.0"
    }

    /**
     * Maps the flag to VISIBLE or GONE for the shared views, and passes the raw flag on for the
     * phone-only pair.
     */
    private fun validateHeaderDataVisibility(isVisible: Boolean) {
        if (isVisible) {
            updateHeaderDataVisibility(View.VISIBLE, isVisible)
        } else {
            updateHeaderDataVisibility(View.GONE, isVisible)
        }
    }

    /**
     * The same visibility is applied to all six header views, and then the phone-only views are
     * adjusted.
     */
    private fun updateHeaderDataVisibility(value: Int, isVisible: Boolean) {
        header_data_container_values?.visibility = value
        header_data_container_mobile?.visibility = value
        general_info_container?.visibility = value
        revenue_textview?.visibility = value
        revenue_textview_warning?.visibility = value
        total_items_textview?.visibility = value
        validateHeaderVisibilityForMobile(isVisible)
    }

    /**
     * Tablets keep both containers as the layout set them. On phones the revenue container and the
     * ticket id container always take opposite states, so exactly one of them shows.
     */
    private fun validateHeaderVisibilityForMobile(isVisible: Boolean) {
        if (AppPreferences.isTabletDevice) return
        revenue_mobile_container?.visibility = if (isVisible) View.VISIBLE else View.GONE
        id_ticket_container?.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * The download item's action provider is reused as a text-and-icon button that opens the
     * report email dialog. Returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_account_statement_toolbar, menu)

        val actionProvider = MenuItemCompat.getActionProvider(
                menu?.findItem(R.id.action_download_report)) as InventoryActionProvider

        actionProvider?.apply {
            setText(getString(R.string.report_send_by_email))
            setIcon(R.drawable.ic_menu_documents)
            setClickListener(View.OnClickListener {
                showEmailDialog(R.string.report_send_by_email_title,
                        R.string.report_send_by_email_label,
                        R.string.form_button_cancel,
                        R.string.payment_complete_send,
                        reportEmailDialogListener)
            })
        }
        return true
    }

    /**
     * Reads the header data's current value when opened, not later updates. Missing data shows 0.0
     * for items and "$0.0" for sell.
     */
    private fun showHeaderInfo() {

        dialogView({
            backgroundTransparent = true

            val tvAverageItemsQuantity = dialogView.findViewById<TextView>(R.id.average_items_qty_value)
            val tvAverageSell = dialogView.findViewById<TextView>(R.id.average_sell_value)
            val btnClose = dialogView.findViewById<Button>(lat.brio.hvarcore.R.id.confirm_button)

            tvAverageItemsQuantity?.text = getString(R.string.reports_amount_limiter, viewModel.ticketHeaderData.value?.averageItemsPerTicket ?: 0.0 )
            tvAverageSell?.text = viewModel.ticketHeaderData.value?.averageSellPerTicket?.toCurrency() ?: "$0.0"

            btnClose?.apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        dialog?.dismiss()
                    }

                })
            }

        }, R.layout.dialog_alert_centered_message).show()

    }

    /**
     * Home acts as back, and the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only an actually empty list reaches here as true. A false value does nothing, so an earlier
     * toast is never withdrawn.
     */
    private fun showEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            displayToast(R.string.tickets_per_operation_not_found)
        }
    }

    /**
     * Checked sorts descending by swapping the arguments to compareValues, and unchecked sorts
     * ascending. Amounts 10, 30, 20 become 30, 20, 10 or 10, 20, 30. Lists of zero or one item
     * skip sorting but are still refreshed and scrolled.
     */
    private fun sortByAmount(isDescending: Boolean) {
        if (isDescending) {
            val tickets = ticketsAdapter.data
            if (tickets.size > 1) {
                tickets.sortWith(object: Comparator<TicketPerOperation> {
                    override fun compare(first: TicketPerOperation, second: TicketPerOperation): Int =
                            compareValues(second.totalAmount, first.totalAmount)
                })
            }
        } else {
            val tickets = ticketsAdapter.data
            if (tickets.size > 1) {
                tickets.sortWith(object: Comparator<TicketPerOperation> {
                    override fun compare(first: TicketPerOperation, second: TicketPerOperation): Int =
                            compareValues(first.totalAmount, second.totalAmount)
                })
            }
        }
        // A full refresh is used because any position may have moved. Scrolling to 0 shows the
        // head of the new order.
        ticketsAdapter.notifyDataSetChanged()
        tickets_recyclerview.scrollToPosition(0)
    }

    /**
     * The text view passed to the calendar comes back in dateParsed, which is how the shared
     * picker listener tells start from end.
     */
    private val startDateClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            TimesHelpers.openCalendar(this@TicketsPerOperationActivity, null, start_date_textview, listener = datePickerListener)
        }
    }

    private val endDateClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            TimesHelpers.openCalendar(this@TicketsPerOperationActivity, null, end_date_textview, listener = datePickerListener)
        }
    }

    /**
     * The start date goes through dateWithFirstHour and the end date through dateWithLastHour
     * before reaching the view model. A view with any other id is ignored.
     */
    private val datePickerListener = object: IDatePickerDialogListener {
        override fun dateParsed(date: Date, view: View?) {
            when(view?.id) {
                R.id.start_date_textview -> viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
                R.id.end_date_textview -> viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
            }
        }
    }

    /**
     * Logs the analytics event first and then asks for the detail. The result arrives through the
     * ticketDetail observer, which opens TicketDetailDialog.
     */
    private val operationTypeDetailListener = object : OnViewHolderClick<TicketPerOperation> {
        override fun onItemClick(item: TicketPerOperation, position: Int) {
            Utils().saveEventAnalytics(EventsFirebase.ENTER_SEE_DETAIL_SALES.value, App.instance)
            viewModel.getTicketDetail(item)
        }

    }

    /**
     * Both callbacks ignore the ticket string. printTicket relies on the ticket the view model
     * already holds, and sendTicket routes the entered address to sendTicketByEmail.
     */
    private val ticketDetailListener = object : TicketDetailDialog.Listener {
        override fun printTicket(ticket: String) {
            viewModel.printTicket()
        }

        override fun sendTicket(ticket: String) {
            showEmailDialog(R.string.tickets_send_by_email_title,
                    R.string.tickets_send_by_email_label,
                    R.string.form_button_back,
                    R.string.payment_complete_send,
                    ticketEmailDialogListener)
        }

    }

    /**
     * Ticket and report emails use the same EmailDialog and differ only in which view model method
     * gets the address.
     */
    private val ticketEmailDialogListener = object : EmailDialog.Listener {
        override fun sendToEmail(email: String) {
            viewModel.sendTicketByEmail(email)
        }

    }

    private val reportEmailDialogListener = object : EmailDialog.Listener {
        override fun sendToEmail(email: String) {
            viewModel.sendReport(email)
        }

    }

    /**
     * The tag lookup prevents a second detail dialog when ticketDetail emits while one is open.
     * Its listener is set here, before show.
     */
    private fun showTicketDetailDialog(ticketDetail: TicketDetailReport) {
        if (supportFragmentManager.findFragmentByTag("TicketDetailDialog") == null) {
            val dialog = TicketDetailDialog.newInstance(ticketDetail).apply {
                isCancelable = false
                listener = ticketDetailListener
            }
            dialog.show(supportFragmentManager, "TicketDetailDialog")
        }
    }

    /**
     * Report and ticket emails share the "EmailDialog" tag, so while either is open any further
     * request is ignored.
     */
    private fun showEmailDialog(
            @StringRes titleResource: Int,
            @StringRes labelResource: Int,
            @StringRes cancelResource: Int,
            @StringRes acceptResource: Int,
            emailDialogListener: EmailDialog.Listener) {
        if (supportFragmentManager.findFragmentByTag("EmailDialog") == null) {
            val dialog: EmailDialog = EmailDialog.newInstance(
                    getString(titleResource),
                    getString(labelResource),
                    getString(cancelResource),
                    getString(acceptResource)
            ).apply {
                isCancelable = false
                listener = emailDialogListener
            }
            dialog.show(supportFragmentManager, "EmailDialog")
        }
    }

    /**
     * The loader is shown before printing and is hidden only by printerListener's success or error
     * callback. The built document text is logged first.
     */
    private fun printDocument(document: BaseDocument<*>) {
        progressDialog.showLoader(true)
        Timber.d(document.create())
        printerManager.setDocuments(document)
        Log.d("Printer1", "todo")
        printerManager.print()
    }

    private val printerListener = object :
            PrinterManager.PrinterListener {

        override fun onPrintDocumentSuccess(message: String?) {
            progressDialog.showLoader(false)
            displayToast(message!!)
        }

        override fun onPrintDocumentError(errorMessage: String?) {
            progressDialog.showLoader(false)
            displayToast(errorMessage!!)
        }

        // Nothing happens on start, because printDocument has already shown the loader.
        override fun onPrintStarted() {
        }
    }

    // Chooses the printable document for the operation type id
    private fun createTicket(type: Int): BaseDocument<*> =
            when (type) {
                // Several ids share a class. Any id not listed falls through to
                // SaleTicketDocument.
                5 -> GeneralServiceTicketDocument(this)
                8, 14, 15, 16, 17 -> ServiceTicketDocument(this)
                13, 1002 -> WithdrawCashTicketDocument(this)
                20 -> AutofundingTicketDocument(this)
                else -> SaleTicketDocument(this)
            }

    /**
     * provideExtras writes the three values under the same keys that onRestoreExtras reads back.
     */
    companion object {

        const val OPERATION_TYPE = "operation_type"
        const val START_DATE = "start_date"
        const val END_DATE = "end_date"

        fun provideExtras(operationType: AccountStatementReport.Item,
                          startDate: Date,
                          endDate: Date): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(OPERATION_TYPE, operationType)
            bundle.putSerializable(START_DATE, startDate)
            bundle.putSerializable(END_DATE, endDate)
            return bundle
        }

    }
}
