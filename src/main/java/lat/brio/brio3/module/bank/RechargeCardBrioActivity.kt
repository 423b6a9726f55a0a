/*
 * Runs the screen for recharging a card: the user types or camera-scans a 16-digit card number,
 * enters an amount through a cash dialog, and on successful validation asks the view model to make
 * the payment. A non-null servicePayment emission then opens PaymentServiceActivity, and a
 * successful result from it closes this screen. Alongside, a favorite icon is toggled through
 * FavoriteServicesViewModel, whose LiveData observers chain lookup, create, patch and delete
 * calls. serviceCompany, serviceId and storeId are shared between these paths and are filled from
 * the extras and the serviceDetail and currentStore observers.
 */
package lat.brio.brio3.module.bank

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.bank.viewmodel.RechargeCardBrioViewModel
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.transaction.CameraScanActivity
import lat.brio.brio3.module.validation.rules.LengthRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.ext.navigateForResult
import lat.brio.core.widget.progress.LockScreenProgressDialog

class RechargeCardBrioActivity : ViewModelActivity<RechargeCardBrioViewModel>(),
    Validator.ValidationListener, View.OnClickListener {

    companion object {
        /**
         * Request code for the scanner activity, matched in onActivityResult to copy the scanned
         * text into the card field.
         */
        const val CAMERA_SCAN_CODE = 22
        /**
         * Matched in onRequestPermissionsResult so that granting the camera permission starts the
         * scan that was asked for.
         */
        private const val CAMERA_PERMISSION_CODE = 221
        /**
         * An OK result under this code finishes this activity.
         */
        const val PAYMENT_REQUEST_CODE = 2000
        const val SERVICE_COMPANY = "service_company"

        /**
         * Builds the extras that onRestoreExtras reads back under SERVICE_COMPANY; putSerializable
         * requires ServiceCompany to be Serializable.
         */
        fun provideExtras(serviceCompany: ServiceCompany): Bundle {
            val args = Bundle()
            args.putSerializable(SERVICE_COMPANY, serviceCompany)
            return args
        }
    }

    /**
     * Created in initializeValidatorAndValidationRules; because it is lateinit, a continue click
     * before that call would throw.
     */
    private lateinit var validator: Validator
    private lateinit var progress: LockScreenProgressDialog

    @Inject
    lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory
    /**
     * Assigned from the injected factory in initViewModel rather than injected itself.
     */
    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

    @Inject
    lateinit var rechargeCardBrioViewModel: RechargeCardBrioViewModel.Factory

    override fun getModelClass(): Class<RechargeCardBrioViewModel> =
        RechargeCardBrioViewModel::class.java

    private var serviceCompany: ServiceCompany? = null
    /**
     * Stays 0 until serviceDetail emits, so favorite lookups made earlier use service id 0.
     */
    private var serviceId: Int = 0
    /**
     * Stays 0 until currentStore emits a non-null trade.
     */
    private var storeId: Int = 0

    override fun initViewModel() {
        // Injection must come first, because both factories below are lateinit and reading them
        // uninjected throws.
        Injector.inject(this)
        viewModel =
            ViewModelProviders.of(this, rechargeCardBrioViewModel)[RechargeCardBrioViewModel::class.java]
        favoriteServicesViewModel = ViewModelProviders.of(this, favoriteServicesViewModelFactory)[FavoriteServicesViewModel::class.java]

    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        if (arguments.containsKey(SERVICE_COMPANY)) {
            // If the key is absent, serviceCompany stays null: setServiceCompany is skipped and no
            // local favorite lookup is made.
            serviceCompany = arguments.get(SERVICE_COMPANY) as ServiceCompany
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge_card_brio

    override fun initMembers() {
        progress = LockScreenProgressDialog(this)
        val toolbar: Toolbar = findViewById(R.id.toolbar_app)
        setupToolbar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initializeValidatorAndValidationRules()
        // The safe calls leave a view without a listener if the layout lacks its id.
        findViewById<ImageView>(R.id.imageview_scan)?.setOnClickListener(this)
        findViewById<Button>(R.id.button_continue)?.setOnClickListener(this)

        // Clicking the amount field opens the cash dialog instead of relying on typing; the value
        // arrives through cashPaymentListener.
        findViewById<AppCompatEditText>(R.id.amount_edittext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCashPaymentDialog()
            }

        })

    }

    override fun setupListeners() { 
        // The icon is disabled while a request runs and re-enabled by the isLoading observer. If a
        // favorite is known and serviceCompany is set, it is deleted locally and remotely.
        // Otherwise a remote lookup by storeId and serviceId is made, and
        // singleServiceCompanyFavoriteResponse handles its answer.
        findViewById<ImageView>(R.id.add_favorite_service)?.setOnClickListener { view ->
            findViewById<ImageView>(R.id.add_favorite_service)?.isEnabled = false

            val service = favoriteServicesViewModel.favoriteServiceCurrentService
            if (service != null && serviceCompany != null) {
                deleteFavoriteService(service)
                setFavoriteDrawable(false)
            } else {
                favoriteServicesViewModel.getFavoriteServiceById(
                    storeId = this.storeId,
                    serviceId = this.serviceId
                )
            }
        }
    }

    override fun attachObservers() {
        if (this.serviceCompany != null) {
            // Forwarded only when the extras supplied a company.
            viewModel.setServiceCompany(this.serviceCompany!!)
        }

        viewModel.currentStore.observe(this, Observer<Trade> { trade ->
            if (trade != null) {
                storeId = trade.storeId
            }
        })

        viewModel.serviceDetail.observe(this, Observer<ServiceCompanyCost> { serviceCompanyCost ->
            serviceCompanyCost?.serviceCommissions?.apply {
                serviceId = serviceCompanyCost.brioServiceId
                serviceCompany?.let {
                    favoriteServicesViewModel.getLocalFavoriteServiceById(it, serviceId)
                }

                // Takes the commission whose inclusive [minimunAmount, maximumAmount] range holds
                // baseCost, and a later match overrides an earlier one. For example, with baseCost
                // 100 and ranges [0,100] and [100,500], the second commission wins. If nothing
                // matches, commissionCost is left unchanged, and a null baseCost throws on !!.
                for (commission in this) {
                    val baseCost = serviceCompanyCost?.baseCost!!
                    if (baseCost >= commission.minimunAmount &&
                        baseCost <= commission.maximumAmount
                    ) {
                        serviceCompanyCost?.commissionCost = commission.commissionAmount
                    }
                }
            }
        })

        // Each non-null payment emission starts navigation to the payment screen.
        viewModel.servicePayment.observe(this, Observer { servicePayment -> servicePayment?.apply { navigateToPayment(this) } })

        // A null favorite is shown as inactive; otherwise the icon follows the active flag.
        favoriteServicesViewModel.favoriteService.observe(this, Observer { favoriteService: FavoriteService? ->
            if (favoriteService != null) {
                setFavoriteDrawable(favoriteService.active)
            } else {
                setFavoriteDrawable(false)
            }
            findViewById<ImageView>(R.id.add_favorite_service)?.isClickable = true

        })

        favoriteServicesViewModel.isLoading.observe(this, Observer { enable ->
            displayLoader(enable)
            findViewById<ImageView>(R.id.add_favorite_service)?.isEnabled = !enable
        })

        favoriteServicesViewModel.singleServiceCompanyFavoriteResponse.observe(
            this,
            Observer { singleServiceCompanyFavoriteResponse ->
                if (singleServiceCompanyFavoriteResponse != null) {
                    // Assumes the response list holds at least one entry, and only the first entry
                    // is used.
                    val serviceFavorite = singleServiceCompanyFavoriteResponse.listServiceCompany[0]

                    // An existing but inactive favorite is reactivated with a patch before the
                    // icon is shown as active.
                    if (!serviceFavorite.active) {
                        favoriteServicesViewModel.patchFavoriteService(
                            serviceFavorite.serviceFavoriteStoreId,
                            storeId,
                            serviceFavorite.serviceId
                        )
                    }
                    setFavoriteDrawable(true)
                    favoriteServicesViewModel.isLoading.postValue(false)

                    // Stores a local copy built from the fields of the response entry.
                    favoriteServicesViewModel.insertFavoriteServices(
                        FavoriteService(
                            serviceFavorite.serviceFavoriteStoreId,
                            serviceFavorite.active,
                            serviceFavorite.serviceId,
                            serviceFavorite.serviceCompany
                        )
                    )
                } else {
                    // A null response means no remote favorite exists, so one is created with id 0
                    // and active set to true.
                    favoriteServicesViewModel.postFavoriteService(0, storeId, serviceId, true)
                }
            })

        favoriteServicesViewModel.favoriteServiceUpdate.observe(
            this,
            Observer { favoriteServiceUpdate ->
                if (favoriteServiceUpdate != null) {
                    // After an update, the favorite is fetched again by the value that was
                    // returned.
                    setFavoriteDrawable(true)
                    favoriteServicesViewModel.getFavoriteServiceById(favoriteServiceUpdate)
                }
            })

        favoriteServicesViewModel.deleteFavoriteServiceUpdate.observe(this, Observer { isDeleted ->
            if (isDeleted != null && isDeleted == true) {
                setFavoriteDrawable(false)
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageview_scan -> {
                // Without the camera permission, the permission is requested instead, and the scan
                // starts from onRequestPermissionsResult once it is granted.
                if (isPermissionGranted(Manifest.permission.CAMERA)) {
                    startBarCodeScan()
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        CAMERA_PERMISSION_CODE
                    )
                }
            }
            R.id.button_continue -> {
                // Clears old errors before validating; the outcome arrives in onValidationFailed
                // or onValidationSucceeded.
                clearErrors()
                validator.validate()
            }
        }
    }

    private fun setFavoriteDrawable(active: Boolean) {
        if (active) {
            findViewById<ImageView>(R.id.add_favorite_service)?.setImageResource(R.drawable.ic_favorite_service_active)
        } else {
            findViewById<ImageView>(R.id.add_favorite_service)?.setImageResource(R.drawable.ic_favorite_service)
        }
    }

    /**
     * Validation Listener events
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Only TextInputLayout views show errors, and the collated message joins every failed rule
        // for that view.
        errors?.forEach { error ->
            val view = error.view

            if (view is TextInputLayout) {
                (view).isErrorEnabled = true
                (view).error = error.getCollatedErrorMessage(this)
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        // Passes the card number field's text to tryMakePayment; the amount itself was already
        // stored through setAmount.
        val amount = findViewById<AppCompatEditText>(R.id.edittext_number_card_brio).text.toString()
        viewModel.tryMakePayment(amount)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing the menu we don't need buttons to show here
        menu?.clear()
        // Inflates the global menu into the cleared menu.
        menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        return true
    }

    /**
     * Sets up the validator and the validation rules for the card number and amount fields.
     */
    fun initializeValidatorAndValidationRules() {
        validator = Validator(this).apply {
            setValidationListener(this@RechargeCardBrioActivity)
            // The card field must be non-blank and exactly 16 characters long, with min and max
            // both 16; the pay field only has to be non-blank.
            put(
                findViewById<TextInputLayout>(R.id.textinput_number_card_brio),
                NotBlankRule(0, R.string.form_field_required)
            )

            put(
                findViewById<TextInputLayout>(R.id.textinput_number_card_brio),
                LengthRule(0, R.string.card_number_invalid_length, 16, 16, true)
            )
            put(
                findViewById<TextInputLayout>(R.id.textinput_pay),
                NotBlankRule(0, R.string.form_field_required)
            )
        }
    }

    /**
     * Called before validating and on success so that stale errors are not left on either field.
     */
    fun clearErrors() {
        findViewById<TextInputLayout>(R.id.textinput_number_card_brio).isErrorEnabled = false
        findViewById<TextInputLayout>(R.id.textinput_pay).isErrorEnabled = false
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Pops shown fragments first and leaves the activity only when the back stack is empty.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Launches the scanner for a result under CAMERA_SCAN_CODE.
     */
    private fun startBarCodeScan(): Intent {
        val intentPayment = Intent(this, CameraScanActivity::class.java)
        startActivityForResult(intentPayment, CAMERA_SCAN_CODE)

        return intentPayment
    }

    /**
     * Android Permissions Handler
     * -------------------------------------------------------------
     */

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty result, as when the request is interrupted, or a denial goes to super. Only the
        // first result is checked, which matches the single permission requested.
        if (grantResults.isEmpty() || grantResults.first() != PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> {
                    startBarCodeScan()
                }

            }
        }
    }

    private fun displayLoader(show: Boolean) {
        if (show) {
            // The guard keeps the dialog from being shown twice.
            if (!progress.isShowing) progress.show()
        } else progress.dismiss()
    }

    private fun deleteFavoriteService(favoriteService: FavoriteService) {
        // Removes the local record first, then the remote one; both calls pass
        // serviceFavoriteStoreId.
        favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(
            serviceFavoriteStoreId = favoriteService.serviceFavoriteStoreId
        )

        favoriteServicesViewModel.deleteFavoriteService(
            serviceId = favoriteService.serviceFavoriteStoreId
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than OK are ignored. A scan without the result extra writes an empty
        // string into the card field.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CAMERA_SCAN_CODE -> {
                    val resultData = data?.getStringExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT") ?: ""
                    findViewById<AppCompatEditText>(R.id.edittext_number_card_brio).setText(resultData)
                }
                PAYMENT_REQUEST_CODE -> finish()
            }
        }
    }

    private fun navigateToPayment(servicePayment: ServicePayment) {
        // Fixed values that are passed as the operation type and the concept id, with payment
        // limited to cash.
        val paymentAmount = 150
        val categoryActionId = 15

        navigateForResult(
            destination = PaymentServiceActivity::class.java,
            extras = PaymentServiceActivity.provideExtras(
                operationType = paymentAmount,
                paymentMethodsAvailability = PaymentMethodsAvailability.CASH,
                servicePayment = servicePayment,
                conceptId = categoryActionId
            ),
            code = PAYMENT_REQUEST_CODE
        )
    }

    private fun showCashPaymentDialog() {
        // The tag lookup prevents stacking duplicate dialogs when the field is clicked repeatedly.
        if (supportFragmentManager.findFragmentByTag("CashPaymentDialog") != null) return

        val dialog = CashPaymentDialog.newInstance()
        // With cancelable set to false, back presses and outside touches do not dismiss the
        // dialog.
        dialog.isCancelable = false
        dialog.listener = cashPaymentListener
        dialog.show(
            supportFragmentManager,
            "CashPaymentDialog"
        )
    }

    /**
     * Stores the raw Double in the view model and shows only its currency-formatted text in the
     * field.
     */
    private val cashPaymentListener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            viewModel.setAmount(amount)
            findViewById<AppCompatEditText>(R.id.amount_edittext).setText(amount.toCurrency())
        }
    }
}
