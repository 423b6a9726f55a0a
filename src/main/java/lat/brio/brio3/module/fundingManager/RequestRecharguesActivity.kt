/*
 * Lists recharge requests for a chosen date range, lets the user request a new amount, and applies
 * a request by scanning a QR code. The date pickers push normalised bounds into the view model.
 * The view model publishes formatted dates and a result list, which the adapter displays.
 * Requesting an amount chains observers: the amounts result opens AmountsDialog, its listener
 * sends the chosen amount, and a returned entry with status "0" opens the QR dialog. A scanned
 * code comes back through onActivityResult, is decoded and decompressed, and is sent to the view
 * model; an applied result with status "1" shows a success dialog with the formatted amount.
 */
package lat.brio.brio3.module.fundingManager

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import java.text.DecimalFormat
import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_request_rechargues.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.AmountsRequestRechargueEntry
import lat.brio.brio3.data.local.funding.RequestRechargueEntry
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toDecodeBase64
import lat.brio.brio3.module.ext.toDecompress
import lat.brio.brio3.module.fundingManager.adapter.RequestRecharguesAdapter
import lat.brio.brio3.module.fundingManager.dialog.AmountsDialog
import lat.brio.brio3.module.fundingManager.dialog.DetailDialog
import lat.brio.brio3.module.fundingManager.dialog.ErrorDialog
import lat.brio.brio3.module.fundingManager.dialog.OkDialog
import lat.brio.brio3.module.fundingManager.dialog.QR_Dialog
import lat.brio.brio3.module.fundingManager.viewmodel.RequestRecharguesViewModel
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

class RequestRecharguesActivity : ViewModelActivity<RequestRecharguesViewModel>() {

    /**
     * Factory filled by Injector.inject in initViewModel, so injection must run before the
     * ViewModelProviders lookup that uses it.
     */
    @Inject
    lateinit var requestRecharguesViewModel: RequestRecharguesViewModel.Factory

    /**
     * Request code that onActivityResult checks to recognise the scanner's result among other
     * activity results.
     */
    private val QR_REQUEST = 10

    /**
     * Status strings compared with an entry's status: "0" triggers the QR dialog after an amount
     * request, and "1" triggers the success dialog after an apply request.
     */
    internal val SOLICITADO = "0"
    private val ABONADO = "1"

    private lateinit var requestRecharguesAdapter: RequestRecharguesAdapter
    private lateinit var progressDialog: LockScreenProgressDialog

    /*********  Listeners */
    private val startDateClickListener = View.OnClickListener {
        /* FECHA INICIO REPORTE */
        TimesHelpers.openCalendar(this, null, start_date_textview, 0, datePickerListener)
    }

    private val endDateClickListener = View.OnClickListener {
        /* FECHA FIN REPORTE */
        TimesHelpers.openCalendar(this, null, end_date_textview, 0, datePickerListener)
    }

    /**
     * Both date fields share this listener, and the view id picks which bound to update. Start
     * dates are moved to the first hour and end dates to the last, so choosing the same day for
     * both covers that whole day.
     */
    private val datePickerListener = object : IDatePickerDialogListener {
        override fun dateParsed(date: Date, v: View?) {
            when (v?.id) {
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
     * Row action that reopens the QR dialog for the tapped entry.
     */
    private val closedRequestRecharguesListener = object : OnViewHolderClick<RequestRechargueEntry> {
        override fun onItemClick(item: RequestRechargueEntry, position: Int) {
            showQRDialog(item)
        }
    }

    /**
     * The tapped item is not passed to the scanner; the scanned payload alone identifies the
     * request when it returns in onActivityResult.
     */
    private val readQRRequestRecharguesListener = object : OnViewHolderClick<RequestRechargueEntry> {
        override fun onItemClick(item: RequestRechargueEntry, position: Int) {
            val i = Intent(this@RequestRecharguesActivity, OpenCameraQRActivity::class.java)
            startActivityForResult(i, QR_REQUEST)
        }
    }

    private val detailViewRequestRecharguesListener = object : OnViewHolderClick<RequestRechargueEntry> {
        override fun onItemClick(item: RequestRechargueEntry, position: Int) {
            showDetailDialog(item)
        }
    }

    //Resultado del Dialog
    private val amounDialogListener: AmountsDialog.AmountListener = object : AmountsDialog.AmountListener {
        // Forwards the amount chosen in AmountsDialog to the view model; the reply arrives through
        // resultRequestAmount, observed in attachObservers.
        override fun sendAmount(amount: String?) {
            viewModel.sendAmount(amount)
        }
    }

    override fun initViewModel() {
        // Injection has to come first because the factory field is lateinit and would throw if
        // read before it is set.
        Injector.inject(this)

        val viewModel = ViewModelProviders.of(this, requestRecharguesViewModel).get(RequestRecharguesViewModel::class.java)
        this.viewModel = viewModel
    }

    override fun getModelClass(): Class<RequestRecharguesViewModel> {
        return RequestRecharguesViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_request_rechargues
    }

    /**
     * The adapter receives the three row actions in this order: QR dialog, scanner launch and
     * detail dialog.
     */
    override fun initMembers() {
        setupToolbar(toolbar_app)
        progressDialog = LockScreenProgressDialog(this)

        // Datos generales del reportes
        requestRecharguesAdapter =
                RequestRecharguesAdapter(
                    closedRequestRecharguesListener,
                    readQRRequestRecharguesListener,
                    detailViewRequestRecharguesListener
                )

        // Linear layout
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Recyclerview config
        report_recyclerview.layoutManager = linearLayoutManager
        // Declares that items never change the RecyclerView's own size, so adapter updates do not
        // force a relayout of the list container.
        report_recyclerview.setHasFixedSize(true)
        report_recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        report_recyclerview.adapter = requestRecharguesAdapter
    }

    override fun setupListeners() {
        // The back button and date images use safe calls, so layouts without those views still
        // work; the two text fields are required.
        back_button?.apply { setOnClickListener { this@RequestRecharguesActivity.onBackPressed() } }

        start_date_textview.setOnClickListener(startDateClickListener)
        start_date_imageview?.setOnClickListener(startDateClickListener)
        end_date_textview.setOnClickListener(endDateClickListener)
        end_date_image_view?.setOnClickListener(endDateClickListener)
    }

    override fun attachObservers() {
        // The device id is stored before the localDataLoaded observer can start the first report
        // request.
        viewModel.deviceId = getDeviceId(this)

        // Once local data is loaded, the view model sets the initial range and fetches the report;
        // the observers below then fill the date fields and the list.
        viewModel.localDataLoaded.observe(this, Observer {
            viewModel.setInitialDatesAndGetReport()
        })

        viewModel.formattedStartDate.observe(this, Observer {
            if (it != null) {
                start_date_textview.text = it
            }
        })

        viewModel.formattedEndDate.observe(this, Observer {
            if (it != null) {
                end_date_textview.text = it
            }
        })
        viewModel.invalidStartDate.observe(this, Observer {
            this@RequestRecharguesActivity.displayToast(R.string.cashflow_date_init_invalid)
        })

        viewModel.invalidEndDate.observe(this, Observer {
            this@RequestRecharguesActivity.displayToast(R.string.cashflow_date_end_invalid)
        })

        viewModel.isLoading.observe(this, Observer {
            // A null loading value counts as not loading and hides the loader.
            progressDialog.showLoader(it == true)
        })

        // If the error or its message is null, Kotlin's toString yields the text "null" for the
        // dialog body.
        viewModel.error.observe(this, Observer {
            // Mostrar Error
            showErrorDialog("Error", it?.message.toString())
        })

        viewModel.resultRequest.observe(this, Observer { resultQuery ->
            val resultQueryData = resultQuery?.toMutableList() ?: mutableListOf()

            showEmptyMessage(resultQueryData.isEmpty())
            //Carga del adapter
            requestRecharguesAdapter.data = resultQueryData
        })

        // Funcionalidad para el botón para la recepción de los datos del usuario
        btnRequestAmount?.apply {
            // Removing before observing on each tap keeps a single observer per LiveData instead
            // of adding one per click. The nested resultRequestAmount observer is likewise
            // replaced whenever resultAmounts emits.
            setOnClickListener {
                viewModel.resultAmounts.removeObservers(this@RequestRecharguesActivity)
                viewModel.resultAmounts.observe(this@RequestRecharguesActivity, Observer { result ->

                    if (result.fixedAmounts.toString().length >= 0) {
                        showAmountsDialog(result)
                    }

                    viewModel.resultRequestAmount.removeObservers(this@RequestRecharguesActivity)
                    viewModel.resultRequestAmount.observe(this@RequestRecharguesActivity, Observer { data ->
                        if (data != null && data.status == SOLICITADO) {
                            showQRDialog(data)
                            // Setting the value to null consumes it, so re-registering on the next
                            // tap does not reopen the QR dialog for the same entry; the null check
                            // above ignores the cleared value.
                            viewModel.resultRequestAmount.value = null
                        }
                    })
                })
            }
        }
   }
    /********************** Verificación de datos cargados en el reporte********************************/
    private fun showEmptyMessage(showMessage: Boolean) {
        // Only an empty result shows a toast; a non-empty list shows nothing extra.
        if (showMessage) {
            displayToast(R.string.request_rechargues_empty_query)
        }
    }

    /********************** Vinculación para el archivo Toolbar ******************/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_resquest_recharuges_toolbar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home is handled here and then still passed to super, which receives every item.
        if (item?.itemId == android.R.id.home) onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    /***************** Funciones para el despliegue de los diferentes elemento Dialog **************/
    internal fun showAmountsDialog(infoAmounts: AmountsRequestRechargueEntry) {
        val tag = "AmountsDialog"

        // The tag lookup stops a second copy of the dialog from opening, for example after
        // repeated taps or a second emission while one is showing.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val title = getString(R.string.request_rechargues_title_button)
            val subTitle = getString(R.string.report_send_by_email_label)
            val negativeButtonTitle = getString(R.string.form_button_cancel)
            val positiveButtonTitle = getString(R.string.payment_complete_send)
            val dialog = AmountsDialog.newInstance(title, subTitle, negativeButtonTitle, positiveButtonTitle, infoAmounts)
            with(dialog) {
                // Not cancelable, so only the dialog's own buttons close it; the listener receives
                // the chosen amount.
                isCancelable = false
                listener = amounDialogListener
                show(supportFragmentManager, tag)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled scans and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == QR_REQUEST) {
            val extras = data?.getStringExtra("QR_MESSSAGE")
            if (extras != null) {
                Timber.v("QR CODE  $extras")
                val encodedBase64: String = extras.toString()

                // Decodificando información de qr
                val base64Decompress = encodedBase64.toDecodeBase64()
                val qrDescomprimido = base64Decompress.toDecompress()

                if (qrDescomprimido.isNotEmpty()) {
                    viewModel.sendApplyRequest(qrDescomprimido)

                    // Same single-observer pattern as the amount request: the previous observer is
                    // dropped before a new one is added for this scan.
                    viewModel.resultRequestApply.removeObservers(this)
                    viewModel.resultRequestApply.observe(this, Observer { result ->
                        if (result != null && result.status == ABONADO) {
                            val title = getString(R.string.rechargues_title_enhoranuena)
                            val regex = getString(R.string.rechargues_title_enhorabuena_detail)
                            // With a comma for grouping and a dot for decimals, an amount of
                            // 1234.5 formats as "1,234.50" and is then inserted into the detail
                            // string resource through String.format.
                            val format = DecimalFormat("#,###.00")
                            val value = String.format(regex, format.format(result.amount).toString())
                            showOkDialog(title, value)
                            // Clearing the value consumes the result so a later scan does not show
                            // this success dialog again.
                            viewModel.resultRequestApply.value = null
                        }
                    })
                }
            }
        }
    }

    /**
     * Reached both from a row tap and after a new amount request with status "0"; the tag check
     * shows at most one QR dialog at a time.
     */
    internal fun showQRDialog(infoQR: RequestRechargueEntry) {
        val tag = "QR_Dialog"

        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val dialog = QR_Dialog.newInstance(infoQR)
            with(dialog) {
                isCancelable = false
                show(supportFragmentManager, tag)
            }
        }
    }

    private fun showDetailDialog(infoDetail: RequestRechargueEntry) {
        val tag = "DetailDialog"

        if (supportFragmentManager.findFragmentByTag(tag) == null) {

            // The request id, store id and date are passed as strings; any null field becomes the
            // text "null".
            val dialog = DetailDialog.newInstance(infoDetail.acPickupRequestId.toString(), infoDetail.storeId.toString(), infoDetail.transactionDate.toString())
            with(dialog) {
                isCancelable = false
                show(supportFragmentManager, tag)
            }
        }
    }

    /**
     * Each dialog helper follows the same pattern: a fixed tag guards against duplicates, and the
     * dialog is shown non-cancelable.
     */
    private fun showErrorDialog(titleError: String, messageError: String) {
        val tag = "ErrorDialog"

        if (supportFragmentManager.findFragmentByTag(tag) == null) {

            val dialog = ErrorDialog.newInstance(titleError, messageError)
            with(dialog) {
                isCancelable = false
                show(supportFragmentManager, tag)
            }
        }
    }

    private fun showOkDialog(titleOk: String, messageOk: String) {
        val tag = "OkDialog"

        if (supportFragmentManager.findFragmentByTag(tag) == null) {

            val dialog = OkDialog.newInstance(titleOk, messageOk)
            with(dialog) {
                isCancelable = false
                show(supportFragmentManager, tag)
            }
        }
    }
}
