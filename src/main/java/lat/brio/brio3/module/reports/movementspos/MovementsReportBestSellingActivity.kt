/*
 * Shows a best-selling services report for the current store, with totals, a list of services, a
 * month spinner and date-range pickers. initViewModel injects a factory and builds the view model,
 * initMembers wires the list to its adapter, and attachObservers turns the view model's LiveData
 * into UI updates. A store emission installs the spinner listener, and the local-data signal loads
 * the first report. A report result fills both totals and the list. Date pickers, the email bottom
 * sheet and the two detail dialogs all feed user input back into the same view model.
 */
package lat.brio.brio3.module.reports.movementspos

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Date

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport.ServicesBestSelling
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId as appDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.reports.movementspos.adapter.MovementsReportBestSellingAdapter
import lat.brio.brio3.module.reports.movementspos.adapter.ServicesBestSellingAdapter
import lat.brio.brio3.module.reports.movementspos.dialog.DetailDialog
import lat.brio.brio3.module.reports.movementspos.dialog.DetailPieChartBestSelling
import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsReportBestSellingViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

class MovementsReportBestSellingActivity :
    ViewModelActivity<MovementsReportBestSellingViewModel>() {

    /**
     * Filled by Injector.inject in initViewModel. Reading this lateinit before injection throws
     * UninitializedPropertyAccessException, so injection must come before the ViewModelProviders
     * call.
     */
    @Inject
    lateinit var requestRecharguesViewModel: MovementsReportBestSellingViewModel.Factory
    private val QR_REQUEST = 10

    private lateinit var progressDialog: LockScreenProgressDialog
    private lateinit var requestRecharguesAdapter: MovementsReportBestSellingAdapter
    private var adapterRecyclerView: ServicesBestSellingAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_report_best_selling
    }

    override fun getModelClass(): Class<MovementsReportBestSellingViewModel> {
        return MovementsReportBestSellingViewModel::class.java
    }

    override fun initViewModel() {
        // Must run first so the factory below is set. ViewModelProviders then returns the same
        // instance for this activity across configuration changes instead of building a new one.
        Injector.inject(this)
        val model = ViewModelProviders.of(
            this,
            requestRecharguesViewModel
        ).get(MovementsReportBestSellingViewModel::class.java)
        // attachObservers and every listener read this field, so it has to be assigned before they
        // run.
        viewModel = model
    }

    override fun initMembers() {
        setupToolbar(findViewById(R.id.toolbar_app))
        progressDialog = LockScreenProgressDialog(this)
        // The click listener is a property declared lower down. Properties are initialized when
        // the activity is constructed, before any lifecycle method, so it is already non-null
        // here.
        requestRecharguesAdapter = MovementsReportBestSellingAdapter(
            detailViewRequestBestSellingListener
        )
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.movements_pos_recyclerview).layoutManager =
            linearLayoutManager
        findViewById<RecyclerView>(R.id.movements_pos_recyclerview).setHasFixedSize(true)
        // The same view is looked up once per call. An id missing from the layout would fail on
        // the first unchecked lookup.
        findViewById<RecyclerView>(R.id.movements_pos_recyclerview).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.movements_pos_recyclerview).adapter =
            requestRecharguesAdapter

    }

    override fun onResume() {
        super.onResume()
        // Every resume selects position 1. After initListenerSpinner has installed its listener, a
        // change of selection reaches updateTopReport with that item's text.
        findViewById<Spinner>(R.id.spinner_month).setSelection(1)
    }

    override fun setupListeners() {
        // Ids called with ?. are optional, and a layout without them just skips the listener. Ids
        // called without it are expected to exist.
        findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.start_date_textview).setOnClickListener(startDateClickListener)
        findViewById<TextView>(R.id.start_date_imageview)?.setOnClickListener(
            startDateClickListener
        )
        findViewById<TextView>(R.id.end_date_textview).setOnClickListener(endDateClickListener)
        findViewById<ImageView>(R.id.end_date_image_view)?.setOnClickListener(
            endDateClickListener
        )
        findViewById<ImageView>(R.id.email_menu)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showBottomSheet()
            }
        })
        findViewById<LinearLayout>(R.id.detail_container)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showDetailDialogPieChart()
            }
        })

    }

    override fun attachObservers() {
        // Set before any observer is attached, so requests started from the observers below can
        // already use the device id.
        viewModel.deviceId = appDeviceId()
        // Each store emission sets the spinner back to position 0 and installs a fresh listener,
        // replacing the previous one.
        viewModel.currentStore.observe(this, Observer { trade ->
            initListenerSpinner()
        })
        viewModel.localDataLoaded.observe(this, Observer {
            // The initial date range and the first report request only start once the view model
            // reports that local data is loaded.
            viewModel.setInitialDatesAndGetReport()
        })
        viewModel.error.observe(this, Observer {
            showErrorMessage(it.message.toString())
        })
        viewModel.formattedStartDate.observe(this, Observer {
            // Null emissions are ignored, so the field keeps its last shown date.
            it?.let { findViewById<TextView>(R.id.start_date_textview).text = it }
        })
        viewModel.formattedEndDate.observe(this, Observer {
            it?.let { findViewById<TextView>(R.id.end_date_textview).text = it }
        })
        viewModel.invalidStartDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_init_invalid)
        })
        viewModel.invalidEndDate.observe(this, Observer {
            displayToast(R.string.cashflow_date_end_invalid)
        })
        viewModel.isLoading.observe(this, Observer {
            // A null value counts as false, so the loader is hidden unless loading is exactly
            // true.
            progressDialog.showLoader(it == true)
        })
        viewModel.resultRequest.observe(this, Observer { reportResult ->
            showEmptyMessage(reportResult.services.toMutableList().isEmpty())
            findViewById<TextView>(R.id.text_view_total).text =
                reportResult.totalSold.toCurrency()
            findViewById<TextView>(R.id.text_view_total2).text =
                reportResult.totalCommision.toCurrency()
            requestRecharguesAdapter.setData(reportResult.services.toMutableList())
        })
    }

    //metodo para escuchar los eventos de cambio de mes
    private fun initListenerSpinner() {

        findViewById<Spinner>(R.id.spinner_month)?.setSelection(0)
        findViewById<Spinner>(R.id.spinner_month)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The item's text is sent, not its position. For example, choosing a spinner entry
                // passes that entry's string label to updateTopReport.
                val month = parent?.getItemAtPosition(position).toString()
                viewModel.updateTopReport(month)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_best_selling_toolbar, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    //METODO PARA REGRESAR A TRAVES DEL TOOLBAR
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // After handling home, the call still falls through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }
    private fun showEmptyMessage(isEmpty: Boolean) {
        if (isEmpty) {
            displayToast(R.string.request_rechargues_empty_query)
        }
    }

    //funcion para mostrar el dialogo donde se muestra la grafica circular
    private fun showDetailDialogPieChart() {
        // This dialog and showDetailDialog share the "DetailDialog" tag. While either one is
        // showing, a second click on either trigger opens nothing.
        if (supportFragmentManager.findFragmentByTag("DetailDialog") == null) {
            val fragment =
                DetailPieChartBestSelling.newInstance(
                    viewModel.tiempoAire,
                    viewModel.datos,
                    viewModel.services,
                    viewModel.tiempoAirePercent,
                    viewModel.datosPercent,
                    viewModel.servicesPercent
                )
            // Back presses and outside taps will not close the dialog, so it has to dismiss
            // itself.
            fragment.isCancelable = false
            fragment.show(supportFragmentManager, "DetailDialog")
        }
    }

    //funcion para mostrar el dialogo de detalle de resumen
    private fun showDetailDialog(infoDetail: ServicesBestSelling) {
        if (supportFragmentManager.findFragmentByTag("DetailDialog") == null) {
            val fragment =
                DetailDialog.newInstance(infoDetail.typeTransaction.toString())
            fragment.isCancelable = false
            fragment.show(supportFragmentManager, "DetailDialog")
        }
    }

    private fun showBottomSheet() {
        // Inflated without a parent, so the root's layout params are ignored until
        // BottomSheetDialog hosts the view.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_best_selling_dialog, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        val emailET = view.findViewById<EditText>(R.id.sending_ticket_edit_text)
        val sendTicketBtn = view.findViewById<Button>(R.id.send_ticket_btn)
        sendTicketBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Any non-empty text is sent, including text made only of spaces. An empty field
                // leaves the sheet open and sends nothing.
                if (emailET.text.toString().length > 0) {
                    viewModel.sendReport(emailET.text.toString())
                    dialog.dismiss()
                }
            }
        })
        dialog.show()
    }
    //funcion para mostrar el dialogo de detalle cuando se le da click a un elemento de la lista
    private val detailViewRequestBestSellingListener =
        object : OnViewHolderClick<ServicesBestSelling> {
            // Called by the adapter with the tapped row. It opens the detail dialog only when no
            // "DetailDialog" fragment is already showing.
            override fun onItemClick(infoDetail: ServicesBestSelling, position: Int) {
                showDetailDialog(infoDetail)
            }
        }
    //metodo para abrir el calendario de la fecha de inicio
    private val startDateClickListener = View.OnClickListener {
        // The start TextView is passed so that datePickerListener gets it back and can tell from
        // its id which end of the range was chosen.
        TimesHelpers.openCalendar(
            this,
            null,
            findViewById<TextView>(R.id.start_date_textview),
            listener = datePickerListener
        )
    }
    //metodo para abrir el calendario de la fecha final
    private val endDateClickListener = View.OnClickListener {
        // Shares datePickerListener with the start picker. The TextView passed here is what routes
        // the chosen date to updateEndDate.
        TimesHelpers.openCalendar(
            this,
            null,
            findViewById<TextView>(R.id.end_date_textview),
            listener = datePickerListener
        )
    }

    /**
     * The view handed back is the date TextView given to openCalendar, so its id tells which end
     * was picked. Start dates go through dateWithFirstHour and end dates through dateWithLastHour
     * before reaching the view model.
     */
    private val datePickerListener = object : IDatePickerDialogListener {
        // A null view, or one with any other id, matches no branch and the picked date is dropped.
        override fun dateParsed(date: Date, view: View?) {
            when (view?.id) {
                R.id.start_date_textview -> {
                    viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
                }
                R.id.end_date_textview -> {
                    viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
                }
            }
        }
    }

    /**
     * Errors from the view model arrive as the message text of their Throwable. A null message is
     * shown as the literal text "null" because of toString().
     */
    private fun showErrorMessage(error: String) {
        displayToast(error)
    }



}
