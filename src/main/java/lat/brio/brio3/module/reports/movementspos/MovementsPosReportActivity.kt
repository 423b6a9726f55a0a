/*
 * Lets the user pick a start and end date for a movements report and send that report by email.
 * Tapping a date row opens a calendar through TimesHelpers, and the picked date goes to the view
 * model. The view model publishes formatted dates, invalid-date events and loading state, which
 * the observers render. The toolbar menu action opens an EmailDialog whose listener hands the
 * entered address to viewModel.sendReport. progressDialog is lateinit and only set in initMembers,
 * so a loading value arriving before that call would throw.
 */
package lat.brio.brio3.module.reports.movementspos

import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import java.util.Date

import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsPosReportViewModel
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

class MovementsPosReportActivity : ViewModelActivity<MovementsPosReportViewModel>() {

  private lateinit var progressDialog: LockScreenProgressDialog

  /**
   * Only forwards the address; sending and its result are handled by the view model.
   */
  private val emailDialogListener: EmailDialog.Listener = object : EmailDialog.Listener {
    override fun sendToEmail(email: String) {
      viewModel.sendReport(email)
    }
  }

  private val datePickerListener: IDatePickerDialogListener = object : IDatePickerDialogListener {
    // The calendar hands back the view that opened it, and its id picks which bound to update. A
    // null view gives a null id, so no branch matches and the date is dropped.
    override fun dateParsed(date: Date, view: View?) {
      val textViewFocusId = view?.id

      // if is start date
      if (textViewFocusId == findViewById<TextView>(R.id.start_date_text_view).id) {
        // The start bound is passed through dateWithFirstHour and the end bound through
        // dateWithLastHour before reaching the view model.
        viewModel.updateStartDate(ReportsConstants.dateWithFirstHour(date))
      }

      // if is end date
      else if (textViewFocusId == findViewById<TextView>(R.id.end_date_text_view).id) {
        viewModel.updateEndDate(ReportsConstants.dateWithLastHour(date))
      }
    }
  }

  override fun getModelClass(): Class<MovementsPosReportViewModel> {
    return MovementsPosReportViewModel::class.java
  }

  override fun initViewModel() {
    // A new factory is built for this activity, and the view model comes from the provider scoped
    // to it.
    viewModelFactory = ViewModelFactory(this)
    viewModel = ViewModelProvider(this, viewModelFactory)[getModelClass()]
  }

  override fun getLayoutId() = R.layout.activity_movements_pos_report

  override fun initMembers() {
    findViewById<Toolbar?>(R.id.toolbar_app)?.let {
      setSupportActionBar(it)

      supportActionBar?.run {
        title = ""
        setDisplayHomeAsUpEnabled(false)
        setDisplayShowHomeEnabled(false)
      }
    }

    progressDialog = LockScreenProgressDialog(this)
  }

  override fun setupListeners() {
    // Back navigation is wired to top_toolbar_app, a different toolbar from the toolbar_app set as
    // the support action bar.
    findViewById<Toolbar?>(R.id.top_toolbar_app)?.setNavigationOnClickListener { it?.let { onBackPressed() } }

    findViewById<LinearLayout>(R.id.start_date_container).setOnClickListener {
      // The target TextView is passed along so dateParsed can tell start from end by its id.
      TimesHelpers.openCalendar(this, null, findViewById(R.id.start_date_text_view), listener = datePickerListener)
    }

    findViewById<LinearLayout>(R.id.end_date_container).setOnClickListener {
      TimesHelpers.openCalendar(this, null, findViewById(R.id.end_date_text_view), listener = datePickerListener)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_account_statement_toolbar, menu)
    (MenuItemCompat.getActionProvider(menu?.findItem(R.id.action_download_report)) as InventoryActionProvider).apply {
      setText(getString(R.string.report_send_by_email))
      setIcon(R.drawable.ic_menu_documents)

      setClickListener {
        showEmailDialog()
      }
    }
    return true
  }

  private fun showEmailDialog() {
    // The tag lookup stops repeated taps from stacking a second email dialog.
    if (supportFragmentManager.findFragmentByTag("EmailDialog") == null) {
      EmailDialog.newInstance(
        getString(R.string.report_send_by_email_title),
        getString(R.string.report_send_by_email_label),
        getString(R.string.form_button_cancel),
        getString(R.string.payment_complete_send)
      ).apply {
        // Back presses and outside taps cannot dismiss it, so only its buttons close it.
        isCancelable = false
        listener = emailDialogListener
        show(supportFragmentManager, "EmailDialog")
      }
    }
  }

  override fun attachObservers() {
    viewModel.formattedStartDate.observe(this, Observer { date ->
      date?.run {
        findViewById<TextView>(R.id.start_date_text_view).text = this
      }
    })

    viewModel.formattedEndDate.observe(this, Observer { date ->
      date?.run {
        findViewById<TextView>(R.id.end_date_text_view).text = this
      }
    })

    // The event's value is ignored; each emission only shows the message.
    viewModel.invalidStartDate.observe(this, Observer {
      hideKeyboardAndDisplayMessage(getString(R.string.visit_start_date_invalid))
    })

    viewModel.invalidEndDate.observe(this, Observer {
      hideKeyboardAndDisplayMessage(getString(R.string.visit_end_date_invalid))
    })

    viewModel.isLoading.observe(this, Observer { isLoading ->
      isLoading?.let {
        showLoader(progressDialog, it)
      }
    })
  }

  /**
   * Hides the soft keyboard, then shows a themed alert with one accept button and the given
   * message.
   */
  private fun hideKeyboardAndDisplayMessage(message: String) {
    hideKeyBoard()

    dialog({
      setMessage(message)
      onPositiveButton(getString(R.string.form_button_accept))
    }, R.style.DialogTheme).show()
  }
}
