/*
 * Shows an HVAR order screen with a delayed product search list and a toolbar menu, and opens an
 * add-product dialog for a chosen result. Typed text is stored, and a Handler runs a runnable 800
 * ms later that pushes it into the view model's publicSubject. The view model's
 * searchProductHVARCatalog LiveData then fills the adapter and decides whether the results list is
 * shown. While the search field has focus, the toolbar items are hidden through isMenuActive;
 * choosing a result or backPressed turns them back on. A chosen product passes through
 * AddHVARProductDialog, whose listener writes it to the host activity's view model.
 */
package lat.brio.brio3.module.hvar.fragment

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

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.adapter.SearchProductsHVARAdapter
import lat.brio.brio3.module.hvar.dialog.AddHVARProductDialog
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.widget.badge.setBadgeCount
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * A [ViewModelFragmentHVAR] subclass showing the HVAR order with a product search list.
 */
class MyOrderFragment : ViewModelFragmentHVAR<HVAROrderProductListViewModel>(), OnViewHolderClick<ProductHVARAndCatalogs> ,SearchView.OnQueryTextListener{
    companion object {

        const val TAG = "MyOrderFragment"
        fun newInstance(): MyOrderFragment = MyOrderFragment()
    }

    /**
     * A badge is drawn only when this is above zero.
     */
    private var notificationsCounter = 0
    /**
     * Applied to every toolbar item by updateMenuVisibility; it is false while the search field
     * has focus.
     */
    private var isMenuActive: Boolean = true
    /**
     * Kept from onPrepareOptionsMenu so that focus changes can reach the menu later.
     */
    private var menus: Menu? = null
    /**
     * When true, onQueryTextChange posts through startDelaySearch instead of restartDelaySearch.
     */
    var handlerActive = false
    /**
     * Delay in milliseconds before a typed query is sent, so fast typing does not send every
     * keystroke.
     */
    private val TIME_TO_WAIT = 800
    var handlerSearch: Handler = Handler()
    /**
     * Latest query text, read when the delayed runnable fires rather than when it is posted.
     */
    private var querySearch: CharSequence? = ""
    /**
     * Makes onResume hide the sales child fragment only on the first resume of this instance.
     */
    private var firsTimeActivityOpen = true
    /**
     * Index into childFragmentManager.fragments, so at least two child fragments must exist when
     * onResume runs on phones.
     */
    private var salesFragmentReference : Int = 1


    private var searchProductHVARAdapter: SearchProductsHVARAdapter? = null

    override fun initMembers() {
        initSearchRecyclerView()
    }

    /**
     * Passes this fragment as the click listener, so taps on results reach onItemClick. It uses
     * view!!, so it must run after onCreateView has returned a view.
     */
    private fun initSearchRecyclerView() {
        searchProductHVARAdapter = context?.let { SearchProductsHVARAdapter(this, it) }
        context?.let {
            val mLayoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.invalidate()
            view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.apply {
                layoutManager = mLayoutManager
                addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
                setHasFixedSize(true)
                adapter = searchProductHVARAdapter
            }
        }
    }

    override fun getModelClass(): Class<HVAROrderProductListViewModel> {
        return HVAROrderProductListViewModel::class.java
    }

    /**
     * Scopes the view model to the activity rather than the fragment, so the same instance is
     * returned to anything in that activity that asks for this class.
     */
    override fun initViewModel() {
        super.initViewModel()
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    /**
     * Errors are shown only on tablets and as a non-cancelable dialog; on phones they are not
     * shown here.
     */
    override fun attachObservers() {
        super.attachObservers()
        viewModel.error.observe(this, Observer {
            it?.let{
                if (AppPreferences.isTabletDevice()) {
                    // Only show the error dialog if one is not already showing
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        MessageErrorDialog.newInstance(it).also {
                            it.isCancelable = false
                            fragmentManager?.let { it1 -> it.show(it1, "MessageErrorDialog") }
                        }
                    }
                }
            }
        })
        // Gives the adapter the current query along with a mutable copy of the results. The list
        // stays visible only while the view model's query is non-empty, so an empty query hides
        // it.
        viewModel.searchProductHVARCatalog.observe(this, Observer { listHVARSearchedProducts ->
            listHVARSearchedProducts?.let {
                searchProductHVARAdapter?.searchString = viewModel.query
                searchProductHVARAdapter?.setData(it.toMutableList())
                if (viewModel.query != "")
                    activity?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.VISIBLE
                else
                    activity?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.GONE
            }
        })
    }
    
    override fun getLayoutId(): Int = R.layout.fragment_hvar_brio

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // called.
        setHasOptionsMenu(true)
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * The icon must be a LayerDrawable, because the cast fails for any other drawable. A counter
     * of zero leaves the icon unchanged.
     */
    private fun updateCounter() {
        menus?.run {
            context?.run {
                if (this@MyOrderFragment.notificationsCounter > 0) {
                    val icon = findItem(R.id.action_notifications)?.icon as LayerDrawable
                    icon.setBadgeCount(this, this@MyOrderFragment.notificationsCounter, R.id.ic_badge)
                }
            }
        }
    }

    private fun updateMenuVisibility() {
        menus?.run {
            for (i in 0 until size()) {
                val item = getItem(i)
                item.isVisible = isMenuActive
            }
        }
    }

    /**
     * Runs on every menu preparation, so the visibility from isMenuActive and the badge are
     * applied again each time the menu is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menus = menu
        updateMenuVisibility()
        updateCounter()
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu before inflating keeps items from being added twice when the menu is
        // rebuilt.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)
        menuMain = menu

        // The balance item's action view must be a ConstraintLayout holding the store id TextView
        // and the trade button; the casts fail otherwise.
        val toolbarLayout = menu.findItem(R.id.action_balance)?.actionView as ConstraintLayout
        val texViewStoreId = toolbarLayout.findViewById<View>(R.id.tv_toolbar_store) as TextView
        // The menu is created again after each invalidation, so the observer of the previous
        // menu is removed first.
        viewModel.currentStore.removeObservers(this)
        viewModel.currentStore.observe(this, Observer<Trade?> { trade ->
            trade?.run {
                texViewStoreId.text = trade.storeId.toString()
            }
        })

        // Tapping the trade button builds a cash drawer popup with this device's id.
        val buttonTrade = toolbarLayout.findViewById<View>(R.id.ic_toolbar_imageview) as ConstraintLayout
        buttonTrade.setOnClickListener {
            activity?.let { fragmentActivity ->
                CashDrawerPopup.Builder(fragmentActivity).deviceId(getDeviceId(fragmentActivity)).build(it)
            }
        }
        startHvarListener()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_messages -> startActivity(Intent(context, SurveyActivity::class.java))
            R.id.action_notifications -> startActivity(Intent(context, NotificationsActivity::class.java))
            // The profile screen opens for a result. The super result is returned, so no item is
            // reported as handled here.
            R.id.action_profile -> startActivityForResult(Intent(context, ProfileActivity::class.java),1985)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setupListeners() {
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.findViewById<SearchView>(R.id.search_view)?.let { setupSearchView(it) }
        // Moves focus to the toolbar, so the search field does not start with focus and its focus
        // listener does not open the results list.
        activity?.findViewById<Toolbar>(R.id.toolbar_app)?.requestFocus()

    }

    /**
     * Only on phones, and only once per instance, the child fragment at salesFragmentReference is
     * made INVISIBLE; it keeps its layout space.
     */
    override fun onResume() {
        super.onResume()
        if (!AppPreferences.isTabletDevice()){
            if(firsTimeActivityOpen){
                childFragmentManager.fragments[salesFragmentReference].view?.visibility = View.INVISIBLE
                firsTimeActivityOpen = false
            }
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        // Removes the width cap and keeps the field expanded, so it fills the toolbar instead of
        // collapsing to an icon.
        searchView.maxWidth=Integer.MAX_VALUE
        searchView.setOnQueryTextListener(this)
        searchView.setIconifiedByDefault(false)
        // On focus it cancels any pending search, which also sends an empty query, hides the menu
        // and shows the list. If the adapter is missing or empty, an empty query is scheduled so
        // the list gets filled.
        searchView.setOnQueryTextFocusChangeListener { _, isFocused ->
            if (isFocused) {
                stopDelaySearch()
                searchView.setOnQueryTextListener(this)
                isMenuActive = false
                view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.VISIBLE
                if(searchProductHVARAdapter != null){
                    if(searchProductHVARAdapter!!.itemCount == 0  )
                        onQueryTextChange("")
                }else{
                    onQueryTextChange("")

                }
            }
            // Runs on focus loss too, but isMenuActive does not change there, so the items stay
            // hidden until onItemClick or backPressed sets it true.
            updateMenuVisibility()
        }
    }

    /**
     * Clears the query and focus, stops the search and hides the list before opening the add
     * dialog.
     */
    override fun onItemClick(item: ProductHVARAndCatalogs, position: Int) {
        activity?.findViewById<SearchView>(R.id.hvar_product_search_view)?.setQuery("" , false)
        activity?.findViewById<SearchView>(R.id.hvar_product_search_view)?.clearFocus()
        stopDelaySearch()
        view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.INVISIBLE
        isMenuActive = true
        updateMenuVisibility()
        tryAddProductToSale(item)
    }

    /**
     * Returns true when it consumed the back press by closing the results list. Example: with the
     * list VISIBLE, the inner test is false, so the list becomes GONE. With the list INVISIBLE and
     * the keyboard accepting text, the inner test is true, so it returns false.
     */
    fun backPressed():Boolean{
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (!(view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility == View.GONE
                || imm.isAcceptingText && view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility
                != View.VISIBLE)) {
            isMenuActive = true
            view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.GONE
            hideSearchList()
            return true
        }

        return false
    }

    //region SearchView
    override fun onQueryTextSubmit(query: String?): Boolean {
        activity?.findViewById<SearchView>(R.id.search_view)?.clearFocus()
        return false
    }

    /**
     * Always shows the list and stores the text. The actual search is sent later by
     * myRunnableSearchWord.
     */
    override fun onQueryTextChange(query: String?): Boolean {
        view!!.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.VISIBLE
        querySearch = query
        // restartDelaySearch removes the pending runnable before posting again, so only the last
        // text within 800 ms is sent. startDelaySearch posts without removing and sets
        // handlerActive.
        if (handlerActive) startDelaySearch()
        else restartDelaySearch()
        return false
    }
    //endregion

    private val addHVARProductListener: AddHVARProductDialog.Listener = object : AddHVARProductDialog.Listener {
        // Assumes the host activity is a ViewModelActivity of this view model type; any other
        // activity makes the cast fail.
        override fun addHVARProduct(itemHVARProduct: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity) {
            (activity  as ViewModelActivity<HVAROrderProductListViewModel>).viewModel.selectedSaleHVARProduct.value = itemHVARProduct
        }
    }

    private fun tryAddProductToSale(item: ProductHVARAndCatalogs) {
        // On tablets the dialog opens only when the item has a productHVAR; on phones it always
        // opens.
        if (AppPreferences.isTabletDevice()) {
            if(item.productHVAR != null) {
                AddHVARProductDialog.newInstance(item).also {
                    it.isCancelable = false
                    it.listener = addHVARProductListener
                    fragmentManager?.let { it1 -> it.show(it1, "AddHVARProductDialog") }
                }
            }
        }else{

            AddHVARProductDialog.newInstance(item).also {
                it.isCancelable = false
                it.listener = addHVARProductListener
                fragmentManager?.let { it1 -> it.show(it1, "AddHVARProductDialog") }
            }
        }
    }

    /**
     * Sends nothing if querySearch is null. An empty string is still sent.
     */
    internal var myRunnableSearchWord: Runnable = object : Runnable {
        override fun run() {
            querySearch?.let {
                viewModel.publicSubject.onNext(it.toString())
            }
        }
    }


    private fun startDelaySearch() {
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
        handlerActive = true
    }

    /**
     * The reset to "" is sent right away, so the view model's search is emptied at the same moment
     * pending runnables are removed.
     */
    private fun stopDelaySearch() {
        querySearch = ""
        querySearch?.let {
            viewModel.publicSubject.onNext(it.toString())
        }
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerActive = false
    }

    /**
     * Does not change handlerActive.
     */
    private fun restartDelaySearch() {
        handlerSearch.removeCallbacks(myRunnableSearchWord)
        handlerSearch.postDelayed(myRunnableSearchWord, TIME_TO_WAIT.toLong())
    }


    /**
     * Leaves isMenuActive as it is, so a caller that wants the menu back must set it true first,
     * as backPressed does.
     */
    fun hideSearchList() {
        view!!.findViewById<SearchView>(R.id.hvar_product_search_view)?.setQuery("" , false)
        view!!.findViewById<SearchView>(R.id.hvar_product_search_view)?.clearFocus()
        updateMenuVisibility()
        stopDelaySearch()
    }


}
