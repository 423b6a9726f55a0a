/*
 * Runs the home screen in one of two layouts, chosen by AppPreferences.isTabletDevice. The tablet
 * layout has product search, a banner slider, a notification badge and daily or monthly
 * indicators. The phone layout has a grid of service modules, a banner carousel, card-terminal
 * request flows and HVAR delivery-order flows. Almost every action calls a HomePageViewModel
 * method, and a LiveData observer registered in attachObservers handles the result, often by
 * starting the next request, so each flow is a chain of observer callbacks. The pager, its current
 * page and its page count live in the companion object, one Timer advances the pager, and fields
 * such as deliveryOrderDate, orderToEdit and orderTypeSelected carry state from one callback to
 * the next.
 */
package lat.brio.brio3.module.homepage.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.viewpagerindicator.CirclePageIndicator

import java.io.Serializable
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_homepage.*

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.banner.BannerModel
import lat.brio.brio3.data.local.indicator.IndicatorModel
import lat.brio.brio3.data.local.notifications.ExtraCustomModel
import lat.brio.brio3.data.local.notifications.HvarNotificationOption
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.data.local.user.Session
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.addressregister.AddressRegisterFragment
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.ext.deviceId as appDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.genericServices.GenericServicesActivity
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.home.dialog.IndicatorsLimitsDialog
import lat.brio.brio3.module.home.listener.AppModulesListener
import lat.brio.brio3.module.homepage.adapter.CarouselPagerAdapter
import lat.brio.brio3.module.homepage.adapter.HPSearchProductsAdapter
import lat.brio.brio3.module.homepage.adapter.ServicesHomepageAdapter
import lat.brio.brio3.module.homepage.adapter.SlidingImageAdapter
import lat.brio.brio3.module.homepage.listener.HomePageFragmentListener
import lat.brio.brio3.module.homepage.viewmodel.HomePageViewModel
import lat.brio.brio3.module.homepage.viewmodel.ImageViewModel
import lat.brio.brio3.module.hvar.MyOrderActivity
import lat.brio.brio3.module.hvar.dialog.AlertDialogHVARConfirmations
import lat.brio.brio3.module.hvar.dialog.DeliveryDateOrderHvarDialog
import lat.brio.brio3.module.hvar.dialog.EditHVAROrderDialog
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.payment.CardPaymentMobileActivity
import lat.brio.brio3.module.payment.TerminalRequestActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.reports.ReportsConstants
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.CustomAlertDialogMobile
import lat.brio.brio3.utils.common.AppType
import lat.brio.brio3.widget.badge.setBadgeCount
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.progress.LockScreenProgressDialog

import org.json.JSONObject

import timber.log.Timber

/**
 * Besides being the home fragment, the class is the search-result click handler, the search query
 * listener, the zip-code dialog callback and the module-option callback, so several overrides are
 * entered from dialogs and widgets rather than from the lifecycle.
 */
@SuppressLint("SimpleDateFormat")
class HomePageFragment: ViewModelFragment<HomePageViewModel>(), OnViewHolderClick<ProductAndCatalogs>, SearchView.OnQueryTextListener, CustomAlertDialogMobile.ICustomAlertDialogMobile, AppModulesListener {

    /**
     * Search-result adapter, created in initMembers; the search focus handler treats a null
     * adapter the same as an empty one.
     */
    private var adapter: HPSearchProductsAdapter? = null

    /**
     * Holds the latest text passed to onQueryTextChange.
     */
    private var querySearch: CharSequence? = ""


    /**
     * One dialog object is reused for the registration-address, zip-code and no-shipping prompts;
     * each createDialog call builds a new dialog on it, so the old one is dismissed first where
     * both could be on screen.
     */
    private val alertLoginDialog = CustomAlertDialogMobile()
    /**
     * Set by verify and read by the isValidZipCode observer; when it is null the locations lookup
     * is skipped even for a valid code.
     */
    private var zipCode: String? = null
    /**
     * Created in initMembers only when a context is available, then shown and hidden by the
     * isLoading observers.
     */
    private var progress: LockScreenProgressDialog? = null
    /**
     * False while the search view has focus; updateMenuVisibility applies this flag to every menu
     * item, and only onItemClick sets it back to true.
     */
    private var isMenuActive: Boolean = true
    /**
     * Badge value for the notifications menu item; updateCounter draws the badge only when it is
     * greater than zero.
     */
    private var notificationsCounter: Int = 0
    /**
     * Tablet-only counters copied from ViewModel LiveData; attachObservers resets all five to zero
     * before registering its observers.
     */
    private var bannersCounter: Int = 0
    private var videosCounter: Int = 0
    private var indicatorCounter: Int = 0
    private var indicatorCounterMonth: Int = 0
    var handlerActive: Boolean = false

    /**
     * Daily and monthly indicator lists, filled by the indicator observers and read by the
     * radio-group listener; reading one before its first non-null value throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var indicatorListArr: List<IndicatorModel>
    private lateinit var indicatorListMonthArr: List<IndicatorModel>

    /**
     * The menu last passed to onPrepareOptionsMenu; until then updateCounter and
     * updateMenuVisibility do nothing.
     */
    private var menus: Menu? = null

    /**
     * Assigned only on phones in initMembers, before setupUserView reads it; the deep-link helpers
     * take the token from it.
     */
    private lateinit var session: Session

    /**
     * Must be set through setInterface before userSuburb emits or a fragment module is opened,
     * otherwise UninitializedPropertyAccessException is thrown.
     */
    lateinit var homePageFragmentListener: HomePageFragmentListener

    /**
     * Adapter for the phone's two-column module grid; the services observer refills it.
     */
    private var adapterMobile: ServicesHomepageAdapter? = null

    private val ADMIN_CODE = 100

    private val KITTYPE_SANTANDER = 11

    /**
     * Tablet slider images, rebuilt on each loadBanners call and handed to a new
     * SlidingImageAdapter.
     */
    private var imageModelArrayList: ArrayList<ImageViewModel>? = null

    /**
     * Phone carousel images; this same list object is given to CarouselPagerAdapter, so
     * loadBannersMobile and onResume change it in place and then call notifyDataSetChanged.
     */
    private var carouselImagesList: ArrayList<ImageViewModel>? = null

    /**
     * Each dialog role has its own AlertDialogCustomLayout instance, so setting a listener on one
     * does not replace another's.
     */
    private var alertDialogCustomLayout = AlertDialogCustomLayout()

    private val informationTerminalDialog = AlertDialogCustomLayout()

    private val noTerminalMessageDialog = AlertDialogCustomLayout()

    private val informationBluetoothDialog = AlertDialogCustomLayout()

    private val inProcessRequestTerminalDialog = AlertDialogCustomLayout()


    /**
     * Created in setupModulesAdapter on phones; the catalog-counter and isSynchronizing observers
     * use it, so it must exist before synchronization emits.
     */
    private lateinit var synchronizationProgressDialog: LockScreenProgressDialog
    /**
     * Progress runs to 100 in 7 steps; updateProgressBarValue uses integer division, 100 / 7 = 14
     * per step, so step 3 shows 42 and step 7 shows 98.
     */
    private var maxProgressBarValue: Int = 100
    private var maxProgressBarStep: Int = 7

    //Need to check HVAR action
    var requireToPerformHVARClick: Boolean = false

    /**
     * Set by the delivery-date picker and read by startCreateOrder and showEditHVAROrderDialog, so
     * the picker must run before either.
     */
    var deliveryOrderDate: Date? = null

    /**
     * Stays -1 until availableSheduleDeliveryOrder reports an existing order id above zero; it is
     * then sent as the edit id and used by the cancel action.
     */
    var orderToEdit: Int = -1

    /**
     * Set to 1 when a new order can be created and to 2 when the user chooses to edit an order; -1
     * until then.
     */
    var orderTypeSelected: Int = -1

    /**
     * One confirmation dialog is shared by every HVAR prompt, and each show method closes it
     * before building the next one.
     */
    private val dialogHVARConfirmations: AlertDialogHVARConfirmations = AlertDialogHVARConfirmations()

    override fun getModelClass() = HomePageViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_homepage

    /**
     * These members are static, so every instance shares them; the pager reference stays alive
     * after the fragment is gone until onDestroy clears it.
     */
    companion object {

        const val TAG = "HomePageFragment"
        /**
         * The prefix is joined to a package name in sendToAcDigital to open that app's store
         * listing when the app is not installed.
         */
        const val URL_TO_PLAYSTORE = "market://details?id="

        // Creating our pager
        var mPager: ViewPager? = null

        // Current page
        var currentPage = 0

        // Num pages
        var NUM_PAGES = 5

        fun newInstance(): HomePageFragment {
            return HomePageFragment()
        }

        /**
         * Arguments may carry the boolean "perform_hvar_click", which onActivityCreated reads to
         * start the HVAR flow at once.
         */
        fun newInstance(bundle: Bundle): HomePageFragment {
            val fragment = HomePageFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    private var requestVideo = 1

    /**
     * Module-grid taps go through the same access checks as optionSelected.
     */
    private val listenerServiceClick = object: OnViewHolderClick<ServiceHomepage> {
        override fun onItemClick(item: ServiceHomepage, position: Int) {
            handleModuleSelected(item)
        }
    }

    /**
     * When the user accepts the required-session dialog, the cash-drawer session screen opens;
     * this is skipped if the fragment has no context.
     */
    private val iCashDrawerSession = object: AlertDialogCustomLayout.IRequiredCashDrawerSession {

        override fun showRequiredCashDrawerSession() {
            context?.let{
                startActivity(Intent(context, StartCashDrawerSessionActivity::class.java))
            }
        }
    }

    /**
     * A module picked from outside the grid goes through the same active and login checks in
     * handleModuleSelected.
     */
    override fun optionSelected(serviceHomepage: ServiceHomepage) {
        handleModuleSelected(serviceHomepage)
    }

    /**
     * If a cash-drawer session is required but not open, the session dialog is shown; otherwise
     * terminal information is requested, and the terminalInformation and kitTypeRequest observers
     * pick the dialog or screen that follows.
     */
    fun validateCardPayment() {
        when {

            AppPreferences.cashDrawerInSessionCheckBox && !AppPreferences.cashDrawerInSession -> showRequiredStartCashDrawerSession()

            else -> {
                getViewModel()
                    .getInformationTerminal()
            }
        }
    }

    /**
     * With HVAR enabled, a stock check is requested first, then either the pending confirmation is
     * fetched or the delivery-date picker opens; without HVAR and without a registered address,
     * the address prompt appears; without HVAR but with an address, nothing happens.
     */
    fun validateHVAR() {
        when {
            AppPreferences.hasHvar -> {
                getViewModel().getStockValidationCheck()
                if(AppPreferences.HVARConfirmationPending)
                    getViewModel().getHvarConfirmationNotification()
                else
                    showDialogDeliveryOrder()
            }

            !AppPreferences.hasHvar && !AppPreferences.hvarAddressIsRegistered -> activity?.let {
                alertLoginDialog.createDialog(CustomAlertDialogMobile.TypeAlertMobile.REGISTRATION_ADDRESS, it)
                alertLoginDialog.dialog?.show()
            }
        }
    }

    /**
     * The session listener is set before createDialog so the accept button of the new dialog is
     * wired to it.
     */
    private fun showRequiredStartCashDrawerSession() {
        context?.let{
            alertDialogCustomLayout.setInterfaceIRequiredCashDrawerSession(iCashDrawerSession)
            alertDialogCustomLayout.createDialog(AlertDialogCustomLayout.TypeCustomAlert.REQUIRED_DRAWER_SESSION, it)
            alertDialogCustomLayout.dialog?.show()
        }
    }

    /**
     * Forwards three drawer entries of HomeActivity to this fragment; initMembers registers it on
     * phones only.
     */
    private val drawerListener = object: HomeActivity.NotifyDrawerOptionSelected {
        override fun requireInventoryDownload() {
           startSynchronization()
        }

        override fun cardPaymentMobile() {
            validateCardPayment()
        }

        override fun createHVAROrder() {
           validateHVAR()
        }
    }

    /**
     * One Timer serves the fragment's whole life; tasks are swapped on it, and once onDestroy
     * cancels it, scheduling on it again throws IllegalStateException.
     */
    private val swipeTimer = Timer()

    /**
     * The current auto-advance task; it is cancelled before a new one is scheduled, so only one
     * task moves the pager.
     */
    private var swipeTask: TimerTask? = null

    /**
     * Kept so onCreateOptionsMenu can remove the previous store observer before adding a new one
     * each time the menu is rebuilt.
     */
    private var currentStoreMenuObserver: Observer<Trade>? = null

    /**
     * Product synchronization starts only from the observer of the catalog LiveData, so products
     * follow catalogs; each catalog emission starts a product sync.
     */
    private fun startSynchronization() {
        getViewModel()
            .synchronizeCatalogs()
            .observe(this, Observer {
                getViewModel().synchronizeProducts()
            })
    }

    /**
     * The search list is set up on both layouts; the phone-only setup assigns session before
     * setupUserView reads it, and the host cast means the activity must be a HomeActivity.
     */
    override fun initMembers() {

        adapter = HPSearchProductsAdapter(this)

        context?.let { context ->
            progress = LockScreenProgressDialog(context)
            val layoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Synthetic view accessors may return null when the inflated layout lacks that view,
            // so each use is null-safe.
            HPrecycler_view_search_products_results?.layoutManager = layoutManager

            HPrecycler_view_search_products_results?.setHasFixedSize(true)
            HPrecycler_view_search_products_results?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            HPrecycler_view_search_products_results?.adapter = adapter
        }

        if(!AppPreferences.isTabletDevice) {
            alertLoginDialog.setInterface(this)

            session = App.instance.session

            setupModulesAdapter()

            setupUserView("")

            configurePagerCarousel()

            activity?.let {
                (it as HomeActivity).setInterface(drawerListener)
            }
        }
    }

    /**
     * Builds the two-column module grid and also creates the synchronization dialog; both need a
     * context, so neither happens while the fragment is detached.
     */
    private fun setupModulesAdapter() {
        adapterMobile = ServicesHomepageAdapter(listenerServiceClick)
        context?.let { context ->
            val layoutManager: GridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            recycler_services?.layoutManager = layoutManager
            recycler_services?.setHasFixedSize(true)
            recycler_services?.adapter = adapterMobile

            synchronizationProgressDialog = LockScreenProgressDialog(context, "")

        }
    }

    /**
     * A module opens only if it is active and either allows access without login or the user is
     * signed in; otherwise the tap does nothing.
     */
    private fun handleModuleSelected(module: ServiceHomepage) {
        if ((module.isActive) && ((module.accessNoLogin || AppPreferences.isAuthenticated))) {
            // Modules with extra JSON take the data-driven route; the rest open
            // GenericServicesActivity with the whole module under "type_action".
            if (!module.extraValues.isNullOrEmpty())
                openModuleFromData(module)
            else {
                val bundle = Bundle()
                bundle.putSerializable("type_action", module)
                val intent = Intent(activity, GenericServicesActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Reads the module's JSON and dispatches on "type": 1 starts the activity class named in
     * actionToGo, 3 calls a method of this fragment by name, and 10 opens a deep link; other types
     * do nothing.
     */
    private fun openModuleFromData(module: ServiceHomepage) {

        try {
            val dataJson =  JSONObject(module.extraValues!!)

            if(dataJson.has("type")){
                if(dataJson["type"] == 1){
                    if(module.actionToGo != null) {
                        val actionObject = Class.forName(module.actionToGo!!)

                        // With "result_code" present, the host activity starts the screen for a
                        // result, so the result reaches the activity's onActivityResult rather
                        // than this fragment's.
                        var resultCode: Int? = null
                        if(dataJson.has("result_code")){
                            resultCode = dataJson.getInt("result_code")
                        }

                        openModuleFromActivity(Intent(context, actionObject), resultCode)
                    }
                }
                // The method is found only by name among this class's declared methods, and the
                // first match wins; with "target_param" the module is passed as the single
                // argument, otherwise the method is called with none, and an unknown name does
                // nothing.
                if(dataJson["type"] == 3){
                    if(dataJson.has("target_name")) {

                        val method = javaClass.declaredMethods.find { method ->
                            method.name == dataJson.getString("target_name")
                        }

                        if (dataJson.has("target_param"))
                            method?.invoke(this, module)
                        else
                            method?.invoke(this)
                    }
                }

                // actionToGo holds the package name of the app that should receive the deep link.
                if(dataJson["type"] == 10) {

                    if (dataJson.has("deeplink")) {
                        val deeplink = dataJson.getString("deeplink")
                        sendToAcDigital(deeplink, module.actionToGo)
                    }

                }

            }

        } catch (exception: Exception) {
            exception.localizedMessage
            // Malformed JSON, an unknown class name, or any exception thrown through reflection
            // (wrapped as InvocationTargetException) ends here as a single misconfiguration toast.
            val message = resources.getString(R.string.module_misconfigured_error)
            displayMessage(message)
        }
    }

    /**
     * If the package resolves on the device, the deep link opens in that app; otherwise the store
     * listing for the package opens.
     */
    fun sendToAcDigital(deeplink: String, packageName: String?) {
        if (isPackageInstalled(packageName, requireContext().packageManager)) {
            // open app if installed
            sendToAcDigitalPackage(deeplink, packageName)
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL_TO_PLAYSTORE + packageName)))
        }
    }

    /**
     * The literal "{token}" placeholder, matched case-sensitively, is replaced with the session
     * token, and setting the intent's package limits it to that one app.
     */
    private fun sendToAcDigitalPackage(deeplink: String, packageName: String?) = runOnWorkerThread {
        val deeplinkWithToken = deeplink.replace("{token}", session.token, false)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkWithToken)).apply {
            `package` = packageName
        }
        startActivity(intent)
    }

    /**
     * Same token substitution, but no package is set, so any app that handles the URI may open it.
     */
    private fun sendToAcDigital(deeplink: String) = runOnWorkerThread {
        val deeplinkWithToken = deeplink.replace("{token}", session.token, false)
        val uri = Uri.parse(deeplinkWithToken)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
        }
        startActivity(intent)
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot resolve, and that
     * exception is the only case that returns false.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * actionToGo must name a Fragment subclass with a no-argument constructor; an instance is
     * created and handed to the listener for navigation.
     */
    private fun openModuleFromListener(module: ServiceHomepage) {
        val actionClass = Class.forName(module.actionToGo!!)
        val actionObject = actionClass.newInstance()
        homePageFragmentListener.nextFragment(actionObject as Fragment)
    }

    /**
     * A non-null result code starts the screen for a result; a null one starts it normally, both
     * through the host activity.
     */
    private fun openModuleFromActivity(intent: Intent, resultCode: Int? = null) {
        resultCode?.let {
            activity?.startActivityForResult(intent, it)
        } ?: run {
            activity?.startActivity(intent)
        }
    }

    /**
     * Branch order matters: an account without downloaded inventory synchronizes first, a
     * signed-in account without an open cash drawer gets the session dialog, and only otherwise
     * does navigation go to sales.
     */
    fun validateAndStartRetail() {
        when {
            AppPreferences.hasAccount && !AppPreferences.wasInventoryDownloaded -> {
                startSynchronization()
            }

            AppPreferences.hasAccount && AppPreferences.isAuthenticated && !AppPreferences.cashDrawerInSession -> {
                showRequiredStartCashDrawerSession()
            }

            else -> {
                activity?.let{
                    (it as HomeActivity).navigateById(R.id.nav_sales)
                }
            }
        }
    }

    /**
     * A signed-in phone user sees the given name (an empty string from initMembers, the partner
     * name from the store observer); otherwise the founding message and the default name string
     * are shown.
     */
    private fun setupUserView(userName: String?) = when {
        (session.isAuthenticated && !AppPreferences.isTabletDevice) -> {
            founding_message?.visibility = View.GONE
            user_name_text?.text = userName
        }
        else -> {
            founding_message?.visibility = View.VISIBLE
            user_name_text?.text = getString(R.string.user_name)
        }
    }

    /**
     * The truck icon belongs to the host activity's layout, and tapping it fetches the pending
     * HVAR confirmation.
     */
    override fun setupListeners() {
        activity?.let {
            it.findViewById<ImageView>(R.id.hvar_truck_icon)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        getViewModel().getHvarConfirmationNotification()
                    }
                }
            )
        }
    }

    /**
     * The dialog's checkbox state becomes the has_dongle flag in showTerminalRequest, where null
     * counts as false.
     */
    private val iInformationTerminalFragment = object: AlertDialogCustomLayout.IInformationTerminalDialog {
        override fun onMoreInformation(isChecked: Boolean?) {
            showTerminalRequest(isChecked)
        }
    }

    private val iNoTerminalMessageFragment = object: AlertDialogCustomLayout.INoTerminalMessageDialog {
        override fun onMoreInformation() {
            showTerminalRequest()
        }
    }

    /**
     * Accepting the Bluetooth information dialog opens the card payment screen.
     */
    private val iInformationBluetoothDialog = object: AlertDialogCustomLayout.IInformationBluetoothDialog {
        override fun onAccept() {
            startActivity(Intent(context, CardPaymentMobileActivity::class.java))
        }
    }

    private val EditHVAROrderDialogListener = object: EditHVAROrderDialog.EditOrderListener {

        override fun cancelOrderHvar() {
            // Nothing is cancelled if no current store is loaded; otherwise the order stored in
            // orderToEdit is cancelled.
            getViewModel().currentStore.value?.run {
                getViewModel().cancelOrderHVARStatus(
                    storeId,
                    orderToEdit
                )
            }
        }

        override fun editOrderHvar() {
            // Type 2 marks an edit, and startCreateOrder sends orderToEdit along with it.
            orderTypeSelected = 2
            startCreateOrder()
        }
    }

    fun setInterface(fragmentListener: HomePageFragmentListener) {
        this.homePageFragmentListener = fragmentListener
    }

    /**
     * Registers one of two separate observer sets, chosen by the tablet flag; observers use the
     * fragment as lifecycle owner, except the catalog counter, which uses the view's.
     */
    override fun attachObservers() {

        if(AppPreferences.isTabletDevice) {

            // The tag lookup keeps a second error dialog from opening while one is already shown.
            getViewModel().error.observe(this, Observer { error ->
                if (error != null) {
                    fragmentManager?.findFragmentByTag("MessageErrorDialog") ?: run {
                        val dialog = MessageErrorDialog.newInstance(error)
                        dialog.isCancelable = false
                        fragmentManager?.let {
                            dialog.show(it, "MessageErrorDialog")
                        }
                    }
                }
            })

            getViewModel().isLoading.observe(this, Observer { loading ->
                if (loading != null) {
                    if (loading) {
                        if (progress?.isShowing == false) progress?.show()
                    } else
                        progress?.dismiss()
                }
            })

            // An empty list triggers the empty-inventory toast; a null list only clears the
            // adapter.
            getViewModel().products.observe(this, Observer<List<ProductAndCatalogs>> { list ->
                showEmptyList(list != null && list.isEmpty())
                if (list != null) {
                    adapter?.clear()
                    adapter?.addAll(list)
                } else adapter?.clear()
            })

            // Counters are reset and the badge refreshed before new counts arrive.
            notificationsCounter = 0
            bannersCounter = 0
            videosCounter = 0
            indicatorCounter = 0
            indicatorCounterMonth = 0
            updateCounter()

            getViewModel().getAllNotifications()
            getViewModel().getNotifications()
            // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which redraws the badge
            // on the rebuilt menu.
            getViewModel().notificationsCounter.observe(this, Observer { count ->
                if (count != null) {
                    notificationsCounter = count
                    updateCounter()
                    activity?.invalidateOptionsMenu()
                }
            })

            getViewModel().bannerList.observe(this, Observer { bannerList ->
                loadBanners(bannerList)
            })

            // An empty observer still counts as an active observer, so this LiveData stays active
            // while the fragment is started.
            getViewModel().videoFeatured.observe(this, Observer { })

            // The daily list is drawn right away, while the monthly list below is drawn only after
            // the radio group changes.
            getViewModel().indicatorList.observe(this, Observer { indicatorList ->
                if (indicatorList != null)
                    indicatorListArr = indicatorList
                loadIndicators(indicatorList, false)
            })

            // Each monthly emission stores the list and attaches the radio-group listener again.
            getViewModel().indicatorListMonth.observe(this, Observer { indicatorList ->
                if (indicatorList != null)
                    indicatorListMonthArr = indicatorList
                monthlySwitchEvent()
            })

            getViewModel().videosCounter.observe(this, Observer { count ->
                if (count != null)
                    videosCounter = count
            })

            getViewModel().bannersCounter.observe(this, Observer { count ->
                if (count != null)
                    bannersCounter = count
            })

        } else {

            // In the Express app type, store data loads only for signed-in users; in other app
            // types it loads for every non-null store.
            getViewModel().currentStore.observe(this, Observer<Trade> { store ->
                if(store != null) {

                    if(AppType.current != AppType.Express || AppPreferences.isAuthenticated) {

                        setupUserView(store.partner?.name)

                        getViewModel().getStoreConfigurationsIfNeeded(store.storeId)
                        getViewModel().getRemotePrinters()
                    }
                }
            })

            // Terminal data with a cost leads to a kit-request lookup for the current store;
            // without a cost, or with no store loaded, the chain stops.
            getViewModel().terminalInformation.observe(this, Observer { price ->
                if(price?.cost!=null) {
                    getViewModel().currentStore.value?.run {
                        getViewModel()
                            .getActualRequestType(storeId, price.kitTypeId)
                    }
                }
            })

            getViewModel().catalogsCounterValueUpdate.observe(viewLifecycleOwner, Observer { downloadCount ->
               downloadCount?.let {
                   // The percent comes from updateProgressBarValue; for a count of 2 of 7 it is
                   // 28.
                   synchronizationProgressDialog.updateProgress(
                       updateProgressBarValue(downloadCount),
                       downloadCount,
                       maxProgressBarStep,
                       getString(R.string.progress_bar_percentaje_label_alt)
                   )
               }
            })
            
            // The dialog is shown or hidden on each emission, and its range is set again to 100 in
            // 7 steps.
            getViewModel().isSynchronizing.observe(this, Observer { isSynchronizing ->
                isSynchronizing?.let {
                    displayLoader(synchronizationProgressDialog, isSynchronizing)
                    if(!AppPreferences.isTabletDevice) {
                        synchronizationProgressDialog.setProgressConfig(
                            maxProgressBarValue,
                            true,
                            maxProgressBarStep,
                            getString(R.string.progress_bar_percentaje_label_alt)
                        )
                    }
                }
            })

            // Completion calls validateAndStartRetail again, which decides the next step from the
            // updated preferences.
            getViewModel().synchronizeComplete.observe(this, Observer { isComplete ->
               if(isComplete!!) {
                   validateAndStartRetail()
               }
            })

            // The request status picks the next step: 0 shows the no-terminal dialog, 1 shows the
            // in-process dialog with the case number, 2 opens the request screen with type_view 2,
            // and any other value shows the Bluetooth dialog.
            getViewModel().kitTypeRequest.observe(this, Observer {  kitType ->

                kitType?.let {

                    when(kitType.kitRequest.status) {
                        0 -> {
                            noTerminalMessageDialog.setISuccessNoTerminalMessageDialog(iNoTerminalMessageFragment)
                            context?.let {
                                noTerminalMessageDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.NO_TERMINAL_MSG, it).show()
                            }
                        }
                        1 -> {
                          context?.let {
                            inProcessRequestTerminalDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.TERMINAL_INFORMATION, it, getString(R.string.request_in_process_text, kitType.kitRequest.caseNumberSalesForce)).show()
                            }
                        }
                        2 -> {
                            val bundle = Bundle()
                            bundle.putInt("type_view", kitType.kitRequest.status ?: throw NullPointerException())
                            val intent = Intent(context, TerminalRequestActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                         }
                        else -> {
                            informationBluetoothDialog.setISuccessBluetoothDialog(iInformationBluetoothDialog)
                            context?.let {
                                informationBluetoothDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.TERMINAL_BLUETOOTH, it).show()
                            }
                        }
                    }
                }
            })

            // A valid code closes the prompt and looks up locations for the stored zip code; an
            // invalid one replaces the prompt with the no-shipping dialog and stops the progress.
            getViewModel().isValidZipCode.observe(this, Observer { isValid ->
                isValid?.let {
                    if (isValid) {
                        alertLoginDialog.dialog?.dismiss()
                        if (zipCode != null) {
                            getViewModel()
                                .locationsByZipCode(zipCode!!)
                        }
                    } else {
                        alertLoginDialog.dialog?.dismiss()
                        activity?.let {
                            alertLoginDialog.createDialog(CustomAlertDialogMobile.TypeAlertMobile.NOSHIPPING, it)
                                ?.show()
                        }
                        progress?.dismiss()
                    }
                }
            })

            // Loading is cleared before the listener navigates to address registration with the
            // suburb.
            getViewModel().userSuburb.observe(this, Observer { suburb ->

                if(suburb != null) {
                    getViewModel().isLoading.postValue(false)
                    homePageFragmentListener.nextFragment(AddressRegisterFragment.newInstance(suburb))
                }

            })

            getViewModel().bannerListSmartphone.observe(this, Observer { bannerList ->
                bannerList?.let {
                    loadBannersMobile(bannerList)
                }
            })

            // The grid is cleared first in every case, so a null list leaves it empty and shows
            // the missing-modules toast.
            getViewModel().services.observe(this, Observer { services ->
                adapterMobile?.clear()
                if (services != null) {
                    adapterMobile?.addAll(services)
                } else {
                    val message = resources.getString(R.string.no_modules_app_error)
                    displayMessage(message)
                }
            })

            getViewModel().error.observe(this, Observer { error ->
                if(!AppPreferences.isTabletDevice) {
                    error?.run {
                        message?.let {
                            displayMessage(it)
                        }
                    }
                }
            })

            getViewModel().isLoading.observe(this, Observer { loading ->
                if (loading != null) {
                    if (loading) { if (!progress?.isShowing!!) progress?.show() }
                    else progress?.dismiss()
                }
            })

            // If ordering is allowed, a new order starts; otherwise an existing order id above
            // zero opens the edit dialog, and a missing order or id 0 shows an error toast.
            getViewModel().availableSheduleDeliveryOrder.observe(this, Observer { scheduled ->
                if (scheduled != null) {
                    if(scheduled.canOrder) {
                        orderTypeSelected = 1
                        startCreateOrder()
                    } else {
                        val codeEditId = scheduled.order?.orderHVARId ?: 0
                        if (codeEditId > 0) {
                            orderToEdit = codeEditId
                            showEditHVAROrderDialog()
                        } else {
                            toast(getString(R.string.error_not_create_order_hvar))
                        }
                    }
                }
            })

            // Only a notification that carries extra data starts the order-list request that leads
            // to the confirmation dialog.
            getViewModel().notification.observe(this, Observer { notification ->
                if(notification != null && notification.extraCustomModel!=null) {
                    getViewModel().getHVAROrderList(true)
                }
            })

            // Once the minimum date arrives, the confirmation dialog opens with the current
            // notification's data, which must be non-null here.
            getViewModel().orderminimumdate.observe(this, Observer { date ->
                if(date != null) {
                    showAlertDialogHvarConfirmation(getViewModel().notification.value?.extraCustomModel ?: throw NullPointerException())
                }
            })

            // Every option choice from the confirmation dialog reloads the order list with false;
            // the session observer below then acts on that choice.
            getViewModel().orderCheckedOptionId.observe(this, Observer {  checkedId ->
                  getViewModel().getHVAROrderList(false)
            })

            // Option 4 opens the cancellation prompt, option 2 opens the order screen in edit mode
            // and closes the dialog, and any other option sends the confirmation choice.
            getViewModel().orderHVARSessionMutable.observe(this, Observer {  session ->
                session?.run {

                    when(getViewModel().orderCheckedOptionId.value) {

                        4 -> showAlertDialogHvarCancelation()

                        2 -> {
                            startActivity(Intent(context, MyOrderActivity::class.java)
                                .putExtra("order_type", 2)
                                .putExtra("order_type_notification", 2)
                                .putExtra("delivery_date_order", session.scheduledDelivery)
                                .putExtra("delivery_date_order_EDIT_ID", session.orderHVARId as Serializable?))
                            dialogHVARConfirmations.closeDialog()
                        }

                        else -> getViewModel().sendHvarConfirmationSelection()
                    }
                }
            })

            // These three observers show the final result dialogs of the confirmation flow.
            getViewModel().showCancelationSuccess.observe(this, Observer {
               showCancelationSuccess()
            })

            getViewModel().showResheduleSuccess.observe(this, Observer {
                showRescheduleSuccess(getViewModel().notification.value?.extraCustomModel ?: throw NullPointerException())
            })

            getViewModel().confirmationComplete.observe(this, Observer {
                showAceptedSuccess()
            })
        }
    }


    /**
     * show() is called only when the dialog is not already showing, so repeated true values do not
     * stack it.
     */
    private fun displayLoader(progressDialog: LockScreenProgressDialog, show: Boolean) {
        if (show) {
            if (!progressDialog.isShowing) progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * Example: 100 / 7 is 14 in integer division, so a count of 5 gives 70; a count of 0 or less
     * gives 0.
     */
    private fun updateProgressBarValue(downloadCount: Int) =
        if (downloadCount > 0)
            (maxProgressBarValue/maxProgressBarStep) * downloadCount //WARNING THIS WILL CAUSE ROUNDOFF ERROR if progress bar value increases
        else 0

    /**
     * Only active banners are added; an empty input adds one placeholder, chosen by online state,
     * and a non-empty input with no active banners leaves the list empty.
     */
    private fun loadBannersMobile(bannerList: List<BannerModel>) {
        if (bannerList.isNotEmpty()) {
            carouselImagesList?.clear()
            val bannerListCopy: MutableList<BannerModel> = ArrayList()
            bannerList.forEach { banner ->
                if (banner.isActive) {
                    bannerListCopy.add(banner)
                }
            }

            if (bannerListCopy.size > 0) {
                carouselImagesList?.addAll(populateList(bannerListCopy))
            }
        } else {
            val image = ImageViewModel()
            if (AppPreferences.isOnline) {
                image.setImageDrawable(R.drawable.rounded_banner)
            } else {
                image.setImageDrawable(R.drawable.banner_offline)
            }
            carouselImagesList?.add(image)
        }
        // The timer restarts in every case, with the page count set from active banners.
        setMobileCarouselTimer(bannerList)
        mPager?.adapter?.notifyDataSetChanged()
    }

    /**
     * Binds the indicator to the shared pager, sets NUM_PAGES to the number of active banners, and
     * replaces the auto-advance task, which fires every 6000 ms after a 6000 ms delay.
     */
    private fun setMobileCarouselTimer(bannerList: List<BannerModel>) {
        val circlePageIndicator =
            view?.findViewById<CirclePageIndicator>(R.id.indicator_IndexHP)
        circlePageIndicator?.let {
            it.setViewPager(mPager)
            val density = resources.displayMetrics.density
            // Multiplying by the screen density turns 4 dp into pixels.
            it.setRadius(4 * density)
        }
        NUM_PAGES = bannerList.count { it.isActive }

        // Auto start of viewpager
        val handler = Handler()
        // Post-increment shows the current page and then moves on; with 3 pages the ticks show 0,
        // 1, 2, and on the next tick currentPage equals 3 and resets to 0.
        val update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            mPager?.setCurrentItem(currentPage++, true)
        }
        swipeTask?.cancel()
        swipeTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the page change is posted to the
                // handler of the thread that created it, which touches views safely.
                handler.post(update)
            }
        }.also { swipeTimer.schedule(it, 6000, 6000) }

        // Pager listener over indicator
        circlePageIndicator?.let {
            // Manual swipes update currentPage, so auto-advance continues from the page the user
            // left.
            it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        mPager?.adapter?.notifyDataSetChanged()
    }

    private fun showEmptyList(isEmpty: Boolean) {
        isEmpty.takeIf { it }?.apply {
            val message = getString(R.string.inventory_empty_products)
            displayMessage(message)
        }
    }

    private fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * setHasOptionsMenu makes the fragment receive onCreateOptionsMenu and onPrepareOptionsMenu.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Each banner becomes one image model holding its image name as URL and its display duration,
     * in the same order.
     */
    private fun populateList(banners: List<BannerModel>) =
        ArrayList<ImageViewModel>().apply {
            banners.forEach {
                val imageModel = ImageViewModel()
                imageModel.setImageUrl(it.imageName)
                imageModel.duration = it.duration
                this.add(imageModel)
            }
        }

    /**
     * Runs from onActivityCreated only when the host has a search view; it fetches the pager,
     * starts the avatar animation, wires the slider analytics and keeps currentPage in step with
     * swipes.
     */
    private fun init() {

        // requireView throws if there is no view, which is why this runs only after the view
        // exists.
        mPager = requireView().findViewById<View>(R.id.pager_introhome) as ViewPager
        startAvatar(0)

        sliderBannerAppCenter()

        mPager?.let {
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    /**
     * The same swipeSlider event is reported for several touch, hover, button and scroll actions;
     * other actions, such as ACTION_MOVE and ACTION_UP, report nothing.
     */
    private fun sliderBannerAppCenter() {
        Buttonslider?.setOnTouchListener { view, event ->

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    getViewModel().appCenterEvents(
                        "swipeSlider",
                        "homepage",
                        "banners",
                        "banner",
                        "swipe",
                        "[]"
                    )
                }
                MotionEvent.ACTION_HOVER_ENTER -> {
                    getViewModel().appCenterEvents(
                        "swipeSlider",
                        "homepage",
                        "banners",
                        "banner",
                        "swipe",
                        "[]"
                    )
                }
                MotionEvent.ACTION_BUTTON_PRESS -> {
                    getViewModel().appCenterEvents(
                        "swipeSlider",
                        "homepage",
                        "banners",
                        "banner",
                        "swipe",
                        "[]"
                    )
                }
                MotionEvent.ACTION_BUTTON_RELEASE -> {
                    getViewModel().appCenterEvents(
                        "swipeSlider",
                        "homepage",
                        "banners",
                        "banner",
                        "swipe",
                        "[]"
                    )
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    getViewModel().appCenterEvents(
                        "swipeSlider",
                        "homepage",
                        "banners",
                        "banner",
                        "swipe",
                        "[]"
                    )
                }
                MotionEvent.ACTION_SCROLL -> {
                    getViewModel().appCenterEvents(
                        "swipeSlider",
                        "homepage",
                        "banners",
                        "banner",
                        "swipe",
                        "[]"
                    )
                }
            }
            // The view's own touch handling decides the return value, so the button still behaves
            // normally; if the view is null, true marks the event as consumed.
            view?.onTouchEvent(event) ?: true
        }

    }

    /**
     * The badge is drawn only when there is a menu, a context and a count above zero; a zero count
     * leaves the previous badge in place.
     */
    private fun updateCounter() {
        this@HomePageFragment.menus?.let { menu ->
            context?.let { context ->
                if (notificationsCounter > 0) {
                    val item = menu.findItem(R.id.action_notifications)
                    // The notifications icon must be a LayerDrawable containing the ic_badge
                    // layer, or the cast fails.
                    val icon = item?.icon as LayerDrawable
                    icon.setBadgeCount(context, notificationsCounter, R.id.ic_badge)
                }
            }
        }
    }

    private fun updateMenuVisibility() {
        this@HomePageFragment.menus?.let {
            for (i: Int in 0 until it.size()) {
                it.getItem(i).isVisible = isMenuActive
            }
        }
    }

    /**
     * Stores the menu, reapplies visibility and the badge, and swaps in one profile observer;
     * removing observers first keeps preparations from adding more of them.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menus = menu
        updateMenuVisibility()
        updateCounter()
        getViewModel().currentProfile.removeObservers(this@HomePageFragment)
        getViewModel().currentProfile.observe(this@HomePageFragment, Observer { user ->
            Timber.w("CurrentProfileObserver ${user?.rol}")

            this@HomePageFragment.menus?.let {
                it.findItem(R.id.action_messages)?.let { menu ->
                    menu.isVisible = (user != null && AppPreferences.isAdmin)
                }
            }
        })
        super.onPrepareOptionsMenu(menu)
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items already in the menu from appearing twice next to the inflated
        // ones.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)

        val item: MenuItem? = menu.findItem(R.id.action_balance)
        // The balance item's action view must be a ConstraintLayout that contains store_id_text.
        val cl: ConstraintLayout = item?.actionView as ConstraintLayout

        val storeIdText = cl.findViewById<View>(R.id.store_id_text) as TextView

        // Without this removal, each menu rebuild would add another store observer, and every
        // store change would fetch indicators and banners once per observer.
        currentStoreMenuObserver?.let { getViewModel().currentStore.removeObserver(it) }
        getViewModel().currentStore.observe(this@HomePageFragment,
            Observer<Trade> { trade ->
                if(trade != null) {
                    // Each store change records the store id in the ViewModel and shows it in the
                    // toolbar before indicators and banners are requested.
                    getViewModel().idStore = trade.storeId
                    storeIdText.text = trade.storeId.toString()

                    retrieveIndicators(trade)
                    retrieveBannersAndVideo(trade)

                    context?.appDeviceId?.let {
                        Log.d("DeviceId", "${it.toInt()}")
                    } ?: throw NullPointerException()
                }
            }.also { currentStoreMenuObserver = it })

        val imageViewToolbar = cl.findViewById<View>(R.id.ic_toolbar_imageview) as ConstraintLayout
        // The popup is built with the activity and its device id, and anchored to the tapped view.
        imageViewToolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.let { fragmentActivity ->
                    CashDrawerPopup.Builder(fragmentActivity)
                        .deviceId(fragmentActivity.appDeviceId)
                        .build(view)
                }
            }
        })

        Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)

    }

    /**
     * On tablets, indicators for the store are requested once with each flag value; on phones
     * nothing is requested.
     */
    private fun retrieveIndicators(safeTrade: Trade) {

        if (AppPreferences.isTabletDevice) {
            getViewModel().getIndicators(safeTrade.storeId, false)
            getViewModel().getIndicators(safeTrade.storeId, true)
        }
    }


    private fun retrieveBannersAndVideo(safeTrade: Trade) {

        if (AppPreferences.isTabletDevice) {
            // The tablet requests need both a device id convertible to Int and the ViewModel's
            // user id, and throw without them.
            getViewModel().getVideosByStoreId(
                safeTrade.storeId,
                (context?.appDeviceId ?: throw NullPointerException()).toInt(),
                getViewModel().idUser ?: throw NullPointerException(),
                true,
                false
            )

            getViewModel()
                .getBannersByStoreId(
                    safeTrade.storeId,
                    context?.appDeviceId!!.toInt(),
                    true,
                    false
                )
        } else {
            // On phones the device id may be null here, and it is passed through as null.
            getViewModel()
                .getImagesForCarousel(
                    context?.appDeviceId?.toInt()
                )
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_messages -> startActivity(Intent(context, SurveyActivity::class.java))
            R.id.action_notifications -> startActivity(Intent(context, NotificationsActivity::class.java))
            R.id.action_profile -> {
                // contactInformation is set before the profile screen opens; the request code
                // matches the one checked in onActivityResult.
                AppPreferences.contactInformation = true
                startActivityForResult(Intent(context, ProfileActivity::class.java), 1985)
            }
        }

        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each time a phone user returns, the carousel is emptied and requested again, with the device
     * id only for signed-in users, and the module list is refreshed.
     */
    override fun onResume() {
        super.onResume()
        if(!AppPreferences.isTabletDevice) {
            carouselImagesList?.clear()
            mPager?.adapter?.notifyDataSetChanged()
            getViewModel().getImagesForCarousel(if (AppPreferences.isAuthenticated) context?.appDeviceId?.toInt() else null)
            getViewModel().getModuleServices()
        }
    }

    /**
     * The background must be an AnimationDrawable, or the cast throws before the animation starts.
     */
    private fun startAvatar(feeling: Int) {
        imageViewAvatar?.setBackgroundResource(R.drawable.avatar_bad)
        (imageViewAvatar?.background as AnimationDrawable).start()
    }




    /**
     * Fills the tablet indicator cards from a non-null list; entries are matched by indicatorId 1
     * to 4, each with at least two multimedia values, and an empty list resets every card to zero.
     */
    private fun loadIndicators(indicatorList: List<IndicatorModel>?, isMonthly: Boolean) {

        val titleTAE: String = getString(R.string.home_page_total_tae)
        val titlePT: String = getString(R.string.home_page_total_pt)
        val titlePS: String = getString(R.string.home_page_total_ps)

        // Two decimals rounded up with CEILING: 12.341 shows as 12.35 and 12.3 as 12.3.
        val df: DecimalFormat = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING

        if (indicatorList!!.isNotEmpty()) {
            val totalIndicator: Int = indicatorList.size
            for (i: Int in 0 until totalIndicator) {
                // Entries are processed only when the list has more than one element, so a
                // one-element list changes no card.
                if (indicatorList.size > 1) {
                    when (indicatorList[i].indicatorId!!) {


                        1 -> {
                            var commissionValueTAE = indicatorList[i].commission ?: throw NullPointerException()

                            // Monthly limits are daily limits times 30; with values 100 and 300
                            // the monthly range is 3000 to 9000.
                            val multiplier = if (isMonthly) 30.0 else 1.0
                            // min and max make the two limits independent of their order in the
                            // list.
                            var limitMinTAE = minOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))
                            var limitMaxTAE = maxOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))

                            textViewTotTAE?.text =
                                Editable.Factory.getInstance()
                                    .newEditable(indicatorList[i].transactionCount!!.toString())
                            textViewFeesTAE?.text =
                                Editable.Factory.getInstance()
                                    .newEditable("${'$'}${df.format(commissionValueTAE)}")

                            // With limits 3000 and 9000, a commission of 2500 shows bad, 5000
                            // shows normal and 9000 shows good.
                            when {
                                commissionValueTAE < limitMinTAE -> imageViewTAE?.setBackgroundResource(R.drawable.indicator_bad)
                                commissionValueTAE < limitMaxTAE -> imageViewTAE?.setBackgroundResource(R.drawable.indicator_normal)
                                else -> imageViewTAE?.setBackgroundResource(R.drawable.indicator_good)
                            }

                            // The click listener captures the limits computed in this pass, so the
                            // dialog shows the range for the mode currently displayed.
                            buttonMoreInfoTAE.setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View?) {
                                    showIndicatorsLimitsDialog(
                                        limitMinTAE,
                                        limitMaxTAE,
                                        titleTAE
                                    )
                                }
                            })
                        }
                        2 -> {
                            var commissionValuePT = indicatorList[i].commission ?: throw NullPointerException()

                            val multiplier = if (isMonthly) 30.0 else 1.0
                            var limitMinPT = minOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))
                            var limitMaxPT = maxOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))

                            textViewTotPT?.text =
                                Editable.Factory.getInstance()
                                    .newEditable(indicatorList[i].transactionCount!!.toString())
                            textViewFeesPT?.text =
                                Editable.Factory.getInstance()
                                    .newEditable("${'$'}${df.format(commissionValuePT)}")

                            when {
                                commissionValuePT < limitMinPT -> imageViewPT?.setBackgroundResource(R.drawable.indicator_bad)
                                commissionValuePT < limitMaxPT -> imageViewPT?.setBackgroundResource(R.drawable.indicator_normal)
                                else -> imageViewPT?.setBackgroundResource(R.drawable.indicator_good)
                            }

                            buttonMoreInfoPT?.setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View?) {
                                    showIndicatorsLimitsDialog(
                                        limitMinPT,
                                        limitMaxPT,
                                        titlePT
                                    )
                                }
                            })
                        }
                        3 -> {
                            val commissionValuePS = indicatorList[i].commission ?: throw NullPointerException()

                            val multiplier = if (isMonthly) 30.0 else 1.0
                            val limitMinPS = minOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))
                            val limitMaxPS = maxOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))

                            textViewTotPS?.text =
                                Editable.Factory.getInstance()
                                    .newEditable(indicatorList[i].transactionCount!!.toString())
                            textViewFeesPS?.text =
                                Editable.Factory.getInstance()
                                    .newEditable("${'$'}${df.format(commissionValuePS)}")

                            when {
                                commissionValuePS < limitMinPS -> imageViewPS?.setBackgroundResource(R.drawable.indicator_bad)
                                commissionValuePS < limitMaxPS -> imageViewPS?.setBackgroundResource(R.drawable.indicator_normal)
                                else -> imageViewPS?.setBackgroundResource(R.drawable.indicator_good)
                            }

                            buttonMoreInfoPS?.setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(view: View?) {
                                    showIndicatorsLimitsDialog(
                                        limitMinPS,
                                        limitMaxPS,
                                        titlePS
                                    )
                                }
                            })
                        }
                        // Indicator 4 sets only the total fees and picks the avatar animation with
                        // the same thresholds, then restarts it.
                        4 -> {
                            val commissionValue = indicatorList[i].commission ?: throw NullPointerException()

                            val multiplier = if (isMonthly) 30.0 else 1.0
                            val limitMin = minOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))
                            val limitMax = maxOf((indicatorList[i].indicatorMultimediaValues!![0].value * multiplier), (indicatorList[i].indicatorMultimediaValues!![1].value * multiplier))

                            textViewTotalFees?.text = Editable.Factory.getInstance().newEditable("${'$'}${df.format(commissionValue)}")

                            if (commissionValue < limitMin) imageViewAvatar?.setBackgroundResource(R.drawable.avatar_bad)
                            else if(commissionValue < limitMax) imageViewAvatar?.setBackgroundResource(R.drawable.avatar_normal)
                            else imageViewAvatar?.setBackgroundResource(R.drawable.avatar_good)

                            (imageViewAvatar?.background as AnimationDrawable).start()
                        }
                    }
                }
            }
        } else {
            // With no data, every card shows zero with the bad drawable, and each details button
            // opens the dialog with limits 0 and 0.
            textViewTotTAE?.text = "0"

            textViewFeesTAE?.text = "${'$'}0"
            imageViewTAE?.setBackgroundResource(R.drawable.indicator_bad)
            buttonMoreInfoTAE?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    showIndicatorsLimitsDialog(0.0, 0.0, titleTAE)
                }
            })

            textViewTotPT?.text = "0"
            textViewFeesPT?.text = "${'$'}0"
            imageViewPT?.setBackgroundResource(R.drawable.indicator_bad)
            buttonMoreInfoPT?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    showIndicatorsLimitsDialog(0.0, 0.0, titlePT)
                }
            })

            textViewTotPS?.text = "0"
            textViewFeesPS?.text = "${'$'}0"
            imageViewPS?.setBackgroundResource(R.drawable.indicator_bad)
            buttonMoreInfoPS?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    showIndicatorsLimitsDialog(0.0, 0.0, titlePS)
                }
            })

            textViewTotalFees?.text = "${'$'}0"
            imageViewAvatar?.setBackgroundResource(R.drawable.avatar_bad)
            (imageViewAvatar?.background as AnimationDrawable).start()
        }
    }

    /**
     * The listener looks at the monthly button on every change and redraws from the stored daily
     * or monthly list, after sending a switch event.
     */
    private fun monthlySwitchEvent() {

        radio_button_month_day?.let { radio_button_month_day ->
            radio_button_month_day.setOnCheckedChangeListener(object :
                RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(
                    group: RadioGroup?,
                    checkedId: Int
                ) {
                    val radioButton =
                        requireView().findViewById<RadioButton>(R.id.radio_button_monthly) //We get the RadioButton widget by it's id
                    if (radioButton.isChecked) {
                        getViewModel().appCenterEvents(
                            "showMonthIndicators",
                            "homepage",
                            "indicators",
                            "switch",
                            "click",
                            "[]"
                        )
                        loadIndicators(indicatorListMonthArr, true)
                    } else {
                        getViewModel().appCenterEvents(
                            "showDayIndicators",
                            "homepage",
                            "indicators",
                            "switch",
                            "click",
                            "[]"
                        )
                        loadIndicators(indicatorListArr, false)
                    }
                }
            })
        }
    }

    /**
     * Tablet slider: a new adapter is built each time, NUM_PAGES counts every banner rather than
     * only active ones, and the previous auto-advance task is replaced.
     */
    private fun loadBanners(bannerList: List<BannerModel>?) {
        imageModelArrayList = ArrayList()
        imageModelArrayList = if (bannerList != null) populateList(bannerList) else ArrayList()
        mPager!!.adapter = SlidingImageAdapter(
            requireContext(),
            imageModelArrayList ?: throw NullPointerException()
        )
        val circlePageIndicator =
            requireView().findViewById<View>(R.id.indicator_IndexHP) as CirclePageIndicator
        circlePageIndicator.let {
            it.setViewPager(mPager)
            val density = resources.displayMetrics.density
            // Multiplying by the density turns 5 dp into pixels.
            it.setRadius(5 * density)
        }
        NUM_PAGES = if (bannerList != null) {
            bannerList.size
        } else {
            0
        }

        val handler = Handler()
        val update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            mPager?.setCurrentItem(currentPage++, true)
        }
        swipeTask?.cancel()
        swipeTask = object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }.also { swipeTimer.schedule(it, 6000, 6000) }
        circlePageIndicator.let {
            it.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    /**
     * Runs from initMembers on phones, so it needs the view and a context; without a context the
     * pager gets no adapter.
     */
    private fun configurePagerCarousel() {
        mPager = view?.findViewById(R.id.pager_introhome)
        carouselImagesList = java.util.ArrayList<ImageViewModel>()

        mPager?.let { viewPager ->
            viewPager.adapter = carouselImagesList?.let { carouselImages ->
                context?.let { context ->
                    CarouselPagerAdapter(context, carouselImages)
                }
            }
        }
    }

    /**
     * The cost may be null; kit_type is added only when terminal information is loaded, and
     * has_dongle defaults to false.
     */
    private fun showTerminalRequest(isChecked: Boolean? = false) {
        val bundle = Bundle()
        bundle.putString("price_terminal", getViewModel().terminalInformation.value?.cost)
        bundle.putBoolean("has_dongle", isChecked ?: false)
        getViewModel().terminalInformation.value?.run {
            bundle.putInt(
                "kit_type",
                this.kitTypeId
            )
        }
        val intent = Intent(context, TerminalRequestActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }
    /**
     * The search view and pager setup run only if the host has a search view; afterwards a
     * "perform_hvar_click" argument starts the HVAR flow once and clears the flag.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            it.findViewById<SearchView>(R.id.search_view)?.let { searchView ->
                setupSearchView(searchView)
                init()
            }
        }

        arguments?.let {
            if (it.containsKey("perform_hvar_click")) {
                requireToPerformHVARClick = it.getBoolean("perform_hvar_click", false)
            }
        }

        if(requireToPerformHVARClick) {
            this@HomePageFragment.validateHVAR()
            requireToPerformHVARClick = false
        }
    }

    /**
     * Only a successful result for the profile request code reloads the profile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1985 && resultCode == Activity.RESULT_OK){
            //Udpating profile after activity result:
            getViewModel().updateProfile()
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        // An unlimited maximum width lets the search view take the whole toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(this)
        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {

            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    activity?.let {
                        it.findViewById<SearchView>(R.id.search_view)?.let {v ->
                            v.isFocusable = true
                        }
                    }
                    activity?.let {
                        it.findViewById<SearchView>(R.id.search_view)?.let {v ->
                            v.isFocusableInTouchMode = true
                        }
                    }
                    activity?.let {
                        it.findViewById<SearchView>(R.id.search_view)?.let {v ->
                            v.requestFocus()
                        }
                    }
                    // When focus is gained, the query listener is attached again, the menu is
                    // hidden, the results list is shown, and an empty adapter gets an empty-query
                    // call.
                    searchView.setOnQueryTextListener(this@HomePageFragment)
                    isMenuActive = false
                    this@HomePageFragment.view?.findViewById<RecyclerView>(R.id.HPrecycler_view_search_products_results)
                        ?.let { rv ->
                            rv.visibility = View.VISIBLE
                        }
                  if (adapter == null || adapter?.itemCount == 0) {
                        onQueryTextChange("")
                    }
                }
                // Runs on focus loss too, but isMenuActive stays false until onItemClick resets
                // it.
                updateMenuVisibility()
            }
        })
    }

    /** QUERY LISTENER  */
    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting only clears focus; returning false leaves the SearchView's default submit
        // handling in place.
        activity?.let {
            it.findViewById<SearchView>(R.id.search_view)?.let { v ->
                v.clearFocus()
            }
        }
        return false
    }

    /**
     * Shows the results list and stores the query; returning false means the SearchView still
     * handles the change itself.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        view?.findViewById<RecyclerView>(R.id.HPrecycler_view_search_products_results)
            ?.let { rv ->
                rv.visibility = View.VISIBLE
            }
        querySearch = query
        if (!handlerActive) {
            handlerActive = false
        }
        return false
    }

    /**
     * A tapped result clears the query without submitting, moves focus to the toolbar, hides the
     * list and restores the menu items.
     */
    override fun onItemClick(item: ProductAndCatalogs, position: Int) {
        activity?.let {
            it.findViewById<SearchView>(R.id.search_view)?.let { v ->
                v.setQuery("", false)
            }
        }
        activity?.let {
            it.findViewById<SearchView>(R.id.search_view)?.let { v ->
                v.clearFocus()
            }
        }
        activity?.invalidateOptionsMenu()
        activity?.let {
            it.findViewById<Toolbar>(R.id.toolbar_app)?.let { v ->
                v.requestFocus()
            }
        }
        view?.findViewById<RecyclerView>(R.id.HPrecycler_view_search_products_results)
            ?.let { rv ->
                rv.visibility = View.GONE
            }
        isMenuActive = true
        updateMenuVisibility()

        item.product?.hasSalePrice!!
    }

    /** User Suburb Interface */
    override fun register() {
        // Opens the zip-code prompt; its entry comes back through verify.
        activity?.let {
            alertLoginDialog.createDialog(CustomAlertDialogMobile.TypeAlertMobile.ZIPCODE, it)
        }
        alertLoginDialog.dialog?.show()
    }

    /**
     * The stored code is read later by the isValidZipCode observer.
     */
    override fun verify(zipCode: String) {
        this.zipCode = zipCode
        getViewModel()
            .validateZipCode(zipCode)
    }

    /**
     * Calls checkTime, stops the carousel timer for good and clears the static pager, so no later
     * tick touches this fragment's views.
     */
    override fun onDestroy() {
        super.onDestroy()

        getViewModel().checkTime()
        swipeTimer.cancel()
        swipeTimer.purge()
        mPager = null
    }

    /**
     * The tag lookup keeps a second limits dialog from opening while one is already showing.
     */
    fun showIndicatorsLimitsDialog(
        minIndicator: Double,
        maxIndicator: Double,
        titleIndicator: String
    ) {
        fragmentManager?.findFragmentByTag("IndicatorsLimitDialog") ?: run {
            val indicatorsLimitsDialog = IndicatorsLimitsDialog.newInstance(
                minIndicator,
                maxIndicator,
                titleIndicator
            )
            indicatorsLimitsDialog.isCancelable = true
            fragmentManager?.let {
                indicatorsLimitsDialog.show(it, "IndicatorsLimitDialog")
            }
        }
    }

    /**
     * Clears the query and focus and moves focus to the toolbar, but neither hides the results
     * list nor changes isMenuActive.
     */
    fun hideSearhList() {
        activity?.let {
            it.findViewById<SearchView>(R.id.search_view)?.let { v ->
                v.setQuery("", false)
            }
        }
        activity?.let {
            it.findViewById<SearchView>(R.id.search_view)?.let { v ->
                v.clearFocus()
            }
        }
        updateMenuVisibility()
        activity?.let {
            it.findViewById<Toolbar>(R.id.toolbar_app)?.let { v ->
                v.requestFocus()
            }
        }
    }

    /**
     * Opens a non-cancelable date picker; the chosen date is stored in deliveryOrderDate and sent
     * for scheduling, and the answer arrives in availableSheduleDeliveryOrder.
     */
    fun showDialogDeliveryOrder() {

        val listener = object : DeliveryDateOrderHvarDialog.DeliveryDateOrderListener{

            @SuppressLint("SimpleDateFormat")
            override fun selectedDate(date: Date) {

                Timber.v("Selected Date DeliveryOrder: $date")

                this@HomePageFragment.deliveryOrderDate = date

                getViewModel().currentStore.value?.run {

                    // The date is sent in the "yyyy-MM-dd'T'HH:mm:ss" pattern; without a current
                    // store, nothing is sent.
                    val deliveryOrderDate = ReportsConstants.formatDate(date, "yyyy-MM-dd'T'HH:mm:ss")

                    getViewModel().sheduleDeliveryOrder(
                        storeId,
                        deliveryOrderDate
                    )
                }
            }
        }

        val dialog = DeliveryDateOrderHvarDialog.newInstance()
        dialog.isCancelable = false
        dialog.listener = listener

        this@HomePageFragment.fragmentManager?.let {
            dialog.show(it, "DeliveryDateOrderHvarDialog")
        }
    }

    /**
     * Opens the order screen for request code 900 with the selected type, the formatted delivery
     * date and orderToEdit, which is still -1 for a new order.
     */
    private fun startCreateOrder() {

        val date = ReportsConstants.formatDate(deliveryOrderDate, "yyyy-MM-dd'T'HH:mm:ss")

        startActivityForResult(
            Intent(context, MyOrderActivity::class.java)
                .putExtra("order_type", orderTypeSelected)
                .putExtra("delivery_date_order", date)
                .putExtra("delivery_date_order_EDIT_ID", orderToEdit),
            900
        )
    }

    /**
     * The edit dialog shows the stored date in the "dd-MMM-yyyy" pattern and reports the choice to
     * EditHVAROrderDialogListener.
     */
    private fun showEditHVAROrderDialog() {

        val deliveryOrderDate = ReportsConstants.formatDate(deliveryOrderDate, "dd-MMM-yyyy")

        val dialog = EditHVAROrderDialog.newInstance(deliveryOrderDate)
        dialog.isCancelable = false
        dialog.listener = EditHVAROrderDialogListener
        fragmentManager?.let {
            dialog.show(it, "EditHVAROrderDialog")
        }

    }

    /**
     * The shared dialog is closed first, and a new one is built only if it is no longer showing;
     * this dialog needs the minimum order date to be set.
     */
    fun showAlertDialogHvarConfirmation(data: ExtraCustomModel){
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            dialogHVARConfirmations.setInterface(object: AlertDialogHVARConfirmations.ConfirmatioNotificationInterface{
                override fun setAction(selected: HvarNotificationOption, date: Date?) {
                    // postValue delivers the choice to observers later on the main thread, so
                    // orderCheckedOptionId and then orderHVARSessionMutable continue the flow.
                    getViewModel().orderCheckedOptionId.postValue(selected.orderCheckedOptionId)
                    getViewModel().orderHVARModifiedDate.postValue(date)
                }
            })

            this@HomePageFragment.dialogHVARConfirmations.createDialog(data, AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CONFIRMATION, requireContext(), getViewModel().orderminimumdate.value ?: throw NullPointerException()).show()
        }
    }


    /**
     * Accepting the cancellation sends the selection; declining returns to the confirmation dialog
     * with the same notification data.
     */
    fun showAlertDialogHvarCancelation(){
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            dialogHVARConfirmations.setInterface(object: AlertDialogHVARConfirmations.CancelationNotificationInterface{
                override fun setAction(action: Boolean) {
                    if(action){
                        getViewModel().sendHvarConfirmationSelection()
                    }else{
                       showAlertDialogHvarConfirmation(getViewModel().notification.value?.extraCustomModel ?: throw NullPointerException())
                    }
                }
            })

            // The current notification must exist here; when it has no extra data, no dialog is
            // shown.
            getViewModel().notification.value!!.extraCustomModel?.run {
                this@HomePageFragment.dialogHVARConfirmations.createDialog (
                    data = this,
                    type = AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CANCELATION,
                    context = requireContext()
                ).show()
            }

        }
    }

    /**
     * Shows the final accepted-order dialog built from the current notification's extra data.
     */
    fun showAceptedSuccess(){
       dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {

            getViewModel().notification.value!!.extraCustomModel?.run {

                this@HomePageFragment.dialogHVARConfirmations.createDialog (
                    data = this,
                    type = AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CONFIRMATION_END,
                    context = requireContext()).show()

            }
        }
    }

    fun showCancelationSuccess(){
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            getViewModel().notification.value!!.extraCustomModel?.run {
                this@HomePageFragment.dialogHVARConfirmations.createDialog (
                    data = this,
                    type = AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_CANCELATION_END,
                    context = requireContext()).show()

            }
        }
    }

    /**
     * The notification only controls whether the dialog appears; the dialog shows the data passed
     * in.
     */
    fun showRescheduleSuccess(data: ExtraCustomModel){
        dialogHVARConfirmations.closeDialog()
        if (!dialogHVARConfirmations.isDialogShowing) {
            getViewModel().notification.value!!.extraCustomModel?.run {
                this@HomePageFragment.dialogHVARConfirmations.createDialog (
                    data = data,
                    type = AlertDialogHVARConfirmations.TypeCustomAlert.ORDER_RESCHEDULE_SUCESS,
                    context = requireContext()).show()

            }
        }
    }
}
