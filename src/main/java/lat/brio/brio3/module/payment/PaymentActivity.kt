/*
 * Runs the checkout screen for either a product sale or a service payment. onRestoreExtras reads
 * the launch extras, then picks one payment fragment from the sale type and, for services, from
 * the company's service type id. initViewModel copies internetCredentials into the view model only
 * if onRestoreExtras has already set them. On tablets, a two-page pager holds the payment-method
 * page and the completion page, and a payment is created once a pre-saved sale and a store both
 * exist; on other devices the ticket and cloud transaction id from the extras seed the view model
 * instead. On every device, LiveData from PaymentViewModel drives the loaders, error dialogs, NFC
 * scanning, external app launch, printing, wallet prompts and whether the screen may close.
 */
package lat.brio.brio3.module.payment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.exceptions.PendingTransactionIncomplete
import lat.brio.brio3.data.local.exceptions.PendingTransactionNotFound
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.documents.SaleTicketDocument
import lat.brio.brio3.module.documents.ServiceTicketDocument
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.utils.CustomWalletConfigurationAlertDialog
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.InternetServicePaymentFragment
import lat.brio.brio3.module.service.PaymentServiceFragment
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.transport.TransportPaymentFragment
import lat.brio.brio3.module.service.transport.TransportRechargePaymentFragment
import lat.brio.brio3.module.service.transport.dialog.NFCSensorDialog
import lat.brio.brio3.printer.BaseDocument
import lat.brio.brio3.printer.startprntsdk.PrinterManager
import lat.brio.brio3.utils.mikrotik.InternetCredentials
import lat.brio.core.adapter.viewpager.FragmentPagerAdapter
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Represents a payment screen to define a payment method to a product and pay order.
 */
class PaymentActivity : ViewModelActivity<PaymentViewModel>(), MessageErrorDialog.MessageErrorDialogListener {

  /**
   * Extra keys read by onRestoreExtras. SALE_TYPE_KEY takes 100 for a product sale or 200 for a
   * service payment; any other value makes setupFragment add no fragment.
   */
  companion object {
    const val SALE_KEY = "sale_key"
    const val SERVICE_PAYMENT_KEY = "SERVICE_PAYMENT_KEY"
    const val SALE_TYPE_KEY = "sale_type_key"
    const val TRANSACTION_CONCEPT_KEY = "transaction_concept_key"
    const val INTERNET_CREDENTIALS_KEY = "internet_credentials_key"
    const val SERVICE_PAYMENT_TICKET = "SERVICE_PAYMENT_TICKET"
    const val TRANSACTION_ID = "transaction_id"
    const val ONE_CLICK_SALE = "ONE_CLICK_SALE"
    const val PAYMENT_REQUEST_CODE = 1001
  }

  /**
   * These factories are filled by Injector.inject in initViewModel, and both view models are built
   * from them right after.
   */
  @Inject
  lateinit var paymentViewModelFactory: PaymentViewModel.Factory

  @Inject
  lateinit var creditClientsViewModelFactory: CreditClientsViewModel.Factory

  /**
   * Set in initViewModel; on tablets it loads the credit client list whenever a store arrives.
   */
  var creditClientViewModel: CreditClientsViewModel? = null

  /**
   * Shows a still-active progress dialog notifying the user data is being obtained.
   */
  private lateinit var progressDialog: LockScreenProgressDialog

  /**
   * Shows a progress dialog with a custom waiting message.
   */
  private lateinit var progressDialogMessage: LockScreenProgressDialog

  /**
   * Defines the sale created by user on the previous screen.
   */
  private var sale: SalesModel.SalesEntity? = null

  /**
   * Defines the service that will be paid
   */
  private var servicePayment: ServicePayment? = null

  /**
   * Defines the type of service
   */
  private var serviceType = 0

  /**
   * Defines the ticket that will be printed
   */
  private var serviceTicket: Ticket? = null

  /**
   * Defines the payment methods available for the seller.
   */
  private var paymentMethodsAvailability: PaymentMethodsAvailability? = null

  /**
   * Defines the sale type of this payment (100 for a product sale, 200 for a service payment).
   */
  private var saleType: Int = 100

  /**
   * Defines the transaction concept for Service Payment.
   */
  private var conceptId = 1

  /**
   * Represents the internet credentials to be used for all the current transactions
   */
  private var internetCredentials: InternetCredentials? = null
  /**
   * Restored from TRANSACTION_ID and copied into viewModel.transactionIdCloud only on non-tablet
   * devices.
   */
  private var transactionId: Int? = null
  /**
   * Passed to both pager fragments; stays false when the extra is absent or holds null.
   */
  private var isOneClickSale: Boolean = false
  /**
   * One dialog instance serves both wallet prompts, so showing a new prompt first closes any
   * earlier one.
   */
  private val dialogConfirmation = CustomWalletConfigurationAlertDialog()

  /**
   * Initializes the view models used by this class.
   */
  override fun initViewModel() {
    // Injection must come first, since reading the lateinit factory fields before it would throw.
    Injector.inject(this)
    viewModel = ViewModelProviders.of(this, paymentViewModelFactory)
      .get(PaymentViewModel::class.java)
    creditClientViewModel =
      ViewModelProviders.of(this, creditClientsViewModelFactory).get(CreditClientsViewModel::class.java)
    // Takes effect only when onRestoreExtras already restored the credentials; otherwise the view
    // model keeps its own value.
    internetCredentials?.let {
      viewModel.internetCredentials = it
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When started by a USB device attachment intent, the screen closes itself instead of taking a
    // payment; super.onCreate has already run at this point.
    if (intent.action == "android.hardware.usb.action.USB_DEVICE_ATTACHED") {
      finish()
    }
  }

  /**
   * Return the Model class.
   */
  override fun getModelClass(): Class<PaymentViewModel> {
    return PaymentViewModel::class.java
  }

  /**
   * Restores sale object from origin activity to initialize view model members.
   */
  override fun onRestoreExtras(arguments: Bundle) {
    super.onRestoreExtras(arguments)
    // Each extra is read only when present, so fields keep their defaults otherwise, such as
    // conceptId 1 and no ticket.
    if (arguments.containsKey(SALE_KEY)) {
      sale = arguments.getSerializable(SALE_KEY) as SalesModel.SalesEntity
    }
    if (arguments.containsKey(SERVICE_PAYMENT_KEY)) {
      servicePayment = arguments.getSerializable(SERVICE_PAYMENT_KEY) as ServicePayment
      // Card payments are offered only when the company cost accepts them. servicePayment must
      // carry a companyCost with a non-null acceptCardPayment here, because the !! operators
      // require it.
      paymentMethodsAvailability = if (servicePayment!!.companyCost?.acceptCardPayment!!) {
        PaymentMethodsAvailability.BOTH
      } else {
        PaymentMethodsAvailability.CASH
      }
    }
    if (arguments.containsKey(TRANSACTION_CONCEPT_KEY)) {
      conceptId = arguments.getInt(TRANSACTION_CONCEPT_KEY)
    }
    if (arguments.containsKey(INTERNET_CREDENTIALS_KEY)) {
      internetCredentials = arguments.getSerializable(INTERNET_CREDENTIALS_KEY) as InternetCredentials
    }
    if (arguments.containsKey(SERVICE_PAYMENT_TICKET)) {
      this.serviceTicket = arguments.getSerializable(SERVICE_PAYMENT_TICKET) as Ticket
    }
    if (arguments.containsKey(TRANSACTION_ID)) {
      // The TRANSACTION_ID extra is cast from a Serializable, so the sender must put it as an Int.
      this.transactionId = arguments.getSerializable(TRANSACTION_ID) as Int
    }
    if (arguments.containsKey(ONE_CLICK_SALE)) {
      this.isOneClickSale = arguments.getSerializable(ONE_CLICK_SALE) as Boolean? ?: false
    }
    // "typeService" is read without a containsKey check; a missing or null value falls back to 0.
    this.serviceType = arguments.getSerializable("typeService") as Int? ?: 0
    // A missing sale type defaults to 100, so it is treated as a product sale.
    saleType = arguments.getInt(SALE_TYPE_KEY, 100)
    // Runs last because the fragment choice depends on saleType, servicePayment and serviceType,
    // which are set above.
    setupFragment()
  }

  /**
   * Adds exactly one fragment into fragment_payment_container, or none for an unknown sale or
   * service type. Example: saleType 200 with brioServiceTypeId 22 adds a PaymentServiceFragment
   * tagged "PaymentServiceFragment".
   */
  private fun setupFragment() {
    var fragment: Fragment? = null
    var tag: String? = null
    when (saleType) {
      100 -> {
        fragment = PaymentProductsFragment.newInstance()
        tag = "PaymentProductsFragment"
      }
      200 -> {
        // A missing company or type id becomes 0, which matches no case and leaves the container
        // empty.
        val (first, second) = fragmentForServiceType(servicePayment?.company?.brioServiceTypeId ?: 0)
        tag = first
        fragment = second
      }
    }
    if (fragment!= null && tag != null ) {
      addFragmentSafely(fragment, tag, containerViewId = R.id.fragment_payment_container)
    }
  }

  /**
   * The parameter holds the service type id, while this.servicePayment is the object handed to the
   * fragments. Ids 1, 22, 24 and 25 share one fragment and one tag. Id 3 splits on operationType:
   * 1 gives the payment fragment and 2 gives the recharge fragment. Any other id or operation type
   * returns a pair of nulls, which setupFragment skips.
   */
  private fun fragmentForServiceType(servicePayment: Int): Pair<String?, Fragment?> {
    when (servicePayment) {
      // Internet service
      20 -> {
        return Pair("InternetServicePaymentFragment", InternetServicePaymentFragment.newInstance(servicePayment = this.servicePayment))
      }
      1 -> {
        return Pair("PaymentServiceFragment", PaymentServiceFragment.newInstance(servicePayment = this.servicePayment, serviceType = serviceType))
      }
      22 -> {
        return Pair("PaymentServiceFragment", PaymentServiceFragment.newInstance(servicePayment = this.servicePayment, serviceType = serviceType))
      }
      24 -> {
        return Pair("PaymentServiceFragment", PaymentServiceFragment.newInstance(servicePayment = this.servicePayment, serviceType = serviceType))
      }
      25 -> {
        return Pair("PaymentServiceFragment", PaymentServiceFragment.newInstance(servicePayment = this.servicePayment, serviceType = serviceType))
      }
      // Transport service
      3 -> {
        when (this.servicePayment?.operationType) {
          1 -> {
            return Pair("TransportPaymentFragment", TransportPaymentFragment.newInstance())
          }
          2 -> {
            return Pair("TransportRechargePaymentFragment", TransportRechargePaymentFragment.newInstance())
          }
          else -> {
            return Pair(null, null)
          }
        }
      }
    }

    return Pair(null, null)
  }

  /**
   * Initializes payment activity objects and binds extras.
   */
  override fun initMembers() {
    // The toolbar and step pager are set up only on tablets; the later pager lookups in this class
    // use safe calls or null checks.
    if (AppPreferences.isTabletDevice()) {
      val toolbar = findViewById<Toolbar>(R.id.toolbar_app)
      setupToolbar(toolbar)
      initializeStepsPager()
    }
    // Two separate dialogs, so the plain loader and the waiting-message loader can be shown and
    // hidden independently.
    progressDialog = LockScreenProgressDialog(this)
    progressDialogMessage = LockScreenProgressDialog(this, getString(R.string.waiting_message_dialog))
  }

  /**
   * Defines observers to listen to all the fetches and events occurred on the view model.
   */
  override fun attachObservers() {
    // The device id and concept are set on every device type, before any observer is attached.
    viewModel.setDeviceId(getDeviceId(this))
    viewModel.setConcept(conceptId)

    if (AppPreferences.isTabletDevice()) {
      // The sale and the service payment are handed to the view model only on tablets.
      sale?.let { viewModel.setSale(it) }
      servicePayment?.let { viewModel.setServicePayment(it) }
      // Every non-null store triggers a credit client load; the id falls back to 0 if the store
      // value has since been cleared.
      viewModel.store.observe(this, Observer {
        if (it != null) {
          creditClientViewModel?.getCreditClientList(viewModel.store.value?.storeId ?: 0)
        }
      })
      viewModel.salePreSave.observe(this, Observer {
        if (it != null) {
          // A store observer is added for each non-null pre-saved sale and removed at the first
          // store it gets; LiveData hands an already loaded store to it at once, so the payment is
          // created once, as soon as a store exists and the device is online.
          viewModel.store.observe(this, object : Observer<Trade> {
            override fun onChanged(trade: Trade?) {
              if (trade != null) viewModel.store.removeObserver(this)
              if (trade != null && AppPreferences.isOnline())  {
                viewModel.createPayment(trade.storeId, saleType, it)
              }
            }
          })
        }
      })
      // Each completion moves the pager one page forward with animation. ViewPager clamps an index
      // past the last page.
      viewModel.paymentComplete.observe(this, Observer {
        val viewPager = findViewById<NoSwipeableViewPager>(R.id.payment_viewpager)
        if (viewPager != null) {
          viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
      })
    } else {
      // On phones, the ticket from the extras seeds the view model. A null ticket means
      // onBackPressed calls validateFailedCardPayments instead of leaving.
      viewModel.ticket.value = serviceTicket
      transactionId?.let {
        this.viewModel.transactionIdCloud = it.toInt()
      }
    }

    // Comparing with true treats a null emission as hidden.
    viewModel.isLoading.observe(this, Observer {
      showLoader(progressDialog, it == true)
    })
    viewModel.showWaitingMessage.observe(this, Observer {
      showLoader(progressDialogMessage, it == true)
    })
    // Every non-null ticket emission starts a new print job.
    viewModel.printTicket.observe(this, Observer {
      if (it != null) {
        printTicket(it)
      }
    })
    // The error is mapped to a message in this order: pending transaction not found, pending
    // transaction incomplete, IllegalStateException (NFC application message), a message equal to
    // "HTTP 504 - Gateway Timeout" ignoring case, and otherwise the raw message, or an empty
    // string when that is null.
    viewModel.error.observe(this, Observer {
      if (it != null) {
        val message: String
        var isCancel = false
        when {
          it is PendingTransactionNotFound -> {
            isCancel = false
            message = getString(R.string.payment_pending_transaction_not_found)
          }
          it is PendingTransactionIncomplete -> {
            isCancel = true
            message = getString(R.string.payment_pending_transaction_incomplete)
          }
          it is IllegalStateException -> {
            message = getString(R.string.nfc_aplication_error)
          }
          it.message.equals("HTTP 504 - Gateway Timeout", ignoreCase = true) -> {
            message = getString(R.string.payment_pending_transaction_timeout)
          }
          else -> {
            message = it.message ?: ""
          }
        }

        // Only one error dialog exists at a time; an error that arrives while one is showing is
        // dropped.
        if (supportFragmentManager.findFragmentByTag("MessageErrorDialog") == null) {
          // The incomplete-transaction case builds the dialog without passing this activity,
          // unlike every other case.
          var messageDialog = MessageErrorDialog.newInstance(message, this)
          if (isCancel) {
            messageDialog = MessageErrorDialog.newInstance(message)
          }

          // Not cancelable, so the dialog can only be left through its own controls.
          messageDialog.isCancelable = false
          messageDialog.show(supportFragmentManager, "MessageErrorDialog")
        }
      }
    })
    viewModel.displayNFC.observe(this, Observer {
      if (it != null) {
        this.displayNFCDialog(it)
      }
    })
    viewModel.displayNFCApp.observe(this, Observer {
      if (it != null) {
        this.showTransportApplication(it)
      }
    })

    // true finishes the screen; false or null shows a toast saying leaving is not allowed.
    viewModel.dismissAllowed.observe(this, Observer {
      if (it == true) {
        finish()
      } else {
        displayToast(messageRes = R.string.payment_dismiss_forbidden)
      }
    })

    // The warning appears only when the view model reports false and the sale has a positive
    // discount total; sale must already be set when this emits.
    viewModel.canApplyPromotion.observe(this, Observer {
      val discountTotal = sale!!.discountTotal
      if (it == false && discountTotal > 0) {
        dialog({
          title = getString(R.string.cashdraw_error_title)
          message = getString(R.string.payment_cancel_promotion)
          onPositiveButton(getString(R.string.cashdraw_label_accept))
        }, R.style.DialogTheme).show()
      }
    })

    // The wallet suggestion passes the emitted transaction so that confirming can save the wallet
    // configuration; the insufficient-balance prompt passes none.
    viewModel.showEbonusWallet.observe(this, Observer {
      showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.WALLET_SUGESTION, it)
    })

    viewModel.showBalaceInsuficient.observe(this, Observer {
      showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.INSUFICIENT_BALANCE)
    })
  }

  /**
   * Start the AlertDialog confirmation ebonus wallet.
   */
  fun showAlertDialogWalletConfirmation(type: CustomWalletConfigurationAlertDialog.TypeAlertMobile,
                                        saleServiceTransaction: SaleServiceTransaction? = null
  ) {

    // The dialog is closed first, so the check below normally passes and a fresh dialog replaces
    // the previous one.
    dialogConfirmation.closeDialog()

    if (!dialogConfirmation.isDialogShowing()) {
      dialogConfirmation.setInterface(object :CustomWalletConfigurationAlertDialog.ICustomAlertConfirmWalletDialogMobile {
        // Confirming uses the transaction given to this method. Cancelling runs the activity's
        // back handling, which either leaves or validates failed card payments.
        override fun onConfirmAlert() {
          viewModel.saveWalletConfiguration(saleServiceTransaction!!)
        }

        override fun onCancelAlert() {
          onBackPressed()
        }


      })
      val dialog = dialogConfirmation.createDialog(type, this)
      dialog?.show()
    }
  }

  /**
   * Displays or hides the NFCSensorDialog display to scan the card.
   * @param display True if display the dialog, false otherwise.
   */
  private fun displayNFCDialog(display: Boolean) {
    // The tag lookup keeps at most one NFC dialog: one is shown only if none exists and display is
    // true, and an existing one is dismissed only when display is false.
    val fragment = supportFragmentManager.findFragmentByTag("NFCSensorDialog")
    if (fragment == null) {
      if (display) {
        // The service id comes from the view model's service payment, which must hold a
        // companyCost at this point.
        val dialog = NFCSensorDialog.newInstance(viewModel.servicePayment.value!!.companyCost!!.brioServiceId)
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "NFCSensorDialog")
      }
    } else {
      if (!display) {
        (fragment as NFCSensorDialog).dismiss()
      }
    }
  }

  /**
   * Opens the external transport application to make a recharge.
   * @param display True to open the application, false to hide the loader.
   */
  private fun showTransportApplication(display: Boolean) {
    // The external app is chosen by brioServiceId, and ids 3 and 25 each map to one package. The
    // loader shown here stays up until a later call passes false.
    if (display) {
      showLoader(progressDialog, true)
      var isInstalled = true
      var intent = Intent()
      when (viewModel.servicePayment.value!!.companyCost!!.brioServiceId) {
        3 -> {
          isInstalled = isPackageInstalled("mx.mtytotem", packageManager)
          intent = packageManager.getLaunchIntentForPackage("mx.mtytotem") ?: intent
        }
        25 -> {
          isInstalled = isPackageInstalled("mx.uptotem", packageManager)
          intent = packageManager.getLaunchIntentForPackage("mx.uptotem") ?: intent
        }
      }
      // Nothing is launched when the chosen package is not installed, and the loader then stays
      // visible.
      if (isInstalled) {
        intent.putExtra("fadbe501c9a4f3f7fc3e594e1d6dfacd", "fade411c90c926741852647992fd47a7")
        startActivity(intent)
      }
    } else {
      showLoader(progressDialog, false)
    }
  }

  /**
   * Manages back option click to show default back press action.
   */
  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The toolbar's home item goes through onBackPressed so the ticket check applies; the
    // superclass handler is still called afterwards.
    if (item != null) {
      when (item.itemId) {
        android.R.id.home -> {
          this.onBackPressed()
        }
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    // Back closes the screen normally only once a ticket exists; until then
    // validateFailedCardPayments is called instead.
    if (viewModel.ticket.value == null) {
      viewModel.validateFailedCardPayments()
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Initialize steps pager with its own adapter.
   */
  private fun initializeStepsPager() {
    // The off-screen page limit equals the page count, so both pages stay alive while the pager
    // moves between them.
    val fragments = loadPaymentFragments()
    val adapter = FragmentPagerAdapter(supportFragmentManager, fragments)
    findViewById<NoSwipeableViewPager>(R.id.payment_viewpager)?.adapter = adapter
    findViewById<NoSwipeableViewPager>(R.id.payment_viewpager)?.offscreenPageLimit = fragments.size
    findViewById<NoSwipeableViewPager>(R.id.payment_viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {

      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

      }

      // Position 1 is the completion page, and its initMembers runs every time that page is
      // selected.
      override fun onPageSelected(position: Int) {
        if (position == 1) {
          (adapter.getItem(position) as PaymentCompleteFragment).initMembers()
        }
      }
    })
  }

  /**
   * Returns the pager items fragment according to the current sale type.
   * @return The items fragment list.
   */
  private fun loadPaymentFragments(): List<Fragment> {
    // Both pages get the one-click flag; the completion page is always built with isPaymentSale
    // false.
    return listOf(PaymentMethodsFragment.newInstance(paymentMethodsAvailability,saleType, false, this.isOneClickSale),
        PaymentCompleteFragment.newInstance(isPaymentSale = false, isOneClickSale = this.isOneClickSale) )
  }

  /**
   * Prints the given ticket with PrinterManager.
   */
  private fun printTicket(ticket: Ticket) {
    // Each ticket gets a new PrinterManager. The loader shown here is hidden only by the success
    // or error callback, each of which also shows its message in a toast.
    val printerManager = PrinterManager(this)
    showLoader(progressDialog, true)
    printerManager.setPrinterListener(object : PrinterManager.PrinterListener {
      override fun onPrintStarted() {
        // No action yet.
      }

      override fun onPrintDocumentSuccess(successMessage: String?) {
        showLoader(progressDialog, false)
        displayToast(message = successMessage ?: "")
      }

      override fun onPrintDocumentError(error: String?) {
        showLoader(progressDialog, false)
        displayToast(message = error ?: "")
      }
    })
    var document: BaseDocument<Ticket>? = null
    // Product sales and transport operation 1 use the sale ticket layout. Transport operation 2
    // and service types 1, 20, 22, 24 and 25 use the service layout. In every other case document
    // stays null.
    when (saleType) {
      100 -> {
        document = SaleTicketDocument(this)
      }
      200 -> {
        when (servicePayment?.company?.brioServiceTypeId ?: 0) {
          3 -> {
            when (this.servicePayment?.operationType) {
              1 -> {
                document = SaleTicketDocument(this)
              }
              2 -> {
                document = ServiceTicketDocument(this)
              }
            }
          }
          1, 20, 22, 24, 25 -> {
            document = ServiceTicketDocument(this)
          }
        }
      }
    }
    // The source is set before create() renders the document for the debug log; then the document
    // is handed to the printer.
    document?.source = ticket
    Timber.d(document?.create())
    printerManager.setDocuments(document)
    printerManager.print()
  }

  /**
   * Return to home activity when the sales ticket is closed
   */
  override fun onClose() {
    // For service payments, HomeActivity is started with CLEAR_TOP and SINGLE_TOP, so the existing
    // home instance is brought back and the activities above it are cleared. Back handling then
    // runs for every sale type and is still subject to the ticket check.
    if (saleType == 200){
      val homeIntent = Intent(this, HomeActivity::class.java)
      homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      startActivity(homeIntent)
    }
    this@PaymentActivity.onBackPressed()
  }

  /**
   * Checks if an app is installed on this device
   */
  private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
    // getPackageInfo throws NameNotFoundException for a package that is absent, so that exception
    // is the not-installed signal.
    return try {
      packageManager.getPackageInfo(packageName, 0)
      true
    } catch (e: PackageManager.NameNotFoundException) {
      false
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_payment
  }

  override fun setupListeners() {
  }

}
