/*
 * Hosts the app's main screen: navigation menus swap fragments inside fragment_container, with a
 * tablet layout (role-built dock menu) and a mobile layout (locked drawer whose menu follows the
 * module services list). Four view models are built in initViewModel, and attachObservers turns
 * their LiveData into dialogs, activities and header updates, covering pending sales, token login
 * and store choice, HVAR order confirmations, promotions and wallet amounts. Hardware scanner
 * keystrokes are buffered in dispatchKeyEvent and handed to onInputLineMatch, which feeds either
 * the search view or findProductByBarcode. Barcode lookups end in the sale, a suggested price
 * dialog or express product registration. Broadcast receivers registered in initMembers and the
 * in-app update listener are released in onDestroy.
 */
package lat.brio.brio3.module.home

import android.Manifest
import android.app.Activity
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.MenuItemCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_home.*

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.acdigital.Store
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.notifications.ExtraCustomModel
import lat.brio.brio3.data.local.notifications.HvarNotificationOption
import lat.brio.brio3.data.local.product.PreSale
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.data.local.user.Session
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.addressregister.AddressRegisterFragment
import lat.brio.brio3.module.admon.AdministrationActivity
import lat.brio.brio3.module.admon.AdministrationFragment
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeActivity
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.HomeFundingFragment
import lat.brio.brio3.module.fundingManager.listener.IFundingListener
import lat.brio.brio3.module.genericServices.GenericServicesActivity
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog
import lat.brio.brio3.module.home.dialog.ProductExpressRegistrationDialog
import lat.brio.brio3.module.home.dialog.SuggestedPriceDialog
import lat.brio.brio3.module.home.listener.AppModulesListener
import lat.brio.brio3.module.homepage.fragment.HomePageFragment
import lat.brio.brio3.module.homepage.listener.HomePageFragmentListener
import lat.brio.brio3.module.homepage.viewmodel.HomePageViewModel
import lat.brio.brio3.module.hvar.MyOrderActivity
import lat.brio.brio3.module.hvar.dialog.AlertDialogHVARConfirmations
import lat.brio.brio3.module.hvar.fragment.HVARMainViewFragment
import lat.brio.brio3.module.hvar.fragment.MyOrderFragment
import lat.brio.brio3.module.inventory.InventoryActivity
import lat.brio.brio3.module.mibrio.MiBrioFragment
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.onboarding.OnBoardingFinishDialog
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.module.permissions.ModulePermissions
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.promotions.PromotionsViewModel
import lat.brio.brio3.module.promotions.dialogs.IPromotion
import lat.brio.brio3.module.promotions.dialogs.NewPromotionAvailableDialog
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.module.reports.HomeReportsFragment
import lat.brio.brio3.module.service.HomeServicesFragment
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import lat.brio.brio3.module.splash.SplashActivity
import lat.brio.brio3.module.suppliers.MainSuppliersActivity
import lat.brio.brio3.module.videotutoriales.VideoTutorialsActivity
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.CustomAlertDialogMobile
import lat.brio.brio3.utils.common.AppType
import lat.brio.brio3.widget.actionprovider.ProfileActionProvider
import lat.brio.core.utils.ScannerManager
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.getDeviceIdOld
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency

class HomeActivity :
    ViewModelActivity<ProductsListViewModel>(),
    NavigationView.OnNavigationItemSelectedListener,
    ScannerManager.ScannerListener,
    HomePageFragmentListener,
    AlertDialogCustomLayout.ISessionCustomAlert,
    InstallStateUpdatedListener,
    IFundingListener {

    /**
     * Set by initializeConnectivityListener and unregistered in onDestroy; it stays null if that
     * method never ran.
     */
    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * Receives the HVAR alarm broadcast and re-runs checkStatusHvar; registered in
     * initializeHvarListener and unregistered in onDestroy.
     */
    private var HVARAlarmReceiver: BroadcastReceiver? = null
    /**
     * Assigned only through setInterface. navigateById reads it for mobile sales, card payment and
     * HVAR order creation, so a listener must be set before those menu items are used, or the
     * lateinit access throws.
     */
    private lateinit var drawerListener: NotifyDrawerOptionSelected
    /**
     * Written by yompExpressListener.verify and read back when isValidZipCode reports a valid
     * code, so the location lookup uses the code the user typed.
     */
    private var zipCode: String? = null
    /**
     * Menu id last highlighted by changeColorOfItemsSelected (sign-out is never stored); the dock
     * listener re-applies this highlight when the already checked item is tapped again.
     */
    var lastItemSelected: Int = 0

    override fun getLayoutId() = R.layout.activity_home

    override fun getModelClass(): Class<ProductsListViewModel> =
        ProductsListViewModel::class.java

    /**
     * Filled by Injector.inject in initViewModel, which must run before any ViewModelProviders
     * call that uses these factories.
     */
    @Inject
    lateinit var plvmFactory: ProductsListViewModel.Factory

    @Inject
    lateinit var hVMFactory: HomeViewModel.Factory

    @Inject
    lateinit var creditClientsViewModelFactory: CreditClientsViewModel.Factory

    /**
     * Loads and stores credit clients whenever storeId emits a store id.
     */
    private lateinit var creditClientsViewModel: CreditClientsViewModel

    @Inject
    lateinit var promoFactory: PromotionsViewModel.Factory

    /**
     * One lock-screen dialog shared by the isLoading flags of both view models and dismissed
     * directly when a zip code is rejected.
     */
    private lateinit var progress: LockScreenProgressDialog
    private lateinit var session: Session
    /**
     * Last HomeFragment created by sales navigation; null until sales is opened. onInputLineMatch
     * asks it whether the search results list is visible.
     */
    private var homeFragment: HomeFragment? = null
    private lateinit var homeVM: HomeViewModel

    private lateinit var promotionsViewModel: PromotionsViewModel
    /**
     * Listens for promotion update broadcasts; created in initializePromotionReceiver and
     * unregistered in onDestroy.
     */
    private var promotionUpdateReceiver: BroadcastReceiver? = null
    /**
     * Set to the attached HomePageFragment in onAttachFragment; mobile menu selections that match
     * a service are forwarded to it.
     */
    var modulesListener: AppModulesListener? = null

    /**
     * Each resume re-syncs state that may have changed while another activity was in front: update
     * check, onboarding finish, dock selection after suppliers, cash drawer label and HVAR status.
     */
    override fun onResume() {
        super.onResume()
        // The foreground flag is cleared after one check, so the update query runs once per time
        // the flag is raised rather than on every resume.
        if (AppPreferences.onForeground) {
            if (!AppPreferences.isTabletDevice) {
                startUpdate()
            }
            AppPreferences.onForeground = false
        }
        if (AppPreferences.isTabletDevice) {
            // The onboarding LiveData must already hold a value, or the forced unwrap throws.
            // Moving step 7 to 8 before showing the finish dialog keeps it from showing again on
            // the next resume.
            val currentOnBoardingStep = OnBoarding.onboard_sales_step.value!!
            if (currentOnBoardingStep == 7) {
                OnBoarding.onboard_sales_step.value = 8
                OnBoardingFinishDialog.newInstance().show(supportFragmentManager, "FinishDialog")
            }

            // Suppliers opens an activity rather than a fragment, so on return the dock goes back
            // to the previous item. Example: lastFragment = nav_sales, currentFragment =
            // nav_suppliers; suppliers is unchecked, sales is checked and highlighted, and
            // currentFragment becomes nav_sales.
            if (currentFragment == R.id.nav_suppliers) {
                nav_view_dock.menu.findItem(currentFragment).setChecked(false)
                nav_view_dock.menu.findItem(lastFragment).setChecked(true)
                changeColorOfItemsSelected(lastFragment)
                currentFragment = lastFragment
            }
        } else {
            // On mobile the drawer totals and the open/close cash drawer label are refreshed only
            // when the user is signed in and online; this also picks up changes made in the cash
            // drawer session activities.
            if (AppPreferences.isAuthenticated && AppPreferences.isOnline) {
                viewModel.updateDrawerValues()
                updateCashDrawerSesisonLabel()
            }
        }

        // Runs on every resume so the visible fragment restarts its HVAR listener.
        checkStatusHvar()

        if (!AppPreferences.isTabletDevice) {
            // The services observer in attachObservers rebuilds the mobile drawer menu from this
            // result.
            viewModel.getModuleServices()
        }
    }

    /**
     * Sets up views and input once. handleIntent runs first so a token or search query in the
     * launching intent is captured. Four broadcast receivers are registered here (one of them
     * through initializeHvarListener), and onDestroy unregisters all of them.
     */
    override fun initMembers() {
        handleIntent(intent)

        progress = LockScreenProgressDialog(this)

        // Read once; setupMobileVisibility decides the header layout from session.isAuthenticated
        // at startup only.
        session = App.instance.session

        setupToolbar(toolbar_app, false)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        if (!AppPreferences.isTabletDevice) {
            setupMobileVisibility()
        }
        setupLateralMenu()

        if (supportActionBar != null) {
            toolbar_app.title = ""
            toolbar_app.subtitle = ""
        }
        // Swiping cannot open the drawer; it opens only through the openDrawer calls bound to
        // panel_menu.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        (nav_view_dock.getChildAt(0) as NavigationMenuView).addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))

        initSearchView()

        // Enter is the line delimiter for the scanner manager. onInputLineMatch stops the
        // listening after each scan.
        managerScanner = ScannerManager()
        managerScanner?.startScannerListening(this, managerScanner!!.KEYCODE_DELIM_ENTER)
        dispatchKey = true

        // Focus goes to the hidden search field rather than the visible search view; navigateById
        // and onInputLineMatch move focus back to it after each action.
        edit_text_hide_search?.requestFocus()

        // The connectivity receiver also triggers the mobile notification broadcast when signed
        // in.
        initializeConnectivityListener()

        // Also registers the HVAR confirmation receiver.
        initializeHvarListener()

        initializePromotionReceiver()
    }

    /**
     * Created on first use: by startUpdate, the downloaded dialog or onDestroy. Because onDestroy
     * calls unregisterListener unconditionally, the manager is always created by then even on
     * tablets, which never start an update.
     */
    val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }
    /**
     * Request code handed to startUpdateFlowForResult for the flexible update flow.
     */
    val UPDATE_REQUEST_CODE: Int = 123
    /**
     * This activity is registered as install listener before the update info is requested, so
     * onStateUpdate hears the download finish. A flow starts only when an update is available and
     * the flexible type is allowed; a failed query is only logged.
     */
    fun startUpdate() {
        appUpdateManager.registerListener(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask
                .addOnSuccessListener { info ->
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                            info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE)
                }
                .addOnFailureListener { e -> Timber.e(e) }
    }

    /**
     * Only DOWNLOADED is handled; pending, downloading, installing and failed states are ignored.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedDialog()
        }
    }

    /**
     * The positive button calls completeUpdate, which installs the downloaded flexible update and
     * restarts the app.
     */
    fun showUpdateDownloadedDialog() {
        dialog(this, {
            onPositiveButton(getString(R.string.form_button_accept)) {
                appUpdateManager.completeUpdate()
            }
        }, R.style.DialogTheme).show()
    }

    /**
     * Configures the mobile drawer header for signed-in or guest users. The forced unwraps mean
     * the header at index 0 must contain every one of these views, or startup throws.
     */
    private fun setupMobileVisibility() {
        val customLayout = nav_view.getHeaderView(0)
        val loginButton = customLayout.findViewById<Button>(R.id.login_button)!!
        val statusOnline = customLayout.findViewById<ImageView>(R.id.status_online)!!
        val userNameText = customLayout.findViewById<TextView>(R.id.user_name_text)!!
        val onlineText = customLayout.findViewById<TextView>(R.id.online_text)!!
        val triangle = customLayout.findViewById<View>(R.id.triangle)!!
        val resumeContainer = customLayout.findViewById<LinearLayout>(R.id.resume_container)!!
        val foundingButton = customLayout.findViewById<Button>(R.id.founding_button)!!

        version_mobile?.text = getString(R.string.version_mobile, "1.15.4-rel")
        // The device id is shown through getDeviceIdOld, while updateFunding queries the cash
        // drawer with getDeviceId.
        text_deviceid?.text = getString(R.string.device_mobile, getDeviceIdOld())
        // Wallet and funding amounts start at 0.0; updateFunding and requestAmountFunding
        // overwrite them once store data arrives.
        nav_view.getHeaderView(0)?.findViewById<TextView>(R.id.virtual_wallet_ammout)?.text = getString(R.string.virtual_cash, 0.0)

        setupSupportNumberCallMobile()
        nav_view.getHeaderView(0)?.findViewById<TextView>(R.id.virtual_wallet_ammout)?.text = getString(R.string.virtual_cash, 0.0)

        customLayout.findViewById<TextView>(R.id.founding_cash)?.text = getString(R.string.virtual_cash, 0.0)

        if (AppPreferences.isTabletDevice) {
            val m = nav_view.menu
            val item = m.findItem(R.id.nav_tae)
            if (item != null) {
                item.isVisible = true
            }
        }

        // Signed-in users get session, cash drawer and funding controls; guests see only the login
        // button.
        if (session.isAuthenticated) {
            close_session_button?.visibility = View.VISIBLE
            drawer_session_button?.visibility = View.VISIBLE
            loginButton.visibility = View.GONE
            statusOnline.visibility = View.VISIBLE
            userNameText.visibility = View.VISIBLE
            onlineText.visibility = View.VISIBLE
            triangle.visibility = View.VISIBLE
            resumeContainer.visibility = View.VISIBLE
            foundingButton.visibility = View.VISIBLE

            // Closes the mobile session in the view model before logging out locally.
            close_session_button?.setOnClickListener {
                viewModel.closeMobileUserSession()
                logout()
            }

            // Opens the end or start session screen depending on whether a cash drawer session is
            // open. The label refreshed right away reflects the old state; onResume refreshes it
            // again after the other screen closes.
            drawer_session_button?.setOnClickListener {
                if (AppPreferences.cashDrawerInSession) {
                    startActivity(Intent(this, EndCashDrawerSessionActivity::class.java))
                    updateCashDrawerSesisonLabel()
                } else {
                    startActivity(Intent(this, StartCashDrawerSessionActivity::class.java))
                    updateCashDrawerSesisonLabel()
                }
            }
            // Funding depends on the country: MEXICO_ID (1) opens the funding info screen,
            // ECUADOR_ID (8) shows the funding dialog, and any other country does nothing.
            foundingButton.setOnClickListener {
                when (AppPreferences.countryId) {
                    MEXICO_ID -> {
                        openFundingInfoActivity()
                    }
                    ECUADOR_ID -> {
                        alertDialog.createDialog(
                                lat.brio.brio3.utils.AlertDialogCustomLayout.TypeCustomAlert.FUNDING,
                                this)
                                .show()
                    }
                    else -> {
                    }
                }
            }
        } else {
            // Guest header: only the login button stays visible, and it opens LoginActivity.
            close_session_button?.visibility = View.GONE
            loginButton.visibility = View.VISIBLE
            statusOnline.visibility = View.GONE
            userNameText.visibility = View.GONE
            onlineText.visibility = View.GONE
            triangle.visibility = View.GONE
            resumeContainer.visibility = View.GONE
            foundingButton.visibility = View.GONE
            loginButton.setOnClickListener {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

        // Tablets always get the options popup. On mobile the popup needs an account; without one
        // the login dialog is shown instead.
        more_icon?.setOnClickListener {
            if (AppPreferences.isTabletDevice) {
                showMoreOptionsPopUpMenu()
            } else {
                if (AppPreferences.hasAccount) {
                    showMoreOptionsPopUpMenu()
                } else {
                    showLoginDialog()
                }
            }
        }
    }

    private fun openFundingInfoActivity() {
        startActivity(Intent(this, FondeoInfoActivity::class.java))
    }

    /**
     * When true, the next hardware-keyboard key clears the search text first. An Enter key-up sets
     * it back to true, so each scanned code replaces the previous one instead of being appended.
     * Example: scanning 123 then Enter clears on 1, types 123, and Enter up re-arms the clear.
     */
    private var clearSearch = true

    /**
     * Only runs when the layout has a search view.
     */
    fun initSearchView() {
        search_view?.let { setupSearchView(it) }
    }

    /**
     * Builds the help line as the label plus a white, underlined phone number; tapping it calls or
     * dials that number.
     */
    private fun setupSupportNumberCallMobile() {
        val messageHelpCenter = SpannableStringBuilder("")
        messageHelpCenter.append(getString(R.string.help_center_label))

        val phoneNumber = SpannableString(getString(R.string.help_center_phone_number))
        phoneNumber.setSpan(ForegroundColorSpan(Color.WHITE), 0, phoneNumber.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        phoneNumber.setSpan(UnderlineSpan(), 0, phoneNumber.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageHelpCenter.append(" ").append(phoneNumber)
        help_center?.text = messageHelpCenter

        help_center?.setOnClickListener {
            // ACTION_CALL dials immediately and needs the CALL_PHONE permission. Without it, ACTION_DIAL opens the dialer.
            val action = if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) Intent.ACTION_CALL else Intent.ACTION_DIAL
            // The number comes from the same string resource that is displayed.
            val intent = Intent(action, Uri.parse("tel:" + getString(R.string.help_center_phone_number)))
            startActivity(intent)
        }
    }
    /**
     * Label and icon follow AppPreferences.cashDrawerInSession: close when a session is open, open
     * otherwise.
     */
    private fun updateCashDrawerSesisonLabel() {
        separator?.visibility = View.VISIBLE
        if (AppPreferences.cashDrawerInSession) {
            drawer_session_title?.text = getString(R.string.close_drawer_session)
            drawer_sesion_icon?.setImageResource(R.drawable.ic_close_cash_drawer_mobile)
        } else {
            drawer_session_title?.text = getString(R.string.open_drawer_session)
            drawer_sesion_icon?.setImageResource(R.drawable.ic_open_cash_drawer_mobile)
        }
    }

    /**
     * On tablets both menus are built for the user's role and the first visible item is selected
     * and navigated to. On mobile the built menu is cleared here; the services observer rebuilds
     * it once the services list arrives.
     */
    private fun setupLateralMenu() {
        if (AppPreferences.isTabletDevice) {
            ModulePermissions.buildMainMenuForRole(nav_view)
            ModulePermissions.buildMainMenuForRole(nav_view_dock)
            // idOfFirstVisibleMenu and indexOfFirstVisibleMenu must refer to an existing item in
            // both nav_view and nav_view_dock.
            onNavigationItemSelected(nav_view.menu.findItem(ModulePermissions.idOfFirstVisibleMenu))
            nav_view.menu.getItem(ModulePermissions.indexOfFirstVisibleMenu).isChecked = true
            nav_view_dock.menu.getItem(ModulePermissions.indexOfFirstVisibleMenu).isChecked = true
        } else {
            ModulePermissions.buildMainMenuForMobile(nav_view, this)
            nav_view.menu.clear()
        }
    }

    /**
     * Links the search view to this activity's searchable configuration; ACTION_SEARCH intents
     * that come back are handled in handleIntent.
     */
    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setIconifiedByDefault(false) // Do not iconify the widget; expand it by default
        val context = this
        searchView.background = ContextCompat.getDrawable(context, R.drawable.background_toolbar_search)
        val searchEditText = searchView.findViewById(R.id.search_src_text) as EditText
        searchEditText.background = null
        searchEditText.setTextColor(ContextCompat.getColor(context, R.color.cool_grey))
        searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.cool_grey))
        // Only keys from a physical device (such as a scanner) are handled. Returning false lets
        // every key continue to normal text entry.
        searchEditText.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (event.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD) { // external keyboard
                if (clearSearch) {
                    clearSearch = false
                    searchEditText.text.clear()
                }
                clearSearch = keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
            }
            false
        })
        searchView.findViewById<View>(R.id.search_plate).background = null

        // The close button hides the results list, clears the query and gives focus back to the
        // hidden field so scanning can continue.
        searchView.findViewById<View>(R.id.search_close_btn)?.setOnClickListener {
            recycler_view_search_products_results?.visibility = View.GONE
            search_view?.setQuery("", false)
            search_view?.clearFocus()
            invalidateOptionsMenu()
            edit_text_hide_search?.requestFocus()
        }
    }

    /**
     * A token taken from the intent before homeVM existed is posted now.
     */
    override fun setupListeners() {
        acDigitalToken?.let { homeVM.acDigitalToken.postValue(it) }

        // On tablets the panel clears every check in both menus, re-checks the first visible item
        // and goes to the home page. On mobile it refreshes wallet amounts and opens the drawer.
        // backFunctionMobile and mobile sales navigation later replace this click handler.
        panel_menu.setOnClickListener {
            if (AppPreferences.isTabletDevice) {
                for (i in 0 until nav_view_dock.menu.size()) {
                    nav_view_dock.menu.getItem(i).isChecked = false
                }
                for (i in 0 until nav_view.menu.size()) {
                    nav_view.menu.getItem(i).isChecked = false
                }
                val itemShoppingCart = nav_view.menu.getItem(ModulePermissions.indexOfFirstVisibleMenu)
                val itemShoppingCartDock = nav_view_dock.menu.getItem(ModulePermissions.indexOfFirstVisibleMenu)
                itemShoppingCart.isChecked = true
                itemShoppingCartDock.isChecked = true
                nav_view.setCheckedItem(itemShoppingCart)
                nav_view_dock.setCheckedItem(itemShoppingCartDock)
                changeColorOfItemsSelected(R.id.nav_homepage)
                navigateById(R.id.nav_homepage)
            } else {
                updateFunding()
                requestAmountFunding()
                drawer_layout!!.openDrawer(GravityCompat.START)
            }
        }

        // Drawer item handler. On tablets a non-logout item navigates only when the dock is not
        // already on it, which avoids rebuilding the same fragment. Otherwise sales, home page and
        // reports are checked in both menus before dispatch. The drawer always closes, and
        // returning true shows the item as selected.
        nav_view.setNavigationItemSelectedListener { menuItem: MenuItem ->
            if (!isLogoutMenu(menuItem) && AppPreferences.isTabletDevice) {
                if (nav_view_dock.checkedItem == null || nav_view_dock.checkedItem!!.itemId != menuItem.itemId) {
                    nav_view_dock.setCheckedItem(menuItem)
                    onNavigationItemSelected(menuItem)
                }
            } else {
                if (menuItem.itemId == R.id.nav_sales || menuItem.itemId == R.id.nav_homepage || menuItem.itemId == R.id.nav_reports) {
                    nav_view_dock.setCheckedItem(menuItem)
                    nav_view.setCheckedItem(menuItem)
                }
                onNavigationItemSelected(menuItem)
            }
            drawer_layout?.closeDrawer(GravityCompat.START)
            true
        }

        // Dock handler: logout always goes through. Tapping the item already checked in nav_view
        // only re-applies the highlight. Suppliers is not checked in nav_view because it opens a
        // separate activity and onResume restores the previous item.
        nav_view_dock.setNavigationItemSelectedListener { menuItem: MenuItem ->
            if (isLogoutMenu(menuItem)) {
                onNavigationItemSelected(menuItem)
            } else if (nav_view.checkedItem != null && nav_view.checkedItem!!.itemId == menuItem.itemId) {
                changeColorOfItemsSelected(lastItemSelected)
            } else {
                if (menuItem.itemId != R.id.nav_suppliers) {
                    nav_view.setCheckedItem(menuItem)
                }
                onNavigationItemSelected(menuItem)
            }
            drawer_layout?.closeDrawer(GravityCompat.START)
            true
        }

        // The search icon only posts a flag; the observers of clickIconSearch react to it.
        search_icon?.setOnClickListener {
            viewModel.clickIconSearch.postValue(true)
        }
    }

    /**
     * HomePageFragment and AddressRegisterFragment get this activity as their listener when
     * attached, and HomePageFragment also becomes modulesListener.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        if (fragment is HomePageFragment) {
            fragment.setInterface(this)
            modulesListener = fragment
        } else if (fragment is AddressRegisterFragment) {
            fragment.setInterface(this@HomeActivity)
        }
    }

    /**
     * Registers the callbacks navigateById needs for mobile sales, card payment and HVAR order
     * creation.
     */
    fun setInterface(drawerListener: NotifyDrawerOptionSelected) {
        this.drawerListener = drawerListener
    }

    /**
     * Product loading starts first. Tablet and mobile then observe different sources, and the
     * observers after the branch are shared by both.
     */
    override fun attachObservers() {
        viewModel.getAllProducts()
        if (AppPreferences.isTabletDevice) {
            // On tablets a pending sale resumes in PaymentActivity; mobile uses
            // ShowDetailSaleActivity with resume_sale. Both use request code 1001.
            viewModel.pendingSale.observe(this, Observer<PreSale?> { pendingSale ->
                pendingSale?.let {
                    val sales = Intent(this, PaymentActivity::class.java)
                    sales.putExtra("sale_key", pendingSale.sale)
                    sales.putExtra("sale_type_key", PaymentViewModel.PRODUCT_SALE)
                    sales.putExtra("transaction_concept_key", 1)
                    startActivityForResult(sales, 1001)
                }
            })

            OnBoarding.onSetupOwner(this)
            // Welcome onboarding steps 3 to 6 each point the onboarding highlight at a toolbar
            // view; any other step leaves the target as it was.
            OnBoarding.onboard_welcome_step
                    .observe(this, Observer<Int> {
                        when (it) {
                            3 -> OnBoarding.onboard_welcome_view.value = search_view
                            4 -> OnBoarding.onboard_welcome_view.value =
                                    toolbar_app.menu.findItem(R.id.action_balance).actionView
                            5 -> OnBoarding.onboard_welcome_view.value =
                                    toolbar_app.menu.findItem(R.id.action_profile).actionView
                            6 -> OnBoarding.onboard_welcome_view.value = panel_menu
                        }
                    })
            // Only promotions the user has not yet accepted open the detail dialog.
            viewModel.promotionUpdate.observe(this, Observer<Promotion> {
                it?.let { promotion ->
                    if (!promotion.accepted) {
                        showDetailActiveDialog(promotion)
                    }
                }
            })
        } else {
            // A token from a deep link or from setupListeners is validated with no store chosen
            // yet.
            homeVM.acDigitalToken.observe(this, Observer { token ->
                token?.let { verifyToken(it, null) }
            })

            // Partner data returned by token validation starts registration, carrying the data and
            // the same token.
            homeVM.partnerData.observe(this, Observer { data ->
                data?.let {
                    val intent = Intent(this@HomeActivity, RegisterActivity::class.java)
                    intent.putExtra("partner_data", it as Serializable)
                    intent.putExtra("partner_token", homeVM.acDigitalToken.value)
                    startActivity(intent)
                }
            })

            // With an account, the list only checks that the current store is among the user's
            // stores and shows an error otherwise. Without an account, the first emission logs in:
            // with one store it records the country and re-validates the token for that store,
            // with several it shows the store picker. Later emissions open a cash drawer for the
            // last store in the list.
            homeVM.storesList.observe(this, Observer<List<Store>> { storesList ->
                if (AppPreferences.hasAccount) {
                    val sameStore = mutableListOf<Store>()
                    storesList.forEach {
                        if (it.storeId == viewModel.currentStoreObject.value?.storeId) {
                            sameStore.add(it)
                        }
                    }

                    if (sameStore.isEmpty()) {
                        AlertDialogCustomLayout()
                                .createDialog(lat.brio.brio3.utils.AlertDialogCustomLayout
                                        .TypeCustomAlert.ERROR, this, getString(R.string.store_login_init))
                                .show()
                    }
                } else {
                    if (storesList.size == 1) {
                        if (isFirstCall) {
                            isFirstCall = false
                            AppPreferences.countryId = storesList.last().countryId
                            // The token LiveData must hold a value here, or the forced unwrap
                            // throws.
                            verifyToken(homeVM.acDigitalToken.value!!, storesList.last().storeId)
                        } else {
                            newCashDrawer(storesList.last(), null)
                        }
                    } else {
                        if (isFirstCall) {
                            isFirstCall = false
                            homeVM.storesList.value?.let { showStoresDialog(it) }
                        } else {
                            newCashDrawer(storesList.last(), null)
                        }
                    }
                }
            })

            viewModel.pendingSale.observe(this, Observer<PreSale?> { pendingSale ->
                pendingSale?.let {
                    val sales = Intent(this, ShowDetailSaleActivity::class.java)
                    sales.putExtra("sale_key", pendingSale.sale)
                    sales.putExtra("sale_type_key", PaymentViewModel.PRODUCT_SALE)
                    sales.putExtra("transaction_concept_key", 1)
                    sales.putExtra("resume_sale", true)
                    startActivityForResult(sales, 1001)
                }
            })

            // A valid code closes the dialog and looks up locations for the stored zipCode. An
            // invalid code swaps in the no-shipping dialog and hides the progress dialog.
            viewModel.isValidZipCode.observe(this, Observer { isValid ->
                isValid?.let {
                    if (it) {
                        alertLoginDialog.dialog?.dismiss()
                        zipCode?.let { code -> viewModel.locationsByZipCode(code) }
                    } else {
                        alertLoginDialog.dialog?.dismiss()
                        alertLoginDialog.createDialog(
                            CustomAlertDialogMobile.TypeAlertMobile.NOSHIPPING,
                            this
                        )?.show()
                        progress.dismiss()
                    }
                }
            })

            // Once a suburb is loaded, loading stops and the address form replaces the current
            // fragment with the toolbar hidden; restoreToolbar shows it again.
            viewModel.userSuburb.observe(this, Observer { userSuburb ->
                userSuburb?.let {
                    viewModel.isLoading.postValue(false)
                    replaceFragment(lat.brio.brio3.module.addressregister.AddressRegisterFragment.newInstance(userSuburb),
                            "AddressRegisterFragment")
                    app_bar?.visibility = View.GONE
                }
            })

            // Each non-null services list rebuilds the mobile drawer menu, which fills the menu
            // setupLateralMenu left empty.
            viewModel.services.observe(this, Observer<List<ServiceHomepage>?> { services ->
                services?.let { ModulePermissions.buildMainMenuForMobile(nav_view, this) }
            })
            // Any error from the home view model is shown in an error dialog with its message,
            // which may be null.
            homeVM.error
                .observe(this, Observer { throwable ->
                    AlertDialogCustomLayout()
                            .createDialog(lat.brio.brio3.utils.AlertDialogCustomLayout
                                    .TypeCustomAlert.ERROR, this, throwable?.message)
                            .show()
                })
        }

        // Header labels show the store's partner, business name and id only when authenticated;
        // guests get empty names and a placeholder id. Wallet amounts are refreshed on each store
        // change.
        viewModel.currentStoreObject.observe(this, Observer { store ->
            val customLayout = nav_view.getHeaderView(0)
            customLayout?.findViewById<TextView>(R.id.user_name_text)?.text =
                    if (AppPreferences.isAuthenticated) store?.partner?.name else ""
            customLayout?.findViewById<TextView>(R.id.bussines_name)?.text =
                    if (AppPreferences.isAuthenticated) store?.businessName else ""
            customLayout?.findViewById<TextView>(R.id.user_id)?.text = if (AppPreferences.isAuthenticated)
                getString(R.string.user_id, store?.storeId.toString())
            else getString(R.string.user_id, getString(R.string.homeactivity_user_id))
            updateFunding()
            requestAmountFunding()
        })

        // Both loading flags drive the same progress dialog, so the last value posted by either
        // one decides whether it shows.
        viewModel.isLoading.observe(this, Observer {
            it?.let { progress.showLoader(it) }
        })

        homeVM.isLoading.observe(this, Observer {
            it?.let { progress.showLoader(it) }
        })

        // Promotions and credit clients load for each new store id, except in the Express app type
        // while not authenticated.
        viewModel.storeId.observe(this, Observer {
            it?.let { storeId ->
                if (AppType.current != AppType.Express || AppPreferences.isAuthenticated) {
                    promotionsViewModel.getAllPromotions(storeId)
                    creditClientsViewModel.retrieveAndStoreCreditClients(storeId)
                }
            }
        })

        // Only notifications that carry an extra model request the HVAR order list (with true).
        viewModel.notification.observe(this, Observer { notification ->
            notification?.let {
                if (it.extraCustomModel != null) {
                    viewModel.getHVAROrderList(true)
                }
            }
        })

        // Once the minimum order date is known, the confirmation dialog opens for the current
        // notification; the notification and its extra model must both be present.
        viewModel.orderminimumdate.observe(this, Observer { orderminimumdate ->
            orderminimumdate?.let {
                showAlertDialogHvarConfirmation(viewModel.notification.value?.extraCustomModel!!)
            }
        })

        // Each selection made in the confirmation dialog reloads the order list (with false); the
        // orderHVARSessionMutable observer then acts on the choice.
        viewModel.orderCheckedOptionId.observe(this, Observer { orderCheckedOptionId ->
            viewModel.getHVAROrderList(false)
        })
        // Routes by the chosen option: 4 opens the cancellation confirmation, 2 opens
        // MyOrderActivity to edit the order's delivery date and closes the dialog, and any other
        // option sends the selection at once.
        viewModel.orderHVARSessionMutable.observe(this, Observer { orderHVARSession ->
            orderHVARSession?.let {
                when (viewModel.orderCheckedOptionId.value) {
                    4 -> {
                        showAlertDialogHvarCancelation()
                    }
                    2 -> {
                        startActivity(
                                Intent(this, MyOrderActivity::class.java)
                                        .putExtra("order_type", 2)
                                        .putExtra("order_type_notification", 2)
                                        .putExtra("delivery_date_order", orderHVARSession.scheduledDelivery)
                                        .putExtra("delivery_date_order_EDIT_ID", orderHVARSession.orderHVARId)
                        )
                        dialogHVARConfirmations.closeDialog()
                    }
                    else -> {
                        viewModel.sendHvarConfirmationSelection()
                    }
                }
            }
        })

        // The three result observers show the final dialog for cancellation, rescheduling and
        // acceptance; the rescheduling one needs the notification's extra model.
        viewModel.showCancelationSuccess.observe(this, Observer {
            showCancelationSuccess()
        })
        viewModel.showResheduleSuccess.observe(this, Observer {
            showRescheduleSuccess(viewModel.notification.value?.extraCustomModel!!)
        })
        viewModel.confirmationComplete.observe(this, Observer {
            showAceptedSuccess()
        })
    }

    /**
     * One dialog helper is reused for every HVAR step. Each show method closes it first and then
     * checks isDialogShowing, so a new step replaces the old dialog instead of stacking.
     */
    private val dialogHVARConfirmations: AlertDialogHVARConfirmations = AlertDialogHVARConfirmations()

    /**
     * The dialog callback posts the chosen option id and date. Those posts drive the
     * orderCheckedOptionId observer, and orderminimumdate must already hold a value.
     */
    fun showAlertDialogHvarConfirmation(data: ExtraCustomModel) {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            dialogHVARConfirmations.setInterface(object : AlertDialogHVARConfirmations.ConfirmatioNotificationInterface {
                override fun setAction(selected: HvarNotificationOption, date: Date?) {
                    viewModel.orderCheckedOptionId.postValue(selected.orderCheckedOptionId)
                    viewModel.orderHVARModifiedDate.postValue(date)
                }
            })
            dialogHVARConfirmations.createDialog(data, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CONFIRMATION, this, viewModel.orderminimumdate.value!!).show()
        }
    }
    /**
     * Confirming the cancellation sends the selection; declining goes back to the confirmation
     * dialog for the same notification.
     */
    fun showAlertDialogHvarCancelation() {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            dialogHVARConfirmations.setInterface(object : AlertDialogHVARConfirmations.CancelationNotificationInterface {
                override fun setAction(action: Boolean) {
                    if (action) {
                        viewModel.sendHvarConfirmationSelection()
                    } else {
                        showAlertDialogHvarConfirmation(viewModel.notification.value?.extraCustomModel!!)
                    }
                }
            })

            viewModel.notification.value!!.extraCustomModel?.let { dialogHVARConfirmations.createDialog(it, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CANCELATION, this).show() }
        }
    }

    /**
     * The final dialogs need the current notification value. If its extra model is null, nothing
     * is shown.
     */
    fun showAceptedSuccess() {
        dialogHVARConfirmations.closeDialog()
            if (!dialogHVARConfirmations.isDialogShowing) {
                viewModel.notification.value!!.extraCustomModel?.let { dialogHVARConfirmations.createDialog(it, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CONFIRMATION_END, this).show() }
        }
    }

    fun showCancelationSuccess() {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            viewModel.notification.value!!.extraCustomModel?.let { dialogHVARConfirmations.createDialog(it, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CANCELATION_END, this).show() }
        }
    }
    /**
     * The dialog is built from data, but it is shown only when the current notification also has
     * an extra model.
     */
    fun showRescheduleSuccess(data: ExtraCustomModel) {
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            viewModel.notification.value!!.extraCustomModel?.let {
                dialogHVARConfirmations.createDialog(data, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_RESCHEDULE_SUCESS, this).show()
            }
        }
    }

    /**
     * Only signed-in users have a cash drawer. Its session fills the wallet amount and both
     * payment references, with the second reference shown as "0" when absent.
     */
    private fun updateFunding() {
        if (AppPreferences.isAuthenticated) {
            viewModel.getCurrentCashDrawer(getDeviceId(this))
                    .observe(this, androidx.lifecycle.Observer { cashDrawerSession ->
                        val header = nav_view.getHeaderView(0)
                        header?.findViewById<TextView>(R.id.virtual_wallet_ammout)?.text =
                                getString(R.string.virtual_cash, cashDrawerSession?.currentAmountInCash)
                        header?.findViewById<TextView>(R.id.aztec_bank_reference)?.text = cashDrawerSession?.referenceNumber
                        header?.findViewById<TextView>(R.id.paynet_reference)?.text = cashDrawerSession?.referenceCodeOpenPay ?: "0"
                        viewModel.configHeaderComponents(header)
                    })
        }
    }

    /**
     * Replaced by a new dialog each time showStoresDialog runs.
     */
    private var alertLoginDialogStore = AlertDialogCustomLayout()
    /**
     * Picking a store records its country and re-validates the stored token for that store; a null
     * selection is ignored.
     */
    private val selectStoreDialogListener = object : AlertDialogCustomLayout.ISelectStoreDialog {
        override fun storeSelected(commerce: Store?) {
            commerce?.let {
                AppPreferences.countryId = it.countryId
                verifyToken(homeVM.acDigitalToken.value!!, it.storeId)
            }
        }
    }

    /**
     * The store picker lists every store the token gave access to; the choice goes to
     * selectStoreDialogListener.
     */
    private fun showStoresDialog(storesList: List<Store>) {
        alertLoginDialogStore = AlertDialogCustomLayout()
        alertLoginDialogStore = AlertDialogCustomLayout()
        alertLoginDialogStore.setISelectStoreDialog(selectStoreDialogListener)
        alertLoginDialogStore.setStores(storesList)
        alertLoginDialogStore.createDialog(AlertDialogCustomLayout.TypeCustomAlert.STORE_SELECTOR, this).show()
    }

    /**
     * Injection must come first because the factories it fills are used right after. The home page
     * is the first fragment shown.
     */
    override fun initViewModel() {
        Injector.inject(this)

        homeVM = ViewModelProviders.of(this, hVMFactory).get(HomeViewModel::class.java)
        viewModel = ViewModelProviders.of(this, plvmFactory).get(ProductsListViewModel::class.java)
        promotionsViewModel = ViewModelProviders.of(this, promoFactory).get(PromotionsViewModel::class.java)
        creditClientsViewModel = ViewModelProviders.of(this, creditClientsViewModelFactory).get(CreditClientsViewModel::class.java)

        replaceFragment(HomePageFragment.newInstance(), "HomePageFragment")
    }

    /**
     * Lets the storesList observer tell the login emission apart from later ones; it is cleared on
     * the first emission without an account.
     */
    private var isFirstCall = true

    /**
     * Clears the search query first. A HomeFragment on screen can consume back itself (backPressed
     * returning true). Otherwise tablets run the normal back path and rebuild the search view, and
     * mobile returns to the home page.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("HomeFragment")

        search_view?.setQuery("", false)
        if (fragment != null) {
            if (fragment is HomeFragment) {
                if (!fragment.backPressed()) {
                    if (AppPreferences.isTabletDevice) {
                        backFunction()
                        search_view?.let { setupSearchView(it) }
                    } else {
                        backFunctionMobile()
                    }
                }
            } else {
                if (!AppPreferences.isTabletDevice) {
                    backFunctionMobile()
                } else {
                    backFunction()
                }
            }
        } else {
            if (!AppPreferences.isTabletDevice) {
                backFunctionMobile()
            } else {
                backFunction()
            }
        }
    }

    /**
     * An open drawer is closed first; otherwise the default back handling runs.
     */
    fun backFunction() {
        if (drawer_layout!!.isDrawerOpen(GravityCompat.START)) {
            drawer_layout!!.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * On mobile, back never leaves the activity. It closes the drawer or returns to the home page,
     * restores the home toolbar icons and rebinds panel_menu to open the drawer. The app bar is
     * shown in both cases.
     */
    private fun backFunctionMobile() {
        if (drawer_layout!!.isDrawerOpen(GravityCompat.START)) {
            drawer_layout!!.closeDrawer(GravityCompat.START)
        } else {
            replaceFragment(HomePageFragment.newInstance(), "HomePageFragment")
            if (AppPreferences.isTabletDevice) {
                nav_view.menu.findItem(R.id.nav_homepage).isChecked = true
            }
            search_icon?.visibility = View.GONE
            back_icon?.visibility = View.GONE
            more_icon?.visibility = View.GONE

            notification_menu?.visibility = View.VISIBLE
            hamburger_menu?.visibility = View.VISIBLE
            panel_menu?.let { it ->
                it.setOnClickListener {
                    drawer_layout!!.openDrawer(GravityCompat.START)
                }
            }
        }
        app_bar?.visibility = View.VISIBLE
    }

    /**
     * Tablets highlight the dock item and navigate by id. On mobile the item id is matched against
     * the loaded services and passed to modulesListener; with no match, false is returned and the
     * item is not shown as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (AppPreferences.isTabletDevice) {
            changeColorOfItemsSelected(id)
            return navigateById(id)
        } else {
            val serviceSelected = viewModel.services.value?.firstOrNull { it.id == id }
            if (serviceSelected != null) {
                modulesListener?.optionSelected(serviceSelected)
                return true
            }
            return false
        }
    }

    /**
     * Sign-out opens the end-session screen and returns before lastFragment and currentFragment
     * change. Every other id records the previous screen, which lets onResume restore the dock
     * after suppliers.
     */
    fun navigateById(id: Int): Boolean {
        hideVideoGoBack()
        if (id == R.id.nav_signing_out) {
            startActivity(Intent(this, EndCashDrawerSessionActivity::class.java))
            return true
        }
        lastFragment = currentFragment
        currentFragment = id
        supportActionBar?.title = null
        when (id) {
            R.id.nav_sales -> {
                if (AppPreferences.isTabletDevice) {
                    search_view?.visibility = View.VISIBLE
                    homeFragment = HomeFragment.newInstance()
                    replaceFragment(homeFragment!!, "HomeFragment")
                } else {
                    // Mobile sales checks run in order: an account without a downloaded inventory
                    // asks for the download and returns early, skipping the search reset at the
                    // end; a signed-in account with no open drawer session (and the checkbox
                    // unset) must start one; otherwise sales opens and panel_menu becomes a back
                    // button.
                    if (AppPreferences.hasAccount && !AppPreferences.wasInventoryDownloaded) {
                        drawerListener.requireInventoryDownload()
                        return true
                    } else if (AppPreferences.hasAccount && AppPreferences.isAuthenticated && !AppPreferences.cashDrawerInSession && !AppPreferences.cashDrawerInSessionCheckBox) {
                        showRequiredStartCashDrawerSession()
                    } else {
                        search_view?.visibility = View.VISIBLE
                        homeFragment = HomeFragment.newInstance()
                        replaceFragment(homeFragment!!, "HomeFragment")
                        viewModel.clickIconSearch.postValue(false)
                        search_icon?.visibility = View.VISIBLE
                        back_icon?.visibility = View.VISIBLE
                        more_icon?.visibility = View.VISIBLE

                        hamburger_menu?.visibility = View.GONE
                        notification_menu?.visibility = View.GONE
                        panel_menu?.let { it ->
                            it.setOnClickListener {
                                onBackPressed()
                            }
                        }
                    }
                }
            }
            R.id.nav_reports -> {
                nav_view?.menu?.findItem(R.id.nav_reports)?.isChecked = true
                search_view?.visibility = View.GONE
                supportActionBar?.title = getString(R.string.reports_title)
                replaceFragment(HomeReportsFragment.newInstance(), "HomeReportsFragment")
                if (!AppPreferences.isTabletDevice) {
                    app_bar?.visibility = View.GONE
                }
            }
            R.id.nav_administration -> {
                search_view?.visibility = View.GONE
                if (AppPreferences.isTabletDevice) {
                    supportActionBar?.title = getString(R.string.administration_title)
                    replaceFragment(AdministrationFragment.newInstance(), "AdministrationFragment")
                } else {
                    // Administration on mobile is a separate activity started for a result with
                    // ADMIN_CODE.
                    startActivityForResult(Intent(this, AdministrationActivity::class.java), ADMIN_CODE)
                }
            }
            R.id.nav_suppliers -> {
                // Suppliers is started for a result with request code 3000.
                startActivityForResult(Intent(this, MainSuppliersActivity::class.java), 3000)
            }
            R.id.nav_services -> {
                search_view?.visibility = View.VISIBLE

                if (AppPreferences.isTabletDevice) {
                    replaceFragment(HomeServicesFragment.newInstance(), "HomeServicesFragment")
                } else {
                    // Services uses entry 1 and nav_tae uses entry 0 of getServicesMobileHomePage,
                    // so that list needs at least two entries.
                    val serviceMobile = HomePageViewModel.getServicesMobileHomePage(this)[1]
                    showActivityGeneric(serviceMobile)
                }
            }
            R.id.nav_homepage -> {
                search_view?.visibility = View.GONE
                supportActionBar?.title = getString(R.string.home_page_titleModule)
                replaceFragment(HomePageFragment.newInstance(), "HomePageFragment")
                if (!AppPreferences.isTabletDevice) {
                    nav_view?.menu?.findItem(R.id.nav_homepage)?.isChecked = true

                    search_icon?.visibility = View.GONE
                    notification_menu?.visibility = View.VISIBLE
                }
            }
            R.id.card_payment_mobile -> drawerListener.cardPaymentMobile()
            // A pending HVAR confirmation takes priority: the notification is fetched and the
            // method returns early. Tablets show the HVAR view only when HVAR is active and
            // otherwise show an info dialog. Mobile creates an order when HVAR is enabled, or
            // starts address registration when it is not enabled and no address is registered; in
            // the remaining case nothing happens.
            R.id.nav_brio_hvar -> {
                if (AppPreferences.HVARConfirmationPending) {
                    viewModel.getHvarConfirmationNotification()
                    return true
                } else {
                    if (AppPreferences.isTabletDevice) {
                        if (viewModel.activeHvar) {
                            search_view?.visibility = View.GONE
                            supportActionBar?.title = getString(R.string.menu_yomp_hvar)
                            replaceFragment(HVARMainViewFragment.newInstance(), "HVARMainViewFragment")
                        } else {
                            dialog(this, {
                                setTitle(getString(R.string.hvar_main_view_header))
                                setMessage(getString(R.string.hvar_main_disable))
                                onPositiveButton(getString(R.string.form_button_accept)) {}
                            }, R.style.DialogTheme).show()
                        }
                    } else {
                        if (AppPreferences.hasHvar) {
                            drawerListener.createHVAROrder()
                        } else if (!AppPreferences.hasHvar && !AppPreferences.hvarAddressIsRegistered) {
                            alertLoginDialog.setInterface(yompExpressListener)
                            alertLoginDialog.createDialog(CustomAlertDialogMobile.TypeAlertMobile.REGISTRATION_ADDRESS, this)
                            alertLoginDialog.dialog?.show()
                        }
                    }
                }
            }
            R.id.nav_brio_video_tutorial ->
                // Intent to video tutorial activity
                startActivity(Intent(this, VideoTutorialsActivity::class.java))
            R.id.nav_tae -> {
                val serviceMobile = HomePageViewModel.getServicesMobileHomePage(this)[0]
                showActivityGeneric(serviceMobile)
            }
            R.id.nav_saldo_yomp -> {
                // The balance screen refreshes both wallet amounts and shows the funding amount
                // container.
                requestAmountFunding()
                search_view?.visibility = View.GONE
                store_funding_amount_container?.visibility = View.VISIBLE
                replaceFragment(HomeFundingFragment.newInstance(this), "HomePageFragment")
            }
            R.id.nav_brio -> {
                search_view?.visibility = View.GONE
                supportActionBar?.title = getString(R.string.menu_admin)
                replaceFragment(MiBrioFragment.newInstance(), "MiBrioFragment")
            }
        }

        hideKeyBoard()
        edit_text_hide_search?.requestFocus()
        edit_text_hide_search?.text?.clear()
        search_view?.setQuery("", false)
        search_view?.clearFocus()
        return true
    }

    /**
     * && binds tighter than ||, so the condition reads (hasAccount and authenticated) or tablet.
     * The text joins both subtotals with " / ", for example virtual 50.00 and bonus 10.00 become
     * the two formatted strings separated by a slash, while the header shows each amount on its
     * own.
     */
    private fun requestAmountFunding() {
        if (AppPreferences.hasAccount && AppPreferences.isAuthenticated || AppPreferences.isTabletDevice) {
            viewModel.getWalletConceptList().observe(this, Observer<EbonusConfigurationResponse.WalletConfigurationAmounts> { walletConceptList ->
                var content: String = getString(R.string.account_statement_report_subtotal_one, walletConceptList.virtualWalletAmount.toCurrency()) + " / "
                content += getString(R.string.account_statement_report_subtotal_two, walletConceptList.eBonusWalletAmount.toCurrency())
                text_view_content_funding_cash?.text = content
                val headerView = nav_view.getHeaderView(0)
                headerView?.findViewById<TextView>(R.id.founding_cash)?.text = getString(R.string.virtual_cash, walletConceptList.virtualWalletAmount)
                headerView?.findViewById<TextView>(R.id.founding_cash_monedero)?.text = getString(R.string.virtual_cash, walletConceptList.eBonusWalletAmount)
            })
        }
    }

    /**
     * First every dock item whose action view has the container gets its normal icon and white
     * text; iconSelectedResId is picked during the same pass. On tablets the selected item is then
     * painted with its red icon and red text. Balance and video tutorial items keep the default
     * white balance icon.
     */
    private fun changeColorOfItemsSelected(idMenu: Int) {
        if (idMenu != R.id.nav_signing_out) {
            lastItemSelected = idMenu
        }
        var layout: LinearLayout?
        var item: MenuItem
        var itemParent: MenuItem
        var iconResId: Int
        // icon of the selected item, drawn in red on the tablet dock
        var iconSelectedResId = 0
        var childView: View
        // Only items whose action view contains item_container_menu are repainted; others are
        // skipped.
        for (i in 0 until nav_view_dock.menu.size()) {
            item = nav_view_dock.menu.getItem(i)
            itemParent = nav_view_dock.menu.findItem(item.itemId)
            layout = itemParent.actionView.findViewById(R.id.item_container_menu)
            if (layout != null) {
                iconResId = R.drawable.ic_balance_yomp_white
                when (item.itemId) {
                    R.id.nav_homepage -> {
                        iconResId = R.drawable.ic_y_menu_icon
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_y_menu_icon_red
                        }
                    }
                    R.id.nav_sales -> {
                        iconResId = R.drawable.ic_menu_cash_drawer
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_menu_cash_drawer_red
                        }
                    }
                    R.id.nav_suppliers -> {
                        iconResId = R.drawable.ic_menu_suppliers
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_menu_suppliers_red
                        }
                    }
                    R.id.nav_administration -> {
                        iconResId = R.drawable.ic_menu_inventory
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_menu_inventory_red
                        }
                    }
                    R.id.nav_reports -> {
                        iconResId = R.drawable.ic_menu_reports
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_menu_reports_red
                        }
                    }
                    R.id.nav_services -> {
                        iconResId = R.drawable.ic_menu_services
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_menu_services_red
                        }
                    }
                    R.id.nav_signing_out -> {
                        iconResId = R.drawable.ic_menu_signing_out
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_menu_signing_out_red
                        }
                    }
                    R.id.nav_saldo_yomp -> {
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_fondeo_yomp
                        }
                    }
                    R.id.nav_brio -> {
                        iconResId = R.drawable.ic_menu_documents
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_menu_documents_red
                        }
                    }
                    R.id.nav_brio_hvar -> {
                        iconResId = R.drawable.ic_truck_hvar_menu
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_truck_hvar_menu_red
                        }
                    }
                    R.id.nav_brio_video_tutorial -> {
                        if (idMenu == item.itemId) {
                            iconSelectedResId = R.drawable.ic_fondeo_yomp
                        }
                    }
                    else -> {
                        iconSelectedResId = R.drawable.ic_y_menu_icon_red
                        iconResId = R.drawable.ic_y_menu_icon
                    }
                }
                childView = layout.getChildAt(0)
                (childView as ImageView).setImageResource(iconResId)
                childView = layout.getChildAt(1)
                (childView as TextView).setTextColor(resources.getColor(R.color.white))
            }
        }

        // On tablets idMenu must be an item of the dock menu with an action view and container, or
        // the lookups and forced unwrap throw.
        if (AppPreferences.isTabletDevice) {
            item = nav_view_dock.menu.findItem(idMenu)
            layout = item.actionView.findViewById(R.id.item_container_menu)
            childView = layout!!.getChildAt(0)
            (childView as ImageView).setImageResource(iconSelectedResId)
            childView = layout.getChildAt(1)
            (childView as TextView).setTextColor(resources.getColor(R.color.color_yomp_red))
        }
    }

    /**
     * The chosen service is passed whole as the serializable "type_action" extra.
     */
    private fun showActivityGeneric(serviceSelected: ServiceHomepage) {
        val bundle = Bundle()
        bundle.putSerializable("type_action", serviceSelected)

        val intent = Intent(this, GenericServicesActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * The up arrow leads back to the home page and is then hidden again.
     */
    override fun onSupportNavigateUp(): Boolean {
        backMoreVideo()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        return true
    }

    /**
     * Hides the up arrow; navigateById calls it before every navigation.
     */
    fun hideVideoGoBack() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    fun backMoreVideo() {
        supportActionBar?.title = getString(R.string.home_page_titleModule)
        replaceFragment(HomePageFragment.newInstance(), "HomePageFragment")
    }

    /**
     * A successful camera scan supplies the barcode (empty when the extra is missing), which goes
     * through the same lookup as a hardware scan. A result code equal to ADMIN_CODE (100) clears
     * authentication and restarts from the splash screen; 3000 re-highlights suppliers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ProductsListFragment.CAMERA_SCAN_CODE) {
                val codBarras = data?.getStringExtra("lat.brio.brio3.module.transaction.CAMERA_SCAN_RESULT") ?: ""

                findProductByBarcode(codBarras)
            }
        } else if (resultCode == ADMIN_CODE) {
            AppPreferences.isAuthenticated = false
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        } else if (resultCode == 3000) {
            changeColorOfItemsSelected(R.id.nav_suppliers)
        }
    }

    /**
     * Menu ids of the previous and current screens; both are 0 until the first navigation.
     */
    private var lastFragment = 0
    private var currentFragment = 0

    /**
     * On tablets the lookup result decides the path: no product opens express registration, a
     * product with a sale price is added, and anything else asks for a suggested price. On mobile
     * the SKU is posted after 500 ms from a timer thread, which postValue allows.
     */
    private fun findProductByBarcode(barcode: String) {
        if (AppPreferences.isTabletDevice) {
            homeVM.tryFindProductByBarCode(barcode, true)
                    .observe(this, Observer { item ->
                        when {
                            item == null ->
                                showProductExpressRegistrationDialog(barcode)
                            item.product?.hasSalePrice == true -> tryAddProductToSale(item)
                            else -> showSuggestedPriceDialog(item) // Product found but no sale price
                        }
                    })
        } else {
            Timer("CurrentSKUSelected", false).schedule(object : TimerTask() {
                override fun run() {
                    viewModel.currentSKUSelected.postValue(barcode)
                }
            }, 500)
        }
    }

    /**
     * A price update is requested first. The product is added only when it has an available price,
     * through the bulk dialog for bulk items or directly otherwise; with no price nothing is
     * added.
     */
    private fun tryAddProductToSale(item: ProductAndCatalogs) {
        item.product?.let { viewModel.attepmtToUpdateProductPrice(it) }

        val availablePrice = item.product?.availablePrice?.toDouble()

        availablePrice?.let {
            if (item.product?.bulk == true) {
                showBulkProductDialog(item)
            } else {
                viewModel.addProductToSale(item)
            }
        }
    }

    /**
     * The tag check keeps a second copy from opening, and the dialog cannot be cancelled, so the
     * user must answer it.
     */
    private fun showSuggestedPriceDialog(product: ProductAndCatalogs) {
        if (supportFragmentManager.findFragmentByTag("SuggestedPriceDialog") == null) {
            val dialog = SuggestedPriceDialog.newInstance(product)
            dialog.setCancelable(false)
            dialog.listener = suggestedPriceListener
            dialog.show(supportFragmentManager, "SuggestedPriceDialog")
        }
    }

    /**
     * A null product means the price was not set and shows a failure toast. Otherwise the price is
     * saved and the product goes back through tryAddProductToSale.
     */
    private val suggestedPriceListener = object : SuggestedPriceDialog.Listener {
        override fun setProductPrice(product: ProductEntity?) {
            product?.let { tryUpdateProductPrice(it) }
                    ?: displayToast(R.string.suggested_price_update_fail)
        }

        override fun setAttepmtUpdateProduct(product: ProductEntity?) {
        }
    }

    /**
     * Same single-instance, non-cancelable pattern as the suggested price dialog; the quantity
     * chosen comes back through bulkProductListener.
     */
    private fun showBulkProductDialog(product: ProductAndCatalogs) {
        if (supportFragmentManager.findFragmentByTag("BulkProductForSaleDialog") == null) {
            val dialog = BulkProductForSaleDialog.newInstance(product)
            dialog.setCancelable(false)
            dialog.listener = bulkProductListener
            dialog.show(supportFragmentManager, "BulkProductForSaleDialog")
        }
    }

    private val bulkProductListener = object : BulkProductForSaleDialog.Listener {
        override fun addBulkProduct(bulkProduct: SalesModel.SalesEntity.SalesProductEntity) {
            viewModel.addBulkProductToSale(bulkProduct)
        }
    }

    /**
     * Mark a barcode that is waiting for express registration. Both are saved in
     * onSaveInstanceState so the dialog can be reopened after recreation, and reset to false and
     * "0" once the product is created.
     */
    private var newExpressProduct = false
    private var skuExpress = "0"

    /**
     * Any open registration dialog is dismissed before a new one opens for this SKU, so only one
     * is ever showing.
     */
    private fun showProductExpressRegistrationDialog(sku: String) { // Product not found
        newExpressProduct = true
        skuExpress = sku
        viewModel.attepmtToUpdateProductPrice(sku)
        val fragment = supportFragmentManager.findFragmentByTag("ProductExpressRegistrationDialog")
        if (fragment != null) {
            (fragment as ProductExpressRegistrationDialog).dismiss()
        }
        val dialog = ProductExpressRegistrationDialog.newInstance(sku)
        dialog.setCancelable(false)
        dialog.listener = productExpressRegistrationListener
        dialog.show(supportFragmentManager, "ProductExpressRegistrationDialog")
    }
    private val productExpressRegistrationListener = object : ProductExpressRegistrationDialog.Listener {
        override fun addNewExpressProduct(product: ProductEntity) {
            tryAddExpressProduct(product)
        }
    }

    /**
     * A created product is wrapped in a ProductAndCatalogs and added to the sale, and the pending
     * flags are reset; a null result shows a failure toast and keeps them.
     */
    private fun tryAddExpressProduct(product: ProductEntity) {
        viewModel.createExpressProduct(product).observe(this, Observer { newProduct ->
            newProduct?.let {
                newExpressProduct = false
                skuExpress = "0"
                val productAndCatalogs = ProductAndCatalogs()
                productAndCatalogs.product = newProduct
                viewModel.addProductToSale(productAndCatalogs)
            } ?: displayToast(R.string.product_express_registration_fail)
        })
    }

    /**
     * setIntent makes getIntent return the newest intent before it is handled.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            setIntent(intent)
            handleIntent(intent)
        }
    }

    /**
     * Search intents copy their query into the search view. Any other intent uses the last path
     * segment of its data URI as the token: for a URI ending in /abc the token is abc. The token
     * is posted to homeVM when it exists and stashed otherwise. A banner extra opens its service
     * after 500 ms.
     */
    private fun handleIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            intent.getStringExtra(SearchManager.QUERY)?.also { query ->
                search_view?.setQuery(query, false)
            }
        } else {
            val token = intent.data?.lastPathSegment
            token?.let {
                if (::homeVM.isInitialized) {
                    homeVM.acDigitalToken.postValue(it)
                } else {
                    acDigitalToken = token
                }
            }
            intent.extras?.let {
                if (it.getBoolean("FROM_BANNER", false)) {
                    nav_view.postDelayed({
                        (it.getSerializable("type_action") as? ServiceHomepage)?.let { service ->
                            showActivityGeneric(service)
                        }
                    }, 500)
                }
            }
        }
    }

    /**
     * Holds a token that arrived before homeVM was created; setupListeners posts it.
     */
    private var acDigitalToken: String? = null
    /**
     * Validation is skipped only when the user is both authenticated and logged in through that
     * token flow. Otherwise the companion flag is raised and the token is validated, optionally
     * for one store.
     */
    private fun verifyToken(token: String, storeId: Int?) {
        if (!AppPreferences.isAuthenticated || !AppPreferences.isACDigitalLogin) {
            isOpenFromACDigital = true
            homeVM.validateCredentialsTokenMobile(token, storeId)
        }
    }

    /**
     * Every screen change goes into fragment_container under the given tag; onBackPressed looks up
     * the "HomeFragment" tag.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        replaceFragmentSafely(fragment, tag, false, R.id.fragment_container)
    }

    /**
     * Each supported fragment type goes in with its own tag and app bar setting; any other type is
     * ignored.
     */
    override fun nextFragment(fragment: Fragment) {
        hideKeyBoard()
        if (fragment is AdministrationFragment) {
            replaceFragment(fragment, "AdministrationFragment")
        } else if (fragment is AddressRegisterFragment) {
            replaceFragment(fragment, "AddressRegisterFragment")
            app_bar?.visibility = View.GONE
        } else if (fragment is HomePageFragment) {
            replaceFragment(fragment, "HomePageFragment")
            app_bar?.visibility = View.VISIBLE
        } else if (fragment is HomeReportsFragment) {
            replaceFragment(fragment, "HomeReportsFragment")
            app_bar?.visibility = View.GONE
        }
    }

    /**
     * Brings the app bar back after the address form, which hid it.
     */
    override fun restoreToolbar(fragment: Fragment) {
        if (fragment is AddressRegisterFragment) {
            app_bar?.visibility = View.VISIBLE
        }
    }

    private fun isLogoutMenu(menuItem: MenuItem): Boolean {
        return menuItem.itemId == R.id.nav_signing_out
    }

    /**
     * "Add product" opens ProductActivity with id -1 passed as the product to fetch; "admin" opens
     * the inventory.
     */
    private fun showMoreOptionsPopUpMenu() {
        val popup = PopupMenu(this, more_icon)
        val inflater = popup.menuInflater

        inflater.inflate(R.menu.menu_pos_mobile, popup.menu)

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                R.id.action_add_product -> {
                    val newProductIntent = Intent(this, ProductActivity::class.java)
                    newProductIntent.putExtra("lat.brio.brio3.module.products.PRODUCT_ID_TO_FETCH_EXTRA", -1)
                    startActivity(newProductIntent)
                    true
                }
                R.id.action_admin -> {
                    startActivity(Intent(applicationContext, InventoryActivity::class.java))
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    /**
     * This activity is the dialog's listener; its answers arrive in loginUser and createAccount.
     */
    private fun showLoginDialog() {
        alertDialog.setInterface(this)
        alertDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.LOGIN_USER, this)
        alertDialog.dialog?.show()
    }

    override fun loginUser() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * Runs only without an account. The store id and homeVM's user name must be set, or the forced
     * unwraps throw; tradeSession may be null.
     */
    fun newCashDrawer(store: Store, tradeSession: Trade?) {
        if (!AppPreferences.hasAccount) {
            val credentials = Credentials(store.storeId!!, homeVM.userName.value!!, "", store.name)
            val intent = Intent(this, NewCashDrawerSecurityCodeActivity::class.java)
            intent.putExtra("credentials_key", credentials as Serializable)
            intent.putExtra("store_key", tradeSession as Serializable?)
            startActivity(intent)
        }
    }

    override fun createAccount() {
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    /**
     * Implemented by whatever registers through setInterface; navigateById calls these for
     * inventory download, card payment and HVAR order creation.
     */
    interface NotifyDrawerOptionSelected {
        fun requireInventoryDownload()
        fun cardPaymentMobile()
        fun createHVAROrder()
    }

    /**
     * Each receiver is unregistered only if it was created; the update listener is always removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        connectivityReceiver?.let { unregisterReceiver(it) }
        HVARAlarmReceiver?.let { unregisterReceiver(it) }
        promotionUpdateReceiver?.let { unregisterReceiver(it) }
        hVARConfirmationReceiver?.let { unregisterReceiver(it) }
        appUpdateManager.unregisterListener(this)
    }

    /**
     * The sales item is always checked, and tablets reopen sales. A saved pending express SKU
     * reopens sales and repeats its barcode lookup, which on tablets leads back to the
     * registration dialog. The pending flags are then reset.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        var isNewProduct = false
        var sku = "0"
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState)
            if (savedInstanceState.containsKey(EXPRESS_PROD)) {
                isNewProduct = savedInstanceState.getBoolean(EXPRESS_PROD)
                sku = savedInstanceState.getString(EXPRESS_SKU).toString()
            }
        }
        isStartFragment = false
        nav_view?.menu?.findItem(R.id.nav_sales)?.isChecked = true
        if (AppPreferences.isTabletDevice) {
            navigateById(R.id.nav_sales)
        }
        if (isNewProduct) {
            navigateById(R.id.nav_sales)
        }
        if (isNewProduct) {
            findProductByBarcode(sku)
        }
        newExpressProduct = false
        skuExpress = "0"
    }

    private var isStartFragment = true

    /**
     * Bundle keys; EXPRESS_PROD and EXPRESS_SKU are read back in onRestoreInstanceState.
     */
    val TIME_DESTROY = "33"
    val EXPRESS_PROD = "444"
    val EXPRESS_SKU = "445"

    /**
     * Saves the pending express registration state before the default save.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(TIME_DESTROY, Calendar.getInstance().toString())
        outState.putBoolean(EXPRESS_PROD, newExpressProduct)
        outState.putString(EXPRESS_SKU, skuExpress)
        super.onSaveInstanceState(outState)
    }

    /**
     * A price update that returns a product sends it back through tryAddProductToSale; a null
     * result shows a failure toast.
     */
    private fun tryUpdateProductPrice(productUpdCat: ProductEntity) {
        viewModel.updateProductPrice(productUpdCat).observe(this, Observer { item ->
            item?.let {
                tryAddProductToSale(item)
            } ?: displayToast(R.string.suggested_price_update_fail)
        })
    }

    /**
     * On mobile, any touch while a view has focus hides the keyboard and system UI; the touch is
     * still delivered normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice && currentFocus != null) {
            hideKeyBoard()
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Equal to KeyEvent.KEYCODE_ENTER, the key that ends a scanned code.
     */
    val KEYCODE_DELIM_ENTER = 66
    private val ADMIN_CODE = 100
    /**
     * Capacity of the scan buffer; further characters are handled by the full-buffer branch in
     * dispatchKeyEvent.
     */
    val BUFFER_LIMIT = 256

    /**
     * Time of the previous handled key event; the gap to the next one decides whether the buffer
     * restarts.
     */
    private var lastEventTimeStamp: Long = 0
    private var mKeycodeDelim = KEYCODE_DELIM_ENTER
    private var mInputBuffer: CharArray? = CharArray(BUFFER_LIMIT)
    private var mBufferIndex: Int = 0

    /**
     * Builds scanned codes from key events that are not ACTION_DOWN, which for a scanner are the
     * key-ups. Characters arriving in quick succession collect in the buffer until the delimiter,
     * and the cleaned code goes to onInputLineMatch. Every event still reaches the default
     * dispatch, so focused views get the keys too.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val actionKey = event.action
        val keyCode = event.keyCode
        val charKey = event.unicodeChar.toChar()
        val keyCodeString: String?
        val keyCodeStringTrim: String?

        if (actionKey != KeyEvent.ACTION_DOWN) {

            // A scanner sends keys within milliseconds, so a longer gap starts a new code.
            // Example: keys at 1000 and 1050 ms share a buffer, and a key at 1200 ms starts fresh.
            // Because the timestamp starts at 0, the first key always resets.
            if (event.eventTime - lastEventTimeStamp > 100) {
                /** timestamp difference between two key event is too long,
                 * still in the previous buffer state, reset buffer  */
                mInputBuffer = CharArray(BUFFER_LIMIT)
                mBufferIndex = 0
            }
            lastEventTimeStamp = event.eventTime

            // The buffered text is stripped to letters and digits, and the index is reset whether
            // or not anything remains.
            if (keyCode == mKeycodeDelim) {
                // an end of line or an end of input field
                keyCodeString = mInputBuffer?.let { String(it, 0, mBufferIndex) }
                keyCodeStringTrim = keyCodeString?.replace(pattern.toRegex(), "")
                mBufferIndex = 0
                // A delimiter with nothing left after cleaning dispatches nothing.
                if (keyCodeStringTrim!!.length > 0) {
                    onInputLineMatch(keyCodeStringTrim)
                    resetBufferScanner()
                }
            } else {
                // When full, the index steps back to 255 without storing. The next key then
                // overwrites the last slot and the index returns to 256, so only the last slot
                // keeps changing.
                if (mBufferIndex == BUFFER_LIMIT) {
                    // buffer full, still not a line, reuse buffer
                    mBufferIndex--
                } else {
                    mInputBuffer?.set(mBufferIndex, charKey)
                    mBufferIndex++
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Keeps only ASCII letters and digits; for example "750-12 3" becomes "750123".
     */
    private val pattern = "[^0-9a-zA-Z]"

    /**
     * Starts a fresh empty buffer after a code has been dispatched.
     */
    fun resetBufferScanner(){
        mInputBuffer = CharArray(BUFFER_LIMIT)
        mBufferIndex = 0
    }

    /**
     * method called when scan a product
     */
    override fun onInputLineMatch(codBarras: String) {
        // Scans are handled only on the sales screen. If the search results list is showing, the
        // code goes into the search view; the query is cleared first so the same code can be
        // searched again. Otherwise the product is looked up directly and the hidden field gets
        // focus back. Scanner listening stops on every call.
        Utils().saveEventAnalytics(EventsFirebase.ENTER_CODE_BAR.value, App.instance)
        managerScanner!!.stopScannerListening(this)
        if (currentFragment == R.id.nav_sales) {
            if (homeFragment?.isVisibleRVSearch() == true) { // onLineSale (findVisibleSearchView)
                search_view?.setQuery("", false)
                search_view?.setQuery(codBarras, false)
                search_view?.clearFocus()
                edit_text_hide_search?.text?.clear()
            } else { // offLineSale
                findProductByBarcode(codBarras)
                edit_text_hide_search?.text?.clear()
                edit_text_hide_search?.requestFocus()
                search_view?.setQuery("", false)
            }
        }
    }

    /**
     * The alarm broadcast re-runs checkStatusHvar.
     */
    private fun initializeHvarListener() {
        HVARAlarmReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                checkStatusHvar()
            }
        }
        HVARAlarmReceiver?.let {
            registerReceiver(it, IntentFilter("lat.brio.brio3.HVAR_ALARM_MANAGER"), Context.RECEIVER_NOT_EXPORTED)
        }
        // The confirmation receiver is registered here rather than in initMembers.
        initializeHVARConfirmationReceiver()
    }

    /**
     * Only these four fragment types restart their HVAR listener; any other fragment, or an empty
     * container, is left alone.
     */
    fun checkStatusHvar() {
        val fm = supportFragmentManager
        val fragmentCheckEnable = fm.findFragmentById(R.id.fragment_container)
        when (fragmentCheckEnable) {
            is HomeFragment -> {
                fragmentCheckEnable.startHvarListener()
            }
            is HVARMainViewFragment -> {
                fragmentCheckEnable.startHvarListener()
            }
            is MyOrderFragment ->{
                fragmentCheckEnable.startHvarListener()
            }
            is AdministrationFragment -> {
                fragmentCheckEnable.startHvarListener()
            }
        }
    }

    /**
     * Mobile dialog used for the address, zip code and no-shipping steps.
     */
    private val alertLoginDialog = CustomAlertDialogMobile()
    /**
     * The promotion dialog on screen; its dismiss listener sets this back to null, which lets the
     * next promotion open.
     */
    var bannerPromotion: NewPromotionAvailableDialog? = null
    /**
     * Shared dialog for login, required cash drawer session, funding and the clicks from
     * setupMobileVisibility.
     */
    private val alertDialog = AlertDialogCustomLayout()

    /**
     * Opens the start-session screen when the required-session dialog asks for it.
     */
    private val iCashDrawerSession = object : AlertDialogCustomLayout.IRequiredCashDrawerSession {
        override fun showRequiredCashDrawerSession() {
            startActivity(Intent(this@HomeActivity, StartCashDrawerSessionActivity::class.java))
        }
    }

    /**
     * Shown when mobile sales needs an open cash drawer session first.
     */
    private fun showRequiredStartCashDrawerSession() {
        alertDialog.setInterfaceIRequiredCashDrawerSession(iCashDrawerSession)
        alertDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.REQUIRED_DRAWER_SESSION, this)
        alertDialog.dialog?.show()
    }

    /**
     * Only signed-in mobile users start the app-level broadcast.
     */
    private fun registerNotificationBroadCast() {
        if (!AppPreferences.isTabletDevice) {
            if (AppPreferences.isAuthenticated) {
                App.instance.launchBroadcast()
            }
        }
    }

    /**
     * A missing IS_CONNECTED extra counts as offline.
     */
    private fun initializeConnectivityListener() {
        registerNotificationBroadCast()
        connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val isConnected = intent?.getBooleanExtra("IS_CONNECTED", false) == true
                notifyConnectionStatus(isConnected)
            }
        }
        connectivityReceiver?.let {
            registerReceiver(it, IntentFilter("lat.brio.brio3.connectivity_change"), Context.RECEIVER_NOT_EXPORTED)
        }
    }
    /**
     * The profile item must use ProfileActionProvider, or the cast throws; only its icon changes
     * with the connection state.
     */
    private fun notifyConnectionStatus(isConnected: Boolean) {
        toolbar?.let {
            it.menu.findItem(R.id.action_profile)?.let { menuItem ->
                val actionProvider = MenuItemCompat.getActionProvider(menuItem) as ProfileActionProvider
                actionProvider.setIcon(if (isConnected) R.drawable.ic_online else R.drawable.ic_offline)
            }
        }
    }
    // this is when they selected continue at the address registration
    private val yompExpressListener = object : CustomAlertDialogMobile.ICustomAlertDialogMobile {
        // Continuing from the address prompt opens the zip code dialog with this same listener, so
        // verify receives the typed code.
        override fun register() {
            alertLoginDialog.setInterface(this)
            alertLoginDialog.createDialog(CustomAlertDialogMobile.TypeAlertMobile.ZIPCODE, this@HomeActivity)
            alertLoginDialog.dialog?.show()
        }

        // The code is stored before validation so the isValidZipCode observer can look up its
        // locations.
        override fun verify(zipCode: String) {
            this@HomeActivity.zipCode = zipCode
            viewModel.validateZipCode(zipCode)
        }
    }

    /**
     * Promotion id 0, which is also the default for a missing extra, is ignored; only positive ids
     * trigger a reload.
     */
    private fun initializePromotionReceiver() {
        promotionUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val promotionId = intent?.getIntExtra("promotionId", 0) ?: 0
                Timber.v("LLEGA PROMOCION : $promotionId")
                if (promotionId > 0) {
                    updatePromotions(promotionId)
                }
            }
        }
        promotionUpdateReceiver?.let {
            registerReceiver(it, IntentFilter("lat.brio.brio3.module.promotion_update"), Context.RECEIVER_NOT_EXPORTED)
        }
    }

    private var hVARConfirmationReceiver: BroadcastReceiver? = null
    /**
     * The flag marks that the confirmation was already handled. Example: true hides the truck icon
     * and clears the pending flag; false or a missing value shows it. The intent must not be null.
     */
    private fun initializeHVARConfirmationReceiver() {
        hVARConfirmationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val IS_FROM_YOMP_NOTIFICATION = intent!!.getBooleanExtra("hvar_confirmation_flag", false)
                iconTruckVisibility(!IS_FROM_YOMP_NOTIFICATION)
            }
        }
        hVARConfirmationReceiver?.let {
            registerReceiver(it, IntentFilter("lat.brio.brio3.module.hvar_confirmation"), Context.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Saving the pending flag lets navigateById send the HVAR item to the confirmation flow
     * instead of the normal screens.
     */
    private fun iconTruckVisibility(isPending: Boolean) {
        AppPreferences.HVARConfirmationPending = isPending
        if (isPending) {
            hvar_truck_icon?.visibility = View.VISIBLE
        } else {
            hvar_truck_icon?.visibility = View.GONE
        }
    }

    /**
     * Reloads promotions for the current store with the given id; without a loaded store the
     * broadcast is ignored.
     */
    private fun updatePromotions(promotionId: Int) {
        viewModel.currentStoreObject.value?.let {
            viewModel.getAllPromotions(it.storeId, true, promotionId)
        }
    }

    /**
     * While bannerPromotion is set, visible or not, no new dialog opens; a new one opens only
     * after the dismiss listener clears it. Enabling from the dialog updates that promotion's
     * status.
     */
    private fun showDetailActiveDialog(promotion: Promotion) {
        synchronized(this) {
            if (supportFragmentManager.findFragmentByTag("NewPromotionAvailableRememberDialog") == null) {
                val listener = object : IPromotion {
                    override fun endablePromotion(detail: Promotion) {
                        viewModel.updateStatusPromotions(detail.promotionId)
                    }

                    override fun confirmDisablePromotion(detail: Promotion) {}
                    override fun disablePromotion(detail: Promotion) {}
                }

                val listenerDismis = object : NewPromotionAvailableDialog.IDismisDialogPromotion {
                    override fun dismisDialogPromotion() { bannerPromotion = null }
                }

                if (bannerPromotion != null) {
                    if (bannerPromotion != null && bannerPromotion!!.isVisible) {
                        return
                    }
                } else {
                    bannerPromotion = NewPromotionAvailableDialog.newInstance(getString(R.string.promotion_title_new_promotion), promotion)
                    bannerPromotion?.listener = listener
                    bannerPromotion?.listenerDismis = listenerDismis
                    bannerPromotion?.isCancelable = false
                    bannerPromotion?.show(supportFragmentManager, "NewPromotionAvailableDialog")
                }
            }
        }
    }

    /**
     * isOpenFromACDigital is raised by verifyToken; the two country ids choose the funding action
     * in setupMobileVisibility.
     */
    companion object {
        var isOpenFromACDigital = false
        const val ECUADOR_ID = 8
        const val MEXICO_ID = 1
    }

    /**
     * Funding amount changes are received but ignored.
     */
    override fun didChange(fundingAmount: Double) {
    }
}
