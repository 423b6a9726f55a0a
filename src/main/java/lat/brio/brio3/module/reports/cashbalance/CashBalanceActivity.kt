/*
 * Shows a cash balance report that a view model loads, and lets the user email that report.
 * initViewModel injects the factory and gets the view model from it. initMembers builds the loader
 * dialog and two adapters, one for the detail list and one for the totals list. attachObservers
 * starts getReport with the device id and routes the loading, error, report and send-result
 * LiveData to the UI. Every report that arrives goes through updateReport: tablets show all detail
 * rows in red shades, while phones filter the rows by the two radio buttons. Both email paths, the
 * EmailDialog and the bottom sheet, end in viewModel.sendReport.
 */
package lat.brio.brio3.module.reports.cashbalance

import android.view.Menu
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.cashbalance.CashBalance
import lat.brio.brio3.data.local.report.cashbalance.CashBalanceReport
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.EmailDialog
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId as appDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.reports.cashbalance.adapter.CashBalanceAdapter
import lat.brio.brio3.module.reports.cashbalance.viewmodel.CashBalanceViewModel
import lat.brio.core.widget.progress.LockScreenProgressDialog

public class CashBalanceActivity() : ViewModelActivity<CashBalanceViewModel>() {
  /**
   * Filled by Injector.inject in initViewModel, so it is only usable after that call.
   */
  @Inject
  public lateinit var cashBalanceViewModel: CashBalanceViewModel.Factory

  /**
   * Created in initMembers. The isLoading observer reads it, so initMembers must have run before
   * the first loading value arrives, or the lateinit access throws.
   */
  private lateinit var progress: LockScreenProgressDialog

  /**
   * Backs the detail list. updateReport refills it with a new list each time, never appending.
   */
  private lateinit var cashBalanceAdapter: CashBalanceAdapter

  /**
   * Backs the totals list: two rows on tablets, one row on phones.
   */
  private lateinit var adapterTotal: CashBalanceAdapter

  public override fun getModelClass(): Class<CashBalanceViewModel> = CashBalanceViewModel::class.java

  public override fun getLayoutId(): Int = R.layout.activity_cash_balance

  public override fun initViewModel() {
    // Injection has to come first because the next line reads the injected factory.
    Injector.inject(this@CashBalanceActivity)

    // ViewModelProviders scopes the instance to this activity, so the same view model outlives
    // configuration changes instead of being rebuilt.
    val viewModel = ViewModelProviders.of(this, cashBalanceViewModel).get(CashBalanceViewModel::class.java)

    this.viewModel = viewModel
  }

  public override fun initMembers() {
    progress = LockScreenProgressDialog(this@CashBalanceActivity)

    val toolbar = findViewById<Toolbar>(R.id.toolbar_app)

    setupToolbar(toolbar)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    cashBalanceAdapter = CashBalanceAdapter()

    adapterTotal = CashBalanceAdapter()

    // Looked up as nullable, so a layout without this view just skips the list setup.
    val recyclerView = findViewById<RecyclerView?>(R.id.recycler_view_cash_balance)
    if(recyclerView != null) {
      // Tablets get a two-column grid and phones get a single vertical list. The same choice
      // drives updateReport's branching.
      recyclerView.layoutManager = if(AppPreferences.isTabletDevice) GridLayoutManager(recyclerView?.context, 2) else LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
      // Tells RecyclerView that adapter content changes do not resize the view itself, which lets
      // it skip a full layout on each setData.
      recyclerView.setHasFixedSize(true)
      recyclerView.adapter = cashBalanceAdapter
    }

    val recyclerViewTotal = findViewById<RecyclerView?>(R.id.recycler_view_cash_balance_total)
    if(recyclerViewTotal != null) {
      recyclerViewTotal.layoutManager = if(AppPreferences.isTabletDevice) GridLayoutManager(recyclerViewTotal?.context, 2) else LinearLayoutManager(recyclerViewTotal.context, LinearLayoutManager.VERTICAL, false)
      recyclerViewTotal.setHasFixedSize(true)
      recyclerViewTotal.adapter = adapterTotal
    }

  }

  public override fun setupListeners() {

    val emailButton = findViewById<Button?>(R.id.button_send_report)

    emailButton?.setOnClickListener {
      requestEmail()
    }

    val cashBalanceRadioButton = findViewById<RadioButton?>(R.id.cash_balance)
    // Re-renders the last report. displayBalance reads the checked state of both radio buttons, so
    // this click changes which rows show. Nothing happens before the first report arrives.
    cashBalanceRadioButton?.setOnClickListener() {
      viewModel.cashBalanceReport.value?.let {
        updateReport(it)
      }
    }

    val yompBalanceRadioButton = findViewById<RadioButton?>(R.id.yomp_balance)
    // Same re-render as the cash button: the rows shown depend on both checked states, not on
    // which button was tapped.
    yompBalanceRadioButton?.setOnClickListener() {
      viewModel.cashBalanceReport.value?.let {
        updateReport(it)
      }
    }

    val backButton = findViewById<LinearLayout?>(R.id.back_button)
    backButton?.setOnClickListener() {
      onBackPressed()
    }

    val emailMenu = findViewById<ImageView?>(R.id.email_menu)
    emailMenu?.setOnClickListener() {
      showBottomSheet()
    }

  }

  public override fun attachObservers() {
    viewModel.apply {

      // Runs each time attachObservers is called, so every call asks for a fresh report for this
      // device.
      getReport(appDeviceId())

      isLoading.observe(this@CashBalanceActivity, Observer {
        // A null loading value counts as not loading.
        showLoader(progress, it ?: false)
      })

      error.observe(this@CashBalanceActivity, Observer {
        if(it != null) {
          // The tag lookup keeps later error emissions from stacking a second dialog while one is
          // still showing.
          if (supportFragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
            val dialog = MessageErrorDialog.newInstance(it)
            // The user has to use the dialog's own controls to close it.
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "MessageErrorDialog")
          }
        }
      })

      cashBalanceReport.observe(this@CashBalanceActivity, Observer {
        // Null reports are ignored, so the lists keep their last contents.
        if(it != null) updateReport(it)
      })

      reportSendSuccess.observe(this@CashBalanceActivity, Observer {
        // Any value other than true, including null, shows the failure message.
        displayToast(if(it == true) R.string.report_send_by_email_success else R.string.report_send_by_email_fail)
      })
    }
  }

  public override fun onSupportNavigateUp(): Boolean {
    finish()
    return true
  }

  /**
   * Pops pushed fragments first and only leaves the activity once the fragment back stack is
   * empty.
   */
  public override fun onBackPressed() {
    if(supportFragmentManager.backStackEntryCount > 0) {
      supportFragmentManager.popBackStack()
    }else{
      super.onBackPressed()
    }
  }

  /**
   * Tablets show every row at once. Phones show only the groups picked by the radio buttons, plus
   * one matching total.
   */
  private fun updateReport(cashBalanceReport: CashBalanceReport) {
    if(AppPreferences.isTabletDevice) {
      displayReport(cashBalanceReport)
      displayTotals(cashBalanceReport)
    }else {
      displayBalance(cashBalanceReport)
      displayBalanceTotal(cashBalanceReport)
    }
  }

  /**
   * Always eight rows in a fixed order, each in its own red shade. The amounts come from the
   * report's safe-prefixed properties.
   */
  private fun displayReport(cashBalanceReport: CashBalanceReport) {

    val items = ArrayList<CashBalance>()
    items.add(CashBalance(R.drawable.saldo_inicial_icon, getString(R.string.report_cash_balance_initial_amount), cashBalanceReport.safeInitialAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red)))
    items.add(CashBalance(R.drawable.saldo_inicial_fondeo_icon, getString(R.string.report_cash_balance_initial_funding_amount), cashBalanceReport.safeInitialFundingAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_one)))
    items.add(CashBalance(R.drawable.entrada_money_white_icon, getString(R.string.report_cash_balance_in_amount), cashBalanceReport.safeInAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_two)))
    items.add(CashBalance(R.drawable.ic_agua, getString(R.string.report_cash_balance_services_amount), cashBalanceReport.safeServicesAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_three)))
    items.add(CashBalance(R.drawable.salida_money_icon, getString(R.string.report_cash_balance_out_amount), cashBalanceReport.safeOutAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_four)))
    items.add(CashBalance(R.drawable.logo_blanco_min, getString(R.string.report_cash_balance_funding_amount), cashBalanceReport.safeFundingAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_five)))
    items.add(CashBalance(R.drawable.ic_saldo_fondeo, getString(R.string.report_cash_balance_cash_amount), cashBalanceReport.safeCashAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_six)))
    items.add(CashBalance(R.drawable.ic_report_tarjeta_brio, getString(R.string.report_cash_balance_card_amount), cashBalanceReport.safeCardAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_seven)))

    cashBalanceAdapter.setData(items)
  }

  /**
   * When cash_balance is checked this adds initial, in, out and cash rows. When yomp_balance is
   * checked it adds initial funding, services, funding and card rows. Both checked gives eight
   * rows, and neither gives an empty list.
   */
  private fun displayBalance(cashBalanceReport: CashBalanceReport) {
    val items = ArrayList<CashBalance>()

    // Set green before the check. The else branch below turns it gray when unchecked, so the final
    // colour follows the checked state.
    findViewById<RadioButton?>(R.id.cash_balance)?.setTextColor(ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_green_three))

    if (findViewById<RadioButton?>(R.id.cash_balance)?.isChecked == true) {
      items.add(
              CashBalance(
                      R.drawable.saldo_inicial_icon,
                      getString(R.string.report_cash_balance_initial_amount),
                      cashBalanceReport.safeInitialAmount,
                      ContextCompat.getColor(
                              this@CashBalanceActivity,
                              R.color.color_yomp_green_three
                      )
              )
      )
      items.add(
              CashBalance(
                      R.drawable.entrada_money_white_icon,
                      getString(R.string.report_cash_balance_in_amount),
                      cashBalanceReport.safeInAmount,
                      ContextCompat.getColor(
                              this@CashBalanceActivity,
                              R.color.color_yomp_green_four
                      )
              )
      )
      items.add(
              CashBalance(
                      R.drawable.salida_money_icon,
                      getString(R.string.report_cash_balance_out_amount),
                      cashBalanceReport.safeOutAmount,
                      ContextCompat.getColor(
                              this@CashBalanceActivity,
                              R.color.color_yomp_green_five
                      )
              )
      )
      items.add(
              CashBalance(
                      R.drawable.ic_saldo_fondeo,
                      getString(R.string.report_cash_balance_cash_amount),
                      cashBalanceReport.safeCashAmount,
                      ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_green_six)
              )
      )
    } else {
      // Unchecked state: gray label and none of the cash rows.
      findViewById<RadioButton?>(R.id.cash_balance)?.setTextColor(ContextCompat.getColor(this@CashBalanceActivity, R.color.title_more_light_gray_mobile))
    }

    // The yomp label is coloured only inside this check. Its else branch turns it gray, so, like
    // the cash label, its colour follows its own checked state.
    if (findViewById<RadioButton?>(R.id.yomp_balance)?.isChecked == true) {
      findViewById<RadioButton?>(R.id.yomp_balance)?.setTextColor(
              ContextCompat.getColor(
                      this@CashBalanceActivity,
                      R.color.color_yomp_green_three
              )
      )

      items.add(
              CashBalance(
                      R.drawable.saldo_inicial_fondeo_icon,
                      getString(R.string.report_cash_balance_initial_funding_amount),
                      cashBalanceReport.safeInitialFundingAmount,
                      ContextCompat.getColor(
                              this@CashBalanceActivity,
                              R.color.color_yomp_green_three
                      )
              )
      )
      items.add(
              CashBalance(
                      R.drawable.ic_agua,
                      getString(R.string.report_cash_balance_services_amount),
                      cashBalanceReport.safeServicesAmount,
                      ContextCompat.getColor(
                              this@CashBalanceActivity,
                              R.color.color_yomp_green_four
                      )
              )
      )
      items.add(
              CashBalance(
                      R.drawable.logo_blanco_min,
                      getString(R.string.report_cash_balance_funding_amount),
                      cashBalanceReport.safeFundingAmount,
                      ContextCompat.getColor(
                              this@CashBalanceActivity,
                              R.color.color_yomp_green_five
                      )
              )
      )
      items.add(
              CashBalance(
                      R.drawable.ic_report_tarjeta_brio,
                      getString(R.string.report_cash_balance_card_amount),
                      cashBalanceReport.safeCardAmount,
                      ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_green_six)
              )
      )
    } else {
      findViewById<RadioButton?>(R.id.yomp_balance)?.setTextColor(ContextCompat.getColor(this@CashBalanceActivity, R.color.title_more_light_gray_mobile))
    }

    // Replaces the adapter's rows even when the list is empty, which clears the detail list.
    cashBalanceAdapter.setData(items)
  }

  /**
   * Tablet totals: total cash and total funding, side by side in the same shade.
   */
  private fun displayTotals(cashBalanceReport: CashBalanceReport) {

    val items = ArrayList<CashBalance>()
    items.add(CashBalance(R.drawable.total_efectivo_icon, getString(R.string.report_cash_balance_total_cash_amount), cashBalanceReport.safeTotalCashAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_eight)))
    items.add(CashBalance(R.drawable.total_fondeo_icon, getString(R.string.report_cash_balance_total_funding_amount), cashBalanceReport.safeTotalFundingAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_red_eight)))

    adapterTotal.setData(items)
  }

  /**
   * Phones get exactly one total row. A checked cash_balance shows total cash, and any other state
   * shows total funding.
   */
  private fun displayBalanceTotal(cashBalanceReport: CashBalanceReport) {

    val items = ArrayList<CashBalance>()
    if (findViewById<RadioButton?>(R.id.cash_balance)?.isChecked!!) {
      items.add(CashBalance(R.drawable.total_efectivo_icon, getString(R.string.report_cash_balance_total_cash_amount), cashBalanceReport.safeTotalCashAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_green_eight)))
    } else {
      items.add(CashBalance(R.drawable.total_fondeo_icon, getString(R.string.report_cash_balance_total_funding_amount), cashBalanceReport.safeTotalFundingAmount, ContextCompat.getColor(this@CashBalanceActivity, R.color.color_yomp_green_eight)))
    }

    adapterTotal.setData(items)
  }

  private fun requestEmail() {
    // The tag check keeps repeated taps from opening a second email dialog.
    if(supportFragmentManager?.findFragmentByTag("EmailDialog") == null) {
      val dialog = EmailDialog.newInstance(getString(R.string.report_send_by_email_title), getString(R.string.report_send_by_email_label), getString(R.string.form_button_cancel), getString(R.string.payment_complete_send))
      dialog.isCancelable = false
      // The listener is attached before show, so the dialog can call sendToEmail once the user
      // confirms.
      dialog.listener = emailDialogListener
      dialog.show(supportFragmentManager, "EmailDialog")
    }
  }

  /**
   * Forwards the typed address with the device id. The outcome comes back through
   * reportSendSuccess as a toast.
   */
  private val emailDialogListener = object : EmailDialog.Listener {
    override fun sendToEmail(email: String) {
      viewModel.sendReport(appDeviceId(), email)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Clearing first keeps repeated calls from adding the same items twice.
    menu?.clear()
    menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
    return true
  }

  /**
   * Builds a new sheet on every tap, so no email text carries over from earlier sheets.
   */
  private fun showBottomSheet() {

    val view = layoutInflater.inflate(R.layout.bottom_sheet_cash_balance_dialog, null)

    val dialog = BottomSheetDialog(this@CashBalanceActivity)
    dialog.setContentView(view)

    val emailET = view.findViewById<EditText>(R.id.email_bs)

    val sendTicket = view.findViewById<Button>(R.id.send_ticket_btn)

    sendTicket.setOnClickListener {
      // Empty input is ignored and the sheet stays open. Any non-empty text is sent as the
      // address.
      if (emailET.text.toString().length > 0) {
        viewModel.sendReport(appDeviceId(), emailET.text.toString())
        // Closes right after the send request, before the result arrives. The result shows up
        // later as the reportSendSuccess toast.
        dialog.dismiss()
      }
    }

    dialog.show()

  }
}
