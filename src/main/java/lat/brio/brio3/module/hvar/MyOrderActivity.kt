/*
 * Hosts a MyOrderFragment in R.id.fragment_my_order and switches between two of that fragment's
 * children by changing their view visibility: the product list at child index 0 and the sales list
 * at child index 1. The search bar is shown with the product list and hidden with the sales list.
 * Intent extras are copied into AppPreferences and the view model, and the view model's
 * showOrderFragment LiveData can force the sales child into view. A broadcast receiver is
 * registered in initMembers and unregistered in onDestroy; it swaps the profile toolbar icon
 * between online and offline. Back presses go to the fragment's backPressed first, and fall
 * through to the default handling only when it returns false.
 */
package lat.brio.brio3.module.hvar

import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_my_order.*

import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.fragment.MyOrderFragment
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_EDIT
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.onboarding.OnBoardingFinishDialog
import lat.brio.brio3.widget.actionprovider.ProfileActionProvider
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

class MyOrderActivity : ViewModelActivity<HVAROrderProductListViewModel>(), NavigationView.OnNavigationItemSelectedListener {

    companion object {
        const val ORDER_HVAR_REQUEST_CODE = 900
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance that
     * initializeConnectivityListener registered.
     */
    private var connectivityReceiver: BroadcastReceiver? = null

    @Inject
    lateinit var hvarOrderProdListFactory: HVAROrderProductListViewModel.Factory
    /**
     * Added under the tag "MyOrderFragment"; every handler below looks it up again by that tag
     * instead of using this field.
     */
    private var myOrderFragment: MyOrderFragment? = null
    /**
     * Positions in MyOrderFragment's childFragmentManager.fragments list, so they depend on the
     * order in which that fragment adds its children: 0 is the product list and 1 is the sales
     * list.
     */
    private var productListFragmentReference = 0
    private lateinit var progress: LockScreenProgressDialog
    /**
     * When true, the next key from a hardware device empties the search text before the key is
     * applied. It starts true and is set back to true after an Enter key-up.
     */
    private var clearSearch = true
    private var salesFragmentReference = 1

    override fun getModelClass() = HVAROrderProductListViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_my_order

    override fun onResume() {
        super.onResume()
        // Onboarding step 7 is moved to 8 before the dialog is shown, so later resumes with step 8
        // do not show the finish dialog again.
        if (OnBoarding.onboard_sales_step.value != null && OnBoarding.onboard_sales_step.value!! == 7) {
            OnBoarding.onboard_sales_step.value = 8
            //show final dialog
            OnBoardingFinishDialog.newInstance().show(supportFragmentManager, "FinishDialog")
        }
    }

    /**
     * Clears the toolbar titles, styles the search view, starts listening for connectivity
     * broadcasts and places MyOrderFragment under the tag that the other handlers depend on.
     */
    override fun initMembers() {
        progress = LockScreenProgressDialog(this)
        getSupportActionBar()?.setTitle("")
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(false)
        getSupportActionBar()?.setDisplayShowHomeEnabled(false)
        if (getSupportActionBar() != null) {
            // The layout toolbar's title and subtitle are blanked only when a support action bar
            // exists.
            toolbar_app.title = ""
            toolbar_app.subtitle = ""
        }
        // The navigation icon acts like the system back key, so it takes the same fragment-first
        // path as onBackPressed.
        toolbar_myorder_app?.setNavigationOnClickListener(View.OnClickListener { v: View? ->
            if (v != null) {
                onBackPressed()
            }
        })
        search_filter_toolbar?.navigationIcon = null
        hvar_product_search_view?.let {
            setupSearchView(it)
        }
        initializeConnectivityListener()
        myOrderFragment = MyOrderFragment.newInstance()
        myOrderFragment?.let {
            replaceFragment(it, "MyOrderFragment")
        }
        hideKeyBoard()
    }

    override fun setupListeners() {
        // If the product list child is visible, back closes the activity. Otherwise
        // showProductListFragment brings the product list back; for example, with the sales list
        // showing, the first tap returns to the products and a second tap finishes.
        back_button?.setOnClickListener {
            val f = supportFragmentManager.findFragmentByTag("MyOrderFragment")
            if (f != null) {
                f.childFragmentManager?.fragments?.let { fragmentsList ->
                    fragmentsList.get(productListFragmentReference)?.let { listProductFragment ->
                        if (listProductFragment.view != null && listProductFragment.view?.visibility == View.VISIBLE) {
                            finish()
                            return@setOnClickListener
                        }
                    }
                }
            }
            // f may be null here; showProductListFragment does nothing in that case.
            showProductListFragment(f)
        }
        history_order_layout?.setOnClickListener {
            startActivity(Intent(this, HVARHistoricalActivity::class.java))
        }
        // Mirrors the back button for the sales list: a tap while sales is visible finishes the
        // activity, and otherwise the view switches to sales.
        order_button?.setOnClickListener {
            //navigate to sales_hvar
            val f = supportFragmentManager.findFragmentByTag("MyOrderFragment")
            if (f != null) {
                f.childFragmentManager?.fragments?.let { fragmentsList ->
                    fragmentsList.get(salesFragmentReference)?.let { listProductFragment ->
                        if (listProductFragment.view != null && listProductFragment.view?.visibility == View.VISIBLE) {
                            finish()
                            return@setOnClickListener
                        }
                    }
                }
            }
            showSalesHVARListFragment(f)
        }
    }

    /**
     * Acts only when the sales child is currently visible. It makes sales INVISIBLE, which keeps
     * its layout space, shows the product list and shows the search bar again.
     */
    private fun showProductListFragment(f: Fragment?) {
        if (f != null) {
            f.childFragmentManager?.fragments?.let { fragmentsList ->
                fragmentsList.get(salesFragmentReference)?.let { listProductFragment ->
                    if (listProductFragment.view != null && listProductFragment.view?.visibility == View.VISIBLE) {
                        f.childFragmentManager.fragments?.get(salesFragmentReference)?.view?.visibility = View.INVISIBLE
                        f.childFragmentManager.fragments?.get(productListFragmentReference)?.view?.visibility = View.VISIBLE
                        search_bar?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Acts only when the product list child is visible. It swaps in the sales child and sets the
     * search bar to GONE so it takes up no space.
     */
    private fun showSalesHVARListFragment(f: Fragment?) {
        if (f != null) {
            f.childFragmentManager?.fragments?.let { fragmentsList ->
                fragmentsList.get(productListFragmentReference)?.let { listProductFragment ->
                    if (listProductFragment.view != null && listProductFragment.view?.visibility == View.VISIBLE) {
                        f.childFragmentManager.fragments?.get(salesFragmentReference)?.view?.visibility = View.VISIBLE
                        f.childFragmentManager.fragments?.get(productListFragmentReference)?.view?.visibility = View.INVISIBLE
                        search_bar?.visibility = View.GONE
                    }
                }
            }
        }
    }


    /**
     * Any navigation drawer selection only hides the keyboard and reports the event as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        hideKeyBoard()
        return true
    }

    /**
     * Ties the view to this activity's searchable configuration and restyles the inner views of
     * the AppCompat SearchView, found through their framework ids, with no backgrounds and
     * cool_grey text and hint.
     */
    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        if (AppPreferences.isTabletDevice()) {
            searchView.background = ContextCompat.getDrawable(this, R.drawable.background_toolbar_search)
        }
        //setup style search_src_text
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.setBackground(null)
        searchEditText.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.cool_grey
            )
        )
        searchEditText.setHintTextColor(
            ContextCompat.getColor(
                this, R.color.cool_grey
            )
        )

        // Mantiene el valor de clearSearch para saber si se debe buscar o limpiar el edit text para la busqueda
        // el valor se cambia a true apenas se crean las vistas
        searchEditText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only events whose device id is not -1 change clearSearch. For keys A, B, Enter
                // down and Enter up, clearSearch ends true, so the next key C first erases "AB".
                // Any key other than an Enter key-up leaves it false, so typed text keeps adding
                // up.
                if (event.getDeviceId() != -1) {
                    if (clearSearch) {
                        clearSearch = false
                        searchEditText.text.clear()
                    }
                    clearSearch = keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                }
                Log.e("KeyEvent", "$keyCode - $event")
                // Returning false lets the EditText still process every key normally.
                return false
            }
        })

        val searchPlate = searchView.findViewById<View>(R.id.search_plate)
        searchPlate.setBackground(null)

        val closeBtn: View? = searchView.findViewById<View>(R.id.search_close_btn)
        // Hides the results list, empties the query without submitting it, drops focus from the
        // search view, rebuilds the options menu and moves focus to edit_text_hide_hvar_search.
        closeBtn?.setOnClickListener {
            // Oculto los resultados de búsqueda cuando presiono X
            findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.let { it.visibility = View.GONE}
            findViewById<SearchView>(R.id.hvar_product_search_view)?.let { it.setQuery("", false) }
            findViewById<SearchView>(R.id.hvar_product_search_view)?.let { it.clearFocus() }
            invalidateOptionsMenu()
            findViewById<EditText>(R.id.edit_text_hide_hvar_search)?.let {it.requestFocus()}
        }

    }

    override fun initViewModel() {
        // Must come before the next line, because hvarOrderProdListFactory is lateinit and reading
        // it before injection throws.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, hvarOrderProdListFactory).get(HVAROrderProductListViewModel::class.java)
    }

    override fun attachObservers() {
        // Missing int extras default to 0. This first type assignment is overwritten by the branch
        // at the end of this method.
        viewModel.orderHVARType = intent.getIntExtra("order_type", 0)
        val deliveryOrderDate = intent.getStringExtra("delivery_date_order")
        val deliveryOrderIdEdit = intent.getIntExtra("delivery_date_order_EDIT_ID", 0)
        AppPreferences.orderHVARTypeNotification = intent.getIntExtra("order_type_notification", 0)
        AppPreferences.deliveryOrderDate = deliveryOrderDate
        AppPreferences.orderHVARIdEdit = deliveryOrderIdEdit
        // delivery_date_order is required; if it is absent, !! throws a NullPointerException.
        viewModel.deliveryOrderDate = deliveryOrderDate!!
        viewModel.orderHVARIdEdit = deliveryOrderIdEdit
        // Null and false emissions are ignored. True hides child 0 and shows child 1 whatever is
        // currently visible, unlike showSalesHVARListFragment, which checks visibility first.
        viewModel.showOrderFragment.observe(this, Observer<Boolean?> { showOrderFrag ->
            showOrderFrag?.let { showOrder ->
                if (showOrder) {
                            val f = supportFragmentManager.findFragmentByTag("MyOrderFragment")
                            if (f != null) {
                                f.childFragmentManager?.fragments?.let { fragmentsList ->
                                    fragmentsList.get(0)?.let { listProductFragment ->
                                        listProductFragment.view?.visibility = View.INVISIBLE
                                    }
                                }
                            }

                            if (f != null) {
                                f.childFragmentManager?.fragments?.let { fragmentsList ->
                                    fragmentsList.get(1)?.let { listProductFragment ->
                                        listProductFragment.view?.visibility = View.VISIBLE
                                    }
                                }
                            }
                            search_bar?.visibility = View.GONE
                }
            }
        })
        val currentOrderHVARTypeIntent = intent.getIntExtra("order_type", 0)
        // For edit orders, the stored AppPreferences.orderHVARType replaces the intent value, and
        // the view model is marked as editing.
        if (currentOrderHVARTypeIntent == ORDER_HVAR_TYPE_EDIT) {
            viewModel.isOrderHVAREdit = true
            val currentOrderHVARType = AppPreferences.orderHVARType
            viewModel.orderHVARType = currentOrderHVARType
        } else {
            viewModel.orderHVARType = currentOrderHVARTypeIntent
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("MyOrderFragment")
        // This clears R.id.search_view, a different id from hvar_product_search_view, which is the
        // view configured in initMembers.
        findViewById<SearchView>(R.id.search_view)?.setQuery("", false)
        if (fragment != null) {
            // The fragment's result decides: true means it handled back itself, and false lets the
            // default back handling run and then restyles search_view.
            val backPressed = (fragment as MyOrderFragment).backPressed()
            if (!backPressed) {
                backFunction()
                findViewById<SearchView>(R.id.search_view)?.let {
                    setupSearchView(it)
                }

            }
        } else {
            backFunction()
        }

    }

    /**
     * Runs the framework's default back handling, skipping this class's override.
     */
    private fun backFunction() {
        super.onBackPressed()
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        // Every fragment swap in this activity goes into the fragment_my_order container.
        replaceFragmentSafely(fragment, tag, containerViewId = R.id.fragment_my_order)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            -1 -> {
                finish()
            }
        }
    }

    private fun initializeConnectivityListener(){
        connectivityReceiver = object:BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent or a missing extra gives null or false; the == true check turns
                // both into offline.
                val isConnected = intent?.getBooleanExtra("IS_CONNECTED", false)
                Timber.d("ConnectivityReceiver: HomeActivity -> isConnected $isConnected")
                notifyConnectionStatus(isConnected == true)
            }
        }
        connectivityReceiver?.let {
            // Listens only for the app's custom connectivity action, which carries the
            // IS_CONNECTED extra.
            registerReceiver(it, IntentFilter("lat.brio.brio3.connectivity_change"))
        }
    }

    private fun notifyConnectionStatus(isConnected:Boolean){
        // If the toolbar has no menu or no action_profile item yet, the status is not shown.
        val profile = toolbar?.menu?.findItem(R.id.action_profile)
        Timber.d("Profile icon = $profile")
        profile?.let {
            // The cast assumes that the profile item's action provider is a ProfileActionProvider.
            val actionProvider = MenuItemCompat.getActionProvider(it) as ProfileActionProvider
            val icon = if(isConnected){
                R.drawable.ic_online
            }else{
                R.drawable.ic_offline
            }
            actionProvider.setIcon(icon)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initializeConnectivityListener; the null check covers the
        // case where the receiver was never created.
        connectivityReceiver?.let { unregisterReceiver(it) }
    }
}
