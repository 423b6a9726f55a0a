/*
 * Builds the services home screen: a list of service categories read from a bundled JSON file,
 * with the store's active favorite services in a horizontal strip above it. The store shown in the
 * toolbar drives a favorites fetch, and its response or its absence rebuilds both lists. Tapping a
 * category opens a company selection dialog, or goes straight to a screen, based on the category's
 * numeric type. Tapping a favorite is routed the same way by startServiceActivity. Every listener
 * that navigates away sets requireFavoritesServicesListUpdate, so onResume clears both lists and
 * fetches the favorites again.
 */
package lat.brio.brio3.module.service

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.appcenter.utils.HandlerUtils

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCategory
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceCompanyFavorite
import lat.brio.brio3.data.local.service.ServiceCompanyFavoriteResponse
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.bank.BuyCardBrioActivity
import lat.brio.brio3.module.bank.RechargeCardBrioActivity
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.readJsonDataFromFile
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.genericServices.adapter.FavoriteServiceAdapter
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.service.adapter.HomeServicesExpandableAdapter
import lat.brio.brio3.module.service.dialog.ServiceBaseDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyBrioDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel
import lat.brio.brio3.module.service.fondeo.FondeoActivity
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity
import lat.brio.brio3.module.service.insurance.InsuranceActivity
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesActivity
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.service.payment.ServiceSonectActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import lat.brio.brio3.module.service.transport.TransportServiceActivity
import lat.brio.brio3.module.service.transport.configuration.TransportServiceConfigurationFactoryImp
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration
import lat.brio.brio3.module.service.transport.configuration.factory.UndefinedTransportServiceType
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.ext.navigateTo
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Acts as the click listener for category items; the expandable adapter receives this fragment and
 * reports taps to onItemClick.
 */
class HomeServicesFragment : ViewModelFragment<HomeServicesViewModel>(), OnViewHolderClick<ServiceCategory.Item> {

    /**
     * Injected by Injector.inject in initViewModel; it must be set before any ViewModel is
     * created, or reading it throws.
     */
    @Inject
    lateinit var homeServicesViewModelFactory: HomeServicesViewModel.Factory

    @Inject
    lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory

    /**
     * Assigned in initViewModel; attachObservers reads it, so it must be set before observers are
     * attached.
     */
    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

    /**
     * Stays null when no context was available in initMembers; every use goes through a safe call.
     */
    private var favoriteServicesAdapter: FavoriteServiceAdapter? = null

    private lateinit var adapter: HomeServicesExpandableAdapter

    /**
     * One progress dialog shared by the loading flags of both the home and favorites view models.
     */
    private lateinit var progressDialog: LockScreenProgressDialog

    /**
     * Shown only while the router connection test reports progress through
     * viewModel.testingConnection.
     */
    private lateinit var mikrotikTestConnectionProgressDialog: LockScreenProgressDialog

    /**
     * Current store id, 0 until viewModel.currentStore first emits in onCreateOptionsMenu; the
     * favorites reload and the type 3 company lookup read it.
     */
    var storeId: Int = 0

    @Inject
    lateinit var serviceFactory: ServiceCompanyViewModel.Factory

    var serviceViewModel: ServiceCompanyViewModel? = null

    /**
     * Set to true before navigating to another screen; onResume checks it in requireAdapterRefresh
     * and resets it after starting a new favorites fetch.
     */
    var requireFavoritesServicesListUpdate: Boolean = false

    /**
     * Assigned only when a type 20 category passes its connection test; the
     * foundLocalFavoriteService observer does nothing while it is null.
     */
    private var serviceCompanyItem: ServiceCategory.Item? = null
    /**
     * Favorite remembered by the type 3 path of startServiceActivity; findService matches against
     * it, and it is passed on to the transport screen.
     */
    private var currentFavoriteService: FavoriteService? = null

    /**
     * Injects the factories first, then creates three ViewModels scoped to this fragment, so
     * repeated calls for the same fragment return the same instances.
     */
    override fun initViewModel() {
        Injector.inject(this)
        this.viewModel = ViewModelProviders.of(this, homeServicesViewModelFactory)
                .get(HomeServicesViewModel::class.java)
        this.favoriteServicesViewModel = ViewModelProviders.of(this, favoriteServicesViewModelFactory)
                .get(FavoriteServicesViewModel::class.java)

        this.serviceViewModel =  ViewModelProviders.of(this, serviceFactory).get(ServiceCompanyViewModel::class.java)
    }

    /**
     * Gives the base fragment the ViewModel class that matches the factory used in initViewModel.
     */
    override fun getModelClass(): Class<HomeServicesViewModel> {
        return HomeServicesViewModel::class.java
    }

    /**
     * Needs the inflated view, since every lookup uses requireView; the adapters are only built
     * when a context is present.
     */
    @SuppressLint("WrongViewCast")
    override fun initMembers() {
        context?.let {
            // The expandable adapter receives this fragment as its click listener, which is how
            // category taps reach onItemClick.
            adapter = HomeServicesExpandableAdapter(it, this).also {
                requireView().findViewById<ExpandableListView>(R.id.expandable_list).setAdapter(it)
            }
            favoriteServicesAdapter = FavoriteServiceAdapter(it, favoriteServicesListener).also {
                requireView().findViewById<RecyclerView>(R.id.favorite_services_recycler)?.setAdapter(it)
            }
            // Favorites scroll sideways: a horizontal, non-reversed layout on the same recycler
            // that got the adapter above.
            val llm = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.favorite_services_recycler)?.setLayoutManager(llm)
        }
        // Both dialogs are created here and only shown or hidden later through showLoader.
        progressDialog = LockScreenProgressDialog(requireContext())
        mikrotikTestConnectionProgressDialog =
                LockScreenProgressDialog(
                        requireContext(),
                        getString(R.string.mikrotik_testing_connection_message))
    }

    /**
     * Wires group taps and the favorites label toggle; the view must exist, since lookups use
     * requireView.
     */
    override fun setupListeners() {
        // The listener returns expandGroup's result, which tells the list whether the tap was
        // consumed; a collapsed group is expanded with animation.
        requireView().findViewById<ExpandableListView>(R.id.expandable_list).setOnGroupClickListener { parent, _, groupPosition, _ ->
            requireView().findViewById<ExpandableListView>(R.id.expandable_list).expandGroup(groupPosition, true)
        }
        // The label works as an open/close button for the favorites strip; the adapter switches
        // the visibility of the recycler and updates the label.
        requireView().findViewById<TextView>(R.id.favorite_services_label)?.setOnClickListener {
            favoriteServicesAdapter?.let { adapter ->
                adapter.changeAdapterVisibility( // control the visibility of the element rendered and the button function to open/close the container
                        requireView().findViewById(R.id.favorite_services_recycler),
                        requireView().findViewById(R.id.favorite_services_label)
                )
            }
        }
    }

    /**
     * Every observer uses the fragment as lifecycle owner, so updates stop when it is destroyed.
     */
    override fun attachObservers() {
        viewModel.isLoading.observe(this, Observer { it?.let { showLoader(progressDialog, it) } })

        // Loading from the favorites view model drives the same progress dialog as the home view
        // model, so whichever update arrives last decides whether it is shown.
        favoriteServicesViewModel.isLoading().observe(this, Observer { it?.let { showLoader(progressDialog, it) } })
        // A response rebuilds both lists from it and replaces the stored favorites with its list.
        // A null response deletes the stored favorites and rebuilds the categories with an empty
        // favorites strip.
        favoriteServicesViewModel.serviceCompanyFavoriteResponse.observe(this, Observer {
            if (it != null) {
                initializeServiceCategories(it)
                favoriteServicesViewModel.deleteLocalAndInsertFavoriteServiceList(it.listServiceCompany)
            } else {
                favoriteServicesViewModel.deleteAllFavorites()
                initializeServiceCategories()
            }
        })
        // Opens the screen for a locally found favorite, with the current storeId and empty text
        // fields, and only after serviceCompanyItem has been set on the type 20 path.
        favoriteServicesViewModel.foundLocalFavoriteService.observe(this, Observer {
            if (it != null && serviceCompanyItem != null) {
                startServiceActivity(ServiceCompanyFavorite(it.serviceCompany, it.serviceFavoriteStoreId, storeId,
                        it.serviceId, it.active, "", ""))
            }
        })
        // Second half of the type 3 favorite flow: startServiceActivity asks for the store's
        // companies, and a non-empty result is matched and opened here.
        viewModel.serviceCompanies.observe(this, Observer {
            if (it.isNotEmpty()) {
                startTransportActivity(it)
            }
        })
        viewModel.testingConnection.observe(this, Observer {
            it?.let { show ->
                showLoader(mikrotikTestConnectionProgressDialog, show)
            }
        })
        // The tag check keeps a second error dialog from being stacked while one is still
        // attached; the dialog cannot be cancelled, so the user has to dismiss it.
        viewModel.error.observe(this, Observer {
            it?.let {
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val fragment = MessageErrorDialog.newInstance(it).apply { isCancelable = false }
                    fragmentManager?.let { fragmentManager -> fragment.show(fragmentManager, "MessageErrorDialog") }
                }
            }
        })
        // Result of the balance request started from the toolbar's check-balance action.
        viewModel.amountsList.observe(this, Observer {
            it?.let { amounts ->
                displayFundingAmount(amounts)
            }
        })
    }

    /**
     * setHasOptionsMenu must be called so that onCreateOptionsMenu runs and the store observer
     * below gets registered.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the items already in the menu before this fragment's menu is inflated, so only
        // these actions remain.
        menu.clear()
        inflater.inflate(R.menu.menu_services, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // The casts assume the menu's action views are an InventoryActionProvider and a
        // ConstraintLayout; another type makes them throw ClassCastException.
        val checkBalanceActionProvider =
                MenuItemCompat.getActionProvider(menu.findItem(R.id.action_check_balance)) as InventoryActionProvider

        checkBalanceActionProvider.setText(getString(R.string.service_category_check_balance))
        checkBalanceActionProvider.setIcon(R.drawable.ic_saldo_fondeo)
        // Tapping the balance action only starts the request; the amounts arrive through
        // viewModel.amountsList and are shown by displayFundingAmount.
        checkBalanceActionProvider.setClickListener(View.OnClickListener {
            viewModel.getWalletConceptList()
        })

        val toolbarStoreLayout =
                (menu.findItem(R.id.action_balance)?.actionView as ConstraintLayout)

        val storeIdTextView = toolbarStoreLayout.findViewById<View>(R.id.ic_toolbar_store_info) as TextView

        // This observer is registered each time the menu is created, with the fragment as owner,
        // after the previous menu's one is removed.
        // Each store value updates storeId, which the favorites reload and the type 3 lookup read,
        // and then starts a favorites fetch for that store.
        viewModel.currentStore.removeObservers(this)
        viewModel.currentStore.observe(this, Observer {
            it?.let {
                storeIdTextView.text = it.storeId.toString()
                storeId = it.storeId
                favoriteServicesViewModel.getAllFavorites(it.storeId)
            }
        })

        // The store icon opens the cash drawer popup for this device, built against the icon view
        // itself; nothing happens once the fragment has no activity.
        val iconImageView = toolbarStoreLayout.findViewById<View>(R.id.ic_toolbar_imageview) as ConstraintLayout
        iconImageView.apply {
            setOnClickListener {
                activity?.let {
                    CashDrawerPopup
                            .Builder(it)
                            .deviceId(getDeviceId(it))
                            .build(this)
                }
            }
        }
    }

    /**
     * Builds an HTML message: both wallet amounts formatted as currency, a <br> between them, and
     * the equivalence note in bold. Html.fromHtml turns the tags into styled text for the dialog.
     * No dialog is shown when the fragment has no context.
     */
    private fun displayFundingAmount(amouts: EbonusConfigurationResponse.WalletConfigurationAmounts) {
        var message = getString(R.string.service_category_current_funding_balance_wallet,
                amouts.virtualWalletAmount.toCurrency()) + " <br>"
        message += getString(R.string.service_category_current_funding_balance_monedero,
                amouts.eBonusWalletAmount.toCurrency())
        message += " <b>"
        message += getString(R.string.money_equivalent_text)
        message += "</b>"
        context?.dialog({
            setTitle(getString(R.string.app_name))
            setMessage(Html.fromHtml(message))
            onPositiveButton(getString(R.string.form_button_accept))
        }, themeResId = R.style.DialogTheme)?.show()
    }

    /**
     * Rebuilds both lists on the UI thread, because favorites responses may be delivered off it.
     * With a null response the favorites strip gets nothing, but the category list is still
     * loaded. Only favorites whose active flag is true are added.
     */
    private fun initializeServiceCategories(favoriteResponse: ServiceCompanyFavoriteResponse? = null) {
        HandlerUtils.runOnUiThread {
            // The favorites container is made visible even when the resulting list is empty.
            requireView().findViewById<LinearLayout>(R.id.favorite_service_container)?.let {
                it.visibility = View.VISIBLE
            }
            val favoriteServices = mutableListOf<ServiceCompanyFavorite>().apply {
                favoriteResponse?.let {
                    for (service in it.listServiceCompany) {
                        if (service.active) {
                            add(service)
                        }
                    }
                }
            }
            val resources = resources
            // Category definitions come from a JSON asset named by FILE_NAME and are parsed by
            // Gson into items. A TypeToken is needed because the list's element type would
            // otherwise be lost to erasure.
            val categoriesFromJson: List<ServiceCategory.Item> = resources.readJsonDataFromFile(
                FILE_NAME
            ).run {
                val type = object : TypeToken<List<ServiceCategory.Item>>() { }.type
                Gson().fromJson<List<ServiceCategory.Item>>(this, type)
            }
            // addAll is called without clearing first; requireAdapterRefresh is where both
            // adapters are emptied before a reload.
            adapter.addAll(categoriesFromJson)
            adapter.notifyDataSetChanged()

            // Expands every group, so categories open showing their items; with zero groups the
            // loop does nothing.
            for (i in 0 until adapter.groupCount) {
                requireView().findViewById<ExpandableListView>(R.id.expandable_list).expandGroup(i)
            }
            requireView().findViewById<ScrollView>(R.id.scroll_view_services_container)?.isNestedScrollingEnabled = true
            favoriteServicesAdapter?.let {
                it.addAll(favoriteServices)
                it.notifyDataSetChanged()
            }
        }
    }
    /**
     * Runs on every return to the fragment; the reload only happens if a listener set the update
     * flag before navigating away.
     */
    override fun onResume() {
        super.onResume()
        requireAdapterRefresh()
    }

    /**
     * Routes a favorite by its company's service type, mirroring onItemClick but skipping the
     * selection dialog, since the company is already known. The favorite is passed on as a
     * FavoriteService. Example: type 2 opens MobileDataPackagesActivity. Type 3 opens nothing yet;
     * it requests the store's companies and the serviceCompanies observer finishes the flow. Any
     * type not listed shows the unreachable service alert.
     */
    private fun startServiceActivity(favoriteService: ServiceCompanyFavorite) {
        requireFavoritesServicesListUpdate = true
        val serviceFavorite = FavoriteService(favoriteService.serviceFavoriteStoreId, favoriteService.active,
                favoriteService.serviceId, favoriteService.serviceCompany)
        when (favoriteService.serviceCompany.brioServiceTypeId) {
            1 -> {
                requireContext().navigateTo(PhoneServicesActivity::class.java,
                        PhoneServicesActivity.provideExtras(favoriteService.serviceCompany,
                                favoriteService.serviceCompany.brioServiceTypeId, getString(R.string.service_recharge_tae_title),
                                serviceFavorite))
            }
            2 -> {
                requireContext().navigateTo(MobileDataPackagesActivity::class.java,
                        MobileDataPackagesActivity.provideExtras(favoriteService.serviceCompany, serviceFavorite))
            }

            // Stores the favorite so findService can match it, then asks for companies of type 3
            // for the current storeId.
            3 -> {
                currentFavoriteService = FavoriteService(favoriteService.serviceFavoriteStoreId, favoriteService.active,
                        favoriteService.serviceId, favoriteService.serviceCompany)
                viewModel.getServiceCompanies(storeId, favoriteService.serviceCompany.brioServiceTypeId)
            }

            // Uses the store value at this moment, or 0 when no store has been emitted yet, rather
            // than the storeId field.
            7 -> {
                requireContext().navigateTo(ServiceSonectActivity::class.java,
                        ServiceSonectActivity.provideExtras(
                                PaymentMethodsAvailability.CARD,
                                favoriteService.serviceCompany,
                                viewModel.currentStore.value?.storeId ?: 0,
                                favoriteService.serviceCompany.brioServiceCompanyId, serviceFavorite))
            }
            22, 24, 25 -> {
                val title = getString(R.string.service_company_dialog_pines_title)
                if (24 == favoriteService.serviceCompany.brioServiceTypeId) {
                    getString(R.string.service_company_dialog_cine_title)
                } else if(22 == favoriteService.serviceCompany.brioServiceTypeId) {
                    getString(R.string.service_company_dialog_tag_title)
                }
                // The activity title is the company's name.
                requireContext().navigateTo(PhoneServicesActivity::class.java,
                        PhoneServicesActivity.provideExtras(favoriteService.serviceCompany,
                                favoriteService.serviceCompany.brioServiceTypeId,
                                favoriteService.serviceCompany.name,
                                serviceFavorite))
            }
            14 -> {
                requireContext().navigateTo(InsuranceActivity::class.java,
                        InsuranceActivity.provideExtras(favoriteService.serviceCompany))
            }
            // The action is chosen by the company name: containing "Compra" opens the buy screen,
            // containing "Recarga" opens the recharge screen. A name with neither opens nothing.
            // The favorite's service id is written into the company's defaultBrioServiceId before
            // it is passed on.
            15 -> {
                if (favoriteService.serviceCompany.name.contains("Compra")) {
                    favoriteService.serviceCompany.defaultBrioServiceId = favoriteService.serviceId
                    requireContext().navigateTo(BuyCardBrioActivity::class.java,
                                    BuyCardBrioActivity.provideExtras(favoriteService.serviceCompany,
                                            favoriteService.serviceCompany))
                } else if (favoriteService.serviceCompany.name.contains("Recarga")) {
                    favoriteService.serviceCompany.defaultBrioServiceId = favoriteService.serviceId
                    requireContext().navigateTo(
                                    RechargeCardBrioActivity::class.java,
                                    RechargeCardBrioActivity.provideExtras(favoriteService.serviceCompany))
                }
            }
            19 -> {
                requireContext().navigateTo(FondeoActivity::class.java,
                        FondeoActivity.provideExtras(false))
            }
            // Needs a router configuration first; without one an alert explains the setup.
            // Otherwise the connection test's result is observed: true opens the company's plans
            // through internetCompanyListener at position 0, false shows the unreachable alert,
            // and null does nothing.
            20 -> {
                val mikrotikConfiguration = viewModel.getMikrotikConfiguration(requireActivity())
                if (mikrotikConfiguration == null) {
                    displayAlertFromStringValues(
                            R.string.mikrotik_not_set_up_title,
                            R.string.mikrotik_not_set_up_message)
                } else {
                    viewModel
                            .testMikrotikConnection(mikrotikConfiguration)
                            .observe(
                                    this,
                                    Observer { isConnected ->
                                        if (isConnected == true) {
                                            internetCompanyListener.onItemClick(favoriteService.serviceCompany, 0)
                                        } else if (isConnected == false) {
                                            alertUnreachableService()
                                        }
                                    })
                }
            }
            8, 10, 11, 12, 13, 16, 18, 21, 23 -> {
                val id:Int = favoriteService.serviceCompany.brioServiceTypeId
                requireContext().navigateTo(GeneralServiceActivity::class.java,
                        GeneralServiceActivity.provideExtras(favoriteService.serviceCompany))
            }

            else -> { alertUnreachableService() }
        }
    }

    /**
     * Opens the transport screen for the company that matches the remembered favorite, passing the
     * favorite along. If no company matches, nothing happens. If the factory has no configuration
     * for the company, the unreachable alert is shown instead.
     */
    private fun startTransportActivity(list: List<ServiceCompany>) {
        val pairServiceName = findService(list)
        pairServiceName?.let {
            val cashInTransportService = tryCreateTransportConfigurationForService(it, true)
            if (cashInTransportService != null) {
                requireContext().navigateTo(TransportServiceActivity::class.java,
                        TransportServiceActivity.provideExtras(it, cashInTransportService, currentFavoriteService))
            } else {
                alertUnreachableService()
            }
        }
    }

    /**
     * Returns the first company whose service type and company id both equal those of
     * currentFavoriteService. Example: a favorite of type 3 and company id 5 matches only an entry
     * with type 3 and company id 5. With no remembered favorite the compared id is null and
     * nothing matches.
     */
    private fun findService(list: List<ServiceCompany>): ServiceCompany? {
        list.forEach {
            val id = it.brioServiceTypeId
            val defaultServiceId = currentFavoriteService?.serviceCompany?.brioServiceTypeId
            if (id == defaultServiceId) {
                if (it.brioServiceCompanyId == currentFavoriteService?.serviceCompany?.brioServiceCompanyId) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Maps a category type to its flow; the local storeId hides the field and falls back to 0 when
     * no store has been emitted yet. Most types open a company dialog whose listener does the
     * navigation; 19 opens its screen directly; 20 first tests the router connection; unknown
     * types show the unreachable alert.
     */
    override fun onItemClick(item: ServiceCategory.Item, position: Int) {
        val storeId = viewModel.currentStore.value?.storeId ?: 0
        when (item.type) {
            1 -> {
                launchServiceCompanyDialog(storeId, item.type,
                        getString(R.string.service_company_dialog_tae_title),
                        getString(R.string.service_company_dialog_tae_label),
                        taeCompanyListener)
            }
            2 -> {
                launchServiceCompanyDialog(storeId, item.type,
                        getString(R.string.mobile_data_title),
                        getString(R.string.mobile_data_message),
                        mobileDataCompanyListener)
            }
            // Types 22, 24 and 25 share one flow and label; only the title changes: 24 uses the
            // cinema title, 22 the tag title, and 25 keeps the default title.
            22, 24, 25 -> {
                var title = getString(R.string.service_company_dialog_pines_title)
                if (24 == item.type) {
                    title = getString(R.string.service_company_dialog_cine_title)
                } else if(22 == item.type) {
                    title = getString(R.string.service_company_dialog_tag_title)
                }
                launchServiceCompanyDialog(storeId, item.type,
                        title,
                        getString(R.string.service_company_dialog_pines_label),
                        pinesCompanyListener)
            }
            3 -> {
                launchServiceCompanyDialog(storeId, item.type,
                        getString(R.string.service_company_dialog_transport_title),
                        getString(R.string.service_company_dialog_transport_label),
                        transportCompanyListener)
            }
            7 -> {
                launchServiceCompanyDialog(storeId, item.type,
                        getString(R.string.withdraw_cash_title),
                        getString(R.string.withdraw_cash_message_sonect),
                        companyCostListener)
            }
            // Type 15 uses the separate Brio dialog, whose callback also passes an extra company
            // to brioCardBankListener.
            15 -> {
                launchServiceCompanyBrioDialog(storeId, item.type,
                        item.name, getString(R.string.cardyomp_message), brioCardBankListener)
            }
            8, 10, 11, 12, 13, 16, 18, 21, 23 -> {
                // Type 12 gets its own label; the other general types share one, and the dialog
                // title is the category's name.
                val labelId = if (item.type == 12)
                                    R.string.goverment_services_label
                              else R.string.general_services_label

                launchServiceCompanyDialog(storeId, item.type,
                        item.name, getString(labelId),
                        generalServicesCompanyListener)
            }
            14 -> {
                launchServiceCompanyDialog(storeId, item.type,
                        getString(R.string.insurance_service_title),
                        getString(R.string.insurance_services_label),
                        insuranceCompanyListener)
            }
            19 -> {
                requireContext().navigateTo(FondeoActivity::class.java,
                        FondeoActivity.provideExtras(false))
            }
            // Opens the company dialog only after the connection test reports true, and records
            // the item so the foundLocalFavoriteService observer can act. A false result shows the
            // unreachable alert, and a null result does nothing.
            20 -> {
                val mikrotikConfiguration = viewModel.getMikrotikConfiguration(requireActivity())
                if (mikrotikConfiguration == null) {
                    displayAlertFromStringValues(
                            R.string.mikrotik_not_set_up_title,
                            R.string.mikrotik_not_set_up_message)
                } else {
                    viewModel
                            .testMikrotikConnection(mikrotikConfiguration)
                            .observe(
                                    this,
                                    Observer { isConnected ->
                                        if (isConnected == true) {
                                            serviceCompanyItem = item
                                            launchServiceCompanyDialog(storeId, item.type,
                                                    item.name, getString(R.string.general_services_label),
                                                    internetCompanyListener)
                                        } else if (isConnected == false) {
                                            alertUnreachableService()
                                        }
                                    })
                }
            }
            else -> {
                alertUnreachableService()
            }
        }
    }

    /**
     * Empties both adapters before fetching favorites for storeId, so the response repopulates
     * them from empty instead of appending to old items. The flag is reset right after the fetch
     * starts, so a second resume does not reload again.
     */
    private fun requireAdapterRefresh() {
        if (requireFavoritesServicesListUpdate) {
            adapter.clear()
            adapter.notifyDataSetChanged()
            favoriteServicesAdapter?.clear()
            favoriteServicesAdapter?.notifyDataSetChanged()
            favoriteServicesViewModel.getAllFavorites(storeId)
            requireFavoritesServicesListUpdate = false
        }
    }

    /**
     * Shared fallback alert for unknown types, missing transport configurations and failed
     * connection tests; nothing is shown once the fragment has no activity.
     */
    private fun alertUnreachableService() {
        activity?.dialog({
            setTitle(getString(R.string.app_name))
            setMessage(getString(R.string.unreachable_service))
            onPositiveButton(getString(R.string.form_button_accept))
        }, themeResId = R.style.DialogTheme)?.show()
    }

    // Listeners
    private val transportCompanyListener = object : OnViewHolderClick<ServiceCompany> {
        // Opens a transport company picked from the dialog, without a favorite; a company the
        // factory cannot configure gets the unreachable alert instead.
        override fun onItemClick(item: ServiceCompany, position: Int) {
            requireFavoritesServicesListUpdate = true
            val transportService =
                    tryCreateTransportConfigurationForService(item, false)
            transportService?.let {
                requireContext().navigateTo(TransportServiceActivity::class.java,
                        TransportServiceActivity.provideExtras(item, transportService, null))
            } ?: run {
                alertUnreachableService()
            }
        }
    }

    /**
     * Each company listener sets the update flag before it navigates, so the favorites are
     * reloaded when the user comes back.
     */
    private val taeCompanyListener = object : OnViewHolderClick<ServiceCompany> {
        override fun onItemClick(item: ServiceCompany, position: Int) {
            requireFavoritesServicesListUpdate = true
            requireContext().navigateTo(
                    PhoneServicesActivity::class.java,
                    PhoneServicesActivity.provideExtras(item,
                            item.brioServiceTypeId,
                            getString(R.string.service_recharge_tae_title))
            )
        }
    }

    private val mobileDataCompanyListener = object : OnViewHolderClick<ServiceCompany> {
        override fun onItemClick(item: ServiceCompany, position: Int) {
            requireFavoritesServicesListUpdate = true
            requireContext().navigateTo(MobileDataPackagesActivity::class.java,
                    MobileDataPackagesActivity.provideExtras(item))
        }
    }

    /**
     * Position 0 opens the cost dialog for type 7, position 1 goes straight to the card payment
     * screen with no favorite, and any other position only sets the update flag.
     */
    private val companyCostListener = object : OnViewHolderClick<ServiceCompany> {
        override fun onItemClick(item: ServiceCompany, position: Int) {
            requireFavoritesServicesListUpdate = true
            if (position == 0) {

                launchServiceCostCompanyDialog(
                        storeId = viewModel.currentStore.value?.storeId ?: 0,
                        typeServiceId = 7,
                        title = getString(R.string.withdraw_cash_title),
                        label = getString(R.string.withdraw_cash_message_sonect),
                        selectedServiceCompanyListener = companyCostListenerDetail)

            } else if (position == 1) {
                requireContext().navigateTo(ServiceSonectActivity::class.java,
                        ServiceSonectActivity.provideExtras(
                                PaymentMethodsAvailability.CARD,
                                item,
                                viewModel.currentStore.value?.storeId ?: 0,
                                item.brioServiceCompanyId,
                                null))
            }
        }
    }

    /**
     * A cost chosen in the cost dialog opens the payment screen with the type 7 and card payment
     * values and a fixed 13 passed unchanged.
     */
    private val companyCostListenerDetail = object : OnViewHolderClick<ServiceCompanyCost> {
        override fun onItemClick(item: ServiceCompanyCost, position: Int) {
            requireFavoritesServicesListUpdate = true
            requireContext().navigateTo(PaymentServiceActivity::class.java,
                    PaymentServiceActivity.provideExtras(
                            7,
                            PaymentMethodsAvailability.CARD,
                            item,
                            13))
        }
    }

    /**
     * Types 22, 24 and 25 use the company's name as the screen title, as in the favorite path.
     */
    private val pinesCompanyListener = object : OnViewHolderClick<ServiceCompany> {
        override fun onItemClick(item: ServiceCompany, position: Int) {
            requireFavoritesServicesListUpdate = true
            requireContext().navigateTo(PhoneServicesActivity::class.java,
                    PhoneServicesActivity.provideExtras(item,
                            item.brioServiceTypeId, item.name))
        }
    }

    // A hotspot company's plans (ServiceCompanyCostDialog), whose voucher is created on the router.
    val internetCompanyListener: OnViewHolderClick<ServiceCompany> = InternetCompanyListener(this)

    /**
     * Opens the general services screen for the company picked in the dialog.
     */
    private val generalServicesCompanyListener = object : OnViewHolderClick<ServiceCompany> {
        override fun onItemClick(item: ServiceCompany, position: Int) {
            requireFavoritesServicesListUpdate = true
            requireContext().navigateTo(GeneralServiceActivity::class.java,
                    GeneralServiceActivity.provideExtras(item))
        }
    }

    /**
     * Opens the insurance screen for the company picked in the dialog.
     */
    private val insuranceCompanyListener = object : OnViewHolderClick<ServiceCompany> {
        override fun onItemClick(item: ServiceCompany, position: Int) {
            requireFavoritesServicesListUpdate = true
            requireContext().navigateTo(InsuranceActivity::class.java,
                    InsuranceActivity.provideExtras(item))
        }
    }

    /**
     * Favorite taps take the same routing as favorites found elsewhere, through
     * startServiceActivity.
     */
    private val favoriteServicesListener = object : FavoriteServiceAdapter.FavoriteListener {
        override fun onFavoriteServiceClick(favoriteService: ServiceCompanyFavorite) {
            startServiceActivity(favoriteService)
        }
    }

    /**
     * Matches the exact names "Compra" and "Recarga", unlike the substring checks in
     * startServiceActivity; any other name navigates nowhere, although the update flag is already
     * set.
     */
    private val brioCardBankListener = object : ServiceBaseDialog.OnSelectService {
        override fun onSelectServices(service: ServiceCompany, extraService: ServiceCompany?, position: Int) {
            requireFavoritesServicesListUpdate = true
            when (service.name) {
                "Compra" -> requireContext().navigateTo(
                                BuyCardBrioActivity::class.java,
                                BuyCardBrioActivity.provideExtras(service, extraService))
                "Recarga" -> requireContext().navigateTo(
                                RechargeCardBrioActivity::class.java,
                                RechargeCardBrioActivity.provideExtras(service))
            }
        }
    }

    // Launch Dialogs
    private fun launchServiceCompanyBrioDialog(
            storeId: Int,
            typeId: Int,
            title: String,
            label: String,
            serviceActivater: ServiceBaseDialog.OnSelectService
    ) {
        // Shares the "ServiceCompanyDialog" tag with launchServiceCompanyDialog, so neither opens
        // while the other is attached. Without a fragment manager nothing is shown.
        if (fragmentManager?.findFragmentByTag("ServiceCompanyDialog") == null) {
            val fragment =
                    ServiceCompanyBrioDialog
                            .newInstance(storeId, typeId, title, label, serviceActivater)
                            .apply { isCancelable = false }
            fragmentManager?.let { fragment.show(it, "ServiceCompanyDialog") }
        }
    }
    /**
     * Opens a non-cancellable company picker for a store and type; the listener receives the
     * picked company and its position. The tag check means a second tap while it is open does
     * nothing.
     */
    fun launchServiceCompanyDialog(
        storeId: Int,
        typeId: Int,
        title: String,
        label: String,
        selectorListener: OnViewHolderClick<in ServiceCompany>
    ) {
        if (fragmentManager?.findFragmentByTag("ServiceCompanyDialog") == null) {
            val fragment =
                ServiceCompanyDialog
                    .newInstance(storeId, typeId, title, label, selectorListener)
                    .apply { isCancelable = false }
            fragmentManager?.let { fragment.show(it, "ServiceCompanyDialog") }
        }
    }

    /**
     * Opens the non-cancellable cost picker under its own tag, passing the type, a fixed 0 and the
     * store id in that order.
     */
    private fun launchServiceCostCompanyDialog(
            storeId: Int,
            typeServiceId: Int,
            title: String,
            label: String,
            selectedServiceCompanyListener: OnViewHolderClick<in ServiceCompanyCost>) {
        if (fragmentManager?.findFragmentByTag("ServiceCompanyCostDialog") == null) {
            val fragment =
                    ServiceCompanyCostDialog
                            .newInstance(
                                    typeServiceId,
                                    0,
                                    storeId,
                                    title,
                                    label,
                                    selectedServiceCompanyListener)
                            .apply { isCancelable = false }
            fragmentManager?.let { fragment.show(it, "ServiceCompanyCostDialog") }
        }
    }

    /**
     * Returns the factory's configuration, or null when the factory throws
     * UndefinedTransportServiceType; callers treat null as an unreachable service.
     */
    private fun tryCreateTransportConfigurationForService(service: ServiceCompany, isFavorite: Boolean): TransportServiceConfiguration? {
        var transportService: TransportServiceConfiguration? = null
        try {
            transportService =
                    TransportServiceConfigurationFactoryImp
                            .createConfigurationFromId(service, isFavorite)
        } catch (ignore: UndefinedTransportServiceType) {
            // do nothing
        }
        return transportService
    }
    /**
     * Shows a single-button alert from two string resources; without a context nothing is shown.
     */
    private fun displayAlertFromStringValues(@StringRes title: Int, @StringRes message: Int) {
        context?.dialog({
            setTitle(getString(title))
            setMessage(getString(message))
            onPositiveButton(getString(R.string.form_button_accept))
        }, themeResId = R.style.DialogTheme)?.show()
    }

    /**
     * Layout inflated by onCreateView; every view id looked up in this fragment has to exist in
     * it.
     */
    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_home_services


    companion object {
        const val TAG = "HomeServicesFragment"
        /**
         * Asset name read by initializeServiceCategories to build the category list.
         */
        private const val FILE_NAME = "service_category_items.json"

        /**
         * Creates the fragment without arguments; the store and favorites arrive later through the
         * view models.
         */
        fun newInstance(): HomeServicesFragment {
            return HomeServicesFragment()
        }
    }
}
