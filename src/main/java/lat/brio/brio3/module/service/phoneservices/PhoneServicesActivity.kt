package lat.brio.brio3.module.service.phoneservices

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.squareup.picasso.Picasso

import java.util.ArrayList

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.payment.Ticket
import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.showApplicationsDialog
import lat.brio.brio3.module.ext.showDevicesListDialog
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.utils.CustomWalletConfigurationAlertDialog
import lat.brio.brio3.module.payment.LockScreenSignmentPaymentDialog
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.payment.dialog.CancelationPaymentDialog
import lat.brio.brio3.module.payment.dialog.CommissionPaymentDialog
import lat.brio.brio3.module.payment.dialog.MessagePaymentDialog
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.SameValueRule
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.NumberSmallDevicesDialog
import lat.brio.brio3.utils.RegexMatcherUtility
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse
import lat.brio.core.ext.navigateForResult
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenPaymentDialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Implements Validator.ValidationListener so validator.validate() reports back through
 * onValidationFailed and onValidationSucceeded; the two AlertDialogCustomLayout interfaces supply
 * openActivity and closeActivity to the alert dialogs opened from viewModel.error.
 */
@Suppress("UNCHECKED_CAST")
class PhoneServicesActivity : ViewModelActivity<PhoneServicesViewModel>(),
    Validator.ValidationListener, AlertDialogCustomLayout.ICheckFoundingSteps,
    AlertDialogCustomLayout.IErrorDialogAlert {

    /**
     * Filled by Injector.inject in initViewModel, which must run before this factory is handed to
     * ViewModelProviders.
     */
    @Inject
    lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory
    /**
     * Its favoriteServiceCurrentService holds the favorite matching the current package; a null
     * value there is treated as "not a favorite" by both favorite click handlers.
     */
    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

    @Inject
    lateinit var serviceFactory: ServiceCompanyViewModel.Factory
    /**
     * Created from serviceFactory in initViewModel.
     */
    var serviceViewModel: ServiceCompanyViewModel? = null

    /**
     * Set at the top of addPayment (id 1 for cash, id 3 for card) and read by launchPaymentScreen
     * through tryAddPaymentMethod, so every path into launchPaymentScreen must pass through
     * addPayment first.
     */
    lateinit var selectedPaymentMethod: PaymentMethod
    /**
     * Read from the extras in onRestoreExtras and replaced by the extras copy again when
     * localDataLoaded fires; initMembers reads its brioServiceCompanyId, so it has to be set
     * before that runs.
     */
    lateinit var serviceCompany: ServiceCompany
    /**
     * Local copy of the chosen package, kept in step with viewModel.serviceCompanyCost by its
     * observer; the tablet cost dialog sets it to null for an item with baseCost 0.0, which the
     * favorite handlers read as "no package".
     */
    private var serviceCompanyCost: ServiceCompanyCost? = null
    /**
     * From the TYPE_ID extra; picks the company dialog title and whether the phone title is split.
     */
    private var typeId: Int = 0
    /**
     * Set from the spinner's selected package on phones.
     */
    private var serviceId: Int = 0
    /**
     * From the SERVICE_TYPE extra, 0 when absent; the value 2 turns on the alternate mobile
     * styling, the commission fields and the commission added to the price.
     */
    private var serviceType: Int = 0
    /**
     * Copied from viewModel.storeId by its observer; the phone favorite handler uses this copy,
     * while the tablet handlers read viewModel.storeId.value directly.
     */
    private var storeId: Int = 0
    /**
     * Non-null only when the activity was opened with the favorite variant of provideExtras; it
     * then decides how costs are loaded and which package is preselected.
     */
    private var favoriteService: FavoriteService? = null
    /**
     * Makes the favorite preselection in the serviceCompanyCost observer happen at most once, so
     * later package changes by the user are not undone.
     */
    private var favoriteSelectionApplied = false
    /**
     * Cost objects whose baseCost already has the commission added; membership is checked by
     * identity (===), so a freshly loaded cost with equal fields counts as not yet raised.
     */
    private val commissionAppliedCosts = mutableListOf<ServiceCompanyCost>()
    /**
     * General loader shown and hidden through displayLoader.
     */
    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * Loader carrying the waiting message, driven by showWaitingMessage.
     */
    private lateinit var progressDialogMessage: LockScreenProgressDialog
    /**
     * Card payment loader driven by the isLoadingPayment pair.
     */
    private lateinit var progressPaymenDialog: LockScreenPaymentDialog
    private var titleActivity: String? = ""
    /**
     * One instance reused for both the insufficient-funds warning and the service error alerts;
     * its isDialogShowing flag keeps error alerts from stacking.
     */
    private val alertLoginDialog = AlertDialogCustomLayout()
    /**
     * Backs the package spinner with the hint row at index 0, so a spinner position can index it
     * directly.
     */
    private var listServicesCost : MutableList<ServiceCompanyCost> = arrayListOf()
    /**
     * Signature capture dialog shown and hidden by showSignmentPaymentDialog.
     */
    private lateinit var singmentDialog: LockScreenSignmentPaymentDialog

    /**
     * One instance reused for the wallet suggestion and insufficient-balance alerts.
     */
    private val dialogConfirmation : CustomWalletConfigurationAlertDialog = CustomWalletConfigurationAlertDialog()

    // dims the favorite icon while it is pressed
    private val onTouchListener = object : View.OnTouchListener {
        // Returning false leaves the event unconsumed, so the icon's click listener still fires
        // after the alpha change.
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> view?.alpha = 0.5f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view?.alpha = 1f
            }
            return false
        }
    }

    private lateinit var validator: Validator

    companion object {
        /**
         * Used as the brioServiceId of the hint row that displayPackages puts first; every handler
         * treats a cost with this id as "no package chosen".
         */
        const val DEFAULT_SERVICE = -1
        const val SERVICE_COMPANY = "ServiceCompany"
        const val TYPE_ID = "typeId"
        const val TITLE_ACTIVITY_ID = "titleActivity"
        const val IS_FAVORITE_SERVICE = "is_favorite_services"
        const val SERVICE_TYPE = "typeService"

        /**
         * Each provideExtras variant writes the company, typeId and title; onRestoreExtras reads
         * them back, with getInt giving 0 for a missing typeId and the favorite coming back null
         * when absent.
         */
        fun provideExtras(
            service: ServiceCompany,
            typeId: Int,
            title: String
        ): Bundle {
            val bundle =
                Bundle()
            bundle.putSerializable(SERVICE_COMPANY, service)
            bundle.putInt(TYPE_ID, typeId)
            bundle.putString(TITLE_ACTIVITY_ID, title)
            return bundle
        }

        /**
         * Adds a FavoriteService, which makes the store observer load costs through that favorite
         * and later preselects its package.
         */
        fun provideExtras(
            service: ServiceCompany,
            typeId: Int,
            title: String,
            favoriteService: FavoriteService
        ): Bundle {
            val bundle =
                Bundle()
            bundle.putSerializable(SERVICE_COMPANY, service)
            bundle.putInt(TYPE_ID, typeId)
            bundle.putString(TITLE_ACTIVITY_ID, title)
            bundle.putSerializable(IS_FAVORITE_SERVICE, favoriteService)
            return bundle
        }

        /**
         * Adds serviceType; passing 2 selects the alternate mobile styling and commission
         * handling.
         */
        fun provideExtras(
            service: ServiceCompany,
            typeId: Int,
            title: String,
            serviceType: Int
        ): Bundle {
            val bundle =
                Bundle()
            bundle.putSerializable(SERVICE_COMPANY, service)
            bundle.putInt(TYPE_ID, typeId)
            bundle.putString(TITLE_ACTIVITY_ID, title)
            bundle.putInt(SERVICE_TYPE, serviceType)
            return bundle
        }
    }

    public override fun initViewModel() {
        super.initViewModel()

        Injector.inject(this)

        favoriteServicesViewModel =
            ViewModelProviders.of(this, favoriteServicesViewModelFactory)
                .get(FavoriteServicesViewModel::class.java)

        serviceViewModel =
                ViewModelProviders.of(this, serviceFactory).get(ServiceCompanyViewModel::class.java)
    }

    override fun getModelClass(): Class<PhoneServicesViewModel> {
        return PhoneServicesViewModel::class.java
    }

    /**
     * On phones, any touch while some view holds focus hides the keyboard and system UI first; the
     * event is still dispatched normally afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice() && currentFocus != null) {
            hideKeyBoard(this)
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        typeId = arguments.getInt(TYPE_ID)
        titleActivity = arguments.getString(TITLE_ACTIVITY_ID)
        // The nullable cast yields null when the favorite extra was not provided.
        favoriteService = arguments.getSerializable(IS_FAVORITE_SERVICE) as FavoriteService?
        serviceCompany = arguments.getSerializable(SERVICE_COMPANY) as ServiceCompany
        // A missing key gives null, and the elvis turns that into serviceType 0.
        serviceType = arguments.getSerializable(SERVICE_TYPE) as Int? ?: 0
        findViewById<TextView>(R.id.activity_title)?.text = titleActivity

        // transform string to move 'DE' of the title to the subtitle part
        if (!AppPreferences.isTabletDevice() &&
            (typeId == 22 || typeId == 24 || typeId == 25)) {
            // Both halves come from separateTitle: index 0 goes to the title and index 1 to the
            // subtitle, which is "" when the string has no space.
            val string = getString(R.string.default_service_title)
            findViewById<TextView>(R.id.title_service)?.text = separateTitle(string)[0]
            findViewById<TextView>(R.id.subtitle_service)?.text = separateTitle(string)[1]
        }
    }

    override fun initMembers() {
        findViewById<Toolbar>(R.id.toolbar_app)?.apply {
            setupToolbar(this)
        }
        progressDialog = LockScreenProgressDialog(this)

        val message = getString(R.string.waiting_message_dialog)

        progressDialogMessage =
            LockScreenProgressDialog(
                this,
                message
            )

        // The payment loader can be dismissed by touching outside it only on phones; the device
        // name comes from the configured card provider id.
        progressPaymenDialog = LockScreenPaymentDialog(
            this,
            dismissOnTouchOutside = !AppPreferences.isTabletDevice(),
            deviceName = AppPreferences.cardProviderSetting.cardProviderId
        )

        singmentDialog = LockScreenSignmentPaymentDialog(this)

        // For company id 150 both number fields accept free text instead of the layout's input
        // type; addPayment also skips the regex check for this id.
        if (serviceCompany.brioServiceCompanyId == 150) {
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).inputType = InputType.TYPE_CLASS_TEXT
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number).inputType = InputType.TYPE_CLASS_TEXT
        }

        setupMobileView()

        if (serviceCompany.brioServiceCompanyId == 150) {
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).inputType = InputType.TYPE_CLASS_TEXT
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number).inputType = InputType.TYPE_CLASS_TEXT
        }

        // The rules are bound to views looked up here, so this call needs the layout already
        // inflated.
        initializeValidatorAndValidationRules()
    }

    /**
     * Rule order 0 to 3 puts the spinner first, then the number, then the confirmation; the
     * spinner rule is added on phones only, because tablets choose packages through dialogs.
     */
    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this).apply {
            setValidationListener(this@PhoneServicesActivity)
        }
        if (!AppPreferences.isTabletDevice())
            validator.put(
                findViewById<Spinner>(R.id.cost_service_company),
                NoEmptySpinnerRule(
                    0,
                    R.string.form_field_required
                )
            )
        validator.put(
            findViewById<TextInputLayout>(R.id.text_input_phone_number),
            NotBlankRule(
                1,
                R.string.form_field_required
            )
        )

        // The confirmation field carries two rules: it must not be blank, and it is compared
        // against the main number field using the not-match message.
        validator.put(
            findViewById<TextInputLayout>(R.id.text_input_phone_number_confirmation),
            NotBlankRule(
                2,
                R.string.form_field_required
            ),
            SameValueRule(
                3,
                findViewById<TextInputLayout>(R.id.text_input_phone_number),
                R.string.mobile_data_packages_phone_not_match
            )
        )
    }

    /**
     * Tablets choose company and package through dialogs and pay in cash from one button; phones
     * use the package spinner and separate cash and card buttons.
     */
    override fun setupListeners() {
        if (AppPreferences.isTabletDevice()) {
            // viewModel.storeId.value!! throws if the store id has not loaded yet when the row is
            // tapped.
            findViewById<View>(R.id.company_item).setOnClickListener {
                launchServiceCompanyDialog(
                    viewModel.storeId.value!!,
                    typeId
                )
            }
            findViewById<View>(R.id.company_cost_item)?.setOnClickListener {
                launchServiceCompanyCostDialog()
            }
            findViewById<Button>(R.id.button_continue).setOnClickListener {
                addPayment(true)
            }
            // IME "done" on the confirmation field presses continue; the listener returns true, so
            // it consumes every editor action on that field.
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findViewById<Button>(R.id.button_continue).performClick()
                }
                true
            }
            // The literal "$0.00" is compared with the price label that the cost observer fills,
            // to tell whether a priced package is shown; the icon is disabled here and re-enabled
            // when the favorite loading flag turns false.
            findViewById<ImageView>(R.id.add_favorite_service_phone_services)?.setOnClickListener {
                if (findViewById<TextView>(R.id.text_view_title)?.text != "$0.00") {
                    findViewById<ImageView>(R.id.add_favorite_service_phone_services)?.isEnabled = false
                    val storeId = viewModel.storeId.value!!
                    val serviceId = serviceCompanyCost?.brioServiceId

                    // With a current favorite, it is deleted locally and remotely (only when a
                    // package id is known) and the icon turns off at once; otherwise the server
                    // lookup answers through singleServiceCompanyFavoriteResponse, which adds the
                    // favorite.
                    val currentFavoriteService = favoriteServicesViewModel.favoriteServiceCurrentService
                    if (currentFavoriteService != null) {
                        if (serviceId != null) {
                            favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(
                                currentFavoriteService.serviceFavoriteStoreId
                            )
                            favoriteServicesViewModel.deleteFavoriteService(
                                currentFavoriteService.serviceFavoriteStoreId
                            )
                        }
                        setFavoriteDrawable(false)
                    } else {
                        if(serviceId != null) favoriteServicesViewModel.getFavoriteServiceById(storeId, serviceId)
                    }
                } else {
                    displayToast("Selecciona un paquete primero")
                    setFavoriteDrawable(false)
                }
            }
            setupListenersCellphone()
        } else {//mobile
            // On phones the continue and cash buttons both run the cash path; only the card button
            // passes false.
            findViewById<Button>(R.id.button_continue)?.setOnClickListener {
                addPayment(true)
            }
            findViewById<Button>(R.id.button_cash)?.setOnClickListener {
                addPayment(true)
            }
            findViewById<Button>(R.id.button_card)?.setOnClickListener {
                addPayment(false)
            }
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number)?.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                hideSystemUI()
            }
            findViewById<ImageView>(R.id.favorite_service_icon_phone)?.setOnTouchListener(onTouchListener)
            findViewById<ImageView>(R.id.favorite_service_icon_phone)?.setOnClickListener {
                //Aqui se agregara o se borrara el servicio de favoritos
                val selectedItemCost = findViewById<Spinner>(R.id.cost_service_company)?.selectedItem
                // The cast assumes the spinner holds ServiceCompanyCost items, which
                // displayPackages guarantees; the hint row's id of -1 means nothing has been
                // chosen yet.
                val selectedSale = selectedItemCost as ServiceCompanyCost
                if (selectedSale.brioServiceId != DEFAULT_SERVICE) {
                    val currentFavoriteService =
                        favoriteServicesViewModel.favoriteServiceCurrentService
                    // Unlike the tablet handler, the icon is not switched off here; it is switched
                    // off when deleteFavoriteServiceUpdate reports true.
                    if (currentFavoriteService != null) {
                        favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(
                            currentFavoriteService.serviceFavoriteStoreId
                        )
                        favoriteServicesViewModel.deleteFavoriteService(
                            currentFavoriteService.serviceFavoriteStoreId
                        )
                    } else favoriteServicesViewModel.getFavoriteServiceById(
                        storeId,
                        selectedSale.brioServiceId
                    )
                } else {
                    displayToast("Selecciona un paquete primero")
                    setFavoriteDrawable(false)
                }
            }
            // On phones, "done" only hides the keyboard and system UI; it does not submit.
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyBoard(this)
                    hideSystemUI()
                }
                true
            }
            findViewById<ImageView>(R.id.back_btn)?.setOnClickListener { onBackPressed() }
            findViewById<Spinner>(R.id.cost_service_company)?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {}

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Child 0 of the spinner is the view of the selected item; it is recoloured
                    // purple for serviceType 2 and blue otherwise, and any failure to cast it is
                    // only logged.
                    try {
                        val view = parent?.getChildAt(0) as TextView
                        if (serviceType == 2)
                            view.setTextColor(resources.getColor(R.color.darkish_purple))
                        else view.setTextColor(resources.getColor(R.color.medium_blue))
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    // The position indexes listServicesCost directly because both lists start with
                    // the same hint row; posting the cost makes the serviceCompanyCost observer
                    // refresh the prices.
                    val serviceCompanyCost = listServicesCost[position]
                    viewModel.serviceCompanyCost.postValue(serviceCompanyCost)
                    // For a real package, its id is stored and the local favorite lookup decides
                    // the icon; for the hint row the icon is turned off.
                    if (serviceCompanyCost.brioServiceId != DEFAULT_SERVICE) {
                        serviceId = (findViewById<Spinner>(R.id.cost_service_company)?.selectedItem
                                as ServiceCompanyCost).brioServiceId
                        favoriteServicesViewModel.getLocalFavoriteServiceByIdAndCompanyCost(serviceCompany, serviceCompanyCost)
                    } else setFavoriteDrawable(false)
                }
            }
        }
    }

    /**
     * Applies only when the resource flag says this is not a tablet layout while preferences say
     * tablet mode; the number fields then take input through the numeric dialog instead of the
     * keyboard.
     */
    private fun setupListenersCellphone() {
        if (!resources.getBoolean(R.bool.isTablet) && AppPreferences.isTabletDevice()) {
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number).setOnClickListener {
                showCashPaymentDialog(it)
            }
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).setOnClickListener {
                showCashPaymentDialog(it)
            }
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) showCashPaymentDialog(
                    v
                )
            }
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) showCashPaymentDialog(v)
            }
        }
    }

    /**
     * true selects cash (method id 1) and false selects card (id 3); the method is stored before
     * validation so launchPaymentScreen can use it.
     */
    private fun addPayment(typePayment: Boolean) {
        if (typePayment)
            selectedPaymentMethod = PaymentMethod(
                1,
                getString(R.string.payment_methods_cash)
            )
        else
            selectedPaymentMethod = PaymentMethod(
                3,
                getString(R.string.payment_methods_card)
            )
        val phone = findViewById<AppCompatEditText>(R.id.edit_text_phone_number).text.toString()
        val confirmation =
            findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).text.toString()
            // The regex config comes from the selected package and is "" when no package is held
            // by the view model.
            val referenceFieldConfig = viewModel.serviceCompanyCost.value?.inputReferenceFieldConfig ?: ""
            if(serviceCompany.brioServiceCompanyId == 150)
                launchPaymentScreen()
            else {
                // The regex result arrives through LiveData; displayRegexValidationError either
                // shows a field error or runs the Validator, which ends in onValidationSucceeded.
                viewModel.regexMatcherUtility.validateInput(phone, confirmation, referenceFieldConfig).observe(
                        this,
                        androidx.lifecycle.Observer { response ->
                            response?.let {
                                displayRegexValidationError(it)
                            }
                        })
            }
    }

    /**
     * The tag lookup keeps a second numeric dialog from opening while one is already shown.
     */
    private fun showCashPaymentDialog(view: View) {
        if (supportFragmentManager?.findFragmentByTag("CashPaymentDialog") == null) {
            NumberSmallDevicesDialog.newInstance(
                0.0, false, getString(R.string.service_recharge_tae_phone_number), 1
            )
                .apply {
                    setCancelable(false)
                    listener = object : NumberSmallDevicesDialog.Listener {
                        // The entered digits go into whichever number field, or its layout, opened
                        // the dialog; views that match neither are ignored.
                        override fun enterCashAmountString(amount: String) {
                            if (view == findViewById<TextInputLayout>(R.id.text_input_phone_number) || view == findViewById<AppCompatEditText>(R.id.edit_text_phone_number)) {
                                findViewById<AppCompatEditText>(R.id.edit_text_phone_number).setText(amount)
                            } else if (view == findViewById<TextInputLayout>(R.id.text_input_phone_number_confirmation) || view == findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation)) {
                                findViewById<AppCompatEditText>(R.id.edit_text_phone_number_confirmation).setText(amount)
                            }
                        }

                        // Numeric amounts are not used by this caller; only the string callback
                        // fills the fields.
                        override fun enterCashAmount(amount: Double) {}
                    }
                    show(supportFragmentManager, "CashPaymentDialog")
                }
        }
    }

    /**
     * Builds a ServicePayment and a one-item sale priced at the package cost, then routes by the
     * company's brioServiceTypeId; the !! on that id throws if viewModel.serviceCompany has not
     * been posted yet.
     */
    internal fun launchPaymentScreen() {
        val serviceName = viewModel.serviceCompany.value?.name ?: ""
        var accountCost = viewModel.serviceCompanyCost.value?.baseCost ?: 0.0
        val accountNumber: String = findViewById<AppCompatEditText>(R.id.edit_text_phone_number).text?.toString() ?: ""

        // The cost falls back to the local serviceCompanyCost field when the view model holds
        // none.
        var servicePayment = ServicePayment(viewModel.serviceCompany.value, viewModel.serviceCompanyCost.value ?: serviceCompanyCost, accountNumber, viewModel.serviceCompany.value?.brioServiceTypeId!!)

        // On phones for serviceType 2, the commission is folded into the base cost, written back
        // into the cost object held by the view model, and the ServicePayment is rebuilt from it.
        // For example, baseCost 100.0 plus commission 7.5 gives a product price of 107.5. A cost
        // object already raised this way is not raised again.
        val currentCost = viewModel.serviceCompanyCost.value
        if (!AppPreferences.isTabletDevice() && serviceType == 2 && commissionAppliedCosts.none { it === currentCost }) {
            accountCost += viewModel.servicesCommission
            viewModel.serviceCompanyCost.value?.baseCost = accountCost
            currentCost?.let { commissionAppliedCosts.add(it) }
            servicePayment = ServicePayment(viewModel.serviceCompany.value, viewModel.serviceCompanyCost.value, accountNumber, viewModel.serviceCompany.value?.brioServiceTypeId!!)
        }
        // The single product is hidden and not a favorite, and its sale and purchase prices both
        // equal accountCost, including any commission added above.
        val sale = SalesModel.SalesEntity(3).apply {

            val productEntity = ProductEntity(
                0, serviceName, 0, 0, false, 0, "", 0, "", false, "",
                "", "", "", 0, 0, 0, null,
                InventoryDetails(
                    stock = 0.0,
                    salePrice = accountCost,
                    purchasePrice = accountCost,
                    minStock = 0.0
                ).apply {
                    visible = false
                    favorite = false
                }
            )
            addProduct(
                ProductAndCatalogs().apply {
                    product = productEntity
                }
            )
        }
        // Types 25, 22 and 24 share one route, and every other type uses the second; within each,
        // tablets navigate to another activity while phones pay through the view model.
        when (viewModel.serviceCompany.value?.brioServiceTypeId) {
            25, 22, 24 -> {
                if (AppPreferences.isTabletDevice()) {
                    navigateToPayment(servicePayment)
                } else {
                    // On phones the concept is 5 for serviceType 2 and otherwise the company's
                    // type id; the sale, service payment and method must all be set before
                    // createPayment uses them.
                    viewModel.setDeviceId(getDeviceId(this))
                    if(serviceType == 2 )
                        viewModel.setConcept(5)
                    else
                        viewModel.setConcept(viewModel.serviceCompany.value?.brioServiceTypeId!!)
                    viewModel.setSale(sale)
                    viewModel.setServicePayment(servicePayment)
                    viewModel.tryAddPaymentMethod(selectedPaymentMethod)
                    // For cash, a payment for the package's total is registered; a package without
                    // a total adds none.
                    if (viewModel.isCashPayment()) {
                        servicePayment.companyCost?.total?.let {
                            val payment = Payment(it)
                            payment.apply { amount = amount + viewModel.servicesCommission }
                            viewModel.addCashPayment(Payment(it))
                        }
                    }
                    // Creation runs only while AppPreferences reports online; the shown code does
                    // nothing else when offline.
                    if (AppPreferences.isOnline()) viewModel.createPayment(
                        viewModel.storeId.value!!, 200, sale
                    )
                }
            }
            else -> {
                // Tablet route for the remaining types: PaymentActivity gets the sale, the service
                // payment, sale type 200 and concept 8; request 1001 lets onActivityResult close
                // this screen on success.
                if (AppPreferences.isTabletDevice()) {
                    val intent = Intent(
                        this,
                        lat.brio.brio3.module.payment.PaymentActivity::class.java
                    )
                    intent.putExtra(
                        "sale_key",
                        sale
                    )
                    intent.putExtra("SERVICE_PAYMENT_KEY", servicePayment)
                    intent.putExtra(
                        "sale_type_key",
                        200
                    )
                    intent.putExtra(
                        "transaction_concept_key",
                        8
                    )
                    startActivityForResult(intent, 1001)
                } else {
                    // Phone route for the remaining types always uses concept 8, whatever
                    // serviceType is.
                    viewModel.setDeviceId(getDeviceId(this))
                    viewModel.setConcept(8)
                    viewModel.setSale(sale)
                    viewModel.setServicePayment(servicePayment)
                    viewModel.tryAddPaymentMethod(selectedPaymentMethod)
                    if (viewModel.isCashPayment()) {
                        servicePayment.companyCost?.total?.let {
                            viewModel.addCashPayment(Payment(it))
                        }
                    }
                    if (AppPreferences.isOnline()) viewModel.createPayment(
                        viewModel.storeId.value!!,
                        200,
                        sale
                    )
                }
            }
        }
    }

    private fun navigateToPayment(servicePayment: ServicePayment) {
        // A package that accepts cards offers both methods, and otherwise only cash; the !! throws
        // when the payment has no company cost.
        val balancePaymentAvailability = if (servicePayment.companyCost?.acceptCardPayment!!) {
            PaymentMethodsAvailability.BOTH
        } else {
            PaymentMethodsAvailability.CASH
        }
        // Uses request code 1001, so a RESULT_OK from PaymentServiceActivity finishes this
        // activity too.
        navigateForResult(
            PaymentServiceActivity::class.java,
            PaymentServiceActivity.provideExtras(
                servicePayment.company?.brioServiceTypeId!!, balancePaymentAvailability, servicePayment,
                5
            ), 1001
        )
    }

    /**
     * Guarded by tag so only one commission dialog exists; it receives the amount and the view
     * model's commissionValue.
     */
    private fun showCommissionPaymentDialog(amount: Double) {
        if (supportFragmentManager.findFragmentByTag("CommissionPaymentDialog") == null) {
            CommissionPaymentDialog.newInstance(amount, viewModel.commissionValue, true).apply {
                setCancelable(false)
                listener = commissionPaymentListener
            }.show(supportFragmentManager, "CommissionPaymentDialog")
        }
    }

    private val commissionPaymentListener = object : CommissionPaymentDialog.Listener {
        override fun enterCashAmount(originalAmount: Double, currentAmountPercentage: Double) {
            validateAmountForCardPayment(
                originalAmount,
                currentAmountPercentage
            )
        }
    }

    /**
     * Checks run in order (minimum, maximum, remaining) and the first failure wins; for example
     * original 100.0 plus 3.0 gives 103.0, which passes a range of 10.0 to 5000.0, and with
     * remaining 100.0 the original 100.0 is not above it, so the partial card payment is
     * registered.
     */
    private fun validateAmountForCardPayment(originalAmount: Double, currentAmountPercentage: Double) {
        val remaining = viewModel.remaining.value ?: 0.0
        var error = ""
        val amount = originalAmount + currentAmountPercentage
        // The range check uses the amount with commission, while the remaining check below uses
        // the original amount alone.
        if (amount < viewModel.conceptMinimum) {
            error = getString(R.string.partials_amount_error_minimum, viewModel.conceptMinimum.toString())
        } else if (amount > viewModel.conceptMaximum) {
            error = getString(R.string.partials_amount_error_maximum, viewModel.conceptMaximum.toString())
        } else if (originalAmount > remaining) {
            error = getString(R.string.partials_amount_error)
        }
        if (error.isNotEmpty()) {
            dialog({
                setTitle(getString(R.string.app_name))
                setMessage(error)
                onPositiveButton(
                    getString(R.string.form_button_accept)
                )
            }, R.style.DialogTheme)?.show()
        } else {
            viewModel.tryRegisterPartialCardPayment(
                originalAmount,
                currentAmountPercentage
            )
        }
    }

    /**
     * The pair carries the transaction and a message; closing the dialog reports approval to
     * paymentCompleteListener.
     */
    private fun showMessagePaymentDialog(values: Pair<GenericTransaction?, String?>) {
        if (supportFragmentManager.findFragmentByTag("MessagePaymentDialog") == null) {
            MessagePaymentDialog.newInstance(values.first, values.second).apply {
                setCancelable(false)
                listener = paymentCompleteListener
            }.show(supportFragmentManager, "MessagePaymentDialog")
        }
    }

    /**
     * A null transaction hides the signature dialog; otherwise the listener is attached before the
     * dialog is shown and filled with the transaction and its id.
     */
    private fun showSignmentPaymentDialog(transacion: GenericTransaction?) {
        if (transacion == null) {
            singmentDialog.showLoader(false)
        } else {
            singmentDialog.listener = signatureImageListener
            singmentDialog.showLoader(true)
            singmentDialog.setData(transacion)
            singmentDialog.setIdMitTransaction(transacion.idTransaction)
        }
    }


    private val paymentCompleteListener = object : MessagePaymentDialog.Listener {
        // Only an approved payment is saved, with this device's id and sale type 200; a declined
        // one just closes the dialog.
        override fun closePayment(isApproved: Boolean) {
            if (isApproved) {
                viewModel.savePayment(
                    getDeviceId(this@PhoneServicesActivity), 200
                )
            }
        }
    }

    private val signatureImageListener = object : LockScreenSignmentPaymentDialog.PaymentHelperSignInteface {
        override fun confirmSign(signature: Any) {
            viewModel.sendSignature(signature)
        }
    }

    private fun showCancelationDialog(cancelationResponse: SaleServiceCancelationResponse) {
        if (supportFragmentManager.findFragmentByTag("CancelationPaymentDialog") == null) {
            CancelationPaymentDialog.newInstance(cancelationResponse).apply {
                setCancelable(false)
                listener = cancelationDialogListener
            }.show(supportFragmentManager, "CancelationPaymentDialog")
        }
    }

    private val cancelationDialogListener = object : CancelationPaymentDialog.Listener {
        // The folio and receiver typed in the cancelation dialog are passed straight to the view
        // model's mail sender.
        override fun sendCancelationTicket(folio: String, receiver: String) {
            viewModel.sendMail(folio, receiver)
        }
    }

    /**
     * Opens the system Bluetooth settings; request code 0 is not handled in onActivityResult,
     * which only reacts to 1001.
     */
    private fun sendDeviceConect(){
        startActivityForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 0)
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no space; missing buttons are skipped.
     */
    fun updateVisibilityPaymentButtons(visibility:Boolean){
        findViewById<Button>(R.id.button_cash)?.visibility = if (visibility) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.button_card)?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1001 closes the screen; any other result leaves it
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            clearSale()
        }
    }

    private fun clearSale() {
        finish()
    }

    override fun attachObservers() {
        // Sets the regex error text before any validation can run.
        setViewModelInputValidationErrorMsg()
        viewModel.apply {
            localDataLoaded.observe(this@PhoneServicesActivity, Observer {
                // Re-reads the company from the intent extras and posts it, which makes the
                // serviceCompany observer load the logo and title.
                intent.extras?.let { extras ->
                    val company = extras.get(SERVICE_COMPANY) as ServiceCompany
                    this@PhoneServicesActivity.serviceCompany = company
                    viewModel.serviceCompany.postValue(company)
                }
            })
            storeId.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                it?.let { id ->
                    this@PhoneServicesActivity.storeId = id
                    // With a favorite, it becomes the current favorite and costs load by (store
                    // id, favorite); without one, costs load by (company id, store id).
                    favoriteService?.let {
                        favoriteServicesViewModel.favoriteServiceCurrentService = it
                        viewModel.getServiceCompaniesCost(id, it)
                    } ?: viewModel.getServiceCompaniesCost(this@PhoneServicesActivity.serviceCompany.brioServiceCompanyId, id)
                }
            })

            // A saved favorite turns the icon on; phones also reload the local copy by its service
            // id, which reselects the matching package.
            favoriteServicesViewModel.favoriteServiceUpdate.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                it?.let {
                    setFavoriteDrawable(true)
                    if(!AppPreferences.isTabletDevice()) {
                        favoriteServicesViewModel.getLocalFavoriteById(it.serviceId)
                    }
                }
            })
            favoriteServicesViewModel.singleServiceCompanyFavoriteResponse.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                it?.let { serviceCompanyFavoriteResponse ->
                    val serviceCompanyFavorite = serviceCompanyFavoriteResponse.listServiceCompany[0]
                    // Inactive entries are patched with their favorite id, the store and the
                    // service id before the icon is turned on and the entry is stored locally.
                    if (!serviceCompanyFavorite.active) {
                        favoriteServicesViewModel.patchFavoriteService(
                            serviceCompanyFavorite.serviceFavoriteStoreId, this@PhoneServicesActivity.storeId, serviceCompanyFavorite.serviceId
                        )
                    }
                    setFavoriteDrawable(true)
                    favoriteServicesViewModel.isLoading().postValue(false)
                    favoriteServicesViewModel.insertFavoriteServices(
                        FavoriteService(serviceCompanyFavorite.serviceFavoriteStoreId,
                            serviceCompanyFavorite.active, serviceCompanyFavorite.serviceId, serviceCompanyFavorite.serviceCompany
                        )
                    )
                } ?: this@PhoneServicesActivity.serviceCompanyCost?.brioServiceId?.let { brioServiceId ->
                    favoriteServicesViewModel.postFavoriteService(0, this@PhoneServicesActivity.storeId, brioServiceId,true)}
            })

            favoriteServicesViewModel.deleteFavoriteServiceUpdate.observe(this@PhoneServicesActivity, Observer {
                it?.let {
                    // Only a true result turns the icon off; false and null leave it unchanged.
                    if (it) {
                        setFavoriteDrawable(false)
                    }
                }
            })
            favoriteServicesViewModel.favoriteServiceLocal.observe(this@PhoneServicesActivity, Observer {
                // The icon follows the stored favorite's active flag; a matching package is
                // selected in packages_spinner and becomes the current favorite only while active.
                if (it != null) {
                    setFavoriteDrawable(it.active)
                    listServicesCost.forEachIndexed { index, item ->
                        if (item.brioServiceId == it.serviceId) {
                            findViewById<Spinner>(R.id.packages_spinner)?.setSelection(index)
                            setFavoriteDrawable(it.active)
                            if (!it.active) {
                                favoriteServicesViewModel.favoriteServiceCurrentService = null
                            } else {
                                favoriteServicesViewModel.favoriteServiceCurrentService = it
                            }
                        }
                    }
                } else {
                    setFavoriteDrawable(false)
                    favoriteServicesViewModel.favoriteServiceCurrentService = null
                }
            })

            serviceCompany.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                it?.let { company ->
                    company.imageUrl?.let {
                        if (AppPreferences.isTabletDevice()) {
                            val imageUrl = if (it.isNullOrEmpty()) null else it
                            Picasso.get()
                                .load(imageUrl)
                                .fit()
                                .centerCrop()
                                .into(findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
                        } else {
                            val imageUrl = if (it.isNullOrEmpty()) null else it
                            Picasso.get()
                                .load(imageUrl)
                                .into(findViewById<SimpleDraweeView>(R.id.image_view_thumbnail))
                        }
                        findViewById<TextView>(R.id.activity_title).text = company.name
                    }
                }
            })
            serviceCompanyCost.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                // The prices shown are base cost, commission (0.0 when absent) and their sum; for
                // example base 50.0 with commission 2.5 shows 52.5 as the total.
                it?.let { this@PhoneServicesActivity.serviceCompanyCost = it }
                favoriteServicesViewModel.getLocalFavoriteServiceByIdAndCompanyCost(this@PhoneServicesActivity.serviceCompany, it)
                if (!AppPreferences.isTabletDevice())
                    // On phones the card button is shown only when the package accepts card
                    // payment; the !! throws when no package is held.
                    updateVisibilityPaymentButtons(this@PhoneServicesActivity.serviceCompanyCost?.acceptCardPayment!!)

                //Costo del Servicio (Precio base)
                val accountCost = it.baseCost
                findViewById<TextView>(R.id.text_view_title)?.text = accountCost.toCurrency()
                //Commision del Servicio
                val commission = it.commissionCost ?: 0.0
                findViewById<AppCompatEditText>(R.id.commission_edittext_phone_service)?.setText(
                    Editable.Factory.getInstance().newEditable(commission.toCurrency())
                )
                //Costo total del Servicio (Precio Base + commission)
                val totalBase = accountCost + commission
                findViewById<AppCompatEditText>(R.id.total_edittext_phone_service)?.setText(
                    Editable.Factory.getInstance().newEditable(totalBase.toCurrency())
                )
                // For serviceType 2 the commission is kept in the view model so
                // launchPaymentScreen can add it to the price.
                if(serviceType == 2)
                    this@PhoneServicesActivity.viewModel.servicesCommission = it.commissionCost ?: 0.0

                // When opened from a favorite, the spinner moves once to the package whose service
                // id matches it.
                if (favoriteService != null && !favoriteSelectionApplied) {
                    listServicesCost.forEachIndexed { index, item ->
                        if (item.brioServiceId == favoriteService?.serviceId) {
                            findViewById<Spinner>(R.id.cost_service_company)?.setSelection(index)
                            favoriteSelectionApplied = true
                        }
                    }
                }
            })
            // A null loading value counts as false and hides the loader.
            isLoading.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                displayLoader(it == true)
            })
            showWaitingMessage.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                progressDialogMessage.showLoader(it == true)
            })

            // Also disables the tablet favorite icon while a favorite request is running, which
            // stops repeated taps.
            favoriteServicesViewModel.isLoading().observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                displayLoader(it)
                findViewById<ImageView>(R.id.add_favorite_service_phone_services)?.isEnabled = !it
            })
            // Each new list rebuilds the spinner adapter, so the selection starts again on the
            // hint row.
            listServicesCompanyCost.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                displayPackages(it)
            })
            if (!AppPreferences.isTabletDevice()) {
                // Phones only: a message containing the insufficient-funding string opens a
                // warning whose callback opens FondeoInfoActivity; other errors open an error
                // alert unless one is already showing.
                viewModel.error.observe(this@PhoneServicesActivity, Observer {
                    it?.let {
                        if (it.message.toString()
                                .contains(getString(R.string.suficient_founding_qty))
                        ) {
                            alertLoginDialog.setICheckFoundingInterface(this@PhoneServicesActivity)
                            alertLoginDialog.createDialog(
                                AlertDialogCustomLayout.TypeCustomAlert.WARNING,
                                this@PhoneServicesActivity,
                                it.message
                            ).show()
                        } else {
                            if(!alertLoginDialog.isDialogShowing){
                                alertLoginDialog.setIErrorAlertDialog(this@PhoneServicesActivity)
                                alertLoginDialog.createDialog(
                                    AlertDialogCustomLayout.TypeCustomAlert.ERRORSERVICES,
                                    this@PhoneServicesActivity,
                                    it.message,
                                    it
                                ).show()
                            }
                        }
                    }
                })
                // A ticket ends the phone flow by opening the summary screen.
                ticket.observe(this@PhoneServicesActivity, Observer {
                    it?.let { navigateToResume(it) }
                })
                favoriteServicesViewModel.isLoading().observe(this@PhoneServicesActivity, Observer {
                    displayLoader(it == true)
                })
                // Once a cloud transaction id arrives, the package total goes either to the
                // commission dialog or straight to the amount checks with zero commission; the !!
                // throws if no service payment is held.
                transactionIdCloudLive.observe(this@PhoneServicesActivity, Observer {
                    it?.let {
                        val servicePayment = viewModel.servicePayment.value
                        if (viewModel.commissionEnabled) {
                            showCommissionPaymentDialog(servicePayment?.companyCost?.total!!)
                        } else {
                            validateAmountForCardPayment(
                                servicePayment?.companyCost?.total!!, 0.0
                            )
                        }
                    }
                })

                // Only an explicit false opens Bluetooth settings; null is ignored.
                isDeviceBluetoothConnected.observe(this@PhoneServicesActivity, Observer {
                    if(it != null && !it) sendDeviceConect()
                })

                // The pair's first value and second value, converted to Double, start the card
                // controller only when ServiceConstants.cardProvider is set.
                startBillpocket.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                    it?.let {
                        if (ServiceConstants.cardProvider) initGenericController(this@PhoneServicesActivity, it.first, it.second.toDouble())
                    }
                })

                showMessageQpos.observe(this@PhoneServicesActivity, Observer {
                    it?.let {
                        displayToast(it)
                    }
                })

                showMultipleDevices.observe(this@PhoneServicesActivity, Observer {
                    it?.let {
                        showDevicesListDialog(it, viewModel, this@PhoneServicesActivity).show()
                    }
                })

                showApplications.observe(this@PhoneServicesActivity, Observer {
                    it?.let {
                        showApplicationsDialog(it, viewModel, this@PhoneServicesActivity).show()
                    }
                })

                // After the dialog is shown both LiveData are reset to null, so a later observer
                // does not show the same message again.
                showMessageQposDialog.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                    it?.let {
                        showMessagePaymentDialog(it)
                        showMessageQposDialog.postValue(null)
                        showMessageQpos.postValue(null)
                    }
                })

                // The first value shows or hides the payment loader; the second, when present,
                // replaces its message.
                isLoadingPayment.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                    it?.let {
                        progressPaymenDialog.showLoader(it.first)
                        if (it.second != null)
                            progressPaymenDialog.setMesasage(it.second!!)
                    }
                })

                showSignDialog.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                    showSignmentPaymentDialog(it)
                })

                // The controller is started in mail-only mode before the cancelation dialog, so
                // the ticket can be emailed from it.
                showCancelationDialog.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                    initGenericController(this@PhoneServicesActivity, onlyMail = true)
                    this@PhoneServicesActivity.showCancelationDialog(it)
                })
            }
            //Wallet Version
            viewModel.showEbonusWallet.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                // The wallet suggestion passes its transaction so confirming can save the wallet
                // configuration.
                showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.WALLET_SUGESTION, it)
            })
            viewModel.showBalaceInsuficient.observe(this@PhoneServicesActivity, androidx.lifecycle.Observer {
                showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.INSUFICIENT_BALANCE)
            })
        }
    }

    /**
     * Any open confirmation is closed first, so the new type replaces it; confirming saves the
     * wallet configuration for the given transaction, and cancelling goes back.
     */
    fun showAlertDialogWalletConfirmation(type: CustomWalletConfigurationAlertDialog.TypeAlertMobile, saleServiceTransaction: SaleServiceTransaction? = null){
        dialogConfirmation.closeDialog()
        if (!dialogConfirmation.isDialogShowing()) {
            dialogConfirmation.setInterface(object: CustomWalletConfigurationAlertDialog.ICustomAlertConfirmWalletDialogMobile{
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

    /**
     * A null throwable clears the layout's error; otherwise its message is shown.
     */
    private fun handleFormError(input: TextInputLayout, throwable: Throwable?) {
        if (throwable == null) {
            input.isErrorEnabled = false
            input.error = null
        }
        else {
            input.isErrorEnabled = true
            input.error = throwable.message
        }
    }

    private fun setViewModelInputValidationErrorMsg(){
        viewModel.regexMatcherUtility.errorMsg = (
            getString(R.string.mobile_data_packages_number_error)
        )
    }

    /**
     * A valid result moves on to the Validator rules; an invalid one marks field 1 (the number) or
     * 2 (the confirmation), and any other code shows nothing.
     */
    internal fun displayRegexValidationError(response: RegexMatcherUtility.RegexValidationObject){
        val textInputErrorText = response.handleFormError?.second ?: ""

        if (response.isValid){
            validator.validate()
        } else {
            when(response.handleFormError?.first) {
                1 -> {
                    viewModel.regexMatcherUtility.handleError(findViewById<TextInputLayout>(R.id.text_input_phone_number), textInputErrorText,true)
                }
                2 -> {
                    viewModel.regexMatcherUtility.handleError(findViewById<TextInputLayout>(R.id.text_input_phone_number_confirmation), textInputErrorText, true)
                }
            }
        }
    }

    /**
     * Updates both the tablet and phone icons; whichever one the current layout lacks is skipped.
     */
    private fun setFavoriteDrawable(isFavorite: Boolean) {
        if (isFavorite) {
            findViewById<ImageView>(R.id.add_favorite_service_phone_services)?.setImageResource(R.drawable.ic_favorite_service_active)
            findViewById<ImageView>(R.id.favorite_service_icon_phone)?.setImageResource(R.drawable.ic_mobile_favorite_service_active)
        } else {
            findViewById<ImageView>(R.id.add_favorite_service_phone_services)?.setImageResource(R.drawable.ic_favorite_service)
            findViewById<ImageView>(R.id.favorite_service_icon_phone)?.setImageResource(R.drawable.ic_mobile_favorite_service)
        }
    }

    /**
     * Requires a service payment in the view model; finishing here means Back from the summary
     * screen does not return to this form.
     */
    private fun navigateToResume(ticket: Ticket) {
        val intent = Intent(this, PaymentActivity::class.java)
        val servicePayment = viewModel.servicePayment.value!!
        intent.putExtra("SERVICE_PAYMENT_KEY", servicePayment)
        intent.putExtra("SERVICE_PAYMENT_TICKET", ticket)
        intent.putExtra("transaction_concept_key", 8)
        intent.putExtra("transaction_id", viewModel.getTransactionCloud())
        intent.putExtra("sale_type_key", 200)
        intent.putExtra(SERVICE_TYPE, serviceType)
        startActivity(intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_phone_services
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps repeated menu creation from adding duplicate items.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home triggers onBackPressed, and the item is still passed on to the superclass.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun displayLoader(show: Boolean) {
        if (show) {
            // Checking isShowing keeps show() from running twice while the loader is already
            // visible.
            if(!progressDialog.isShowing) progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun launchServiceCompanyDialog(
        storeId: Int,
        typeId: Int
    ) {
        val dialogTitle: String
        // Type ids 1, 22 and 24 get their own dialog titles; every other id uses the last title.
        when (typeId) {
            1 -> {
                dialogTitle = getString(
                    R.string.service_recharge_tae_title
                )
            }
            22 -> {
                dialogTitle = getString(
                    R.string.service_company_dialog_tag_title
                )
            }
            24 -> {
                dialogTitle = getString(
                    R.string.service_company_dialog_cine_title
                )
            }
            else -> {
                dialogTitle = getString(
                    R.string.service_company_dialog_pines_title
                )
            }
        }
        val dialogHint =
            getString(
                R.string.service_company_dialog_tae_label
            )
        ServiceCompanyDialog.newInstance(
            storeId,
            typeId,
            dialogTitle,
            dialogHint,
            object : OnViewHolderClick<ServiceCompany> {
                override fun onItemClick(
                    item: ServiceCompany,
                    position: Int
                ) {
                    // Choosing a company posts it, which refreshes the logo and title, and reloads
                    // its packages for the current store.
                    viewModel.serviceCompany.postValue(item)
                    viewModel.getServiceCompaniesCost(
                        item.brioServiceCompanyId,
                        viewModel.storeId.value!!
                    )
                }
            }).apply {
            setCancelable(false)
        }.show(supportFragmentManager, "ServiceCompanyDialog")
    }

    private fun launchServiceCompanyCostDialog() {
        // Company id defaults to 0 when none is posted, while a missing store id throws.
        val companyId: Int = viewModel.serviceCompany.value?.brioServiceCompanyId ?: 0
        val storeId: Int = viewModel.storeId.value!!
        val dialogTitle = getString(
            R.string.service_company_cost_dialog_tae_title
        )
        val dialogHint = getString(
            R.string.service_company_cost_dialog_tae_label
        )
        ServiceCompanyCostDialog.newInstance(
            idCompany = companyId,
            idStore = storeId,
            title = dialogTitle,
            label = dialogHint,
            listener = object : OnViewHolderClick<ServiceCompanyCost> {
                override fun onItemClick(
                    item: ServiceCompanyCost,
                    position: Int
                ) {
                    viewModel.serviceCompanyCost.postValue(item)

                    // A package with baseCost 0.0 counts as unpriced: the local copy is cleared
                    // and the favorite icon turned off instead of being looked up.
                    if (item.baseCost != 0.0) {
                        serviceCompanyCost = item
                        favoriteServicesViewModel.getLocalFavoriteServiceByIdAndCompanyCost(
                            serviceCompany,
                            item
                        )
                    } else {
                        serviceCompanyCost = null
                        setFavoriteDrawable(false)
                    }
                }
            }
        ).apply {
            setCancelable(false)
        }.show(supportFragmentManager,  "ServiceCompanyCostDialog")
    }

    private fun displayPackages(packages: List<ServiceCompanyCost>?) {
        // A null list becomes empty, but the hint row is still added, so n packages give n + 1
        // rows; with 3 packages, position 2 is the second package.
        val items =
            packages?.toMutableList() ?: mutableListOf()
        var newItems = ArrayList<ServiceCompanyCost>(items)
        newItems.add(
            0,
            ServiceCompanyCost(
                DEFAULT_SERVICE, getString(R.string.form_select_option_hint),
                0.0, 0.0, 0, ""
            )
        )
        listServicesCost = newItems

        // the hint item at the top of the list can't be picked
        val questionsAdapter = object : ArrayAdapter<ServiceCompanyCost>(this, R.layout.simple_spinner_item, newItems) {
            override fun isEnabled(position: Int): Boolean {
                return newItems[position].brioServiceId != DEFAULT_SERVICE
            }
        }
        if (AppPreferences.isTabletDevice()) questionsAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        else {
            if (serviceType == 2) questionsAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_services_mobile)
            else questionsAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_tae_mobile)
        }
        findViewById<Spinner>(R.id.cost_service_company)?.adapter = questionsAdapter
    }

    /**
     * Also hides the package-required text that onValidationFailed shows for the spinner.
     */
    private fun clearErrors() {
        findViewById<TextInputLayout>(R.id.text_input_phone_number)?.isErrorEnabled = false
        findViewById<TextInputLayout>(R.id.text_input_phone_number_confirmation)?.isErrorEnabled = false
        findViewById<TextView>(R.id.package_required_textview)?.hide()
    }

    /**
     * Text layouts show the collated rule message inline; a spinner failure shows the shared
     * package-required label instead.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.let { errorList ->
            for (error in errorList) {
                val view = error.view
                val message = error.getCollatedErrorMessage(this)
                if (view is TextInputLayout) {
                    view.apply {
                        isErrorEnabled = true
                        this.error = message
                    }
                } else if (view is Spinner) {
                    findViewById<TextView>(R.id.package_required_textview)?.show()
                }
            }
        }
    }

    /**
     * Earlier errors are cleared before paying; on phones payment starts only when the package
     * spinner exists in the layout.
     */
    override fun onValidationSucceeded() {
        clearErrors()
        if (AppPreferences.isTabletDevice()) {
            launchPaymentScreen()
        }
        else
            findViewById<Spinner>(R.id.cost_service_company)?.let {
                launchPaymentScreen()
        }
    }

    /**
     * Splits after the last " de ", or else at the first space, trimming both parts; for example
     * "Pago de servicios" gives index 4, moved to 7, so "Pago de" and "servicios".
     */
    private fun separateTitle(title : String) : ArrayList<String> {
        val resultArray = arrayListOf<String>()
        var titleString = title.trim()
        var indexSpace: Int

        indexSpace = titleString.lastIndexOf(" de ")

        if (indexSpace != -1) {
            // Adding 3 keeps " de" in the first part; trimming then removes the space left before
            // the second part.
            indexSpace += 3
            resultArray.add(titleString.substring(0, indexSpace).trim())
            resultArray.add(titleString.substring(indexSpace, titleString.length).trim())
        } else { // Si no encuentra el string " de "
            indexSpace = titleString.indexOf(" ")
            if (indexSpace != -1) {
                resultArray.add(titleString.substring(0, indexSpace).trim())
                resultArray.add(titleString.substring(indexSpace, titleString.length).trim())
            } else {
                // With no space at all the whole title is returned first and the second entry is
                // "".
                resultArray.add(titleString)
                resultArray.add("") // Add empty string in case title can't be broken
            }
        }

        return resultArray
    }

    /**
     * Tablets skip this entirely; on phones, serviceType 2 reveals the commission and total
     * fields, uses the activity title as subtitle and swaps backgrounds and hint styles.
     */
    private fun setupMobileView() {
        if (AppPreferences.isTabletDevice())
            return

        if(serviceType == 2){ //YOMP
            findViewById<TextInputLayout>(R.id.commission_text_input_layout_phone_service)?.visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.total_text_input_layout_phone_service)?.visibility = View.VISIBLE
            findViewById<View>(R.id.service_background)?.background = resources.getDrawable(R.drawable.general_services_top_background_yomp)
            findViewById<TextView>(R.id.subtitle_service)?.text = titleActivity
            findViewById<TextInputLayout>(R.id.text_input_phone_number).setHintTextAppearance(R.style.EditTextHintStyleMobileYomp)
            findViewById<TextInputLayout>(R.id.text_input_phone_number_confirmation).setHintTextAppearance(R.style.EditTextHintStyleMobileYomp)
            findViewById<RelativeLayout>(R.id.dropdown).background = resources.getDrawable(R.drawable.dropdown_style_services)
            findViewById<Button>(R.id.button_continue)?.background = resources.getDrawable(R.drawable.button_continue_gradient_services)
        }
    }

    /**
     * Called from the insufficient-funding warning to open FondeoInfoActivity.
     */
    override fun openActivity() {
        startActivity(Intent(this@PhoneServicesActivity, FondeoInfoActivity::class.java))
    }

    /**
     * The error alert closes this screen only when it did not end in a logout.
     */
    override fun closeActivity(hasLogout: Boolean) {
        if(!hasLogout) finish()
    }
}
