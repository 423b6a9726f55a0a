/*
 * Hosts a transport-service screen with two pages, sale and recharge, in a pager that only changes
 * page when the user picks a radio button. When the main view model publishes a sale or a
 * recharge, the activity wraps it in a ServicePayment and starts PaymentActivity for a result,
 * closing itself when the payment returns OK. It also keeps the service's favorite state in step
 * between TransportServiceViewModel and FavoriteServicesViewModel, passing LiveData values back
 * and forth to fetch, create, patch, cache or delete the favorite. The company and
 * transportServiceConfiguration fields are lateinit and are read in initMembers and
 * attachObservers, so onRestoreExtras must have filled them before those run.
 */
package lat.brio.brio3.module.service.transport

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.transport.configuration.factory.TransportServiceConfiguration
import lat.brio.core.adapter.viewpager.FragmentPagerAdapter
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import lat.brio.core.widget.progress.LockScreenProgressDialog

class TransportServiceActivity : ViewModelActivity<TransportServiceViewModel>() {

    /**
     * Optional favorite passed in the extras. When it is present, deletions use it ahead of
     * viewModel.favoriteServiceData.
     */
    var favoriteService: FavoriteService? = null

    @Inject
    lateinit var feriaViewModelFactory: TransportServiceViewModel.Factory

    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel

    @Inject
    lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory

    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * Stays 0 until currentStore emits a store. It is paired with serviceId in every favorite
     * lookup and in the post that creates a favorite.
     */
    var storeId = 0
    /**
     * Set from company.defaultBrioServiceId in the store observer, with 0 when that id is null.
     */
    var serviceId = 0
    lateinit var company: ServiceCompany
    lateinit var transportServiceConfiguration: TransportServiceConfiguration

    override fun getLayoutId(): Int = R.layout.activity_transport_service

    override fun getModelClass(): Class<TransportServiceViewModel> = TransportServiceViewModel::class.java

    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, feriaViewModelFactory).get(getModelClass())
        //VIEW MODEL
        favoriteServicesViewModel =
            ViewModelProviders.of(this, favoriteServicesViewModelFactory).get(FavoriteServicesViewModel::class.java)
        // favorites
        favoriteService?.let { viewModel.favoriteService.value = it }
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        // The cast is non-null, so a missing or wrong-typed company extra throws here instead of
        // leaving the field unset.
        company = arguments.get(SERVICE_COMPANY) as ServiceCompany
        transportServiceConfiguration = arguments[TRANSPORT_SERVICE_CONFIGURATION] as TransportServiceConfiguration
        // The cast is nullable, so extras built by the two-argument provideExtras give a null
        // favorite.
        favoriteService = arguments[FAVORITE_SERVICE] as FavoriteService?
    }

    override fun initMembers() {
        //SUPPORT TOOLBAR
        setupToolbar(findViewById(R.id.toolbar_app))
        //PAYMENT
        initializeStepsPager()
        // Sets the two radio button labels from the configuration's title resources.
        displayCardInformation(transportServiceConfiguration)
        //PROGRESS DIALOG
        progressDialog = LockScreenProgressDialog(this)
    }

    override fun setupListeners() {
        val rechargeSwitch = findViewById<RadioButton>(R.id.recharge_radio_button)
        // Recharge is selected at start, which matches pager page 1 set just below.
        rechargeSwitch.isChecked = true

        val viewPagerCard = findViewById<NoSwipeableViewPager>(R.id.feria_card_viewpager)
        // Page indices follow loadPaymentFragments: 0 is the sale fragment and 1 is the recharge
        // fragment.
        viewPagerCard.currentItem = 1

        findViewById<RadioGroup>(R.id.switch_container).setOnCheckedChangeListener { radioGroup, id ->
            val radioButton = (radioGroup.findViewById<View>(id) as RadioButton)
            // Pages change only for a checked button. The keyboard is hidden before the switch so
            // it does not stay open over the new page.
            if (radioButton.isChecked) {
                hideKeyBoard(this)
                when (id) {
                    R.id.recharge_radio_button -> this@TransportServiceActivity.findViewById<NoSwipeableViewPager>(R.id.feria_card_viewpager).currentItem =
                        1
                    R.id.sale_radio_button -> this@TransportServiceActivity.findViewById<NoSwipeableViewPager>(R.id.feria_card_viewpager).currentItem =
                        0
                }
            }
        }
    }

    override fun attachObservers() {
        // Company and configuration are pushed into the view model before any observer is
        // attached, so observers set up below see them.
        viewModel.currentServiceCompany.value = company
        viewModel.transportServiceConfiguration.value = transportServiceConfiguration
        // StoreId
        viewModel.currentStore.observe(this, Observer {
            it?.let { trade ->
                storeId = trade.storeId
                serviceId = company.defaultBrioServiceId ?: 0
                // Republishes the favorite from the extras through favoriteServicesViewModel. The
                // observer on its favoriteService then forwards it to viewModel.favoriteService.
                favoriteService?.let { favoriteService -> favoriteServicesViewModel.favoriteService.postValue(favoriteService) }
            }
        })
        //OBSERVERS
        favoriteServicesViewModel.isLoading().observe(this, Observer {
            it?.let { isLoading -> showLoader(progressDialog, isLoading) }
        })
        // A sale becomes a cost with an empty name and the sale's total. It is sent with
        // transaction concept 1, payment kind 1 and type 200.
        viewModel.sale.observe(this, Observer {
            it?.let {
                val serviceCompanyCost = ServiceCompanyCost(
                    company.defaultBrioServiceId ?: 0,
                    "",
                    it.getTotal(),
                    0.0,
                    1,
                    ""
                )
                val servicePayment =
                    ServicePayment(viewModel.currentServiceCompany.value, serviceCompanyCost, "", 1)
                this@TransportServiceActivity.navigateToPaymentScreen(
                    it,
                    1,
                    servicePayment,
                    200
                )
            }
        })

        // A recharge is labeled with the configuration's recharge title and carries the device id.
        // It is sent with transaction concept 16, payment kind 2 and type 200.
        viewModel.recharge.observe(this, Observer {
            it?.let {
                val serviceCompanyCost = ServiceCompanyCost(
                    company.defaultBrioServiceId ?: 0,
                    getString(transportServiceConfiguration.rechargeTitleResource()),
                    it.getTotal(),
                    0.0,
                    1,
                    ""
                )

                val servicePayment = ServicePayment(
                    viewModel.currentServiceCompany.value,
                    serviceCompanyCost,
                    getDeviceId(this),
                    2
                )
                this@TransportServiceActivity.navigateToPaymentScreen(
                    it,
                    16,
                    servicePayment,
                    200
                )
            }
        })

        // Forwards every value, null included, so a cleared favorite also clears the main view
        // model's copy.
        favoriteServicesViewModel.favoriteService.observe(this, Observer {
            it?.let {
                viewModel.favoriteService.postValue(it)
            } ?: kotlin.run {
                viewModel.favoriteService.postValue(null)
            }
        })


        // When true, the favorite is removed both from local storage and remotely, using
        // favoriteService if set and favoriteServiceData otherwise. When false, the favorite for
        // storeId and serviceId is fetched again.
        viewModel.updateFavoriteService.observe(this, Observer { updateFavoriteService ->
            if (updateFavoriteService) {
                favoriteService?.let { favoriteService ->
                    favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(
                        favoriteService.serviceFavoriteStoreId
                    )
                    favoriteServicesViewModel.deleteFavoriteService(favoriteService.serviceFavoriteStoreId)
                }?: run {
                    viewModel.favoriteServiceData?.let {  favoriteServiceFeria ->
                        favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(
                            favoriteServiceFeria.serviceFavoriteStoreId
                        )
                        favoriteServicesViewModel.deleteFavoriteService(favoriteServiceFeria.serviceFavoriteStoreId)
                    }
                }
            } else {
                favoriteServicesViewModel.getFavoriteServiceById(storeId, serviceId)
            }
        })


        // Only a successful delete, a true value, updates the fragments, with false. A false or
        // null value is ignored.
        favoriteServicesViewModel.deleteFavoriteServiceUpdate.observe(
            this,
            Observer {
                it?.let {
                    if (it) {
                        viewModel.updateFragmentUI.postValue(false)
                    }
                }
            })

        // update favorite service local
        favoriteServicesViewModel.singleServiceCompanyFavoriteResponse.observe(this, Observer {
            // A non-null response is used through its first entry only. It is stored as
            // favoriteServiceData and cached locally.
            it?.let {
                val favoriteService = it.listServiceCompany[0]
                viewModel.favoriteServiceData = favoriteService
                // An inactive favorite is patched for this store before the UI is marked as
                // favorited.
                if (!favoriteService.active) {
                    favoriteServicesViewModel.patchFavoriteService(favoriteService.serviceFavoriteStoreId, storeId, favoriteService.serviceId)
                }
                viewModel.updateFragmentUI.postValue(true)
                // Loading is turned off here by hand once the response has been handled.
                favoriteServicesViewModel.isLoading().postValue(false)
                favoriteServicesViewModel.insertFavoriteServices(
                    FavoriteService(
                        serviceFavoriteStoreId = favoriteService.serviceFavoriteStoreId,
                        active = favoriteService.active,
                        serviceId = favoriteService.serviceId,
                        serviceCompany = favoriteService.serviceCompany
                    )
                )
            } ?: kotlin.run {
                // A null response means no favorite exists. A new one is posted with id 0, marked
                // active, for the current store and service.
                favoriteServicesViewModel.postFavoriteService(0, storeId, serviceId, true)
            }
        })


        // update favorite service database
        favoriteServicesViewModel.favoriteServiceUpdate.observe(
            this,
            Observer { favoriteIdResponse ->
                favoriteIdResponse?.let {
                    // updateFavoriteService takes the state before the update, as a tap posts it:
                    // a favorite now active is fetched again by store and service, an inactive
                    // one is deleted.
                    viewModel.updateFavoriteService.postValue(!favoriteIdResponse.active)
                }
            })

        // request delete service command
        viewModel.requestDeleteService.observe(this, Observer {
            // When true, only the remote delete runs, unlike the updateFavoriteService path, which
            // also removes the local copy. The favorite from the extras is preferred over
            // favoriteServiceData. When false, the favorite is fetched again.
            it?.let { requestDeleteCommand->
                if (requestDeleteCommand) {
                    favoriteService?.let {
                        favoriteServicesViewModel.deleteFavoriteService(it.serviceFavoriteStoreId)
                    } ?: viewModel.favoriteServiceData?.let {
                        favoriteServicesViewModel.deleteFavoriteService(it.serviceFavoriteStoreId)
                    }
                } else {
                    favoriteServicesViewModel.getFavoriteServiceById(
                        storeId,
                        serviceId
                    )
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is cleared first so that entries added elsewhere do not stack with this menu.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Home triggers back navigation, yet the call still falls through to super for the return
        // value.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1001 is the request code used by navigateToPaymentScreen. Only an OK result closes this
        // screen; a cancelled payment leaves it open on the same page.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            finish()
        }
    }

    private fun initializeStepsPager() {
        val steps = loadPaymentFragments()
        val adapter = FragmentPagerAdapter(supportFragmentManager, steps)

        val recargasValveSwipePager = findViewById<NoSwipeableViewPager>(R.id.feria_card_viewpager)
        recargasValveSwipePager.adapter = adapter
        // The limit equals the number of pages, 2, so both fragments stay alive and switching tabs
        // does not recreate them.
        recargasValveSwipePager.offscreenPageLimit = steps.size
    }

    /**
     * The order of this list sets the page indices that setupListeners and the radio buttons rely
     * on.
     */
    private fun loadPaymentFragments(): List<Fragment> {
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(TransportServiceSaleFragment.newInstance())
        fragmentList.add(TransportServiceRechargeFragment.newInstance())

        return fragmentList
    }

    private fun displayCardInformation(transportServiceConfiguration: TransportServiceConfiguration) {
        // This is the sale button, labeled with the sale title resource.
        val daysListTitle = findViewById<RadioButton>(R.id.sale_radio_button)
        with(daysListTitle) {
            text = getString(transportServiceConfiguration.saleTitleResource())
        }

        val paymentsListTitle = findViewById<RadioButton>(R.id.recharge_radio_button)
        with(paymentsListTitle) {
            text = getString(transportServiceConfiguration.rechargeTitleResource())
        }
    }

    private fun navigateToPaymentScreen(
        sale: SalesModel.SalesEntity,
        transactionConcept: Int,
        servicePayment: ServicePayment,
        type: Int
    ) {
        // Sale, payment, concept and type go under literal string keys, and the activity starts
        // with request code 1001, which onActivityResult checks.
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra("sale_key", sale)
        intent.putExtra("SERVICE_PAYMENT_KEY", servicePayment)
        intent.putExtra("transaction_concept_key", transactionConcept)
        intent.putExtra("sale_type_key", type)
        startActivityForResult(intent, 1001)
    }

    companion object {
        /**
         * Builds extras without a favorite, so onRestoreExtras reads FAVORITE_SERVICE as null.
         */
        fun provideExtras(service: ServiceCompany, transportServiceConfiguration: TransportServiceConfiguration): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(SERVICE_COMPANY, service)
            bundle.putSerializable(TRANSPORT_SERVICE_CONFIGURATION, transportServiceConfiguration)
            return bundle
        }

        /**
         * Same as the two-argument variant, but also stores the favorite, which may be null.
         */
        fun provideExtras(
            service: ServiceCompany,
            transportServiceConfiguration: TransportServiceConfiguration,
            favoriteService: FavoriteService?
        ): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(SERVICE_COMPANY, service)
            bundle.putSerializable(TRANSPORT_SERVICE_CONFIGURATION, transportServiceConfiguration)
            bundle.putSerializable(FAVORITE_SERVICE, favoriteService)
            return bundle
        }

        /**
         * These keys are shared by provideExtras and onRestoreExtras; changing one changes both
         * sides.
         */
        const val SERVICE_COMPANY = "service_company"
        const val TRANSPORT_SERVICE_CONFIGURATION = "service_configuration"
        const val FAVORITE_SERVICE = "favorite_service"
    }

}
