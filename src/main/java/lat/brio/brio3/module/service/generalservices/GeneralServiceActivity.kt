/*
 * Runs the screen where a user pays a bill for one ServiceCompany, which arrives in the launching
 * Bundle. It collects a reference and an amount, validates the reference, and then asks
 * GeneralServiceViewModel to make the payment. On tablets (AppPreferences.isTabletDevice), the
 * user picks the company and cash amount in dialogs, and the payment continues in
 * PaymentServiceActivity. On phones, the screen adds a commission to the typed amount, lets the
 * user choose cash or card, and drives the card-reader flow through LiveData observers. A
 * favourite toggle runs through FavoriteServicesViewModel: a local lookup when the cost arrives,
 * then a delete, or a remote lookup followed by a patch or post.
 */
package lat.brio.brio3.module.service.generalservices

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings.ACTION_BLUETOOTH_SETTINGS
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_general_service.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.FavoriteServiceUpdate
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceCompanyFavoriteResponse
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.utils.CustomWalletConfigurationAlertDialog
import lat.brio.brio3.module.payment.LockScreenSignmentPaymentDialog
import lat.brio.brio3.module.payment.dialog.CancelationPaymentDialog
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.brio3.module.payment.dialog.CommissionPaymentDialog
import lat.brio.brio3.module.payment.dialog.MessagePaymentDialog
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.brio3.module.service.dialog.ReferenceHelpDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.transaction.CameraScanActivity
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.AlertDialogCustomLayout.ICheckFoundingSteps
import lat.brio.brio3.utils.AlertDialogCustomLayout.IErrorDialogAlert
import lat.brio.brio3.utils.AlertDialogCustomLayout.TypeCustomAlert
import lat.brio.brio3.utils.RegexMatcherUtility
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.ext.navigateForResult
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenPaymentDialog
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.brio3.module.ext.showDevicesListDialog

/**
 * Also serves as the Saripaar validation listener and as the callback target for the funding and
 * error alerts shown by AlertDialogCustomLayout.
 */
class GeneralServiceActivity: ViewModelActivity<GeneralServiceViewModel>(),
    Validator.ValidationListener, ICheckFoundingSteps, IErrorDialogAlert  {

    /**
     * Reused for every phone-side error alert, so isDialogShowing can stop a second error dialog
     * from stacking on top of an open one.
     */
    private val alertLoginDialog = AlertDialogCustomLayout()

    /**
     * Shared by the wallet-suggestion and insufficient-balance alerts;
     * showAlertDialogWalletConfirmation closes it before each new show.
     */
    private val dialogConfirmation = CustomWalletConfigurationAlertDialog()

    /**
     * Set in onRestoreExtras from the SERVICE_COMPANY extra and read by initMembers, the listeners
     * and the observers; any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceCompany: ServiceCompany

    @Inject
    lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory

    /**
     * Not injected: initViewModel builds it from favoriteServicesViewModelFactory after
     * Injector.inject has filled that factory.
     */
    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

    /**
     * Despite its name, this factory builds the screen's GeneralServiceViewModel.
     */
    @Inject
    lateinit var mobileDataViewModelFactory: GeneralServiceViewModel.Factory

    @Inject
    lateinit var serviceFactory: ServiceCompanyViewModel.Factory

    /**
     * General loader, driven by isLoading on both view models.
     */
    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * Same lock-screen loader, but it carries the waiting message and follows showWaitingMessage.
     */
    private lateinit var progressDialogMessage: LockScreenProgressDialog
    /**
     * Card-payment progress overlay; isLoadingPayment can swap its message while it is showing.
     */
    private lateinit var progressPaymenDialog: LockScreenPaymentDialog
    /**
     * Signature-capture overlay for card payments; a null transaction hides it.
     */
    private lateinit var singmentDialog : LockScreenSignmentPaymentDialog

    /**
     * Built in initMembers; both fields must pass its not-blank rules before onValidationSucceeded
     * starts a payment.
     */
    private lateinit var validator: Validator

    /**
     * Phone only: the typed amount plus comission, recomputed on each keystroke.
     */
    private var totalAmount: Double = 0.toDouble()
    /**
     * Phone only: commissionCost from mobileServiceCompanyData; it stays 0.0 until that data
     * arrives.
     */
    private var comission: Double = 0.toDouble()


    /**
     * Returns false so the touch is not consumed and the favourite icon's click listener still
     * fires.
     */
    private val onTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            return false
        }
    }
    /**
     * Updated only by non-null storeId emissions; stays 0 until one arrives and is sent with every
     * favourite request.
     */
    private var storeId: Int = 0
    /**
     * Copied from brioServiceId each time a ServiceCompanyCost arrives; stays 0 before that.
     */
    private var serviceId: Int = 0
    /**
     * Preview image for ReferenceHelpDialog, taken from premiumPreview on tablets and
     * mobilePreview on phones; null while none has arrived.
     */
    private var referenceHelpImage: String? = null

    override fun getLayoutId(): Int = R.layout.activity_general_service

    /**
     * Passes the base amount and the extra percentage amount to validateAmountForCardPayment,
     * which checks the limits before registering a partial card payment.
     */
    private val commissionPaymentListener = object : CommissionPaymentDialog.Listener {
        override fun enterCashAmount(originalAmount: Double, currentAmountPercentage: Double) {
            validateAmountForCardPayment(originalAmount, currentAmountPercentage)
        }
    }



    /**
     * Only an approved payment is saved, tagged with this device's id; a declined one just closes
     * the dialog.
     */
    private val paymentCompleteListener = object : MessagePaymentDialog.Listener {
        override fun closePayment(isApproved: Boolean) {
            if (isApproved) {
                viewModel.savePayment(getDeviceId(this@GeneralServiceActivity))
            }
        }
    }

    private val signatureImageListener = object : LockScreenSignmentPaymentDialog.PaymentHelperSignInteface{
        override fun confirmSign(signature: Any) {
            viewModel.sendSignature(signature)
        }
    }


    /**
     * Emails the cancellation ticket for the given folio to the address the user typed.
     */
    private val cancelationDialogListener = object : CancelationPaymentDialog.Listener {
        override fun sendCancelationTicket(folio: String, receiver: String) {
            viewModel.sendMail(folio, receiver)
        }
    }

    /**
     * Stores the chosen amount in the view model and also shows it in the amount field as currency
     * text.
     */
    private val cashPaymentListener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            viewModel.setAmount(amount)
            amount_edittext.setText(amount.toCurrency())
        }
    }

    override fun getModelClass(): Class<GeneralServiceViewModel> {
        return GeneralServiceViewModel::class.java
    }

    override fun initViewModel() {
        // Must run before the factories below are read; otherwise their lateinit fields throw.
        // Both view models are scoped to this activity.
        Injector.inject(this)
        viewModel = ViewModelProviders
            .of(this, mobileDataViewModelFactory)
            .get(GeneralServiceViewModel::class.java)
        favoriteServicesViewModel =
            ViewModelProviders.of(this, favoriteServicesViewModelFactory).get(FavoriteServicesViewModel::class.java)
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        // The cast throws if the extra is missing or holds another type, so callers should build
        // the Bundle with provideExtras.
        serviceCompany = arguments.getSerializable(SERVICE_COMPANY) as ServiceCompany
    }

    override fun initMembers() {
        toolbar_app?.also(::setupToolbar)
        progressDialog = LockScreenProgressDialog(this)
        progressDialogMessage = LockScreenProgressDialog(this,getString(R.string.waiting_message_dialog) )
        progressPaymenDialog = LockScreenPaymentDialog(this, isTablet = !AppPreferences.isTabletDevice(), provider = AppPreferences.cardProviderSetting.cardProviderId)
        singmentDialog = LockScreenSignmentPaymentDialog(this)
        initializeValidatorAndValidationRules()


        // Tablets and phones use different title tables, and the two tables differ only for
        // service type 23.
        val serviceName = getString(if(AppPreferences.isTabletDevice()) getScreenTitle(serviceCompany.brioServiceTypeId) else getScreenTitleMobile(serviceCompany.brioServiceTypeId))

        title_textview?.text = serviceName
        // separateTitle always returns exactly two entries, so indexes 0 and 1 never go out of
        // range.
        title_service?.text = separateTitle(serviceName)[0]
        subtitle_service?.text = separateTitle(serviceName)[1]

        if (!AppPreferences.isTabletDevice())
            // Shows the company name from the extra at once; the serviceCompany observer
            // overwrites it when the view model emits.
            label_mobile_company.text = serviceCompany.name
    }

    override fun setupListeners() {
        if (AppPreferences.isTabletDevice()) {
            company_item.setOnClickListener {
                // Falls back to store 0 when the view model has not emitted a store id yet.
                val boundStoreId = viewModel.storeId.value ?: 0
                launchServiceCompanyDialog(boundStoreId,serviceCompany.brioServiceTypeId)
            }

            amount_edittext.setOnClickListener {
                showCashPaymentDialog()
            }

            // The tablet Continue button only validates the reference; the amount comes from the
            // cash dialog and no payment method is set here.
            button_continue?.setOnClickListener {
                clearErrors()
                val inputReference = reference_edit_text?.text.toString()
                val inputReferenceFieldConfig = viewModel.serviceCost.value?.inputReferenceFieldConfig
                validateInputReferenceFieldConfig(inputReference, inputReferenceFieldConfig)
            }
            add_favorite_service?.setOnClickListener {

                // Disabled to block double taps; the favouriteServicesViewModel.isLoading observer
                // sets isEnabled back to the inverse of the loading flag.
                add_favorite_service?.isEnabled= false
                val favoriteService = favoriteServicesViewModel.getFavoriteServiceCurrentService()
                // A known current favourite is removed both locally and remotely, and the icon
                // turns inactive at once. Otherwise the remote lookup's answer goes to the
                // singleServiceCompanyFavoriteResponse observer, which reactivates or creates the
                // favourite.
                if (favoriteService != null){
                    serviceCompany.let {
                        deleteFavoriteService(favoriteService)
                        setFavoriteDrawable(false)
                    }
                }
                else{
                    favoriteServicesViewModel.getFavoriteServiceById(storeId,serviceId)
                }

            }
        } else {
            // On phones, focusing either field hides the system bars again, whatever the focus
            // direction.
            reference_edit_text?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> hideSystemUI() }
            amount_edittext?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> hideSystemUI() }

            // Returns true for every editor action, so all of them are consumed; only DONE also
            // hides the keyboard.
            amount_edittext.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyBoard(this)
                    hideSystemUI()
                }
                true
            }

            favorite_service_icon?.setOnTouchListener(onTouchListener)
            // Same toggle as the tablet favourite button, but it does not disable the icon while
            // the request runs.
            favorite_service_icon?.setOnClickListener {
               val favoriteService = favoriteServicesViewModel.getFavoriteServiceCurrentService()
               if (favoriteService != null){
                   serviceCompany.let {
                       deleteFavoriteService(favoriteService)
                       setFavoriteDrawable(false)
                   }
               }
                else{
                    favoriteServicesViewModel.getFavoriteServiceById(storeId,serviceId)
               }

            }

            // Keeps the total field in step with the amount. For example, typing "150" with
            // comission 12.5 sets totalAmount to 162.5, shown as currency.
            amount_edittext?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}


                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val typedText = s.toString()

                    // Empty text counts as zero. Text that does not parse as a Double, such as
                    // "1,000", also falls back to 0.0, so the total then shows only the
                    // commission.
                    val amountText = if (typedText.isEmpty()) "0" else typedText
                    totalAmount = (amountText.toDoubleOrNull() ?: 0.0) + comission

                    total_edittext?.setText(convertMoney(totalAmount))
                }

                override fun afterTextChanged(s: Editable?) {

                    hideSystemUI()
                }


            })

            // On phones, both Continue and the cash button start a cash payment.
            button_continue?.setOnClickListener {
                addPayment(true)
            }

            button_cash?.setOnClickListener {
                addPayment(true)
            }

            button_card?.setOnClickListener {
                addPayment(false)
            }

            back_btn?.setOnClickListener {
                onBackPressed()
            }

        }

        // The camera and reference-help buttons work the same on both layouts.
        camera_button.setOnClickListener {
            tryLaunchCamera()
        }

        iv_reference_help.setOnClickListener {
            showReferenceHelpDialog()
        }

    }

    /**
     * Deletes the local copy by its store-favourite id, then asks the server;
     * deleteFavoriteServiceUpdate repaints the icon when the server confirms.
     */
    private fun deleteFavoriteService(favoriteService: FavoriteService) {
        favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(favoriteService.serviceFavoriteStoreId)
        favoriteServicesViewModel.deleteFavoriteService(favoriteService.serviceFavoriteStoreId)
    }

    /**
     * true selects cash (PaymentMethod id 1), false selects card (id 3). The amount is pushed to
     * the view model only when the field is not empty, and unparseable text becomes 0.0. The flow
     * then joins the same reference validation the tablet Continue button uses.
     */
    private fun addPayment(typePayment: Boolean) {

        if (!(amount_edittext?.text?.toString()?.isEmpty()!!)) {
            viewModel.setAmount(amount_edittext.text.toString().toDoubleOrNull() ?: 0.0)
        }

        if (typePayment) viewModel.selectedPaymentMethod = PaymentMethod(1, getString(R.string.payment_methods_cash))
        else viewModel.selectedPaymentMethod = PaymentMethod(3, getString(R.string.payment_methods_card))

        clearErrors()
        val inputReference = reference_edit_text?.text.toString()
        val inputReferenceFieldConfig = viewModel.serviceCost.value?.inputReferenceFieldConfig
        validateInputReferenceFieldConfig(inputReference, inputReferenceFieldConfig)

    }
    /**
     * With a non-empty regex config from serviceCost, validation goes through
     * RegexMatcherUtility's LiveData, and a valid result falls through to validator.validate. With
     * a null or empty config, only the Saripaar not-blank rules run.
     */
    private fun validateInputReferenceFieldConfig(inputReference: String, inputReferenceFieldConfig: String?) {
        if (inputReferenceFieldConfig != null && inputReferenceFieldConfig.isNotEmpty()) {
            viewModel.regexMatcherUtility.validateInput(
                inputReference, null, inputReferenceFieldConfig).observe(this, Observer { response ->
                if (response != null)
                    displayRegexValidationError(response)
            })
        } else{
            validator.validate()

        }
    }

    /**
     * Scans at once when camera permission is held; otherwise it requests the permission, and
     * onRequestPermissionsResult starts the scan after a grant.
     */
    private fun tryLaunchCamera() = when {
        isPermissionGranted(Manifest.permission.CAMERA) -> startBarCodeScan()

        else -> ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.CAMERA),
            CAMERA_PERMISSION_CODE)
    }

    private fun showReferenceHelpDialog() {
        // referenceHelpImage may still be null here, since the help icon is made visible only once
        // a preview has arrived.
        ReferenceHelpDialog
            .getInstance(referenceHelpImage)
            .show(supportFragmentManager, ReferenceHelpDialog::class.java.name)
    }

    /**
     * The scanned text comes back through onActivityResult under CAMERA_SCAN_CODE.
     */
    private fun startBarCodeScan(): Intent {
        val intent = Intent(this, CameraScanActivity::class.java)
        startActivityForResult(intent, CAMERA_SCAN_CODE)
        return intent
    }

    override fun attachObservers() {
        // Set before any observer can trigger validation, so regex failures show this message.
        setViewModelInputValidationErrorMsg()
        // Every emission, including null, sends serviceCompany to the view model again; the local
        // storeId is updated only for non-null values.
        viewModel.storeId.observe(this, Observer {
            if (it != null) {
                storeId = it
            }
            viewModel.setServiceCompany(serviceCompany)

        })

        viewModel.serviceCompany.observe(this, Observer {
            if (it != null) {
                val url = it.imageUrl
                if (url != null) {
                    // Empty URLs are mapped to null because Picasso throws on an empty path
                    // string. Tablets fit and centre-crop the image into the thumbnail.
                    if (AppPreferences.isTabletDevice()) Picasso.get().load(if (url.isEmpty()) null else url).fit().centerCrop().into(image_view_thumbnail)
                    else Picasso.get().load(if (url.isEmpty()) null else url).into(image_view_thumbnail)
                    // The name label is refreshed only when the company has a non-null image URL.
                    label_mobile_company?.text = it.name
                }
            }
        })

        viewModel.serviceCost.observe(this, Observer<ServiceCompanyCost> {
            if (it != null) {
                serviceId = it.brioServiceId
                val auxId = serviceId
                // Starts the local favourite lookup for this company and cost; its answer reaches
                // the favoriteService observer below.
                favoriteServicesViewModel.getLocalFavoriteServiceById(serviceCompany,serviceId)
            }
        })

        viewModel.isLoading.observe(this, Observer<Boolean> {
            showLoader(progressDialog, it == true)
        })

        viewModel.showWaitingMessage.observe(this, Observer {
            showLoader(progressDialogMessage, it == true)
        })

        // A found favourite becomes the current one and its active flag sets the icon; a missing
        // one shows the inactive icon. Either way, the tablet button becomes clickable again.
        favoriteServicesViewModel.favoriteService.observe(this, Observer<FavoriteService> {
            if (it != null){
                favoriteServicesViewModel.setFavoriteServiceCurrentService(it)
                setFavoriteDrawable(it.active)
            }
            else{
                setFavoriteDrawable(false)
            }

            add_favorite_service?.isClickable = true
        })

        // After a favourite update, the icon shows active and the favourite is fetched again with
        // the update data.
        favoriteServicesViewModel.favoriteServiceUpdate.observe(this, Observer<FavoriteServiceUpdate> {
            if (it != null){
                setFavoriteDrawable(true)
                favoriteServicesViewModel.getFavoriteServiceById(it)
            }
        })


        // Answer to the remote lookup, of which only the first company in the list is used. An
        // inactive one is patched back to active, and the favourite is cached locally either way.
        // A null answer means none exists, so one is posted with id 0 and active set to true.
        favoriteServicesViewModel.singleServiceCompanyFavoriteResponse.observe(this, Observer<ServiceCompanyFavoriteResponse> {
            if (it != null){
               val favoriteService  = it.listServiceCompany[0]
               if (!favoriteService.active)
                   favoriteServicesViewModel.patchFavoriteService(favoriteService.serviceFavoriteStoreId,storeId,favoriteService.serviceId)
               setFavoriteDrawable(true)
                favoriteServicesViewModel.isLoading.postValue(false)

                favoriteServicesViewModel.insertFavoriteServices(FavoriteService(favoriteService.serviceFavoriteStoreId,favoriteService.active,favoriteService.serviceId,favoriteService.serviceCompany))

            }
            else{
                favoriteServicesViewModel.postFavoriteService(0,storeId,serviceId,true)

            }

        })

        // Only a confirmed true delete turns the icon inactive; false or null changes nothing.
        favoriteServicesViewModel.deleteFavoriteServiceUpdate.observe(this, Observer<Boolean> {
          if (it!= null && it){
              setFavoriteDrawable(false)

          }

        })

        // Drives the shared progressDialog and locks the tablet favourite button while a favourite
        // request runs.
        favoriteServicesViewModel.isLoading.observe(this, Observer<Boolean> {
            showLoader(progressDialog, it)
            add_favorite_service?.isEnabled = !it
        })


        // On phones, a new ServicePayment sets the operation type (10 when the company is
        // missing), concept 5 and the initial total. A cash payment is then pre-filled with the
        // whole cost as a single Payment, and createPayment runs only when a store id is known.
        // Tablets leave all of this to PaymentServiceActivity.
        viewModel.servicePayment.observe(this, Observer {
            if (it != null) {
              if (!AppPreferences.isTabletDevice()){
                  viewModel.operationType = it.company?.brioServiceTypeId ?: 10
                  viewModel.setConcept(5)
                  it.companyCost?.let { newCost ->
                      val wholeCost = newCost.total
                      viewModel.setInitialTotal(wholeCost)
                  }
                  if (viewModel.isCashPayment()) {
                      it.companyCost?.let { newCost ->
                          val wholeCost = newCost.total
                          val p = Payment(wholeCost)
                          viewModel.addPayment(p)
                      }
                  }
                  viewModel.storeId.value?.let {
                      viewModel.createPayment(
                          it,
                          getDeviceId(this)
                      )
                  }
                } else{
                  navigateToPayment(it)
               }

            }
        })

        viewModel.mobileServiceCompanyData.observe(this, Observer<ServiceCompanyCost> {
            if (!AppPreferences.isTabletDevice()) {

                if (it != null) {
                    // Phone only: the commission feeds the total computed by the amount watcher.
                    comission = it?.commissionCost?.toDouble() ?: 0.0
                    commission_edittext?.setText(convertMoney(comission))
                    // The total starts as the commission alone; the amount watcher adds the typed
                    // amount on the next edit.
                    total_edittext?.setText(convertMoney(comission))

                    if (!AppPreferences.isTabletDevice()) {
                        // Both payment buttons are shown when the company accepts cards and hidden
                        // when it does not.
                        updateVisibilityPaymentButtons(it.acceptCardPayment!!)
                    }
                } else {
                    commission_edittext?.setText(0.0.toCurrency())
                }
            }
            System.out.println("hola mundo");
            var res = Gson().toJson(it);
            System.out.println(res);



            // Tablets read premiumPreview and phones mobilePreview. The help icon is only ever
            // made visible here, never hidden again.
            if (AppPreferences.isTabletDevice() && !it?.premiumPreview.isNullOrBlank()) {
                iv_reference_help.visibility = View.VISIBLE
                referenceHelpImage = it?.premiumPreview
            } else{
                if(!AppPreferences.isTabletDevice() && !it?.mobilePreview.isNullOrBlank()){
                    iv_reference_help.visibility = View.VISIBLE
                    referenceHelpImage= it?.mobilePreview
                }
            }

        })

        // The card-reader, error and completion observers below are registered only on phones.
        if (!AppPreferences.isTabletDevice()) {
            viewModel.paymentComplete.observe(this, Observer {
                // Completion moves to PaymentServiceActivity with the ticket, and that overload
                // also finishes this screen.
                viewModel.servicePaymentTicket.value?.also(::navigateToPayment)
            })
            viewModel.error.observe(this, Observer {
                if (it != null) {
                    // An error whose message contains the insufficient-funding text gets a
                    // warning, whose callback (openActivity) opens FondeoInfoActivity. Any other
                    // error shows an error dialog, unless one is already open.
                    if(it.message.toString().contains( getString(R.string.suficient_founding_qty)) ){
                        alertLoginDialog.setICheckFoundingInterface(this)
                        alertLoginDialog.createDialog(TypeCustomAlert.WARNING, this, it.message).show()
                    } else {
                        if (!alertLoginDialog.isDialogShowing()) {
                            alertLoginDialog.setIErrorAlertDialog(this)
                            alertLoginDialog.createDialog(TypeCustomAlert.ERRORSERVICES, this, it.message, it).show()
                        }
                    }
                }

            })

            // Second phone-side observer on the favourite loading flag; unlike the shared one, it
            // treats null as false.
            favoriteServicesViewModel.isLoading.observe(this, Observer<Boolean> {
                showLoader(progressDialog, it == true)

            })


            // Once the cloud transaction id arrives, the full cost either opens the commission
            // dialog (when commission is enabled) or goes straight to the card-amount check with a
            // zero percentage.
            viewModel.transactionIdCloudLive.observe(this, Observer {
                it?.also {
                    val servicePayment: ServicePayment? = viewModel.servicePayment.value

                    if (viewModel.commissionEnabled)
                        showCommissionPaymentDialog(servicePayment?.companyCost?.total!!)
                    else
                        validateAmountForCardPayment(servicePayment?.companyCost?.total!!, 0.0)
                }
            })

            viewModel.isDeviceBluetoothConnected.observe(this, Observer {
                // Only an explicit false opens the system Bluetooth settings; null is ignored.
                if (it != null && !it)
                    sendDeviceConect()
            })

            viewModel.startBillpocket.observe(this, Observer {
                if (it != null) {
                    // The pair from startBillpocket initialises the card controller only when
                    // ServiceConstants.cardProvider is set.
                    if (ServiceConstants.cardProvider) {
                        viewModel.initPragaController(this, it.first, it.second)
                    }
                }
            })

            viewModel.showMultipleDevices.observe(this, Observer {
                it?.let { devices -> showDevicesListDialog(devices, viewModel, this).show() }
            })

            viewModel.showMessageQpos.observe(this, Observer{
                it?.also {
                    this.displayToast(it)
                }
            })

            viewModel.showMessageQposDialog.observe(this, Observer{
                it?.also {
                    showMessagePaymentDialog(it)
                    // Both message values are reset after showing, because LiveData replays its
                    // last value to new observers; without the reset, the dialog and the toast
                    // would reappear, for example after a rotation.
                    viewModel.showMessageQposDialog.postValue(null)
                    viewModel.showMessageQpos.postValue(null)
                }
            })

            viewModel.isLoadingPayment.observe(this, Observer {
                it?.also {
                    // first switches the payment overlay on or off; second, when present, replaces
                    // its message.
                    showLoader(progressPaymenDialog,it.first)
                    if(it.second!=null)
                        progressPaymenDialog.setMesasage(it.second!!)
                }
            })

            viewModel.showSignDialog.observe(this, Observer {
                showSignmentPaymentDialog(it)
            })

            viewModel.showCancelationDialog.observe(this, Observer {
                // Re-initialises the card controller in mail-only mode before showing the
                // cancellation ticket dialog.
                viewModel.initPragaController(this,onlyMail = true)
                showCancelationDialog(it!!)
            })
        }
        // The two wallet alerts are observed on both layouts.
        viewModel.showEbonusWallet.observe(this, Observer {
            showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.WALLET_SUGESTION,it )
        })

        viewModel.showBalaceInsuficient.observe(this, Observer {
            showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.INSUFICIENT_BALANCE )
        })
    }


    /**
     * Closing first means the isDialogShowing check normally passes, so the newest alert replaces
     * an open one. Confirm saves the wallet setup for the given transaction; cancel leaves the
     * screen through onBackPressed.
     */
    fun showAlertDialogWalletConfirmation(type: CustomWalletConfigurationAlertDialog.TypeAlertMobile, saleServiceTransaction: SaleServiceTransaction? =null)  {

        dialogConfirmation.closeDialog()
        if (!dialogConfirmation.isDialogShowing()) {
            dialogConfirmation.setInterface(object : CustomWalletConfigurationAlertDialog.ICustomAlertConfirmWalletDialogMobile {
                override fun onConfirmAlert() {
                    viewModel.saveWalletConfiguration(saleServiceTransaction!!)
                }

                override fun onCancelAlert() {
                    onBackPressed()
                }
            })
            dialogConfirmation.createDialog(type, this)?.show()
        }

    }

    private fun setViewModelInputValidationErrorMsg() =
        viewModel.regexMatcherUtility.run { errorMsg = getString(R.string.mobile_data_packages_number_error) }

    /**
     * The form is validated only when isValid is not false, which includes null. An invalid result
     * is shown on the reference field only when handleFormError's code is 1; other codes show
     * nothing and do not validate.
     */
    private fun displayRegexValidationError(response: RegexMatcherUtility.RegexValidationObject) {
        val formErrorMessage = response.handleFormError?.second ?: ""

        when {
            response.isValid == false -> when {
                response.handleFormError?.first == 1 ->
                    viewModel.regexMatcherUtility.handleError(
                        reference_text_input_layout, formErrorMessage, true)
            }
            else -> validator.validate()
        }
    }


    /**
     * Updates both the tablet button and the phone icon; the safe calls skip whichever view the
     * current layout lacks.
     */
    private fun setFavoriteDrawable(isActivated:Boolean ) {
        if (isActivated) {
            add_favorite_service?.setImageResource( R.drawable.ic_favorite_service_active)
            favorite_service_icon?.setImageResource(R.drawable.ic_mobile_favorite_service_active)

        } else {
            add_favorite_service?.setImageResource(R.drawable.ic_favorite_service)
            favorite_service_icon?.setImageResource( R.drawable.ic_mobile_favorite_service)
        }
    }

    /**
     * Only errors attached to a TextInputLayout are displayed; errors on any other view type are
     * dropped.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { error ->
            val view = error.view

            when (view) {
                is TextInputLayout -> {
                    view.isErrorEnabled = true
                    view.error = error.getCollatedErrorMessage(this)
                }
            }
        }
    }

    override fun onValidationSucceeded() {

        clearErrors()
        // The payment starts only after every not-blank rule has passed, and the reference text is
        // passed as typed.
        viewModel.tryMakePayment(reference_edit_text.text.toString())


    }



    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Home triggers onBackPressed, and the item is still passed to super.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)

        return true
    }

    /**
     * Non-OK results are ignored. A scan with no text extra writes an empty string into the
     * reference field. A successful payment closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CAMERA_SCAN_CODE -> {
                    val scannerResult = data?.getStringExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT") ?: ""
                    reference_edit_text.setText(scannerResult)
                }

                PAYMENT_REQUEST_CODE -> finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Camera request code with a grant: start the scan. A denial or an empty result is handed
        // to super instead.
        if ((grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED))
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> startBarCodeScan()
            }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun initializeValidatorAndValidationRules() {
        // Both reference and amount are registered as required fields; their errors appear through
        // onValidationFailed.
        validator = Validator(this)
        validator.setValidationListener(this)

        validator.put(reference_text_input_layout, NotBlankRule(0, R.string.form_field_required))
        validator.put(amount_text_input_layout, NotBlankRule(1, R.string.form_field_required))

    }

    private fun clearErrors() {
        reference_text_input_layout.isErrorEnabled = false
        amount_text_input_layout.isErrorEnabled = false
    }

    /**
     * The tag check stops repeated taps from stacking dialogs. A picked company goes to the view
     * model, which re-emits serviceCompany and refreshes the image and label.
     */
    private fun launchServiceCompanyDialog(storeId: Int, typeId: Int) {
        if (supportFragmentManager.findFragmentByTag("ServiceCompanyDialog") == null) {

            val screenTitle = getString(getScreenTitle(typeId))

            val dialog = ServiceCompanyDialog.newInstance(
                storeId, typeId,
                screenTitle,
                getString(R.string.mobile_data_message),
                object : OnViewHolderClick<ServiceCompany> {
                    override fun onItemClick(item: ServiceCompany, position: Int) {
                        viewModel.setServiceCompany(item)
                    }
                })

            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "ServiceCompanyDialog")
        }
    }

    private fun navigateToPayment(servicePayment: ServicePayment) {
        val serviceType = servicePayment.company?.brioServiceTypeId ?: 10
        // Card plus cash is offered only when the cost accepts cards; otherwise cash only. The
        // result returns under PAYMENT_REQUEST_CODE.
        val availability = if (servicePayment.companyCost?.acceptCardPayment!!) PaymentMethodsAvailability.BOTH else PaymentMethodsAvailability.CASH
        navigateForResult(PaymentServiceActivity::class.java,
            PaymentServiceActivity.provideExtras(serviceType, availability, servicePayment,  5), PAYMENT_REQUEST_CODE)

    }

    /**
     * Ticket overload, used after a phone payment completes: it always offers cash only and
     * finishes this screen right after launching.
     */
    private fun navigateToPayment(servicePaymentTicket: ServicePaymentTicket) {
        val serviceType = servicePaymentTicket.servicePayment.company?.brioServiceTypeId ?: 10


        navigateForResult(PaymentServiceActivity::class.java,
            PaymentServiceActivity.provideExtras(serviceType, PaymentMethodsAvailability.CASH, servicePaymentTicket.servicePayment, servicePaymentTicket, 5), PAYMENT_REQUEST_CODE)
        finish()

    }


    /**
     * Not cancelable, and the tag check stops a second copy while one is showing.
     */
    private fun showCashPaymentDialog() {
        if (supportFragmentManager.findFragmentByTag("CashPaymentDialog") == null) {
            val dialog = CashPaymentDialog.newInstance()
            dialog.isCancelable = false
            dialog.listener = cashPaymentListener
            dialog.show(supportFragmentManager, "CashPaymentDialog")
        }
    }

    /**
     * Opens with the full amount and the view model's commissionValue; the listener then returns
     * both parts for the limit check.
     */
    private fun showCommissionPaymentDialog(amount: Double) {
        if (supportFragmentManager.findFragmentByTag("CommissionPaymentDialog") == null) {
            val dialog = CommissionPaymentDialog.newInstance(amount, viewModel.commissionValue, true)
            dialog.isCancelable = false
            dialog.listener = commissionPaymentListener
            dialog.show(supportFragmentManager, "CommissionPaymentDialog")
        }
    }

    /**
     * Checks in this order: amount plus percentage against the concept minimum, then against the
     * maximum, then the bare amount against the remaining balance. For example, with min 10, max
     * 5000 and remaining 300, amount 280 plus 14 passes, while 320 plus 16 fails only the
     * remaining check. A null remaining counts as 0.0, so any positive amount fails.
     */
    private fun validateAmountForCardPayment(amount: Double, currentAmountPercentage: Double) {

        val remaining = viewModel.remaining.value ?: 0.0
        var error = false
        val msg = when {
            (amount + currentAmountPercentage < viewModel.conceptMinimum) -> {
                error = true
                getString(R.string.partials_amount_error_minimum, viewModel.conceptMinimum.toString())
            }
            (amount + currentAmountPercentage > viewModel.conceptMaximum) -> {
                error = true
                getString(R.string.partials_amount_error_maximum, viewModel.conceptMaximum.toString())
            }
            amount > remaining -> {
                error = true
                getString(R.string.partials_amount_error)
            }
            else -> ""
        }

        if (error) {
            // The first failed check is shown in an accept-only dialog, and no payment is
            // registered.
            dialog({
                setTitle(getString(R.string.app_name))
                setMessage(msg)
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme)?.show()
            return
        }

        viewModel.tryRegisterPartialCardPayment(amount, currentAmountPercentage)
    }


    /**
     * Not cancelable, so the user must close it through paymentCompleteListener.
     */
    private fun showMessagePaymentDialog(values: Pair<GenericTransaction?, String?>){
        if (supportFragmentManager.findFragmentByTag("MessagePaymentDialog") == null) {
            val dialog = MessagePaymentDialog.newInstance(values.first, values.second)
            dialog.isCancelable = false
            dialog.listener = paymentCompleteListener
            dialog.show(supportFragmentManager, "MessagePaymentDialog")
        }
    }

    /**
     * A null transaction hides the signature overlay; otherwise the listener is attached before it
     * is shown and filled.
     */
    private fun showSignmentPaymentDialog(transaction: GenericTransaction?){



        if (transaction == null) showLoader(singmentDialog, false)
        else{
            singmentDialog.listener = signatureImageListener
            showLoader(singmentDialog, true)
            singmentDialog.setData(transaction)
            singmentDialog.setIdMitTransaction(transaction.idTransaction)
        }

    }

    private fun showCancelationDialog(cancelationResponse: SaleServiceCancelationResponse){

        if (supportFragmentManager.findFragmentByTag("CancelationPaymentDialog") == null){
            val dialog = CancelationPaymentDialog.newInstance(cancelationResponse)
            dialog.isCancelable = false
            dialog.listener = cancelationDialogListener
            dialog.show(supportFragmentManager,"CancelationPaymentDialog" )

        }
    }

    /**
     * Uses request code 0, which onActivityResult does not handle.
     */
    private fun sendDeviceConect() {
        startActivityForResult(Intent(ACTION_BLUETOOTH_SETTINGS), 0)
    }

    /**
     * Splits a title into two display lines at its last " de ", keeping "de" on the first line.
     * For example, "Recarga de tiempo aire" gives "Recarga de" and "tiempo aire". With no " de ",
     * it splits at the first space; with no space at all, the second line is empty.
     */
    private fun separateTitle(title: String): ArrayList<String> {
        val list: ArrayList<String> = ArrayList()
        var newTitle = title.trim()

        val splitpoint = newTitle.lastIndexOf(" de ")

        when {
            splitpoint != -1 -> {
                list.add(newTitle.substring(0, splitpoint + 3).trim())
                list.add(newTitle.substring(splitpoint + 3, newTitle.length).trim())
            }
            newTitle.indexOf(" ") != -1 -> {
                val spcindex = newTitle.indexOf(" ")
                list.add(newTitle.substring(0, spcindex).trim())
                list.add(newTitle.substring(spcindex, newTitle.length).trim())
            }
            else -> {
                list.add(newTitle)
                list.add("")
            }
        }

        return list
    }

    /**
     * Both buttons share one visibility: visible when cards are accepted, gone otherwise.
     */
    fun updateVisibilityPaymentButtons(visibility:Boolean) {

        button_cash?.visibility = if(visibility) View.VISIBLE else View.GONE
        button_card?.visibility = if(!visibility) View.GONE else View.VISIBLE

    }

    private fun convertMoney(mMoney: Double): String {

        return mMoney.toCurrency()
    }

    /**
     * On phones, any touch while a view has focus hides the keyboard and the system bars; the
     * event is still dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice()) {
            if (currentFocus != null) {
                hideKeyBoard(this)
                hideSystemUI()
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Called by the insufficient-funding warning to open the funding information screen.
     */
    override fun openActivity() {
        startActivity(Intent(this, FondeoInfoActivity::class.java))
    }

    /**
     * Finishes the screen only when the error alert did not end in a logout.
     */
    override fun closeActivity(hasLogout: Boolean) {
        if(!hasLogout){
            finish()
        }
    }


    companion object {
        /**
         * Request codes in use are 221 for permission, 22 for the scan, 2000 for payment and 0 for
         * Bluetooth settings.
         */
        private const val CAMERA_PERMISSION_CODE = 221
        const val PAYMENT_REQUEST_CODE = 2000
        const val SERVICE_COMPANY = "service_company"
        const val IS_FAVORITE_SERVICE ="is_favorite_services"

        /**
         * Writes the company under SERVICE_COMPANY, the key onRestoreExtras reads.
         */
        fun provideExtras(serviceCompany: ServiceCompany): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(SERVICE_COMPANY, serviceCompany)
            return bundle
        }

        const val CAMERA_SCAN_CODE = 22
    }

    /**
     * Tablet titles; unlisted service types fall back to the default title.
     */
    private fun getScreenTitle(serviceType: Int): Int = when (serviceType) {
        8 -> R.string.electric_service_title
        16 -> R.string.multinivel_service_title
        18 -> R.string.telephony_service_title
        21 -> R.string.credit_service_title
        23 -> R.string.service_company_mobile_phone_dialog_label
        10 -> R.string.water_service_title
        11 -> R.string.pay_tv_service_title
        12 -> R.string.goverment_service_title
        13 -> R.string.gas_service_title
        else -> R.string.default_service_title
    }

    /**
     * Phone titles; they differ from the tablet table only for type 23, and unlisted types fall
     * back to the default.
     */
    private fun getScreenTitleMobile(serviceType: Int): Int = when (serviceType) {
        8 -> R.string.electric_service_title
        16 -> R.string.multinivel_service_title
        18 -> R.string.telephony_service_title
        21 -> R.string.credit_service_title
        23 -> R.string.telephony_mobile_service_title
        10 -> R.string.water_service_title
        11 -> R.string.pay_tv_service_title
        12 -> R.string.goverment_service_title
        13 -> R.string.gas_service_title
        else -> R.string.default_service_title
    }




}
