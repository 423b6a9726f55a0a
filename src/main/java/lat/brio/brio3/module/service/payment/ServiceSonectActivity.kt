/*
 * Lets a user pay a service by typing or scanning a reference code, looking up the amount owed for
 * that code, and mark the service as a favorite. onRestoreExtras reads the bundle built by
 * provideExtras. initViewModel injects the two view model factories, initMembers wires the views,
 * and attachObservers requests the company's cost list and reacts to LiveData from both view
 * models. The matched cost and storeId are held in fields and gate both the code lookup and the
 * confirmation dialog. The favorite icon follows the favorite view model's responses.
 */
package lat.brio.brio3.module.service.payment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.concurrent.schedule
import kotlinx.android.synthetic.main.activity_payment_service_sonect.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.FavoriteServiceUpdate
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceCompanyFavoriteResponse
import lat.brio.brio3.data.local.service.SonectRequestCode
import lat.brio.brio3.data.local.service.SonectResponseCode
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.brio3.module.service.dialog.ConfirmInformationDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel
import lat.brio.brio3.module.transaction.CameraScanActivity
import lat.brio.core.ext.isPermissionGranted

class ServiceSonectActivity : ViewModelActivity<ServiceCompanyViewModel>() {
    /**
     * Store used for cost, code and favorite requests; stays null if the bundle has no STORE_ID,
     * and attachObservers force-unwraps it.
     */
    var storeId: Int? = null

    @Inject
    lateinit var paymentViewModelFactory: ServiceCompanyViewModel.Factory
    @Inject
    lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory
    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

    /**
     * Company chosen before this screen; its brioServiceCompanyId selects the matching entry from
     * the cost list, and the favorite click does nothing while it is null.
     */
    private var serviceCompany: ServiceCompany? = null
    private var paymentMethodsAvailability: PaymentMethodsAvailability? = null
    private var favoriteService: FavoriteService? = null
    /**
     * Cost entry matched in attachObservers; null until the cost list arrives. Its baseCost is
     * overwritten with the amount returned for a code before it is passed to the confirmation
     * dialog.
     */
    internal var serviceCompanyCost: ServiceCompanyCost? = null
    /**
     * Defaults to 0 rather than null, so the force-unwrap in attachObservers passes even when
     * ID_COMPANY is absent.
     */
    var companyId: Int ?= 0
    /**
     * Copied from the matched cost's brioServiceId; favorite lookup and creation are skipped until
     * it is set.
     */
    var serviceId: Int ?= null
    /**
     * Pending lookup task, kept so the next text change can cancel it before scheduling another.
     */
    internal var timerLoyalty: TimerTask? = null
    /**
     * Single timer created on first use; the true argument runs its thread as a daemon. It is
     * cancelled in onDestroy, which discards lookups still scheduled.
     */
    private val timerCode by lazy { Timer(ServiceConstants.EXECUTE_CODE_NAME_TIMER, true) }

    /**
     * Each key is optional, and a missing key leaves its field at the default. FAVORITE_SERVICE
     * may be present with a null value, which restores as null.
     */
    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        if (arguments.containsKey(SERVICE_COMPANY_COST)) {
            serviceCompany = arguments.get(SERVICE_COMPANY_COST) as ServiceCompany?
        }
        if (arguments.containsKey(PAYMENT_METHOD_AVAILABILITY)) {
            paymentMethodsAvailability =
                arguments.get(PAYMENT_METHOD_AVAILABILITY) as PaymentMethodsAvailability
        }
        if (arguments.containsKey(STORE_ID)) {
            storeId = arguments.getInt(STORE_ID)
        }
        if (arguments.containsKey(ID_COMPANY)) {
            companyId = arguments.getInt(ID_COMPANY)
        }
        if (arguments.containsKey(FAVORITE_SERVICE)) {
            favoriteService = arguments.getSerializable(FAVORITE_SERVICE) as FavoriteService?
        }
    }

    /**
     * Starts the Lottie animation only if it is not already running, so repeated loading signals
     * from either view model do not restart it.
     */
    fun showProgress() {
        content_overlay.visibility = View.VISIBLE
        if (!lottie_view.isAnimating) {
            lottie_view.playAnimation()
        }
    }

    /**
     * Counterpart of showProgress; the animation is paused only while it runs.
     */
    fun hideProgress() {
        content_overlay.visibility = View.GONE
        if (lottie_view.isAnimating) {
            lottie_view.pauseAnimation()
        }
    }

    public override fun getModelClass(): Class<ServiceCompanyViewModel> {
        return ServiceCompanyViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_service_sonect
    }

    override fun setupListeners() {}

    override fun initMembers() {
        val toolbar: Toolbar? = findViewById(R.id.toolbar_app_sonect)
        toolbar?.run { setupToolbar(this) }
        serviceCompany?.run {

            // Tablets scale the logo to the view bounds with fit and centerCrop, while phones load
            // it unscaled. An empty URL is passed as null because Picasso rejects an empty path
            // string.
            if (AppPreferences.isTabletDevice()) {
                Picasso.get().load(if (imageUrl.isNotEmpty()) imageUrl else null).fit().centerCrop()
                    .into(image_view_thumbnail)
            } else {
                Picasso.get().load(if (imageUrl.isNotEmpty()) imageUrl else null)
                    .into(image_view_thumbnail)
            }

            findViewById<TextView>(R.id.activity_title)?.setText(this.name)
        }
        // Scans right away when the camera permission is held; otherwise it asks for it, and
        // onRequestPermissionsResult starts the scan once granted.
        iv_image_pic.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isPermissionGranted(android.Manifest.permission.CAMERA)) {
                    startBarCodeScan()
                } else {
                    ActivityCompat.requestPermissions(
                        this@ServiceSonectActivity,
                        arrayOf(android.Manifest.permission.CAMERA),
                        CAMERA_PERMISSION_CODE
                    )
                }
            }
        })
        et_reference_number.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Looks up the amount for the typed code once typing pauses for a second
                timerLoyalty?.cancel()
                // Each change cancels the pending task and schedules a new one, so only the last
                // change within the delay triggers a lookup, using the text as of that change.
                // setText also fires this, so a scanned code is looked up the same way, and
                // clearing the field schedules a lookup with an empty code.
                timerLoyalty = timerCode.schedule(ServiceConstants.EXECUTE_CODE_TIME) {
                    // The task runs on the timer's thread, so the view model call and toast are
                    // moved to the UI thread. Without a matched cost or a store id, no request is
                    // sent and an error toast appears.
                    runOnUiThread {
                        if (serviceCompanyCost != null && storeId != null) {
                            viewModel.getAmountByCodeSonect(
                                SonectRequestCode(
                                    serviceCompanyCost!!.brioServiceId,
                                    text.toString(),
                                    storeId!!
                                )
                            )
                        } else {
                            Toast.makeText(
                                this@ServiceSonectActivity,
                                R.string.error_data_sonect,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        })
        // The dialog receives the cost, whose baseCost may already hold the amount from the last
        // lookup, along with the code as typed.
        button_continue_pay.setOnClickListener{
            if(et_reference_number.text.toString().isNotEmpty()){
                // Needs serviceCompanyCost to be loaded; while it is still null an error is shown.
                serviceCompanyCost?.let { cost ->
                    ConfirmInformationDialog.getInstance(cost, et_reference_number.text.toString()).show(this.supportFragmentManager, ConfirmInformationDialog::class.java.name)
                } ?: Toast.makeText(this, R.string.error_data_sonect, Toast.LENGTH_LONG).show()
            }else{
                Toast.makeText(this, R.string.error_empty_sonect, Toast.LENGTH_LONG).show()
            }
        }

        // Toggles the favorite. When the view model holds a current favorite and a company is set,
        // any favorite passed in the extras is deleted locally and remotely, and the icon turns
        // inactive. Otherwise, with company, store and service ids all known, it asks the view
        // model for the existing favorite, and the reply arrives in
        // singleServiceCompanyFavoriteResponse.
        val floatingAddFavoriteServiceButton = findViewById<ImageView>(R.id.add_favorite_service)
        floatingAddFavoriteServiceButton?.setOnClickListener {
            // Disabled to block repeat taps; the favorite view model's isLoading observer sets it
            // back to the inverse of the loading flag.
            floatingAddFavoriteServiceButton?.isEnabled = false
            favoriteServicesViewModel.run {
                favoriteServiceCurrentService?.run {
                    this@ServiceSonectActivity.serviceCompany?.run {
                        this@ServiceSonectActivity.favoriteService?.let {
                            favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(
                                it.serviceFavoriteStoreId
                            )
                            favoriteServicesViewModel.deleteFavoriteService(it.serviceFavoriteStoreId)
                        }
                        findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                            setImageResource(R.drawable.ic_favorite_service)
                            // Leaves the click handler only when the icon view exists, which skips
                            // the lookup below after a delete.
                            return@setOnClickListener
                        }
                    }
                }
            }

            serviceCompany?.run {
                this@ServiceSonectActivity.storeId?.let { store ->
                    this@ServiceSonectActivity.serviceId?.let { service ->
                        favoriteServicesViewModel.getFavoriteServiceById(store, service)
                    }
                }
            }
        }
    }

    /**
     * Denied or empty results go to the base class, and a grant for the camera request starts the
     * scanner. A grant under any other request code does nothing here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isEmpty() || grantResults.first() != PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (requestCode == CAMERA_PERMISSION_CODE) {
            startBarCodeScan()
        }
    }

    /**
     * Opens the scanner for a result under CAMERA_SCAN_CODE, which onActivityResult handles.
     */
    private fun startBarCodeScan() = Intent(
        this,
        CameraScanActivity::class.java
    ).apply {

        startActivityForResult(this, CAMERA_SCAN_CODE)
    }


    /**
     * Copies the scanned code into the reference field, which also triggers the delayed lookup. A
     * missing extra yields an empty string and clears the field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_SCAN_CODE) {
            val result = data?.getStringExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT") ?: ""
            et_reference_number.setText(result)
        }
    }

    /**
     * Cancels the timer before the base teardown so no pending lookup runs against the destroyed
     * activity.
     */
    override fun onDestroy() {
        timerCode.cancel()
        super.onDestroy()
    }

    /**
     * Both ids are force-unwrapped: a missing STORE_ID throws a NullPointerException here, while
     * companyId falls back to 0.
     */
    override fun attachObservers() {
        viewModel.getServiceCompaniesCost(companyId!!, storeId!!)
        // Picks the first cost whose brioServiceCompanyId equals the company's; with no company or
        // no match, the result is null. For example, with costs for company ids 4 and 7 and a
        // company id of 7, the second entry is chosen and serviceId takes its brioServiceId. A
        // favorite from the extras becomes the view model's current favorite and turns the icon
        // active, so the next tap deletes it.
        viewModel.serviceCompanyCost?.observe(this, Observer<List<ServiceCompanyCost>> {
            it?.run {
                serviceCompanyCost = this.firstOrNull { inList ->
                    serviceCompany?.run {
                        inList.brioServiceCompanyId == this.brioServiceCompanyId
                    } ?: false
                }
                serviceId = serviceCompanyCost?.brioServiceId
                favoriteService?.let { favorite ->
                    serviceCompany?.run {
                        favoriteServicesViewModel.favoriteServiceCurrentService = favorite
                        findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                            setImageResource(R.drawable.ic_favorite_service_active)
                        }
                    }
                }
            }
        })
        // Drives the overlay that the favorite view model's loading flag also uses.
        viewModel.isLoading.observe(this, Observer<Boolean> {
            if (it) {
                showProgress()
            } else {
                hideProgress()
            }
        })
        // A positive amount becomes the cost's baseCost and is shown with grouping and two
        // decimals; for example, 1234.5 appears as 1,234.50 under an English locale. A zero or
        // negative amount shows the server message, or a generic error when the message is null or
        // empty.
        viewModel.responseSonect.observe(this, Observer<SonectResponseCode> {
            it?.run {
                if(amount>0){
                    serviceCompanyCost?.baseCost = it.amount
                    et_price_code.setText(Editable.Factory.getInstance().newEditable(resources.getString(R.string.price_char_string_with_price, String.format("%,.2f", it.amount))))
                }else{
                    if(it.message.isNullOrEmpty()){
                        Toast.makeText(this@ServiceSonectActivity, R.string.error_to_pay, Toast.LENGTH_LONG)
                            .show()
                    }else{
                        Toast.makeText(this@ServiceSonectActivity, it.message , Toast.LENGTH_LONG)
                            .show()
                    }

                }
            }
        })
        // Any failure from the payment view model shows the same generic payment error.
        viewModel.error.observe(this, Observer<Throwable> {
            Toast.makeText(this@ServiceSonectActivity, R.string.error_to_pay, Toast.LENGTH_LONG)
                .show()
        })

        // Sets the active icon when a favorite is returned; in either case the icon becomes
        // clickable again.
        favoriteServicesViewModel.favoriteService.observe(this, Observer<FavoriteService> { inFavorite ->
            inFavorite?.run {
                findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                    setImageResource(R.drawable.ic_favorite_service_active)
                }
            }
            findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                isClickable = true
            }
        })
        // Keeps the favorite icon disabled while a favorite request runs, which also re-enables it
        // after the click handler disabled it.
        favoriteServicesViewModel.isLoading.observe(this, Observer<Boolean> { isLoading ->
            if (isLoading) {
                showProgress()
            } else {
                hideProgress()
            }
            findViewById<ImageView>(R.id.add_favorite_service)?.isEnabled = !isLoading
        })
        // Reply to the lookup started by the favorite click. With a response, only its first
        // listed service is used: an inactive one is patched with the store id, and then the icon
        // turns active and the entry is saved locally. With no response, a new favorite is posted
        // with id 0, the store and service ids, and an active flag.
        favoriteServicesViewModel.singleServiceCompanyFavoriteResponse.observe(this, Observer<ServiceCompanyFavoriteResponse> { company ->
            company?.run {
                val favoriteService = company.listServiceCompany[0]
                favoriteService.run {
                    if(!active){
                        this@ServiceSonectActivity.storeId?.run {
                            favoriteServicesViewModel.patchFavoriteService(serviceFavoriteStoreId,this,serviceId)
                        }
                    }
                    findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                        setImageResource(R.drawable.ic_favorite_service_active)
                    }
                    favoriteServicesViewModel.insertFavoriteServices(
                        FavoriteService(serviceFavoriteStoreId, active, serviceId, serviceCompany)
                    )

                }
            }?:run{
                storeId?.let { store ->
                    serviceId?.let { service ->
                        favoriteServicesViewModel.postFavoriteService(0, store, service, true)
                    }
                }
            }
        })
        // Sets the icon from the update's active flag and passes the update back to the view
        // model; a null update shows the inactive icon.
        favoriteServicesViewModel.favoriteServiceUpdate.observe(this, Observer<FavoriteServiceUpdate> { favoriteServiceUpdate ->
            favoriteServiceUpdate?.run {
                if (this.active) {
                    findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                        setImageResource(R.drawable.ic_favorite_service_active)
                    }
                } else {
                    findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                        setImageResource(R.drawable.ic_favorite_service)
                    }
                }
                favoriteServicesViewModel.getFavoriteServiceById(favoriteServiceUpdate)
            } ?: run{
                findViewById<ImageView>(R.id.add_favorite_service)?.apply {
                    setImageResource(R.drawable.ic_favorite_service)
                }
            }
        })
    }

    /**
     * Injection must come first, because both factories are lateinit and would throw if read
     * before it.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel =
            ViewModelProviders.of(this, paymentViewModelFactory)
                .get(ServiceCompanyViewModel::class.java)
        favoriteServicesViewModel =
            ViewModelProviders.of(this, favoriteServicesViewModelFactory)
                .get(FavoriteServicesViewModel::class.java)
    }

    companion object {
        const val SERVICE_COMPANY_COST = "service_cost"
        const val STORE_ID = "store_id"
        const val ID_COMPANY = "id_company"
        const val PAYMENT_METHOD_AVAILABILITY = "payment_method"
        const val FAVORITE_SERVICE = "favorite_service"
        /**
         * Request code that onActivityResult checks to recognise the scanner's result.
         */
        const val CAMERA_SCAN_CODE = 22
        /**
         * Request code that onRequestPermissionsResult checks for the camera permission.
         */
        private const val CAMERA_PERMISSION_CODE = 221

        /**
         * Builds the bundle read back by onRestoreExtras under the same keys; the ServiceCompany
         * goes under SERVICE_COMPANY_COST, and a null favoriteService is stored as a null entry.
         */
        fun provideExtras(
            paymentMethodsAvailability: PaymentMethodsAvailability,
            serviceCompany: ServiceCompany,
            storeId: Int,
            companyId: Int,
            favoriteService: FavoriteService?
        ) = Bundle().apply {
            putSerializable(PAYMENT_METHOD_AVAILABILITY, paymentMethodsAvailability)
            putSerializable(SERVICE_COMPANY_COST, serviceCompany)
            putInt(ID_COMPANY, companyId)
            putInt(STORE_ID, storeId)
            putSerializable(FAVORITE_SERVICE, favoriteService)
        }
    }
}
