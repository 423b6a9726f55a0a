/*
 * Shows one homepage service group as an expandable list of service categories, plus a horizontal
 * strip of the store's favorite services. The ServiceHomepage restored in onRestoreExtras must be
 * set before initMembers and attachObservers, since both read the lateinit serviceItem. When a
 * store arrives, the favorites and category headers are loaded. Opening a header requests that
 * category's companies, and refreshItemsRecycler marks their favorite state from
 * currentFavoriteServicesList. Tapping a company or a favorite checks login and the cash drawer
 * session, then opens the matching service screen and sets a flag so onResume reloads favorites
 * and headers.
 */
package lat.brio.brio3.module.genericServices

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_generic_services.*

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.GenericServicesHeader
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.brio3.data.local.service.ServiceCompanyFavoriteResponse
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.data.local.user.Session
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionActivity
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.genericServices.adapter.GenericGroupServicesAdapter
import lat.brio.brio3.module.genericServices.adapter.MobileFavoriteServicesAdapter
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.AlertDialogCustomLayout.TypeCustomAlert
import lat.brio.core.adapter.recyclerview.OnHeaderIsOpen
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.ext.navigateTo
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Acts as its own callback for the login and error dialogs, for company clicks and for header
 * expansion, so the adapters and dialogs call straight back into this class.
 */
class GenericServicesActivity : ViewModelActivity<GenericServicesViewModel>(),
    AlertDialogCustomLayout.ISessionCustomAlert,
    OnViewHolderClick<ServiceCompany>, OnHeaderIsOpen<GenericServicesHeader>,
    AlertDialogCustomLayout.IErrorDialogAlert {

    /**
     * TAE_SERVICES and PAYMENT_SERVICES are matched against serviceItem.id in validateIfLogged;
     * TAE_SERVICE_ID, also 1, is matched in setFavoriteServices.
     */
    companion object {
        const val TYPE_ACTION = "type_action"
        const val TAE_SERVICES = 1
        const val PAYMENT_SERVICES = 2

        /**
         * onRestoreExtras reads this key back and casts it to ServiceHomepage, so launching
         * without this bundle makes that cast throw.
         */
        fun provideExtras(serviceItem: ServiceHomepage): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(TYPE_ACTION, serviceItem)
            return bundle
        }
        private const val TAE_SERVICE_ID = 1
        private const val DATA_RECHARGE_ID = 2
    }

    override fun getLayoutId(): Int = R.layout.activity_generic_services
    /**
     * Stays null until initMembers runs; the ?. calls below skip updates made before then.
     */
    internal var adapterGroup : GenericGroupServicesAdapter? = null
    private var favoriteServicesAdapter: MobileFavoriteServicesAdapter? = null
    /**
     * One dialog object serves the login, error and required-drawer alerts, and each show path
     * sets its own callback before creating the dialog.
     */
    private val alertLoginDialog = AlertDialogCustomLayout()
    internal lateinit var serviceItem: ServiceHomepage
    private lateinit var session: Session
    private var favoriteServicesLongClickSelected: ServiceCompanyFavorite? = null
    /**
     * Holds the same header objects the group adapter shows, so isOpen and items changes made here
     * are redrawn by reassigning adapterGroup.data.
     */
    internal var headers: MutableList<GenericServicesHeader> = ArrayList()
    /**
     * Index of the last opened header, used only to work out the scroll offset in
     * refreshItemsRecycler.
     */
    private var itemPosition: Int? = null
    /**
     * Set before leaving for another screen; onResume consumes it once and clears it.
     */
    private var requireFavoritesServicesListUpdate = false
    private lateinit var isLoading: LockScreenProgressDialog
    /**
     * Matched by equality in refreshItemsRecycler to decide which header expands when its
     * companies arrive.
     */
    private var itemOpened: GenericServicesHeader? = null
    /**
     * Latest favorites response, read to mark companies as favorites and to look up a favorite id
     * before update or delete.
     */
    private var currentFavoriteServicesList: MutableList<ServiceCompanyFavorite> = ArrayList()
    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

    @Inject lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory
    @Inject lateinit var genericServicesViewModelFactory: GenericServicesViewModel.Factory


    override fun getModelClass(): Class<GenericServicesViewModel> = GenericServicesViewModel::class.java

    /**
     * Injection must come first because both factories are lateinit fields filled by it; both view
     * models are scoped to this activity.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, genericServicesViewModelFactory)[GenericServicesViewModel::class.java]
        favoriteServicesViewModel = ViewModelProviders.of(this, favoriteServicesViewModelFactory)[FavoriteServicesViewModel::class.java]
    }

    /**
     * favoriteListener is a property initialized at construction, so it already exists when both
     * adapters receive it here.
     */
    override fun initMembers() {
        session = App.instance.session
        isLoading = LockScreenProgressDialog(this)
        back_button.setOnClickListener { onBackPressed() }
        title_service?.text = serviceItem.title
        subtitle_service?.text = serviceItem.subtitle
        adapterGroup = GenericGroupServicesAdapter(this, this, favoriteListener, serviceItem.id)
        favoriteServicesAdapter = MobileFavoriteServicesAdapter(favoriteListener)

        // Categories scroll vertically, while favorites use a horizontal strip.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_service.layoutManager = layoutManager
        recycler_service.setHasFixedSize(true)
        recycler_service.adapter = adapterGroup

        val favoritesServices =  LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_favorite_service.layoutManager = favoritesServices
        recycler_favorite_service.setHasFixedSize(true)
        recycler_favorite_service.adapter = favoriteServicesAdapter

    }

    /**
     * Tapping the title or subtitle only clears the current focus.
     */
    override fun setupListeners() {
        title_service?.setOnClickListener(viewOnClickListener)
        subtitle_service?.setOnClickListener(viewOnClickListener)
    }

    override fun attachObservers() {
        // Favorites are fetched only for an authenticated user with an account; otherwise the
        // favorites label and strip are hidden.
        viewModel.currentStore.observe(this, Observer {
            if (it != null){
                if (AppPreferences.isAuthenticated && AppPreferences.hasAccount){favoriteServicesViewModel.getAllFavorites(it.storeId)}
                else {
                    favorite_serviceS_label?.visibility = View.GONE
                    recycler_favorite_service?.visibility = View.GONE
                }
            }

            // Runs for every currentStore emission, null store included, and asks for the headers
            // again; a null header list clears the adapter.
            serviceItem.id ?.let {
                viewModel.tryGetServicesHeaders(it)
                viewModel.headers.observe(this, Observer { items ->
                    items?.let {
                        // Keeping this list lets headerIsOpen and refreshItemsRecycler change the
                        // same header objects the adapter shows.
                        headers = items as MutableList<GenericServicesHeader>
                        adapterGroup?.data = headers
                    } ?: adapterGroup?.clear()
                })
            }
        })

        // The error dialog opens only when no other alert from the shared dialog is showing, so
        // repeated errors do not stack.
        viewModel.error.observe(this, Observer {
            it?.let { throwable ->
                if (!alertLoginDialog.isDialogShowing) {
                    alertLoginDialog.setIErrorAlertDialog(this)
                    alertLoginDialog.createDialog(TypeCustomAlert.ERROR, this, throwable.message, throwable).show()
                }
            }
        })

        // Carries the companies of the header opened in headerIsOpen.
        viewModel.servicesForType.observe(this, Observer {
            it?.let {
                refreshItemsRecycler(it)
            }
        })

        // This view model and favoriteServicesViewModel share one progress dialog, and a false
        // from either one dismisses it.
        viewModel.isLoading.observe(this, Observer {
            it?.let {
                if(it) {
                    if (!isLoading.isShowing)isLoading.show()
                } else {
                    isLoading.dismiss()
                }
            }
        })

        // Each response replaces the cached list, refills the strip, and rewrites the local
        // favorites store with the server list.
        favoriteServicesViewModel.serviceCompanyFavoriteResponse.observe(this, Observer {
            it?.let { response ->

                currentFavoriteServicesList = response.listServiceCompany as MutableList<ServiceCompanyFavorite>

                setFavoriteServices(response)

                favoriteServicesViewModel.deleteLocalAndInsertFavoriteServiceList(response.listServiceCompany)

                // all() is true on an empty list, so both [] and [inactive, inactive] hide the
                // strip; one active entry shows it.
                val listEmpty = currentFavoriteServicesList.all { service -> !service.active }

                if (listEmpty){
                    favorite_serviceS_label?.visibility = View.GONE
                    recycler_favorite_service?.visibility = View.GONE
                } else {
                    favorite_serviceS_label?.visibility = View.VISIBLE
                    recycler_favorite_service?.visibility = View.VISIBLE
                }
            } ?: run {
                favorite_serviceS_label?.visibility = View.GONE
                recycler_favorite_service?.visibility = View.GONE
                favoriteServicesViewModel.deleteLocalAndInsertFavoriteServiceList(emptyList())
            }
        })

        // Any non-null result from adding or patching a favorite refetches the list, which comes
        // back through serviceCompanyFavoriteResponse.
        favoriteServicesViewModel.favoriteServiceUpdate.observe(this, Observer{ itemUpdate ->
            if(itemUpdate != null){
                retrieveUpdatedFavorites()
            }
        })

        // A completed delete refetches favorites the same way.
        favoriteServicesViewModel.deleteFavoriteServiceUpdate.observe(this, Observer{ success ->
            if(success != null){
                retrieveUpdatedFavorites()
            }
        })

        favoriteServicesViewModel.isLoading.observe(this, Observer {
            it?.let {
                if(it) {
                    if (!isLoading.isShowing)isLoading.show()
                } else {
                    isLoading.dismiss()
                }
            }
        })
    }

    /**
     * Only active favorites are kept and split by company service type. For example, active
     * entries of types 1, 8 and 20 give tvtList [type 1] and phoneCompanies [type 8], and type 20
     * is dropped. The strip shows tvtList when serviceItem.id is 1 and phoneCompanies otherwise.
     */
    private fun setFavoriteServices(response: ServiceCompanyFavoriteResponse){
        val tvtList: MutableList<ServiceCompanyFavorite> = mutableListOf()
        val phoneCompanies: MutableList<ServiceCompanyFavorite> = mutableListOf()
        response.listServiceCompany.forEach {
            if (it.active) {
                when (it.serviceCompany.brioServiceTypeId) {
                    1,2 -> tvtList.add(it)
                    // These service types are not shown among the favorites
                    3,7,15, 20, 21 -> {}
                    else -> phoneCompanies.add(it)
                }
            }
        }

        when(serviceItem.id){
            TAE_SERVICE_ID -> { favoriteServicesAdapter?.data = tvtList }
            else -> { favoriteServicesAdapter?.data = phoneCompanies}
        }
    }

    /**
     * Only the header equal to itemOpened opens and receives the new companies; every other header
     * is closed.
     */
    private fun refreshItemsRecycler(items: List<ServiceCompany>) {
        headers.forEach { header: GenericServicesHeader ->
            if (header == itemOpened) {
                header.isOpen = true
                header.items = setFavoriteItems(items)
            } else {
                header.isOpen = false
            }
        }
        adapterGroup?.data = headers

        itemPosition?.let { position ->
            // Scroll down to the opened header
            val scroll = 216 + position * 116
            // Posting runs the scroll after the pending layout; fling(0) stops any running fling
            // before the smooth scroll.
            main_scrollview.post {
                main_scrollview.fling(0)
                main_scrollview.smoothScrollTo(0, scroll)
            }
        }
    }

    /**
     * Only the list is copied: the ServiceCompany objects are shared, so the flags set here also
     * change the caller's items. The first favorite with a matching service id wins, and a company
     * with no match keeps its earlier flags.
     */
    private fun setFavoriteItems(items: List<ServiceCompany>): List<ServiceCompany> {
        val listItems: MutableList<ServiceCompany> = mutableListOf()
        items.forEach { item: ServiceCompany -> listItems.add(item) }
        listItems.forEach { service: ServiceCompany ->
            for (favoriteItem in currentFavoriteServicesList) {
                if (service.brioServiceId == favoriteItem.serviceId) {
                        service.isFavorite = favoriteItem.active
                        service.favoriteId = favoriteItem.serviceFavoriteStoreId
                        service.brioServiceId = favoriteItem.serviceId
                    break
                }
            }
        }
        return listItems
    }

    /**
     * A user who is not logged in gets the login dialog, and a missing required drawer session
     * gets its own dialog; only past both does navigation happen. TAE only handles types 1 and 2,
     * while payments send 22, 24 and 25 to PhoneServicesActivity and every other type to
     * GeneralServiceActivity. For both groups the refresh flag is set before the type is checked.
     */
    private fun validateIfLogged(serviceCompany: ServiceCompany) {
        if (!session.isAuthenticated)showLoginDialog() else {
            if (validateDrawerSessionAndUserPreference()) {
                showRequiredStartCashDrawerSession()
                return
            }
            when(serviceItem.id){
                TAE_SERVICES -> {
                    requireFavoritesServicesListUpdate = true
                    when(serviceCompany.brioServiceTypeId){
                        1 -> navigateTo(
                            PhoneServicesActivity::class.java,
                            PhoneServicesActivity.provideExtras(serviceCompany, serviceCompany.brioServiceTypeId,  serviceCompany.name)
                        )
                        2 -> navigateTo(
                            MobileDataPackagesActivity::class.java,
                            MobileDataPackagesActivity.provideExtras(serviceCompany)
                        )
                    }
                }
                PAYMENT_SERVICES -> {
                    requireFavoritesServicesListUpdate = true
                    when(serviceCompany.brioServiceTypeId) {
                        22, 24, 25 -> navigateTo(
                            PhoneServicesActivity::class.java,
                            PhoneServicesActivity.provideExtras(serviceCompany, serviceCompany.brioServiceTypeId, serviceCompany.name, 2)
                        )
                        else -> navigateTo(
                            GeneralServiceActivity::class.java,
                            GeneralServiceActivity.provideExtras(serviceCompany)
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike validateIfLogged there is no login check here, only the drawer check. Each target
     * screen gets the company under its own extra key and the favorite under
     * "is_favorite_services". A type outside the listed cases starts nothing, but the refresh flag
     * is still set.
     */
    private fun startServiceActivity(item: ServiceCompanyFavorite) {
        if (validateDrawerSessionAndUserPreference()) {
            showRequiredStartCashDrawerSession()
            return
        }
        requireFavoritesServicesListUpdate = true
        val getFavoriteService = FavoriteService(serviceFavoriteStoreId = item.serviceFavoriteStoreId,
            active = item.active, serviceId = item.serviceId, serviceCompany = item.serviceCompany)
       when (item.serviceCompany.brioServiceTypeId) {
           1 -> {
               val intent = Intent(this, PhoneServicesActivity::class.java)
               intent.putExtra("ServiceCompany", item.serviceCompany)
               intent.putExtra("typeId", item.serviceCompany.brioServiceTypeId)
               intent.putExtra("titleActivity", getString(R.string.service_recharge_tae_title))
               intent.putExtra("is_favorite_services", getFavoriteService)
               startActivity(intent)
           }
           2 -> {
               val intent = Intent(this, MobileDataPackagesActivity::class.java)
               intent.putExtra("service_company", item.serviceCompany)
               intent.putExtra("is_favorite_services", getFavoriteService)
               startActivity(intent)
           }
           8, 10, 11, 12, 13, 16, 18, 21, 23 -> {
               val intent = Intent(this, GeneralServiceActivity::class.java)
               intent.putExtra("service_company", item.serviceCompany)
               intent.putExtra("is_favorite_services", getFavoriteService)
               startActivity(intent)
           }

           22, 24, 25 -> {
               // Type 24 and type 22 each get their own title, and type 25 keeps the default
               // title.
               var titleActivity = getString(R.string.service_company_dialog_pines_title)
               if (24 == item.serviceCompany.brioServiceTypeId) {
                   titleActivity = getString(R.string.service_company_dialog_cine_title)
               } else if (22 == item.serviceCompany.brioServiceTypeId) {
                   titleActivity = getString(R.string.service_company_dialog_tag_title)
               }

               val intent = Intent(this, PhoneServicesActivity::class.java)
               intent.putExtra("ServiceCompany", item.serviceCompany)
               intent.putExtra("typeId", item.serviceCompany.brioServiceTypeId)
               intent.putExtra("titleActivity", titleActivity)
               intent.putExtra("is_favorite_services", getFavoriteService)
               intent.putExtra("typeService", 2)
               startActivity(intent)
           }
       }
    }

    /**
     * True when the user requires an open cash drawer session and none is open, which blocks both
     * navigation paths.
     */
    private fun validateDrawerSessionAndUserPreference() : Boolean{
        return AppPreferences.cashDrawerInSessionCheckBox && !AppPreferences.cashDrawerInSession
    }

    private fun showLoginDialog(){
        alertLoginDialog.setInterface(this)
        alertLoginDialog.createDialog(TypeCustomAlert.LOGIN_USER, this)
        alertLoginDialog.dialog?.show()
    }

    private fun showRequiredStartCashDrawerSession(){
        alertLoginDialog.setInterfaceIRequiredCashDrawerSession(iCashDrawerSession)
        alertLoginDialog.createDialog(TypeCustomAlert.REQUIRED_DRAWER_SESSION, this)
        alertLoginDialog.dialog?.show()
    }

    /**
     * Opens the screen for starting a cash drawer session when the user accepts the
     * required-drawer dialog.
     */
    private val iCashDrawerSession = object : AlertDialogCustomLayout.IRequiredCashDrawerSession{
        override fun showRequiredCashDrawerSession() {
            startActivity(Intent(this@GenericServicesActivity, StartCashDrawerSessionActivity::class.java))
        }
    }

    override fun loginUser() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun createAccount() {
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    /**
     * serviceItem is filled here and read throughout, so it has to run before initMembers.
     */
    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        serviceItem = arguments.getSerializable(TYPE_ACTION) as ServiceHomepage
    }

    /**
     * The flag is cleared even when serviceItem.id is null and nothing reloads.
     */
    override fun onResume() {
        super.onResume()
        if (requireFavoritesServicesListUpdate) {
            serviceItem.id?.let {
                retrieveUpdatedFavorites()
                viewModel.getHeaders(it)
            }
            requireFavoritesServicesListUpdate = false
        }
    }

    override fun onItemClick(item: ServiceCompany, position: Int) {
        validateIfLogged(item)
    }

    /**
     * Every header is closed and redrawn first; the chosen one opens only once servicesForType
     * emits and refreshItemsRecycler runs. A header with a null serviceTypeId leaves everything
     * closed.
     */
    override fun headerIsOpen(item: GenericServicesHeader, position: Int) {
        this.currentFocus?.clearFocus()
        itemOpened = item
        itemPosition = position
        headers.forEach{it.isOpen = false }
        adapterGroup?.data = headers
        item.serviceTypeId?.let { requestServiceCompany(it) }
    }

    /**
     * A logged-in user with an account goes through getServiceCompanies; anyone else goes through
     * getServiceForGroupType.
     */
    private fun requestServiceCompany(type: Int){
        if (AppPreferences.hasAccount && AppPreferences.isAuthenticated)viewModel.getServiceCompanies(type)
        else viewModel.getServiceForGroupType(type)
    }

    private val viewOnClickListener = View.OnClickListener {
        this.currentFocus?.clearFocus()
    }

    /**
     * Finishes only when the dialog closes without a logout.
     */
    override fun closeActivity(hasLogout: Boolean) {
        if (!hasLogout) finish()
    }

    /**
     * On phones, any touch while a view has focus hides the keyboard and system UI before the
     * normal dispatch; tablets skip this.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice() && currentFocus != null) {
            hideKeyBoard(this)
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Uses session.storeId, while the first load in attachObservers uses the observed store's id.
     */
    private fun retrieveUpdatedFavorites(){
        favoriteServicesViewModel.getAllFavorites(session.storeId)
    }

    /**
     * Shared by the category adapter and the favorites adapter, so star toggles and favorite taps
     * from either one land here.
     */
    private val favoriteListener = object : MobileFavoriteServicesAdapter.FavoriteServiceListener{
        override fun openFavoriteService(item: ServiceCompanyFavorite) {
            requireFavoritesServicesListUpdate = true
            startServiceActivity(item)
        }
        // A positive id from the cached favorites replaces item.favoriteId. For example,
        // brioServiceId 50 matching a cached serviceId 50 with serviceFavoriteStoreId 12 sets
        // favoriteId to 12. With an id, an unmarked item is deleted locally and remotely, and a
        // marked item is patched. With no id, a new favorite is posted as active.
        override fun updateFavoriteService(item: ServiceCompany) {
            val updatedItem = getFavoriteIdFromCurrentList(item.brioServiceId)
            if (updatedItem?.serviceFavoriteStoreId ?: 0 > 0){ item.favoriteId = updatedItem?.serviceFavoriteStoreId ?: 0 }
            if (item.favoriteId != 0) {
                if (!item.isFavorite) {
                    favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(item.favoriteId)
                    favoriteServicesViewModel.deleteFavoriteService(item.favoriteId)
                } else {
                    favoriteServicesViewModel.patchFavoriteService(item.favoriteId, session.storeId, item.brioServiceId)
                }
            } else {
                favoriteServicesViewModel.postFavoriteService(item.favoriteId, session.storeId, item.brioServiceId, true)
            }
        }
        // Deletes locally first, then remotely; the delete observer then refetches the list.
        override fun onLongClick(item: ServiceCompanyFavorite) {
            favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(item.serviceFavoriteStoreId)
            favoriteServicesViewModel.deleteFavoriteService(item.serviceFavoriteStoreId)
        }

        override fun longClickSelectedFavoriteService(item: ServiceCompanyFavorite) {
            favoriteServicesLongClickSelected = item
        }

        // Returns the first cached favorite with this service id, or null when none matches.
        private fun getFavoriteIdFromCurrentList(serviceId: Int): ServiceCompanyFavorite? =
            currentFavoriteServicesList.find { it.serviceId == serviceId }
    }
}
