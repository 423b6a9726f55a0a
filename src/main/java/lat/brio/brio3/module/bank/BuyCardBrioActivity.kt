/*
 * Collects a buyer's details for selling a Brio card, validates them, hands them to
 * BuyCardBrioViewModel and forwards the resulting sale to the payment screen. The service
 * companies arrive as extras. initViewModel builds both view models, and initMembers wires the
 * form, the validator and a first list of states read from a JSON asset. attachObservers sends the
 * main company to the view model and works out its commission. The main detail observer then
 * requests the recharge company, so the two lookups run in that order. The continue button runs
 * the validator, which leads to sellBrioCard, the saleBrioCard observer and the payment screen; an
 * OK result from payment closes this activity. The favorite icon relies on storeId and serviceId,
 * which are filled in by observers before they are sent in favorite requests.
 */
package lat.brio.brio3.module.bank

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import java.util.Date
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.bank.BrioCard
import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.catalog.State
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.bank.viewmodel.BuyCardBrioViewModel
import lat.brio.brio3.module.cashflow.IDatePickerDialogListener
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.ext.format
import lat.brio.brio3.module.ext.getEditableTextAsDouble
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.moneyTextWatcher
import lat.brio.brio3.module.ext.readJsonDataFromFile
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.transaction.CameraScanActivity
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.LengthRule
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.utils.NumberSmallDevicesDialog
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.ext.navigateForResult
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Acts as the Saripaar validation listener, the date picker listener and a shared click listener,
 * so one onClick routes taps on the birthdate field, the scan icon and the continue button.
 */
class BuyCardBrioActivity : ViewModelActivity<BuyCardBrioViewModel>(), Validator.ValidationListener,
  IDatePickerDialogListener, View.OnClickListener {

  companion object {

    /**
     * Matched in onRequestPermissionsResult so the scanner opens right after camera access is
     * granted.
     */
    private const val CAMERA_PERMISSION_CODE = 221

    /**
     * Extra key read by onRestoreExtras for the company whose detail drives the commission and
     * favorite lookups.
     */
    const val SERVICE_COMPANY = "service_company"
    /**
     * Extra key for the optional recharge company; it is only present when provideExtras received
     * a non-null value.
     */
    const val SERVICE_COMPANY_RECHARGE = "service_company_recharge"

    /**
     * Request code for CameraScanActivity; an OK result writes the scanned text into the card
     * number field.
     */
    const val CAMERA_SCAN_CODE = 22

    /**
     * An OK result under this code closes this activity in onActivityResult.
     */
    const val PAYMENT_REQUEST_CODE = 2000

    /**
     * Asset read in loadStates to fill the state spinner before any server list arrives.
     */
    private const val STATES_FILE_NAME = "states.json"


    /**
     * Builds the bundle that onRestoreExtras reads; a null recharge company leaves its key absent,
     * so serviceRecharge stays null and no recharge detail is requested.
     */
    fun provideExtras(serviceCompany: ServiceCompany, serviceCompanyRecharge: ServiceCompany?): Bundle {

      return Bundle().apply {
        putSerializable(SERVICE_COMPANY, serviceCompany)
        serviceCompanyRecharge?.let { putSerializable(SERVICE_COMPANY_RECHARGE, it) }
      }

    }
  }

  /**
   * Factory for the main view model; set by Injector.inject in initViewModel before it is used.
   */
  @Inject
  lateinit var buyCardBrioViewModel: BuyCardBrioViewModel.Factory

  /**
   * Built in initViewModel from the injected factory, not injected directly.
   */
  lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

  @Inject
  lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory

  /**
   * Stays null when the extra is missing, which skips setServiceCompany and every favorite action
   * that checks it.
   */
  private var serviceCompany: ServiceCompany? = null
  private var serviceRecharge: ServiceCompany? = null

  /**
   * Holds 0 until currentStore emits, so a favorite tap before that sends store 0.
   */
  private var storeId: Int = 0

  /**
   * Set only by dateParsed and passed as is into BrioCard; the validator checks the field text,
   * not this value.
   */
  private var birthDate: Date? = null
  /**
   * Filled from brioServiceId only when the service detail carries commissions; it stays 0
   * otherwise.
   */
  private var serviceId: Int = 0

  private lateinit var progress: LockScreenProgressDialog

  private lateinit var validator: Validator

  override fun getModelClass(): Class<BuyCardBrioViewModel> {
    return BuyCardBrioViewModel::class.java
  }

  override fun getLayoutId(): Int = R.layout.activity_buy_card_brio

  /**
   * Injection must run first, otherwise reading the lateinit factories below throws
   * UninitializedPropertyAccessException.
   */
  override fun initViewModel() {
    Injector.inject(this)

    viewModel = ViewModelProviders.of(this, buyCardBrioViewModel)
      .get(BuyCardBrioViewModel::class.java)

    favoriteServicesViewModel = ViewModelProviders.of(this, favoriteServicesViewModelFactory).get(FavoriteServicesViewModel::class.java)
  }

  /**
   * The casts are unchecked; a value of another type stored under either key throws
   * ClassCastException here.
   */
  override fun onRestoreExtras(arguments: Bundle) {
    super.onRestoreExtras(arguments)

    if (arguments.containsKey(SERVICE_COMPANY)) {
      serviceCompany = arguments.get(SERVICE_COMPANY) as ServiceCompany
    }
    if (arguments.containsKey(SERVICE_COMPANY_RECHARGE)) {
      serviceRecharge = arguments.get(SERVICE_COMPANY_RECHARGE) as ServiceCompany
    }
  }

  override fun initMembers() {
    progress = LockScreenProgressDialog(this)
    setupToolbar(findViewById(R.id.toolbar_app))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // Builds the validator here so it exists before the continue button can be tapped.
    initializeValidatorAndValidationRules()

    findViewById<AppCompatEditText>(R.id.edittext_birthdate)?.setOnClickListener(this)
    findViewById<AppCompatEditText>(R.id.edittext_pay)?.moneyTextWatcher()

    // Puts a zero amount in the pay field and moves the cursor past it, so typing continues at the
    // end of the text.
    findViewById<AppCompatEditText>(R.id.edittext_pay).setText("$0.0")
    findViewById<AppCompatEditText>(R.id.edittext_pay).setSelection(
      findViewById<AppCompatEditText>(R.id.edittext_pay).text.toString().length
    )

    findViewById<ImageView>(R.id.imageview_scan)?.setOnClickListener(this)

    findViewById<Button>(R.id.button_continue)?.setOnClickListener(this)

    // Fills the spinner from the local asset; a later emission of viewModel.states replaces this
    // adapter.
    loadStates()
  }

  override fun setupListeners() {
    setupListenersCellphone()
    findViewById<ImageView>(R.id.add_favorite_service)?.setOnClickListener {

      // Disables the icon to block repeated taps; the isLoading observer enables it again when
      // loading ends.
      findViewById<ImageView>(R.id.add_favorite_service)?.isEnabled = false

      // When a favorite exists for the current service and a company is set, the tap removes it
      // both locally and remotely and shows the inactive icon; the labeled return skips the add
      // request.
      favoriteServicesViewModel.getFavoriteServiceCurrentService()?.let { favoriteService ->

        serviceCompany?.let {
          deleteFavoriteService(favoriteService)
          setFavoriteDrawable(false)
          return@setOnClickListener
        }
      }
      // No favorite is stored, so this asks for the record matching the current store and service.
      favoriteServicesViewModel.getFavoriteServiceById(storeId, serviceId)
    }
  }

  private fun setupListenersCellphone() {
    // The number dialog replaces the keyboard only on non-tablet devices. Focus covers the first
    // tap and click covers later taps on a field that already has focus.
    if (!resources.getBoolean(R.bool.isTablet)) {
      findViewById<AppCompatEditText>(R.id.edittext_phone).setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
          showCashPaymentDialog()
        }
      }
      findViewById<AppCompatEditText>(R.id.edittext_phone).setOnClickListener {
        showCashPaymentDialog()
      }
    }
  }

  private fun showCashPaymentDialog() {
    // The tag check keeps focus and click from stacking two dialogs for the same tap.
    if (supportFragmentManager?.findFragmentByTag("CashPaymentDialog") == null) {

      val dialog = NumberSmallDevicesDialog.newInstance(
        0.0,
        false,
        getString(R.string.service_recharge_tae_phone_number),
        1
      )

      dialog.isCancelable = false
      // Only the string callback writes back to the phone field; the numeric callback does
      // nothing.
      dialog.listener = object : NumberSmallDevicesDialog.Listener {

        override fun enterCashAmountString(amount: String) {

          findViewById<AppCompatEditText>(R.id.edittext_phone).setText(amount)
        }

        override fun enterCashAmount(amount: Double) {
        }
      }

      dialog.show(supportFragmentManager, "CashPaymentDialog")

    }
  }

  override fun attachObservers() {

    // With no company set, no service detail is requested and the commission observers get nothing
    // to work on.
    serviceCompany?.let {
      viewModel.setServiceCompany(it)
    }
    viewModel.currentStore.observe(
      this,
      Observer {
        if (it != null) {
          storeId = it.storeId
        }
      }
    )
    // A null list becomes an empty one, and toMutableList copies it, so the placeholder inserted
    // by displayStates never changes the LiveData's list.
    viewModel.states.observe(
      this,
      Observer { states ->
        displayStates(states?.toMutableList() ?: ArrayList())
      }
    )
    viewModel.error.observe(
      this,
      Observer { throwable ->
        if (throwable != null) {
          // The tag check shows at most one error dialog at a time when several errors arrive.
          if (supportFragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {

            val dialog = MessageErrorDialog.newInstance(throwable)

            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "MessageErrorDialog")
          }
        }
      }
    )

    // Chooses the commission whose range contains baseCost, with both ends inclusive. The loop
    // never breaks, so the last matching range wins. For example, baseCost 100 with [0,100] fee 5
    // and [100,500] fee 8 yields 8. With no match, commissionCost keeps its value. A null baseCost
    // throws on !!.
    viewModel.serviceDetail.observe(
      this,
      Observer { serviceCompanyCost ->
        if (serviceCompanyCost != null) {
          if (serviceCompanyCost.serviceCommissions != null) {

            serviceId = serviceCompanyCost.brioServiceId

            serviceCompany?.let {
              favoriteServicesViewModel.getLocalFavoriteServiceById(it, serviceId)
            }

            serviceCompanyCost.serviceCommissions.forEach { serviceCommission ->
              if (serviceCompanyCost.baseCost!! >= serviceCommission.minimunAmount &&
                serviceCompanyCost.baseCost!! <= serviceCommission.maximumAmount
              ) {

                serviceCompanyCost.commissionCost = serviceCommission.commissionAmount
              }
            }
          }
        }
        // Runs for every emission, even a null one, so the recharge lookup always follows the main
        // one.
        serviceRecharge?.let { viewModel.setServiceRechargeCompany(it) }
      }
    )

    // Same inclusive, last-match commission rule as above, but it does not touch serviceId or
    // favorites.
    viewModel.serviceRechargeDetail.observe(
      this,
      Observer { serviceCompanyCost ->
        if (serviceCompanyCost != null) {
          if (serviceCompanyCost.serviceCommissions != null) {
            serviceCompanyCost.serviceCommissions.forEach { serviceCommission ->
              if (serviceCompanyCost.baseCost!! >= serviceCommission.minimunAmount &&
                serviceCompanyCost.baseCost!! <= serviceCommission.maximumAmount
              ) {

                serviceCompanyCost.commissionCost = serviceCommission.commissionAmount
              }
            }
          }
        }
      }
    )

    // A non-null sale means the view model created it, and payment opens next.
    viewModel.saleBrioCard.observe(
      this,
      Observer {
        if (it != null) {

          navigateToPayment(it)
        }
      }
    )

    favoriteServicesViewModel.isLoading.observe(
      this,
      Observer { isLoading ->
        displayLoader(isLoading)
        findViewById<ImageView>(R.id.add_favorite_service)?.isEnabled = !isLoading
      }
    )
    // A missing favorite and an inactive one both show the plain icon.
    favoriteServicesViewModel.favoriteService.observe(
      this,
      Observer {
        if (it != null) {
          setFavoriteDrawable(it.active)
        } else {
          setFavoriteDrawable(false)
        }

        findViewById<ImageView>(R.id.add_favorite_service)?.isClickable = true
      }
    )
    // Uses the first entry, so an empty list throws here. An inactive record is patched back to
    // active. Either way the icon shows active, loading stops and the record is cached locally. A
    // null response creates a new favorite with id 0 marked active.
    favoriteServicesViewModel.singleServiceCompanyFavoriteResponse.observe(
      this,
      Observer {
        if (it != null) {
          val itemFavourite = it.listServiceCompany[0]
          if (!it.listServiceCompany[0].active) {
            favoriteServicesViewModel.patchFavoriteService(itemFavourite.serviceFavoriteStoreId, storeId, itemFavourite.serviceId)
          }
          setFavoriteDrawable(true)
          favoriteServicesViewModel.isLoading.postValue(false)
          favoriteServicesViewModel.insertFavoriteServices(FavoriteService(itemFavourite.serviceFavoriteStoreId, itemFavourite.active, itemFavourite.serviceId, itemFavourite.serviceCompany))
        } else {
          favoriteServicesViewModel.postFavoriteService(0, storeId, serviceId, true)
        }
      }
    )
    // After an update succeeds, the record is fetched again by its id so the stored favorite
    // matches the server.
    favoriteServicesViewModel.favoriteServiceUpdate.observe(
      this, Observer {
        if (it != null) {
          setFavoriteDrawable(true)
          favoriteServicesViewModel.getFavoriteServiceById(it)
        }
      }
    )
    favoriteServicesViewModel.deleteFavoriteServiceUpdate.observe(
      this,
      Observer {
        // Only a true result changes the icon; false or null leaves it unchanged.
        if (it != null && it) {
          setFavoriteDrawable(false)
        }
      }
    )
  }

  fun initializeValidatorAndValidationRules() {
    validator = Validator(this)
    validator.setValidationListener(this)
    // The first number in each rule sets its order within a view. The card number must be
    // non-blank and exactly 16 characters, since the minimum and maximum are both 16.
    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_number_card_brio),
      NotBlankRule(0, R.string.form_field_required)
    )

    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_number_card_brio),
      LengthRule(0, R.string.card_number_invalid_length, 16, 16, true)
    )

    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_name),
      NotBlankRule(0, R.string.form_field_required)
    )

    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_last_name),
      NotBlankRule(0, R.string.form_field_required)
    )

    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_last_name_mother),
      NotBlankRule(0, R.string.form_field_required)
    )

    // Email is checked for blank first, then for format.
    validator.put(
      findViewById<TextInputLayout>(R.id.email_textinputlayout),
      NotBlankRule(0, R.string.form_field_required),
      EmailRule(1, R.string.form_email_invalid_format)
    )

    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_birthdate),
      NotBlankRule(0, R.string.form_field_required)
    )

    // The spinner rule works alongside the placeholder item that displayStates puts at position 0.
    validator.put(
      findViewById<Spinner>(R.id.spinner_state),
      NoEmptySpinnerRule(0, R.string.form_field_required)
    )

    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_phone),
      NotBlankRule(0, R.string.form_field_required)
    )

    validator.put(
      findViewById<TextInputLayout>(R.id.textinput_pay),
      NotBlankRule(0, R.string.form_field_required)
    )
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.edittext_birthdate -> {
        // The picked date comes back through dateParsed.
        TimesHelpers.openCalendarBirthDay(this, null, findViewById<AppCompatEditText>(R.id.edittext_birthdate), this)
      }
      R.id.imageview_scan -> {
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
          startBarCodeScan()
        } else {
          // Without camera access, permission is requested, and onRequestPermissionsResult starts
          // the scan once it is granted.
          ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_CODE)
        }
      }
      R.id.button_continue -> {
        // Clears errors from the previous attempt first, so only fields that still fail show
        // messages.
        clearErrors()
        validator.validate()
      }
    }
  }

  override fun dateParsed(date: Date, view: View?) {
    birthDate = date
    // Fills the field the NotBlankRule checks, for example 5 March 1990 becomes "05/03/1990".
    findViewById<AppCompatEditText>(R.id.edittext_birthdate).setText(date.format("dd/MM/yyyy"))
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    // Check requestCode and request result then start scan activity
    if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
      when (requestCode) {
        CAMERA_PERMISSION_CODE -> startBarCodeScan()
        else -> {
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
  }

  private fun startBarCodeScan(): Intent {
    return Intent(this, CameraScanActivity::class.java).also {
      startActivityForResult(it, CAMERA_SCAN_CODE)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Cancelled or failed results are ignored for both request codes.
    if (resultCode != Activity.RESULT_OK) return

    when (requestCode) {
      PAYMENT_REQUEST_CODE -> finish()
      CAMERA_SCAN_CODE -> {
        // A missing extra or missing data gives an empty card number.
        val scanedResult = data?.getStringExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT") ?: ""
        findViewById<AppCompatEditText>(R.id.edittext_number_card_brio).setText(scanedResult)
      }
    }
  }

  override fun onValidationFailed(errors: MutableList<ValidationError>?) {
    errors?.forEach { error ->
      val view = error.view
      when (view) {
        is TextInputLayout -> {
          val textInputLayout = view

          textInputLayout.isErrorEnabled = true
          textInputLayout.error = error.getCollatedErrorMessage(this)
        }
        is Spinner -> {
          // A Spinner has no error slot, so a separate text view shows the requirement;
          // clearErrors hides it again.
          findViewById<TextView>(R.id.state_required_textview).show()
        }
      }
    }
  }

  override fun onValidationSucceeded() {
    clearErrors()
    // The view model's answer arrives through the saleBrioCard observer.
    viewModel.sellBrioCard(createCardAccount())
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Clearing first prevents duplicate items when the menu is rebuilt.
    menu?.clear()
    menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)

    return true
  }

  private fun loadStates() {
    runOnWorkerThread {

      // The TypeToken supplies Gson with the generic list type; parsing runs off the main thread
      // and only the spinner update goes back to the UI thread.
      val states = Gson().fromJson<MutableList<State>>(resources.readJsonDataFromFile(STATES_FILE_NAME), object : TypeToken<List<State>>() {}.type)

      runOnUiThread {
        displayStates(states)
      }
    }
  }

  private fun setFavoriteDrawable(isActive: Boolean) {
    if (isActive) {
      findViewById<ImageView>(R.id.add_favorite_service)?.setImageResource(R.drawable.ic_favorite_service_active)
    } else {
      findViewById<ImageView>(R.id.add_favorite_service)?.setImageResource(R.drawable.ic_favorite_service)
    }
  }

  private fun displayStates(states: MutableList<State>) {
    // Inserts the hint as State id -1 at position 0 of the list it was given, so every call shows
    // the hint first. The adapter is replaced each time, which resets the selection.
    states.add(0, State(-1, getString(R.string.form_select_option_hint)))
    val adapter = object : BrioSpinnerAdapter(
      this@BuyCardBrioActivity, R.layout.simple_spinner_item, states
    ) {
      override fun itemText(position: Int): String {
        return states[position].name
      }
    }
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    findViewById<Spinner>(R.id.spinner_state).adapter = adapter
  }

  private fun navigateToPayment(saleBrioCard: SaleBrioCard) {
    // Offers cash payment only; an OK result comes back under PAYMENT_REQUEST_CODE and closes this
    // screen.
    navigateForResult(PaymentServiceActivity::class.java,
      PaymentServiceActivity.provideExtras(
        15,
        PaymentMethodsAvailability.CASH,
        saleBrioCard,
        15
      ),
      PAYMENT_REQUEST_CODE
    )
  }

  /**
   * Covers the same fields as the validator; a new validated field must be added in both places.
   */
  fun clearErrors() {
    findViewById<TextInputLayout>(R.id.textinput_number_card_brio).isErrorEnabled = false
    findViewById<TextInputLayout>(R.id.textinput_name).isErrorEnabled = false
    findViewById<TextInputLayout>(R.id.textinput_last_name).isErrorEnabled = false
    findViewById<TextInputLayout>(R.id.textinput_last_name_mother).isErrorEnabled = false
    findViewById<TextInputLayout>(R.id.email_textinputlayout).isErrorEnabled = false
    findViewById<TextInputLayout>(R.id.textinput_birthdate).isErrorEnabled = false
    findViewById<TextInputLayout>(R.id.textinput_phone).isErrorEnabled = false
    findViewById<TextInputLayout>(R.id.textinput_pay).isErrorEnabled = false
    findViewById<TextView>(R.id.state_required_textview).hide()
  }

  /**
   * Reads the form at submit time. Any gender selection other than the male button, including
   * none, yields "F". The spinner's selected item is cast to State.
   */
  private fun createCardAccount(): BrioCard {
    return BrioCard(
      findViewById<AppCompatEditText>(R.id.edittext_number_card_brio).text.toString(),
      findViewById<AppCompatEditText>(R.id.edittext_name).text.toString(),
      findViewById<AppCompatEditText>(R.id.edittext_last_name).text.toString(),
      findViewById<AppCompatEditText>(R.id.edittext_last_name_mother).text.toString(),
      findViewById<AppCompatEditText>(R.id.email_edittext).text.toString(),
      if (findViewById<RadioGroup>(R.id.radiogroup_gender).checkedRadioButtonId == R.id.radiobutton_male)
        "M"
      else
        "F",
      birthDate,
      findViewById<Spinner>(R.id.spinner_state).selectedItem as State,
      findViewById<AppCompatEditText>(R.id.edittext_phone).text.toString(),
      findViewById<AppCompatEditText>(R.id.edittext_pay).editableText.toString().getEditableTextAsDouble()
    )
  }

  private fun deleteFavoriteService(favoriteService: FavoriteService) {
    // Removes the local copy and asks the server to delete the same record id.
    favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(favoriteService.serviceFavoriteStoreId)
    favoriteServicesViewModel.deleteFavoriteService(favoriteService.serviceFavoriteStoreId)
  }

  override fun onSupportNavigateUp(): Boolean {
    finish()
    return true
  }

  override fun onBackPressed() {
    with(supportFragmentManager) {
      // Pops fragments from the back stack first, and only leaves the activity when none remain.
      if (backStackEntryCount > 0) {
        popBackStack()
      } else {
        super.onBackPressed()
      }
    }
  }

  private fun displayLoader(message: Boolean) {
    if (message) {
      // Checks isShowing so repeated true values from isLoading do not show the dialog again.
      if (!progress.isShowing) {
        progress.show()
      }
    } else {
      progress.dismiss()
    }
  }
}
