/*
 * Shows the receipt screen for a card-funded payment. The Billpocket payment details arrive as a
 * serialized extra, are read in onRestoreExtras, drawn into fixed receipt rows and passed to the
 * view model. The store name and the ticket's date and time arrive through LiveData observers. The
 * view model also drives the loader, error dialogs, print requests and send confirmations.
 * Printing builds a FundingTicketDocument and hands it to PrinterManager, keeping the lock-screen
 * loader up until the printer reports back.
 */
package lat.brio.brio3.module.service.fondeo

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.FundingTicket
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.documents.FundingTicketDocument
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.brio3.printer.startprntsdk.PrinterManager
import lat.brio.core.widget.progress.LockScreenProgressDialog
import javax.inject.Inject

class FondeoPaymentActivity : ViewModelActivity<FondeoPaymentViewModel>() {

  private lateinit var progressDialog: LockScreenProgressDialog

  /**
   * Stays null when the extra is absent, and displayProducts then fills the receipt with empty
   * text and zero amounts.
   */
  private var billPocketDetail: BillpocketPaymentDetails? = null

  @Inject
  lateinit var paymentViewModelFactory: FondeoPaymentViewModel.Factory

  override fun getModelClass(): Class<FondeoPaymentViewModel> = FondeoPaymentViewModel::class.java

  override fun getLayoutId(): Int = R.layout.activity_fondeo_payment

  /**
   * Injector.inject runs first because it sets paymentViewModelFactory, which the provider call on
   * the next line reads.
   */
  override fun initViewModel() {
    Injector.inject(this)
    viewModel = ViewModelProviders.of(this, paymentViewModelFactory).get(FondeoPaymentViewModel::class.java)
  }

  override fun onRestoreExtras(arguments: Bundle) {
    super.onRestoreExtras(arguments)
    // Only assigns when the key is present, so a bundle without it leaves the detail null.
    if (arguments.containsKey(BILLPOCKET_DETAIL)) {
      billPocketDetail = arguments[BILLPOCKET_DETAIL] as BillpocketPaymentDetails
    }
  }

  override fun onBackPressed() {
    // Back navigation reports RESULT_OK, the same result the finish button sets, so the caller
    // receives the same result either way.
    setResult(Activity.RESULT_OK)
    super.onBackPressed()
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when (item?.itemId) {
      android.R.id.home -> {
        // The toolbar's home arrow goes through onBackPressed, so it also sets RESULT_OK before
        // closing.
        onBackPressed()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun initMembers() {
    val toolbarView = findViewById<Toolbar>(R.id.toolbar_app)
    setupToolbar(toolbarView)
    displayProducts()
    // The loader is created here, and both the isLoading observer and printTicket use it, so
    // initMembers must run before either of them.
    progressDialog = LockScreenProgressDialog(this)
  }

  override fun setupListeners() {
    findViewById<Button>(R.id.send_button).setOnClickListener {
      trySendTicket()
    }
    findViewById<Button>(R.id.finish_button).setOnClickListener {
      finishPayment()
    }
    findViewById<Button>(R.id.print_button).setOnClickListener { viewModel.printTicket() }
  }

  override fun attachObservers() {
    // The detail is handed over before the observers are attached, so the view model already has
    // it when a store value triggers initializeValues.
    viewModel.setBillpocketDetail(billPocketDetail)
    viewModel.store.observe(this, Observer { store ->
      store?.let { st ->
        displayStoreInformation(st)
        // Runs again on every non-null store emission, not only the first one.
        viewModel.initializeValues()
      }
    })
    viewModel.ticket.observe(this, Observer { ticket ->
      ticket?.let {
        displayTicketDetail(it) }
    })
    viewModel.isLoading.observe(this, Observer { value: Boolean? ->
      value?.let {
        showLoader(progressDialog, it)
      }
    })
    viewModel.error.observe(this, Observer { error: Throwable? ->
      error?.let {
        // The tag lookup allows only one error dialog at a time, and any error raised while one is
        // showing is not displayed.
        val messageDialog =
            supportFragmentManager.findFragmentByTag("MessageErrorDialog")
        if (messageDialog == null) {
          val messageErrorDialog = MessageErrorDialog.newInstance(error)
          // The dialog cannot be dismissed by back or outside touch, so the user has to act on it
          // inside the dialog itself.
          messageErrorDialog.isCancelable = false
          messageErrorDialog.show(supportFragmentManager, "MessageErrorDialog")
        }
      }
    })
    viewModel.printTicket.observe(this, Observer { ticket ->
      ticket?.let { printTicket(it) }
    })
    viewModel.ticketSendSuccess.observe(this, Observer {
      displayMessage(getString(R.string.payment_ticket_sent_success))
    })
  }

  private fun displayStoreInformation(store: Trade) {
    findViewById<TextView>(R.id.store_name_textview)
        .text = getString(R.string.payment_ticket_store_name, store.name)
  }

  private fun displayTicketDetail(ticket: FundingTicket) {
    findViewById<TextView>(R.id.date_textview)
        .text = getString(R.string.payment_ticket_date,
        PaymentConstants.formatDate(ticket.date, "dd/MM/yyyy"))
    findViewById<TextView>(R.id.hour_textview)
        .text = getString(R.string.payment_ticket_hour,
        PaymentConstants.formatDate(ticket.date, "HH:mm"))
  }

  private fun displayProducts() {
    // Every amount row derives from paidAmount alone. For example, 150.0 is formatted once by
    // toCurrency and reused for price, subtotals, total and paid. The authorization line, IVA and
    // change always show the formatted 0.0.
    val creditCard = billPocketDetail?.creditCard ?: ""
    val paidAmount = billPocketDetail?.paidAmount ?: 0.0
    val paidAmountCurrency = paidAmount.toCurrency()
    val authorizationNumber = billPocketDetail?.authorization ?: ""
    val result = billPocketDetail?.result ?: ""
    findViewById<TextView>(R.id.description_textview).text = getString(R.string.service_fondeo_payment_product, creditCard)
    findViewById<TextView>(R.id.price_textview).text = paidAmountCurrency
    findViewById<TextView>(R.id.product_subtotal_textview).text = paidAmountCurrency

    findViewById<TextView>(R.id.auth_description_textview).text =
        getString(R.string.transport_card_recharge_authorization, authorizationNumber)
    findViewById<TextView>(R.id.auth_message).text =
        getString(R.string.transport_card_recharge_authorization_message, result)
    val zeroCurrency = (0.0).toCurrency()
    findViewById<TextView>(R.id.auth_price_textview).text = zeroCurrency
    findViewById<TextView>(R.id.auth_product_subtotal_textview).text = zeroCurrency

    findViewById<TextView>(R.id.subtotal_textview).text = paidAmountCurrency
    findViewById<TextView>(R.id.iva_textview).text = zeroCurrency
    findViewById<TextView>(R.id.total_textview).text = paidAmountCurrency

    findViewById<TextView>(R.id.result_total_textview).text = paidAmountCurrency
    findViewById<TextView>(R.id.paid_textview).text = paidAmountCurrency
    findViewById<TextView>(R.id.change_textview).text = zeroCurrency
  }

  private fun trySendTicket() {
    val email: String =
      findViewById<EditText>(R.id.receiver_edittext).text?.toString() ?: ""
    // Only an empty field is rejected, so whitespace-only text is still sent. The same value is
    // used as the destination for both Email and SMS.
    if (findViewById<EditText>(R.id.receiver_edittext).text.toString().isEmpty()) {
      displayMessage(getString(R.string.payment_destination_required))
      return
    }
    val switchOption = findViewById<RadioGroup>(R.id.switch_container)
    // Anything other than the email button, including no selection (-1), results in "SMS".
    val selectedId = when (switchOption.checkedRadioButtonId) {
      findViewById<RadioButton>(R.id.email_radio_button).id -> "Email"
      else -> "SMS"
    }
    viewModel.sendEmail(email, selectedId)
  }

  private fun displayMessage(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
  }

  private fun finishPayment() {
    setResult(Activity.RESULT_OK)
    finish()
  }

  private fun printTicket(ticket: FundingTicket) {
    val printerManager = PrinterManager(this)
    // The loader goes up before printing starts and is lowered only in the success or error
    // callback.
    showLoader(progressDialog, true)
    printerManager.setPrinterListener(object : PrinterManager.PrinterListener {
      override fun onPrintStarted() {
      }

      override fun onPrintDocumentSuccess(message: String?) {
        showLoader(progressDialog, false)
        displayMessage(message!!)
      }

      override fun onPrintDocumentError(errorMessage: String?) {
        showLoader(progressDialog, false)
        displayMessage(errorMessage!!)
      }
    })
    // The ticket is set as the document source before the document is registered with the printer
    // manager and printed.
    val document = FundingTicketDocument(this)
    document.source = ticket
    printerManager.setDocuments(document)
    printerManager.print()
  }

  companion object {

    const val BILLPOCKET_DETAIL = "billpocket_detail"

    /**
     * Stores the details under BILLPOCKET_DETAIL, which is the same key onRestoreExtras checks and
     * casts back.
     */
    fun provideExtras(billPocketDetail: BillpocketPaymentDetails): Bundle {
      return Bundle().apply {
        putSerializable(BILLPOCKET_DETAIL, billPocketDetail)
      }
    }
  }

}
