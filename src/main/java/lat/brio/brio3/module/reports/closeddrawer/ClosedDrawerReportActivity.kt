/*
 * Shows a closed-drawer report for a chosen date range, lists its day groups and lets the user
 * email the report. Date pickers send start and end dates to the view model, normalized to whole
 * days. Observers on the view model's LiveData update the date labels, the loader, the error
 * toasts, the list and the email result. Emailing starts either from the toolbar action provider,
 * through an EmailDialog, or from the email_menu bottom sheet, and both paths end in
 * viewModel.sendReport. Tapping a day group opens its detail screen.
 */
package lat.brio.brio3.module.reports.closeddrawer

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.closeddrawer.ClosedDrawerDayGroup
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId as appDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.reports.closeddrawer.adapter.ClosedDrawerAdapter
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.ext.navigateTo
import lat.brio.core.widget.progress.LockScreenProgressDialog

class ClosedDrawerReportActivity: ViewModelActivity<ClosedDrawerReportViewModel>() {

    /**
     * Filled by Injector.inject in initViewModel, so injection has to happen before
     * ViewModelProviders reads it, or the lateinit access throws.
     */
    @Inject
    lateinit var closedDrawerReportViewModelFactory: ClosedDrawerReportViewModel.Factory

    /**
     * Both lateinit fields are set in initMembers, and the observers use them, so initMembers has
     * to run before any LiveData value is delivered.
     */
    private lateinit var progressDialog: LockScreenProgressDialog
    private lateinit var closedDrawerAdapter: ClosedDrawerAdapter

    /**
     * The start TextView is passed as the target view so that datePickerListener can tell the two
     * fields apart by view id.
     */
    private val startDateClickListener = object: View.OnClickListener {
        override fun onClick(view: View) {
            TimesHelpers.openCalendar(
                this@ClosedDrawerReportActivity, null, findViewById<TextView>(R.id.start_date_textview),
                listener = datePickerListener
            )
        }
    }

    private val endDateClickListener = object: View.OnClickListener {
        override fun onClick(view: View) {
            TimesHelpers.openCalendar(
                this@ClosedDrawerReportActivity, null, findViewById<TextView>(R.id.end_date_textview),
                listener = datePickerListener
            )
        }
    }

    /**
     * The id of the view handed back picks which bound changes. A start date is moved to the first
     * hour of its day and an end date to the last hour, so the range covers whole days. A null
     * view or any other id is ignored.
     */
    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(date: Date, view: View?) {
            when (view?.id) {
                R.id.start_date_textview ->
                    viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
                R.id.end_date_textview ->
                    viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
            }
        }
    }

    /**
     * The tapped group is packed into extras by ClosedDrawerDayDetailActivity.provideExtras, and
     * position is not used.
     */
    private val closedDrawerListener = object : OnViewHolderClick<ClosedDrawerDayGroup> {
        override fun onItemClick(item: ClosedDrawerDayGroup, position: Int) {
            navigateTo(
                ClosedDrawerDayDetailActivity::class.java, ClosedDrawerDayDetailActivity.provideExtras(item)
            )
        }
    }

    /**
     * Only the toolbar EmailDialog uses this; the bottom sheet calls sendReport directly.
     */
    private val emailDialogListener = object : EmailDialog.Listener {
        override fun sendToEmail(email: String) {
            viewModel.sendReport(email)
        }
    }

    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders
            .of(this, closedDrawerReportViewModelFactory)
            .get(ClosedDrawerReportViewModel::class.java)
    }

    override fun getModelClass(): Class<ClosedDrawerReportViewModel> =
        ClosedDrawerReportViewModel::class.java

    /**
     * The adapter gets the click listener here, and the list is set up with a vertical layout,
     * divider lines and a fixed-size hint.
     */
    override fun initMembers() {
        setupToolbar(findViewById<Toolbar>(R.id.toolbar_app))
        progressDialog = LockScreenProgressDialog(this@ClosedDrawerReportActivity)
        closedDrawerAdapter = ClosedDrawerAdapter(closedDrawerListener)
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.report_recyclerview).layoutManager = manager
        findViewById<RecyclerView>(R.id.report_recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.report_recyclerview).addItemDecoration(
            DividerItemDecoration(this, RecyclerView.VERTICAL)
        )
        findViewById<RecyclerView>(R.id.report_recyclerview).adapter = closedDrawerAdapter
    }

    override fun setupListeners() {
        // Lookups typed as nullable with ?. let a layout leave out back_button, the date images or
        // email_menu without crashing. The two date TextViews are required.
        findViewById<LinearLayout?>(R.id.back_button)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    onBackPressed()
                }
            }
        )
        findViewById<TextView>(R.id.start_date_textview).setOnClickListener(startDateClickListener)
        findViewById<View?>(R.id.start_date_imageview)?.setOnClickListener(startDateClickListener)
        findViewById<TextView>(R.id.end_date_textview).setOnClickListener(endDateClickListener)
        findViewById<ImageView?>(R.id.end_date_image_view)?.setOnClickListener(endDateClickListener)
        findViewById<ImageView?>(R.id.email_menu)?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showBottomSheet()
                }
            }
        )
    }

    override fun attachObservers() {
        // The device id is given to the view model before any observer is attached.
        viewModel.setDeviceId(appDeviceId())
        // The first date setup and report request wait until local data has loaded, and run again
        // on each later emission.
        viewModel.localDataLoaded.observe(this, Observer {
            viewModel.setInitialDatesAndGetReport()
        })
        // A null formatted date leaves the current label text in place; the same holds for the end
        // date below.
        viewModel.formattedStartDate.observe(this, Observer { formattedDate ->
            formattedDate?.let {
                findViewById<TextView>(R.id.start_date_textview).text = it
            }
        })
        viewModel.formattedEndDate.observe(this, Observer { formattedDate ->
            formattedDate?.let {
                findViewById<TextView>(R.id.end_date_textview).text = it
            }
        })
        viewModel.invalidStartDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_init_invalid)
        })
        viewModel.invalidEndDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_end_invalid)
        })
        viewModel.isLoading.observe(this, Observer {
            // Only true shows the loader, so null counts as not loading.
            progressDialog.showLoader(it == true)
        })
        viewModel.error.observe(this, Observer {
            // A null error, or one without a message, still shows a toast, with empty text.
            displayToast(it?.message ?: "")
        })
        viewModel.reportResult.observe(this, Observer {
            // A null result becomes an empty list. An empty list shows the empty-report toast and
            // is still given to the adapter, so older rows are cleared.
            val data = it?.toMutableList() ?: mutableListOf()
            showEmptyMessage(data.isEmpty())
            closedDrawerAdapter.data = data
        })
        viewModel.reportSendResult.observe(this, Observer {
            // Only true counts as success; null or false shows the failure message.
            displayToast(
                if (it == true) R.string.report_send_by_email_success
                else R.string.report_send_by_email_fail
            )
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_closed_drawer_report

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_account_statement_toolbar, menu)

        val item = menu?.findItem(R.id.action_download_report)
        // The cast throws a ClassCastException if the menu item's provider is not an
        // InventoryActionProvider. Text, icon and click handling are set on the provider, and its
        // click opens the email dialog.
        val actionProvider = MenuItemCompat.getActionProvider(item) as InventoryActionProvider
        actionProvider.let {
            it.setText(getString(R.string.report_send_by_email))
            it.setIcon(R.drawable.ic_menu_documents)
            it.setClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showEmailDialog()
                }
            })
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home/up arrow acts like back, and super is still called afterwards.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showEmptyMessage(showMessage: Boolean) {
        if (showMessage) {
            displayToast(R.string.report_closed_drawer_empty_report)
        }
    }

    private fun showEmailDialog() {
        // Checking the tag keeps repeated taps from stacking a second email dialog on top of one
        // already showing.
        if (supportFragmentManager.findFragmentByTag("EmailDialog") == null) {
            val emailDialog = EmailDialog.newInstance(
                getString(R.string.report_send_by_email_title),
                getString(R.string.report_send_by_email_label),
                getString(R.string.form_button_cancel),
                getString(R.string.payment_complete_send)
            )
            // With setCancelable(false), back presses and outside touches do not close the dialog,
            // so only its own buttons do.
            emailDialog.setCancelable(false)
            emailDialog.listener = emailDialogListener
            emailDialog.show(supportFragmentManager, "EmailDialog")
        }
    }

    private fun showBottomSheet() {
        // Inflated with no parent because BottomSheetDialog provides the container. A new sheet is
        // built on every tap.
        val view: View =
            layoutInflater.inflate(R.layout.bottom_sheet_cash_balance_dialog, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)

        val emailET = view.findViewById<EditText>(R.id.email)
        view.findViewById<Button>(R.id.send_ticket_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any non-empty text is sent as typed and the sheet is then dismissed. With empty
                // input nothing happens and the sheet stays open.
                if (emailET.text.toString().length > 0) {
                    viewModel.sendReport(emailET.text.toString())
                    dialog.dismiss()
                }
            }
        })

        dialog.show()

    }
}
