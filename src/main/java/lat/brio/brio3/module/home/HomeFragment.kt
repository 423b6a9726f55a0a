/*
 * Home screen for searching products by name or SKU and adding the chosen one to the sale held by
 * the host activity's view model. Typing in the activity's search view goes to onQueryTextChange,
 * which stores the text and schedules myRunnableSearchWord on handlerSearch; when it fires, the
 * query goes to this fragment's view model, and observers put the results into the adapter. A
 * tapped result goes straight to the sale, or first through a bulk dialog or a suggested-price
 * dialog. isMenuActive hides the toolbar items while the search has focus and shows them again
 * after a pick or a back press. The host activity is cast to
 * ViewModelActivity<ProductsListViewModel>, so it must be of that type.
 */
package lat.brio.brio3.module.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.iconForConnectionStatus
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.adapter.SearchProductsAdapter
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog
import lat.brio.brio3.module.home.dialog.SuggestedPriceDialog
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.widget.actionprovider.ProfileActionProvider
import lat.brio.brio3.widget.badge.setBadgeCount
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Acts as the click callback for the result adapter and as the query listener of the activity's
 * search view.
 */
class HomeFragment : ViewModelFragmentHVAR<SearchFragmentViewModel>(), OnViewHolderClick<ProductAndCatalogs>, SearchView.OnQueryTextListener {

    /**
     * Created in initMembers; the calls on it are null-safe, so nothing happens if they run before
     * that.
     */
    private var adapter: SearchProductsAdapter? = null
    /**
     * Chooses the branch in onQueryTextChange: when true, another delayed search is posted without
     * cancelling earlier ones; when false, the pending one is cancelled and reposted. Only
     * startDelaySearch sets it true and only stopDelaySearch resets it.
     */
    var handlerActive = false
    /**
     * Menu last passed to onPrepareOptionsMenu; while it is null, updateCounter and
     * updateMenuVisibility do nothing.
     */
    private var menus: Menu? = null
    /**
     * Unread count from the view model; updateCounter draws the badge only when it is above zero.
     */
    private var notificationsCounter = 0
    /**
     * Created in initMembers only when a context is attached.
     */
    private var progress: LockScreenProgressDialog? = null
    /**
     * Visibility applied to every toolbar item by updateMenuVisibility.
     */
    private var isMenuActive: Boolean = true
    /**
     * Kept so onCreateOptionsMenu can remove the previous store observer before it adds one bound
     * to the newly inflated TextView. Otherwise each menu rebuild would add one more observer
     * still writing to old views.
     */
    private var storeObserver: Observer<Trade>? = null

    /**
     * Passes the product built by the bulk dialog to the host activity's sale view model.
     */
    private val bulkProductListener = object : BulkProductForSaleDialog.Listener {

        override fun addBulkProduct(bulkProduct: SalesModel.SalesEntity.SalesProductEntity) {

            (activity as ViewModelActivity<ProductsListViewModel>).viewModel.addBulkProductToSale(bulkProduct)
        }
    }

    /**
     * Gets the outcome of the suggested-price dialog: a non-null product goes on to the price
     * update, and null shows a failure toast.
     */
    private val suggestedPriceListener = object : SuggestedPriceDialog.Listener {

        override fun setProductPrice(product: ProductEntity?) {
            if (product != null) {
                this@HomeFragment.tryUpdateProductPrice(product)
            } else {
                val string = getString(R.string.suggested_price_update_fail)
                this@HomeFragment.displayMessage(string)
                return
            }
        }

        // Needed by the listener interface; does nothing here.
        override fun setAttepmtUpdateProduct(product: ProductEntity?) {
        }
    }

    // Delay in milliseconds between the last keystroke and the search query
    private val TIME_TO_WAIT = 800
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * search runnable runs on that thread.
     */
    var handlerSearch: Handler = Handler()

    /**
     * Read by the runnable when it fires, so the search uses the text present at that moment, not
     * the text present when it was scheduled.
     */
    private var querySearch: CharSequence? = ""

    internal var myRunnableSearchWord: Runnable = Runnable {
        if (querySearch != null) {
            viewModel.queryByNameOrSku(querySearch!!.toString())
        }
    }

    companion object {
        const val TAG = "HomeFragment"

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * requireView throws if the view does not exist yet, so this must run after onCreateView. The
     * RecyclerView is set up only when a context is attached, but the adapter is created either
     * way.
     */
    override fun initMembers() {
        adapter = SearchProductsAdapter(this)
        context?.let {
            progress = LockScreenProgressDialog(it)
            val layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results).layoutManager = layoutManager
            // Item size does not depend on adapter contents, so RecyclerView can skip remeasuring
            // itself when the data changes.
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results).addItemDecoration(DividerItemDecoration(it, DividerItemDecoration.VERTICAL))
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results).adapter = adapter
        }
    }

    override fun attachObservers() {
        super.attachObservers()
        // Every observer uses this fragment as its lifecycle owner. The tag lookup keeps a second
        // error dialog from stacking on one already showing.
        viewModel.error.observe(this, Observer {
            if (it != null) {
                if (this@HomeFragment.fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialog = MessageErrorDialog.newInstance(it!!)
                    // Not cancelable, so the user must dismiss it through the dialog's own
                    // controls.
                    dialog.isCancelable = false
                    fragmentManager?.let { it -> dialog.show(it, "MessageErrorDialog") }
                }
            }
        })

        viewModel.isLoading.observe(this, Observer {
            if (it != null) {
                if (it == true) {
                    // Checked first so that a repeated true value does not call show again on the
                    // lock dialog.
                    if (progress?.isShowing == false) progress?.show()
                } else {
                    progress?.dismiss()
                }
            }
        })

        viewModel.products.observe(this, Observer {
            // Only an empty non-null list shows the toast: for null, size is null, which is not 0.
            // So [] shows the toast and clears the list, and null only clears the list.
            showEmptyList(it?.size == 0)
            if (it != null) {
                adapter?.clear()
                adapter?.addAll(it)
            } else {
                adapter?.clear()
            }
        })
        // Reset before the fetch; at zero updateCounter draws nothing, so the badge changes only
        // when a positive count arrives.
        notificationsCounter = 0
        updateCounter()

        // Offline, no fetch is made, so the counter stays at zero.
        if (AppPreferences.isOnline()) {
            viewModel.getNotificationsCounterUnread()
        }

        viewModel.notificationsCounter.observe(this, Observer<Int> {
            if (it != null) {
                notificationsCounter = it.toInt()
                updateCounter()
                // Invalidating the menu makes the system call onPrepareOptionsMenu again, which
                // runs updateCounter on the current menu.
                activity?.invalidateOptionsMenu()
            }
        })
    }

    private fun showEmptyList(isEmpty: Boolean) {
        if (isEmpty == true) {
            val string = getString(R.string.inventory_empty_products)
            this@HomeFragment.displayMessage(string)
        }
    }

    private fun displayMessage(message: String) {
        Toast.makeText(this@HomeFragment.context, message, Toast.LENGTH_SHORT).show()
    }

    override fun getModelClass(): Class<SearchFragmentViewModel> = SearchFragmentViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun setupListeners() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without this, the framework would not call onCreateOptionsMenu or onPrepareOptionsMenu
        // on this fragment.
        setHasOptionsMenu(true)
        // Logs an analytics event each time the view is created.
        Utils().saveEventAnalytics(EventsFirebase.START_SALES.value, App.instance)
        return inflater.inflate(getLayoutId(), container, false)
    }


    private fun updateCounter() {
        if (menus != null && context != null && this.notificationsCounter > 0) {
            val menuItem = menus?.findItem(R.id.action_notifications)
            // The cast throws if the notifications item or its icon is missing, or if the icon is
            // not a LayerDrawable. The badge is drawn into the layer with id ic_badge.
            val icon = menuItem?.icon as LayerDrawable
            icon.setBadgeCount(context!!, this.notificationsCounter, R.id.ic_badge)
        }
    }

    private fun updateMenuVisibility() {
        if (menus != null) {
            val len = menus!!.size()
            // With an empty menu, 0..-1 is an empty range and the loop does not run.
            for (i in 0..(len - 1)) {
                val menu = menus!!.getItem(i)
                menu.setVisible(isMenuActive)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menus = menu;
        updateMenuVisibility()
        updateCounter()
        // Removes this fragment's earlier profile observers so repeated prepare calls do not stack
        // them. The new observer binds to the profile item of the current menu.
        viewModel.currentProfile.removeObservers(this)
        viewModel.currentProfile.observe(this, Observer { profile ->
            if (profile != null) {
                val item = menus?.findItem(R.id.action_profile)
                // Throws if the profile item's action provider is not a ProfileActionProvider.
                val actionProvider = MenuItemCompat.getActionProvider(item) as ProfileActionProvider
                if (profile.imageUrl != null) actionProvider.setImageUri(profile.imageUrl!!)
                actionProvider.setIcon(this@HomeFragment.iconForConnectionStatus())
                // A custom action provider view does not trigger onOptionsItemSelected by itself,
                // so its click is routed there so that tapping the profile icon opens
                // ProfileActivity.
                actionProvider.setClickListener(View.OnClickListener {
                    if (item != null) {
                        this@HomeFragment.onOptionsItemSelected(item)
                    }
                })
            }
        })
        super.onPrepareOptionsMenu(menu)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so that items added by the host or by an earlier inflation are not
        // duplicated.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)
        menuMain = menu
        val balance = menu.findItem(R.id.action_balance)
        // Both casts throw unless the balance item's action view is a ConstraintLayout that holds
        // a TextView with id toolbar_store_id.
        val balanceView = balance?.actionView as ConstraintLayout
        val storeId = balanceView.findViewById<View>(R.id.toolbar_store_id) as TextView

        storeObserver?.let { viewModel.currentStore.removeObserver(it) }
        storeObserver = Observer<Trade> { store ->
            if (store != null) {
                storeId.text = store.storeId.toString()
            }
        }
        viewModel.currentStore.observe(this, storeObserver!!)

        (balanceView.findViewById<View>(R.id.ic_toolbar_imageview) as ConstraintLayout).setOnClickListener { view ->
            activity?.let {
                CashDrawerPopup.Builder(it)
                        .deviceId(getDeviceId(it))
                        .build(view)
            }
        }

        startHvarListener()

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_messages -> {
                startActivity(Intent(context, SurveyActivity::class.java))
            }

            R.id.action_notifications -> {
                startActivity(Intent(context, NotificationsActivity::class.java))
            }
            R.id.action_profile -> {
                // Request code 1985 is matched in onActivityResult to reload the profile.
                startActivityForResult(Intent(context, ProfileActivity::class.java), 1985)
            }
        }
        // Fragment's default returns false, so the item is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The search view is part of the activity layout, not this fragment's, so it is looked up
        // only once the activity exists. If it is absent, no search listeners are attached.
        activity?.findViewById<SearchView>(R.id.search_view)?.let { setupSearchView(it) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK from the profile screen reloads the profile, and the currentProfile
        // observer then refreshes the toolbar icon.
        if (requestCode == 1985 && resultCode == Activity.RESULT_OK) {
            viewModel.updateProfile()
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        // Removes the width cap so the search view can expand across the toolbar.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(this)
        // On focus gain, the menu is hidden, the results become visible, and an empty query runs
        // when there are no results yet. On focus loss, only the current isMenuActive is applied
        // again, which stays false until a pick or a back press.
        searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                Utils().saveEventAnalytics(EventsFirebase.ENTER_SEARCH.value, App.instance)
                activity?.findViewById<SearchView>(R.id.search_view)?.setFocusable(true)
                activity?.findViewById<SearchView>(R.id.search_view)?.setFocusableInTouchMode(true)
                activity?.findViewById<SearchView>(R.id.search_view)?.requestFocus()
                searchView.setOnQueryTextListener(this)
                this.isMenuActive = false
                requireView()?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.VISIBLE
                if (this.adapter == null || this.adapter?.itemCount == 0) {
                    this.onQueryTextChange("")
                }

            }

            updateMenuVisibility()
        }
    }

    /**
     * Returns true when it consumed the back press, after hiding the results, restoring the menu
     * and clearing the search. It returns false when the results list is already GONE. Example:
     * with the list VISIBLE, it returns true whatever the keyboard state.
     */
    fun backPressed(): kotlin.Boolean {
        var res: kotlin.Boolean = false

        val inputManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val lm = requireView()?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)

        /* PERMITE HACIA ATRAS DE FRENTE DE EMPTY*/
        if (lm?.visibility == View.GONE) return false

        if (!inputManager.isAcceptingText() || requireView()?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility == View.VISIBLE) {
            isMenuActive = true
            requireView()?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.GONE
            hideSearhList()

            res = true
        }

        return res
    }

    /**
     * Drops focus so the keyboard closes. Returning false leaves the SearchView's default submit
     * handling in place.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        activity?.findViewById<SearchView>(R.id.search_view)?.clearFocus()
        return false
    }

    /**
     * Also called with "" from the focus handler to fill an empty list. Example: typing "ab" then
     * "abc" within 800 ms on the restart branch sends only "abc", about 800 ms after the last
     * keystroke.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        requireView()?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.VISIBLE
        querySearch = query

        if (handlerActive) {
            this.startDelaySearch()
        } else {
            this.restartDelaySearch()
        }
        return false
    }

    /**
     * Clears the search UI and cancels any pending search before routing the product.
     */
    override fun onItemClick(item: ProductAndCatalogs, position: Int) {
        Utils().saveEventAnalytics(EventsFirebase.ENTER_SELECT_SEARCH.value, App.instance)
        activity?.findViewById<SearchView>(R.id.search_view)?.setQuery("",false)
        activity?.findViewById<SearchView>(R.id.search_view)?.clearFocus()
        activity?.invalidateOptionsMenu()
        activity?.findViewById<Toolbar>(R.id.toolbar_app)?.requestFocus()
        stopDelaySearch()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results).visibility = View.GONE
        this.isMenuActive = true
        updateMenuVisibility()
        // The !! throws if the product or its hasSalePrice flag is null. Products without a sale
        // price go to the suggested-price dialog first.
        if (item?.product?.hasSalePrice!!) {
            this.tryAddProductToSale(item)
        } else {
            this.showSuggestedPriceDialog(item)
        }
    }

    /**
     * When availablePrice is null, nothing happens and no message is shown. Bulk products need the
     * dialog to complete the sale entry; other products are added directly.
     */
    private fun tryAddProductToSale(item: ProductAndCatalogs) {
        if (item?.product?.availablePrice?.toDouble() != null) {
            if (item.product?.bulk == true) {
                this.showBulkProductDialog(item)
            } else {
                (activity as ViewModelActivity<ProductsListViewModel>).viewModel.addProductToSale(item)
            }
        }
    }


    private fun showBulkProductDialog(product: ProductAndCatalogs) {
        // The tag lookup keeps a second bulk dialog from opening while one is showing. The dialog
        // is not cancelable, so it is closed only through its own controls.
        if (fragmentManager?.findFragmentByTag("BulkProductForSaleDialog") == null) {
            val dialog = BulkProductForSaleDialog.newInstance(product)
            dialog.isCancelable = false
            dialog.listener = bulkProductListener
            fragmentManager?.let {
                dialog?.show(it, "BulkProductForSaleDialog")
            }
        }

    }

    private fun showSuggestedPriceDialog(product: ProductAndCatalogs) {
        // The tag lookup stops a second suggested-price dialog from opening. Its result comes back
        // through suggestedPriceListener.
        if (fragmentManager?.findFragmentByTag("SuggestedPriceDialog") == null) {
            val dialog = SuggestedPriceDialog.newInstance(product)
            dialog.isCancelable = false
            dialog.listener = suggestedPriceListener

            fragmentManager?.let {
                dialog?.show(it, "SuggestedPriceDialog")
            }
        }
    }

    /**
     * The update returns LiveData. On a non-null product it retries the add, which now finds a
     * price. Each call attaches one more observer tied to this fragment's lifecycle.
     */
    private fun tryUpdateProductPrice(product: ProductEntity) {
        val updatedProduct = ((activity as ViewModelActivity<ProductsListViewModel>).viewModel).updateProductPrice(product)
        updatedProduct.observe(this, Observer<ProductAndCatalogs?> { product ->
            Timber.d("Updated Price -> Fragment Updated product complete " + product)
            if (product != null) {
                this@HomeFragment.tryAddProductToSale(product)
            } else {
                val string = this@HomeFragment.getString(R.string.suggested_price_update_fail)
                this@HomeFragment.displayMessage(string)
            }
        })

    }


    fun startDelaySearch() {
        // Posts without removing earlier callbacks, so several pending searches can fire, each
        // with the current querySearch.
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
        handlerActive = true
    }

    fun stopDelaySearch() {
        // The query is set to "" just before the check, so the check always passes and an empty
        // search is sent at once, before the pending delayed one is cancelled.
        querySearch = ""
        if (querySearch != null) {
            viewModel.queryByNameOrSku(querySearch!!.toString())
        }
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerActive = false
    }

    fun restartDelaySearch() {
        // Removing before posting leaves at most this one pending search, which is what gives the
        // delay after the last keystroke.
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
    }

    fun isVisibleRVSearch(): Boolean {
        return requireView()?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility == View.VISIBLE
    }

    fun hideSearhList() {
        // Clearing the text can trigger onQueryTextChange, which schedules a search, so
        // stopDelaySearch runs last to cancel it. setQuery with false clears without submitting.
        activity?.findViewById<SearchView>(R.id.search_view)?.setQuery("",false)
        activity?.findViewById<SearchView>(R.id.search_view)?.clearFocus()
        this.updateMenuVisibility()
        activity?.findViewById<Toolbar>(R.id.toolbar_app)?.requestFocus()
        stopDelaySearch()
    }

    override fun initViewModel() {
        super.initViewModel()
        // With no context attached, neither the factory nor viewModel is assigned here.
        context?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(getModelClass())
        }
    }

}
