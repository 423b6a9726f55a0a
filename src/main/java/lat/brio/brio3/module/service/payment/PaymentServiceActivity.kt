/*
 * Hosts one service payment: it reads the operation's data from the launch extras, chooses a
 * payment form fragment by operation type, and pushes that data into PaymentServiceViewModel. It
 * then reacts to the view model's LiveData by showing loaders, moving to the completion screen,
 * showing error and wallet dialogs, and printing tickets through PrinterManager. The fields filled
 * by onRestoreExtras are read in attachObservers, so the extras must be restored before observers
 * are attached. On tablets a two-page view pager shows the payment methods and then the completion
 * page. Elsewhere the completion fragment replaces the form in the container. A Brio card sale
 * ticket and a pending service payment ticket print one after the other through the printer
 * listener.
 */
package lat.brio.brio3.module.service.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.service.BrioCardSaleTicket
import lat.brio.brio3.data.local.service.InsuranceServiceTicket
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceLifeInsurance
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.data.local.service.WithdrawCashTicket
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.bank.BrioCardRechargePaymentFragment
import lat.brio.brio3.module.bank.BuyCardPaymentFragment
import lat.brio.brio3.module.documents.AutofundingTicketDocument
import lat.brio.brio3.module.documents.BrioCardSaleTicketDocument
import lat.brio.brio3.module.documents.GeneralServiceTicketDocument
import lat.brio.brio3.module.documents.InsuranceServiceTicketDocument
import lat.brio.brio3.module.documents.ServicePaymentTicketDocument
import lat.brio.brio3.module.documents.ServiceSaleTicketDocument
import lat.brio.brio3.module.documents.WithdrawCashTicketDocument
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.last
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.utils.CustomWalletConfigurationAlertDialog
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.generalservices.GeneralServicesPaymentFragment
import lat.brio.brio3.module.service.insurance.InsurancePaymentFragment
import lat.brio.brio3.module.service.mobiledata.MobileDataRechargePaymentFragment
import lat.brio.brio3.module.service.withdrawcash.WithdrawCashFragment
import lat.brio.brio3.printer.startprntsdk.PrinterManager
import lat.brio.core.adapter.viewpager.FragmentPagerAdapter
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Also acts as the listener passed to MessageErrorDialog.newInstance when an error is shown.
 */
class PaymentServiceActivity : ViewModelActivity<PaymentServiceViewModel>(), MessageErrorDialog.MessageErrorDialogListener {
  /**
   * One dialog instance is reused for both the wallet suggestion and insufficient balance alerts,
   * so a new alert first closes the old one.
   */
  private val dialogConfirmation = CustomWalletConfigurationAlertDialog()

  /**
   * Filled by Injector.inject in initViewModel; it is lateinit, so reading it before injection
   * throws.
   */
  @Inject
  lateinit var paymentViewModelFactory: PaymentServiceViewModel.Factory

  /**
   * Stays 0 when the extras carry no operation type; 0 matches no branch in setupFragment, so no
   * form is added.
   */
  private var operationType = 0
  /**
   * Starts at 5, and onRestoreExtras reuses 5 as the default when CONCEPT_ID is absent.
   */
  private var conceptId = 5
  /**
   * These extras are held here until attachObservers hands the non-null ones to the view model;
   * each stays null when its key is missing.
   */
  private var serviceCompanyCost: ServiceCompanyCost? = null
  private var servicePayment: ServicePayment? = null
  private var servicePaymentTicket: ServicePaymentTicket? = null
  private var lifeInsuranceData: ServiceLifeInsurance? = null
  private var reference: String? = null
  private var brioCard: SaleBrioCard? = null

  /**
   * Used only to build ServicePaymentMethodsFragment for the tablet pager.
   */
  private var paymentMethodsAvailability: PaymentMethodsAvailability? = null

  /**
   * Shown for isLoading and while printing; the printer listener hides it again.
   */
  private lateinit var progressDialog: LockScreenProgressDialog
  /**
   * Same kind of lock screen loader, but with the waiting message text; it is driven by
   * showWaitingMessage.
   */
  private lateinit var progressDialogMessage: LockScreenProgressDialog
  /**
   * Created in initMembers; the print methods assume it already exists.
   */
  private lateinit var printerManager: PrinterManager

  override fun getLayoutId() = R.layout.activity_payment_service

  override fun getModelClass(): Class<PaymentServiceViewModel> = PaymentServiceViewModel::class.java


  override fun initViewModel() {
    Injector.inject(this)
    // Injection must come first, because the factory passed here is the lateinit field set by
    // Injector.inject.
    viewModel = ViewModelProviders.of(this, paymentViewModelFactory).get(PaymentServiceViewModel::class.java)
  }

  override fun onRestoreExtras(arguments: Bundle) {
    super.onRestoreExtras(arguments)

    // Each key is read only when present, so missing keys keep the defaults above.
    if (arguments.containsKey(OPERATION_TYPE)) {
      operationType = arguments.getInt(OPERATION_TYPE)
    }

    if (arguments.containsKey(PAYMENT_METHODS_AVAILABILITY)) {
      // This non-null cast throws if the key is present but holds null; the nullable cast at the
      // cost line accepts a stored null.
      paymentMethodsAvailability =
        arguments[PAYMENT_METHODS_AVAILABILITY] as PaymentMethodsAvailability
    }

    if (arguments.containsKey(SERVICE_COMPANY_COST)) {
      // The life insurance provideExtras overload may store a null cost, which is why this cast is
      // nullable.
      serviceCompanyCost = arguments[SERVICE_COMPANY_COST] as ServiceCompanyCost?
    }

    if (arguments.containsKey(SERVICE_PAYMENT_KEY)) {
      servicePayment = arguments[SERVICE_PAYMENT_KEY] as ServicePayment
    }

    if (arguments.containsKey(LIFE_INSURANCE)) {
      lifeInsuranceData = arguments[LIFE_INSURANCE] as ServiceLifeInsurance
    }

    if (arguments.containsKey(BRIO_CARD_DATA)) {
      brioCard = arguments[BRIO_CARD_DATA] as SaleBrioCard
    }

    if (arguments.containsKey(SERVICE_PAYMENT_TICKET)) {
      servicePaymentTicket = arguments[SERVICE_PAYMENT_TICKET] as ServicePaymentTicket
    }

    if (arguments.containsKey(REFERENCE_SONECT)) {
      // The first provideExtras overload can store a null reference, so this may stay null.
      reference = arguments.getString(REFERENCE_SONECT)
    }
    // Unlike the other keys, this is read without a containsKey check and falls back to 5.
    conceptId = arguments.getInt(CONCEPT_ID, 5)
    Timber.d("conceptId $conceptId")

  }


  override fun initMembers() {
    // The pager is built only when the layout has toolbar_app; a layout without it gets no pager.
    findViewById<Toolbar>(R.id.toolbar_app)?.let {
      setupToolbar(it)
      initializeStepsPager()
    }
    progressDialog = LockScreenProgressDialog(this)
    val message = getString(R.string.waiting_message_dialog)
    progressDialogMessage = LockScreenProgressDialog(this, message)
    setupFragment()
    printerManager = PrinterManager(this)
    // Print results come back through this listener, which hides the loader and may start a
    // follow-up print.
    printerManager.setPrinterListener(printerListener)
  }

  // Shows the payment form that matches the operation type
  private fun setupFragment() {
    var fragment: Fragment? = null
    // For example, 7 and 26 both open WithdrawCashFragment, which receives the type to tell them
    // apart; any unlisted type leaves fragment null and nothing is added.
    when (operationType) {
      7, 26 -> fragment = WithdrawCashFragment.newInstance(operationType)
      2 -> fragment = MobileDataRechargePaymentFragment.newInstance()
      14 -> fragment = InsurancePaymentFragment.newInstance()
      15 -> fragment = BuyCardPaymentFragment.newInstance()
      8, 10, 11, 12, 13, 16, 18, 21, 22, 23, 24, 25 -> fragment = GeneralServicesPaymentFragment.newInstance()
      150 -> fragment = BrioCardRechargePaymentFragment.newInstance()

    }
    fragment?.let {
      addFragmentSafely(
        it,
        "PaymentServiceFragment",
        containerViewId = R.id.service_fragment_payment_container
      )
    }

  }

  override fun attachObservers() {
    // Off tablets, the ticket passed in the extras seeds the view model, and the cloud transaction
    // id falls back to 0 when there is no ticket.
    if (!AppPreferences.isTabletDevice) {
      viewModel.servicePaymentTicket.value = servicePaymentTicket
      viewModel.transactionIdCloud = servicePaymentTicket?.cloudTransactionId ?: 0
    }
    viewModel.operationType = operationType
    viewModel.setConcept(conceptId)
    servicePayment?.let {
      viewModel.setServicePayment(it)
    }

    // Each store emission calls createPayment again, but only on tablets or for autofunding; a
    // null store is ignored.
    viewModel.store.observe(this, Observer {
      if (AppPreferences.isTabletDevice || viewModel.isAutofunding()) {
        it?.let {
          viewModel.createPayment(it.storeId, getDeviceId(this))
        }
      }
    })
    serviceCompanyCost?.let {
      viewModel.setServiceCompanyCost(it)
    }
    lifeInsuranceData?.let {
      viewModel.setLifeInsurance(it)
    }
    brioCard?.let {
      viewModel.setBrioCard(it)
    }
    viewModel.isLoading.observe(this, Observer {
      showLoader(progressDialog, it == true)
    })
    viewModel.showWaitingMessage.observe(this, Observer {
      showLoader(progressDialogMessage, it == true)
    })
    // On a tablet the pager moves from page 0 (methods) to page 1 (complete). Elsewhere the
    // completion fragment is swapped into the form container.
    viewModel.paymentComplete.observe(this, Observer {
      if (AppPreferences.isTabletDevice) {
        findViewById<NoSwipeableViewPager>(R.id.payment_viewpager).setCurrentItem(
            findViewById<NoSwipeableViewPager>(R.id.payment_viewpager).currentItem + 1, true
        )
      } else {
        setFormFragment(
          ServicePaymentCompleteFragment.newInstance(), "", false,
          R.id.service_fragment_payment_container
        )
      }
    })
    viewModel.printWithdrawCashTicket.observe(this, Observer {
      it?.let {
        printWithdrawTicket(it)
      }
    })
    viewModel.printAutofundingTicket.observe(this, Observer {
      it?.let {
        printAutofundingTicket(it)
      }
    })

    viewModel.printServicePaymentTicket.observe(this, Observer {
      it?.let {
        // The printable name is set before printing so the ticket document can read it.
        it.printableServiceName = getPrintableNameForService(it)
        printServicePaymentTicket(it)
      }
    })
    viewModel.printInsuranceTicket.observe(this, Observer {
      it?.let {
        printInsuranceSaleTicket(it)
      }
    })

    viewModel.printBrioCardSaleTicket.observe(this, Observer {
      it?.let {
        printBrioCardSaleTicket(it)
      }
    })

    viewModel.error.observe(this, Observer {
      it?.let { throwable ->
        val fm = supportFragmentManager
        // The tag lookup keeps a second error dialog from stacking on one already shown; the
        // dialog is non-cancelable, so it must be closed through its own actions.
        val messageErrorDialog = fm.findFragmentByTag("MessageErrorDialog")
        if (messageErrorDialog == null) {
          MessageErrorDialog.newInstance(throwable, this).apply {
            setCancelable(false)
            show(fm, "MessageErrorDialog")
          }
        }
      }
    })

    viewModel.showEbonusWallet.observe(this, Observer {
      // The wallet suggestion passes the transaction to save. The insufficient balance alert
      // passes none, leaving the default null.
      showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.WALLET_SUGESTION, it)
    })

    viewModel.showBalaceInsuficient.observe(this, Observer {
      showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.INSUFICIENT_BALANCE)
    })
  }

  fun showAlertDialogWalletConfirmation(
    type: CustomWalletConfigurationAlertDialog.TypeAlertMobile,
    saleServiceTransaction: SaleServiceTransaction? = null
  ) {
    // Any open alert is closed before the showing check, so the new alert replaces the old one.
    dialogConfirmation.closeDialog()
    if (!dialogConfirmation.isDialogShowing()) {
      dialogConfirmation.setInterface(object : CustomWalletConfigurationAlertDialog.ICustomAlertConfirmWalletDialogMobile {
        override fun onConfirmAlert() {
          // Confirm needs a non-null transaction; of the two callers, only the wallet suggestion
          // path supplies one.
          viewModel.saveWalletConfiguration(saleServiceTransaction!!)
        }

        override fun onCancelAlert() {
          // Cancel goes through onBackPressed, so it is still subject to the payment method check
          // there.
          onBackPressed()
        }

      })
      dialogConfirmation.createDialog(type, this)?.show()
    }
  }

  override fun setupListeners() {
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // The menu is cleared first so inflating does not add items on top of existing ones.
    menu?.clear()
    menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when (item?.itemId) {
      // The toolbar home arrow uses the same onBackPressed check as the system back key.
      android.R.id.home -> onBackPressed()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    // Leaving is allowed only while the view model reports no payment method. RESULT_OK is set
    // only if the payment also completed; otherwise the user sees a toast and stays.
    if (!viewModel.hasAnyPaymentMethod) {
      if (viewModel.paymentCompleted) {
        setResult(Activity.RESULT_OK)
      }
      super.onBackPressed()
    } else {
      displayToast(R.string.payment_dismiss_forbidden)
    }
  }

  private fun initializeStepsPager() {
    val fragments = loadPaymentFragments()
    val fragmentsAdapter = FragmentPagerAdapter(supportFragmentManager, fragments)
    findViewById<NoSwipeableViewPager>(R.id.payment_viewpager).adapter = fragmentsAdapter
    // With the limit set to the page count (2), both pages stay alive, so the complete page
    // already exists when paymentComplete advances to it.
    findViewById<NoSwipeableViewPager>(R.id.payment_viewpager).offscreenPageLimit = fragments.size
  }

  private fun loadPaymentFragments(): List<Fragment> {
    // The order matters: index 0 is the methods page and index 1 the complete page, which the
    // tablet path reaches by adding one.
    return listOf(
      ServicePaymentMethodsFragment.newInstance(paymentMethodsAvailability, reference),
      ServicePaymentCompleteFragment.newInstance()
    )
  }

  private val printerListener = object : PrinterManager.PrinterListener{
    override fun onPrintStarted() {
    }
    // After a successful print, if a Brio card sale ticket was just printed and a service payment
    // ticket is waiting, the flag is cleared and that ticket is posted to
    // printServicePaymentTicket, whose observer prints it next. Clearing the flag first stops the
    // second success from chaining again. Every other case toasts the result.
    override fun onPrintDocumentSuccess(result: String?) {
      showLoader(progressDialog, false)
      viewModel.isBrioCardSaleTicket.value?.let {
        if (it && viewModel.servicePaymentTicket.value != null) {
          viewModel.isBrioCardSaleTicket.value = false
          viewModel.printServicePaymentTicket.value = viewModel.servicePaymentTicket.value
        } else {
          this@PaymentServiceActivity.displayToast(result!!)
        }
      } ?: run {
        this@PaymentServiceActivity.displayToast(result!!)
      }

    }

    // On error the loader is hidden and the message is toasted. isBrioCardSaleTicket is left as it
    // was.
    override fun onPrintDocumentError(errorMessage: String?) {
      showLoader(progressDialog, false)
      this@PaymentServiceActivity.displayToast(errorMessage!!)
    }

  }
  private fun printWithdrawTicket(
    withdrawCashTicket: WithdrawCashTicket
  ) {
    // Every print method follows the same steps: show the loader, build the document, set its
    // source, hand it to the printer, and print. The listener hides the loader.
    showLoader(progressDialog, true)
    val withdrawCashTicketDocument =
      WithdrawCashTicketDocument(this)

    withdrawCashTicketDocument.source = withdrawCashTicket

    printerManager.setDocuments(withdrawCashTicketDocument)
    printerManager.print()
  }

  private fun printAutofundingTicket(
    autofundingTicket: WithdrawCashTicket
  ) {
    showLoader(progressDialog, true)
    val autofundingTicketDocument =
      AutofundingTicketDocument(this)

    autofundingTicketDocument.source = autofundingTicket
    // create is called here only to log the rendered ticket. Printing goes through setDocuments
    // and print.
    Timber.d(autofundingTicketDocument.create())

    printerManager.setDocuments(autofundingTicketDocument)
    printerManager.print()
  }

  private fun printServicePaymentTicket(servicePaymentTicket: ServicePaymentTicket) {
    showLoader(progressDialog, true)

    // The ticket layout depends on the operation type
    val ticketDocument = when (servicePaymentTicket.servicePayment.operationType) {
      2 -> {
         ServicePaymentTicketDocument(
          this
        )
      }
      8, 10, 11, 12, 13, 16, 18, 21, 22, 23, 24, 25 -> {
         GeneralServiceTicketDocument(
          this
        )
      }
      150 -> {
        ServiceSaleTicketDocument(
          this
        )
      }

      else -> {
        null
      }
    }
    ticketDocument?.source = servicePaymentTicket
    Timber.d(ticketDocument?.create())

    printerManager.setDocuments(ticketDocument)
    printerManager.print()
  }

  private fun getPrintableNameForService(servicePaymentTicket: ServicePaymentTicket): String {
    // Only operation type 150 gets a name: the recharge title followed by the card mask, which is
    // filled with reference.last(4). Every other type returns an empty string.
    return when (servicePaymentTicket.servicePayment.operationType) {
      150 -> {
        val digits = getString(
          R.string.card_last_four_digits_mask,
          servicePaymentTicket.servicePayment.reference.last(4)
        )
       "${getString(R.string.recharge_card_yomp_title)} $digits"
      }
      else -> {
        ""
      }
    }
  }

  private fun printInsuranceSaleTicket(
    insuranceServiceTicket: InsuranceServiceTicket
  ) {
    showLoader(progressDialog, true)
    val servicePaymentTicketDocument =
      InsuranceServiceTicketDocument(this)

    servicePaymentTicketDocument.source = insuranceServiceTicket
    Timber.d(servicePaymentTicketDocument.create())

    printerManager.setDocuments(servicePaymentTicketDocument)
    printerManager.print()
  }

  private fun printBrioCardSaleTicket(brioCardSaleTicket: BrioCardSaleTicket) {
    showLoader(progressDialog, true)
    // The flag is set before printing so that the success callback knows to chain the service
    // payment ticket afterwards.
    viewModel.isBrioCardSaleTicket.value = true
    val brioCardSaleTicketDocument =
      BrioCardSaleTicketDocument(this)

    brioCardSaleTicketDocument.source = brioCardSaleTicket
    Timber.d(brioCardSaleTicketDocument.create())

    printerManager.setDocuments(brioCardSaleTicketDocument)
    printerManager.print()
  }

  override fun onClose() {
    // CLEAR_TOP with SINGLE_TOP brings back an existing HomeActivity and removes the activities
    // above it, instead of stacking a new one.
    startActivity(Intent(this, HomeActivity::class.java).apply {
      flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    })
  }

  /**
   * These are the Bundle keys shared by the provideExtras builders below and by onRestoreExtras.
   */
  companion object {

    const val OPERATION_TYPE = "operation_type"
    const val PAYMENT_METHODS_AVAILABILITY = "payment_methods_availability"
    const val SERVICE_COMPANY = "service_company"
    const val SERVICE_COMPANY_COST = "service_company_cost"
    const val SERVICE_PAYMENT_KEY = "service_payment"
    const val LIFE_INSURANCE = "life_insurance"
    const val BRIO_CARD_DATA = "brio_card_data"
    const val SERVICE_PAYMENT_TICKET = "service_payment_ticket"
    const val REFERENCE_SONECT = "reference_sonect"
    const val CONCEPT_ID = "concept_id"
    /**
     * @return Extras for starting this activity
     */
    fun provideExtras(
      operationType: Int,
      paymentMethodsAvailability: PaymentMethodsAvailability,
      serviceCompanyCost: ServiceCompanyCost,
      conceptId: Int,
      reference: String? = null
    ): Bundle = Bundle().apply {
      // The reference defaults to null, and putString stores the null, so the key is present but
      // holds no value.
      putInt(OPERATION_TYPE, operationType)
      putSerializable(PAYMENT_METHODS_AVAILABILITY, paymentMethodsAvailability)
      putSerializable(SERVICE_COMPANY_COST, serviceCompanyCost)
      putInt(CONCEPT_ID, conceptId)
      putString(REFERENCE_SONECT, reference)
    }

    /**
     * Writes only SERVICE_COMPANY.
     */
    fun provideExtras(serviceCompany: ServiceCompany): Bundle = Bundle().apply {
      putSerializable(SERVICE_COMPANY, serviceCompany)
    }

    /**
     * This overload carries a ticket, which on non-tablet devices seeds the view model's
     * servicePaymentTicket and cloud transaction id.
     */
    fun provideExtras(
      operationType: Int,
      paymentMethodsAvailability: PaymentMethodsAvailability,
      servicePayment: ServicePayment,
      ticket: ServicePaymentTicket,
      conceptId: Int
    ): Bundle = Bundle().apply {
      putInt(OPERATION_TYPE, operationType)
      putSerializable(PAYMENT_METHODS_AVAILABILITY, paymentMethodsAvailability)
      putSerializable(SERVICE_PAYMENT_KEY, servicePayment)
      putSerializable(SERVICE_PAYMENT_TICKET, ticket)
      putInt(CONCEPT_ID, conceptId)
    }

    /**
     * Same as the ticket overload but without a ticket, so the view model's ticket stays null and
     * the cloud id becomes 0 off tablets.
     */
    fun provideExtras(
      operationType: Int,
      paymentMethodsAvailability: PaymentMethodsAvailability,
      servicePayment: ServicePayment,
      conceptId: Int
    ): Bundle = Bundle().apply {
      putInt(OPERATION_TYPE, operationType)
      putSerializable(PAYMENT_METHODS_AVAILABILITY, paymentMethodsAvailability)
      putSerializable(SERVICE_PAYMENT_KEY, servicePayment)
      putInt(CONCEPT_ID, conceptId)
    }

    /**
     * The cost may be null here; onRestoreExtras reads it with a nullable cast to match.
     */
    fun provideExtras(
      operationType: Int,
      paymentMethodsAvailability: PaymentMethodsAvailability,
      serviceLifeInsurance: ServiceLifeInsurance,
      serviceCompanyCost: ServiceCompanyCost?,
      conceptId: Int
    ): Bundle =
      Bundle().apply {
        putInt(OPERATION_TYPE, operationType)
        putSerializable(PAYMENT_METHODS_AVAILABILITY, paymentMethodsAvailability)
        putSerializable(LIFE_INSURANCE, serviceLifeInsurance)
        putSerializable(SERVICE_COMPANY_COST, serviceCompanyCost)
        putInt(CONCEPT_ID, conceptId)
      }

    /**
     * The SaleBrioCard stored here is passed to viewModel.setBrioCard in attachObservers.
     */
    fun provideExtras(
      operationType: Int,
      paymentMethodsAvailability: PaymentMethodsAvailability,
      saleBrioCard: SaleBrioCard,
      conceptId: Int
    ): Bundle =
      Bundle().apply {
        putInt(OPERATION_TYPE, operationType)
        putSerializable(PAYMENT_METHODS_AVAILABILITY, paymentMethodsAvailability)
        putSerializable(BRIO_CARD_DATA, saleBrioCard)
        putInt(CONCEPT_ID, conceptId)
      }
  }
}
