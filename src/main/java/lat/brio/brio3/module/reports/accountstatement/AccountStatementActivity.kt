/*
 * Shows a store's account statement for a chosen date range, and every visible value comes from
 * AccountStatementViewModel LiveData. Each store emission makes the view model reset the dates,
 * request the report and load wallet concepts for that store. Picking a date in either calendar
 * sends a date clamped to the start or end of the day back through updateStartDate or
 * updateEndDate. Each report is flattened into a header, section rows and a footer for
 * OperationTypeAdapter; phones and tablets order the sections differently, and each row's icon and
 * name come from its parameter id. Tapping a row opens TicketsPerOperationActivity with the view
 * model's current dates.
 */
package lat.brio.brio3.module.reports.accountstatement

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.report.AccountStatementReport
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.data.local.report.RowType
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.reports.accountstatement.adapter.OperationTypeAdapter
import lat.brio.brio3.module.reports.tickets.TicketsPerOperationActivity
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.ext.navigateTo
import lat.brio.core.widget.progress.LockScreenProgressDialog
import java.util.Date
import javax.inject.Inject

/**
 * Screen that wires the account statement view model's LiveData to a date-range header, a wallet
 * balance line and the operations list.
 */
class AccountStatementActivity : ViewModelActivity<AccountStatementViewModel>() {

    /**
     * Filled by Injector.inject in initViewModel, which has to run before ViewModelProviders.of
     * reads it; otherwise the lateinit access throws.
     */
    @Inject
    lateinit var accountStatementViewModelFactory: AccountStatementViewModel.Factory

    private lateinit var operationsAdapter: OperationTypeAdapter
    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * One shared phone error alert; its isDialogShowing flag stops repeated errors from stacking
     * several alerts.
     */
    private val alertLoginDialog = AlertDialogCustomLayout()

    companion object {
        // Base index for the section offsets in displayOperations and getSectionItems. On phones
        // the report's sections are reordered as 5, 0, 1, 2, 3, 4 (this value plus 4, then minus 1
        // up to plus 3). So in getSectionItems, index 1 of that reordered list is the report's
        // section 0.
        const val PERIOD_GAINS_SECTION = 1
    }

    override fun getLayoutId(): Int = R.layout.activity_account_statement

    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, accountStatementViewModelFactory).get(
            AccountStatementViewModel::class.java
        )
    }

    override fun getModelClass(): Class<AccountStatementViewModel> =
        AccountStatementViewModel::class.java

    override fun initMembers() {
        findViewById<Toolbar>(R.id.toolbar_app)?.let { setupToolbar(it) }
        progressDialog = LockScreenProgressDialog(this)
        // The adapter receives the click listener here, so every row tap goes to
        // operationTypeDetailListener.
        operationsAdapter = OperationTypeAdapter(operationTypeDetailListener)
        findViewById<RecyclerView>(R.id.operations_recyclerview)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.operations_recyclerview)?.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.operations_recyclerview)?.adapter = operationsAdapter
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.start_date_textview)?.setOnClickListener(startDateClickListener)
        findViewById<View>(R.id.start_date_imageview)?.setOnClickListener(startDateClickListener)
        findViewById<TextView>(R.id.end_date_textview)?.setOnClickListener(endDateClickListener)
        findViewById<ImageView>(R.id.end_date_image_view)?.setOnClickListener(endDateClickListener)
        findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
    }

    override fun attachObservers() {
        // Null emissions are ignored, and the lock-screen progress dialog follows each true or
        // false value.
        viewModel.isLoading.observe(this, Observer<Boolean> {
            it?.let { showLoader(progressDialog, it) }
        })
        viewModel.error.observe(this, Observer<Throwable> {
            it?.let {
                // Tablets get a DialogFragment looked up by tag, while phones get the custom alert
                // whose close callback may finish this screen.
                if(AppPreferences.isTabletDevice) {
                    val messageError = it.message
                    // A timeout is detected only by a case-insensitive match against that exact
                    // message text; any other wording falls through to the generic dialog built
                    // from the throwable.
                    val isTimeout = messageError.equals("HTTP 504 - Gateway Timeout", true)
                    val message = if (isTimeout)
                        getString(R.string.payment_pending_transaction_timeout)
                    else ""

                    val fragmentManager = supportFragmentManager
                    // The tag lookup keeps a second error from opening another dialog while one is
                    // already attached.
                    if (fragmentManager.findFragmentByTag("MessageErrorDialog") == null) {
                        val messageErrorDialog =
                            if (isTimeout)
                                MessageErrorDialog.newInstance(message)
                            else
                                MessageErrorDialog.newInstance(it)
                        messageErrorDialog.isCancelable = false
                        messageErrorDialog.show(fragmentManager, "MessageErrorDialog")
                    }
                } else {
                    if (!alertLoginDialog.isDialogShowing) {
                        alertLoginDialog.setIErrorAlertDialog(listener)
                        alertLoginDialog.createDialog(
                            AlertDialogCustomLayout.TypeCustomAlert.ERROR,
                            this,
                            it.message,
                            it
                        ).show()
                    }
                }
            }
        })
        // Each store emission restarts the flow: dates go back to their initial values, the report
        // is requested, and wallet concepts are fetched for that store's id.
        viewModel.store.observe(this, Observer<Trade> {
            viewModel.setInitialDatesAndGetReport()
            viewModel.getWalletConceptList(it.storeId)
        })
        viewModel.formattedStartDate.observe(this, Observer {
            it?.let { findViewById<TextView>(R.id.start_date_textview)?.text = it }
        })
        viewModel.formattedEndDate.observe(this, Observer {
            it?.let { findViewById<TextView>(R.id.end_date_textview)?.text = it }
        })
        // Only the emission matters, not its value, and each one shows the matching invalid-date
        // toast.
        viewModel.invalidStartDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_init_invalid)
        })
        viewModel.invalidEndDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_end_invalid)
        })

        viewModel.operations.observe(this, Observer<AccountStatementReportNew> {
            it?.let { displayOperations(it) }
        })

        viewModel.amountsList.observe(this, Observer<EbonusConfigurationResponse.WalletConfigurationAmounts?> {
            it?.let {
                var walletBalance = ""
                // Builds "subtotal one / subtotal two" from the virtual and e-bonus wallet
                // amounts, each formatted as currency; the total goes to its own view.
                walletBalance += getString(R.string.account_statement_report_subtotal_one, it.virtualWalletAmount.toCurrency())
                walletBalance += " / "
                walletBalance += getString(R.string.account_statement_report_subtotal_two, it.eBonusWalletAmount.toCurrency())
                findViewById<TextView>(R.id.wallet_balance)?.text = walletBalance
                findViewById<TextView>(R.id.tv_saldo_plataforma)?.text = it.total.toCurrency()
            }
        })

        // Only an explicit true counts as success; false or null shows the failure toast.
        viewModel.reportSendResult.observe(this, Observer<Boolean?> {
            displayToast(
                if (it == true) R.string.report_send_by_email_success
                else R.string.report_send_by_email_fail
            )
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first stops a re-created options menu from holding the inflated items twice.
        menu?.clear()
        this.menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            // The home (up) item triggers a back press, and super still runs for every item.
            if (it.itemId == android.R.id.home) onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both the text and its icon open the calendar bound to the start date TextView, and
     * datePickerListener later tells start from end by that view's id.
     */
    private val startDateClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            TimesHelpers.openCalendar(
                this@AccountStatementActivity,
                null,
                findViewById(R.id.start_date_textview),
                listener = datePickerListener
            )
        }
    }

    private val endDateClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            TimesHelpers.openCalendar(
                this@AccountStatementActivity,
                null,
                findViewById(R.id.end_date_textview),
                listener = datePickerListener
            )
        }
    }

    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(date: Date, textView: View?) {
            // The id of the TextView handed to openCalendar picks the field; a null view or any
            // other id changes nothing.
            when (textView?.id) {
                R.id.start_date_textview -> {
                    val utils = Utils()
                    utils.saveEventAnalytics(EventsFirebase.ENTER_SELECT_DATES.value, App.instance)
                    // The start is moved to the first hour of the chosen day, so a selected day is
                    // counted from its beginning; the end below is moved to the last hour, so that
                    // whole day is included too.
                    viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
                }
                R.id.end_date_textview -> {
                    val utils = Utils()
                    utils.saveEventAnalytics(EventsFirebase.ENTER_SELECT_DATES.value, App.instance)
                    viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
                }
            }
        }
    }

    private val listener = object : AlertDialogCustomLayout.IErrorDialogAlert {
        // The activity closes after an error alert unless the alert reports a logout.
        override fun closeActivity(hasLogout: Boolean) {
            if (!hasLogout) finish()
        }
    }

    private val operationTypeDetailListener = object : OnViewHolderClick<AccountStatementReport.Item> {
        override fun onItemClick(data: AccountStatementReport.Item, position: Int) {
            // The tapped item goes along with the view model's current start and end dates, so the
            // tickets screen uses the range shown here.
            navigateTo(
                TicketsPerOperationActivity::class.java,
                TicketsPerOperationActivity.provideExtras(
                    operationType = data,
                    startDate = viewModel.startDate,
                    endDate = viewModel.endDate
                )
            )
        }
    }

    /**
     * The list always starts with a header labelled "<start text> al <end text> ", read back from
     * the two date TextViews. Both branches index the report's sections up to 5, so the report
     * must hold at least six.
     */
    private fun displayOperations(operations: AccountStatementReportNew?) {
        val items = mutableListOf<AccountStatementReportNew.Item>()
        operations?.let { ops ->
            val invoiceReadDate = "${findViewById<TextView>(R.id.start_date_textview)?.text} al ${findViewById<TextView>(R.id.end_date_textview)?.text} "
            items.add(ops.getItemHeader(invoiceReadDate))
            if (AppPreferences.isTabletDevice){
                val ItemsSections = mutableListOf<AccountStatementReportNew.sections>()
                // Tablet order puts section 5 first and then the rest in report order; contains,
                // which relies on equality, skips the one already added. The footer goes last.
                ItemsSections.add(ops.items[PERIOD_GAINS_SECTION + 4])
                for (sections in ops.items) {
                    if (!ItemsSections.contains(sections)) {
                        ItemsSections.add(sections)
                    }
                }
                items.addAll(getSectionItems(ItemsSections))
                items.add(ops.getItemFooter(invoiceReadDate))
            } else {
                // On phones the footer follows the header directly, and only sections 5, 0, 1, 2,
                // 3 and 4 are shown, in that order.
                items.add(ops.getItemFooter(invoiceReadDate))
                val Itemssection = mutableListOf<AccountStatementReportNew.sections>()
                Itemssection.add(ops.items[PERIOD_GAINS_SECTION + 4])
                Itemssection.add(ops.items[PERIOD_GAINS_SECTION - 1] )
                Itemssection.add(ops.items[PERIOD_GAINS_SECTION])
                Itemssection.add(ops.items[PERIOD_GAINS_SECTION + 1])
                Itemssection.add(ops.items[PERIOD_GAINS_SECTION + 2])
                Itemssection.add(ops.items[PERIOD_GAINS_SECTION + 3])
                items.addAll(getSectionItems(Itemssection))
            }
        }
        // Items without a parameter id keep their default icon and name
        items.forEach {
            // An empty parameter id counts as missing because of takeIf, and a non-numeric one
            // makes toInt throw. For example, "8" gives the recharge icon with the TAE operation
            // name.
            val operationTypeResources = resourcesForOperationType(it.parameterId?.takeIf { id -> id.isNotEmpty() }?.toInt() ?: return@forEach)
            it.iconResource = operationTypeResources.first
            it.operationNameResource = operationTypeResources.second
        }
        // setData receives a fresh list on every report, so each emission replaces the rows
        // instead of adding to them.
        operationsAdapter.setData(items)
    }

    /**
     * Every section adds its own item, then its rows, then its SectionFooter item. On tablets the
     * index check never matches, so paso stays false and every row is kept.
     */
    private fun getSectionItems(operations: List<AccountStatementReportNew.sections>): List<AccountStatementReportNew.Item> =
        mutableListOf<AccountStatementReportNew.Item>().apply {
            var index = 0
            var paso = false
            operations.forEach {
                this.add(it.getItem())
                // At reordered index 1 on phones, only rows 0, 1, 3 and 5 are kept, so that
                // section needs at least six rows; paso then marks the next section for reduced
                // handling.
                if(!AppPreferences.isTabletDevice && index == PERIOD_GAINS_SECTION) {
                    this.add(it.getItems()[0])
                    this.add(it.getItems()[1])
                    this.add(it.getItems()[3])
                    this.add(it.getItems()[5])
                    paso = true
                } else if (paso) {
                    // The section right after the period gains one only shows two items, as headers
                    val array = mutableListOf<AccountStatementReportNew.Item>()
                    val firstHeaderItem = it.getItems()[2]
                    val secondHeaderItem = it.getItems()[4]
                    // This changes the row type on the section's own item objects, not on copies,
                    // so anything else holding these items sees ITEM_HEADER too.
                    firstHeaderItem.rowType = RowType.ITEM_HEADER
                    secondHeaderItem.rowType = RowType.ITEM_HEADER
                    array.add(firstHeaderItem)
                    array.add(secondHeaderItem)
                    paso = false
                    this.addAll(array)
                } else {
                    this.addAll(it.getItems())
                }
                this.add(it.SectionFooter.getItem())
                // The index counts sections in the order given, not their position in the report,
                // which is why the phone reordering moves the special case onto section 0.
                index++
            }
        }

    /**
     * Maps an operation type id to an icon and a name string; 1000 and any unlisted id share the
     * same icon but differ in the string.
     */
    private fun resourcesForOperationType(typeId: Int): Pair<Int, Int> = when (typeId) {
        1 ->
            R.drawable.ic_report_telefonia to R.string.account_statement_product_sale_operation
        5 ->
            R.drawable.ic_report_agua to R.string.account_statement_product_service_operation
        8 ->
            R.drawable.ic_report_recarga to R.string.account_statement_product_tae_operation
        14 ->
            R.drawable.ic_report_internet to R.string.account_statement_product_internet_sale_operation
        13 ->
            R.drawable.ic_report_retiro_efectivo to R.string.account_statement_product_withdraw_cash_operation
        1000 ->
            R.drawable.ic_report_fondeo_brio_white to R.string.account_statement_product_acquirer_operation
        15 ->
            R.drawable.ic_report_tarjeta_brio to R.string.account_statement_product_yomp_card_operation
        12 ->
            R.drawable.ic_report_seguros_icon to R.string.account_statement_product_insurance_operation
        16 ->
            R.drawable.ic_transporte to R.string.account_statement_product_transport_operation
        else ->
            R.drawable.ic_report_fondeo_brio_white to R.string.account_statement_product_other
    }

    private fun showEmailDialog() {
        val fragmentManager = supportFragmentManager
        // The tag check allows only one email dialog at a time, and it can't be cancelled, so it
        // closes only through its buttons.
        if (fragmentManager.findFragmentByTag("EmailDialog") == null) {
            val message = getString(R.string.report_send_by_email_title)
            val label = getString(R.string.report_send_by_email_label)
            val btnCancelLabel = getString(R.string.form_button_cancel)
            val btnSendLabel = getString(R.string.payment_complete_send)
            val emailDialog = EmailDialog.newInstance(message, label, btnCancelLabel, btnSendLabel)
            emailDialog.isCancelable = false
            emailDialog.listener = emailDialogListener
            emailDialog.show(fragmentManager, "EmailDialog")
        }
    }

    /**
     * A confirmed email goes to viewModel.sendReport, and the outcome comes back through the
     * reportSendResult observer as a toast.
     */
    private val emailDialogListener = object : EmailDialog.Listener {
        override fun sendToEmail(email: String) {
            viewModel.sendReport(email)
        }
    }
}
