/*
 * Shows the product lists used to build an HVAR order (a suggested order, the catalog and
 * promotions) and lets the user put items in the current sale. A tablet gets grid card adapters
 * with scroll pagination and category, presentation and promotion spinners. A phone gets list
 * adapters fed by paged lists and a cart summary bar. Data arrives through LiveData observers on a
 * view model scoped to the activity and is pushed into the adapters. Cart contents are read from
 * salesHVAREntity, and every change to them on a phone is followed by refreshing the mobile
 * adapters, rechecking the suggested products and recomputing the cart summary. On phones,
 * initMembers must run before initViewModel, because initViewModel opens the catalog tab, which
 * reads the adapters it creates.
 */
package lat.brio.brio3.module.hvar.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARCategoriesProductMobile
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.toArrayList
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.adapter.HVAROrderProductListAdapter
import lat.brio.brio3.module.hvar.adapter.ProductsHVARCardAdapter
import lat.brio.brio3.module.hvar.adapter.ProductsHVARCardMobileAdapter
import lat.brio.brio3.module.hvar.adapter.PromotionsHVARCardAdapter
import lat.brio.brio3.module.hvar.dialog.AddHVARProductDialog
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.brio3.module.hvar.utils.ORDER_HVAR_TYPE_SUGGEST
import lat.brio.brio3.module.hvar.viewholder.HVAROrderProductListViewHolder
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.CustomAlertDialogMobile
import lat.brio.brio3.utils.common.AppType
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderCategoriesProducts
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.progress.LockScreenProgressDialog
import lat.brio.hvarcore.data.local.hvar.CategoriesHVARSession
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.PresentationsHVARSession
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.data.local.hvar.PromotionTypeHVAR
import lat.brio.hvarcore.listener.PaginationScrollListener

/**
 * Acts as the listener for the adapters' item clicks, quantity changes and filter changes, the
 * search view, the two tab radio buttons, the filter checkboxes and the phone confirmation dialog.
 */
class HVAROrderProductListFragment : ViewModelFragmentHVAR<HVAROrderProductListViewModel>(), CompoundButton.OnCheckedChangeListener,
    OnViewHolderClick<ProductHVARAndCatalogs>,
    HVAROrderProductListViewHolder.AllHVARProductsBtnListener, OnViewHolderCategoriesProducts<ProductHVARAndCatalogs>,
    SearchView.OnQueryTextListener, View.OnClickListener,
    CustomAlertDialogMobile.ICustomAlertConfirmDialogMobile {

    /**
     * Total of the selected sale, taken from totalSale at the index of selectedSaleId (0 when
     * unset) and printed in the cart summary.
     */
    private var totalProducts = 0.0
    /**
     * When true, tab switches and cart refreshes on a phone use the two search-result adapters
     * instead of the catalog and promotion ones.
     */
    var isSearchActive = false
    /**
     * Spinner filters keyed "categoryId", "presentationId" and "promotionId". A value of 0 is
     * stored when the user goes back to the default option. The map is handed to the card and list
     * adapters on every applyFiltersAdapters call.
     */
    private var hashQueryParams = HashMap<String, Int>()
    /**
     * Phone only: the latest category list. It is stored here, and each update triggers a recount
     * of the cart.
     */
    private var categories: List<CategoriesHVARSession> = mutableListOf()
    /**
     * Phone only: the suggested-order products. findAllSuggestProductsInOrder compares them with
     * the cart to decide whether the add-all button is shown.
     */
    private var suggestProducts: List<ProductHVARAndCatalogs> = mutableListOf()
    private val alertDialogMobile = AlertDialogCustomLayout()
    private val confirmationDialogMobile = CustomAlertDialogMobile()
    private lateinit var progress: LockScreenProgressDialog
    private lateinit var productsHVARListAdapter: HVAROrderProductListAdapter
    private lateinit var productsCardAdapter: ProductsHVARCardAdapter
    lateinit var productsCardMobileAdapter: ProductsHVARCardMobileAdapter
    private lateinit var promotionsCardAdapter: PromotionsHVARCardAdapter
    lateinit var promotionsCardMobileAdapter: ProductsHVARCardMobileAdapter
    lateinit var searchResultCardMobileAdapter: ProductsHVARCardMobileAdapter
    lateinit var searchResultPromotionCardMobileAdapter: ProductsHVARCardMobileAdapter
    /**
     * Adapter positions of the last product clicked or changed on a phone. They are passed to the
     * mobile adapters, and the category position is used to scroll back after the adapter is
     * reattached.
     */
    private var adapterPositionCategory: Int? = null
    private var adapterPositionItem: Int? = null
    /**
     * Tab ids. tabActive holds the current one and decides which adapter the products recycler
     * gets and whether the add-all button may appear.
     */
    val TAB_ORDER_SUGGESTED = 0
    val TAB_CATALOGS = 1
    val TAB_PROMOTIONS = 2
    var tabActive = TAB_ORDER_SUGGESTED
    /**
     * Checkboxes that behave as a single-choice group through onCheckedChanged.
     */
    private lateinit var filterViews: List<CheckBox>
    private val addHVARDialogListener = AddHVARDialogListener(this)
    /**
     * Current search text. While it is non-empty, the tablet pagination listener requests no
     * further pages.
     */
    var stringFilter: String = ""
    /**
     * Receives the product confirmed in AddHVARProductDialog and hands it to the activity's view
     * model as the selected sale product. On a phone it then refreshes the quantity badges and
     * rechecks the suggested products.
     */
    private val addHVARProductListener = object :
        AddHVARProductDialog.Listener {
        override fun addHVARProduct(itemHVARProduct: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity) {
            (activity as ViewModelActivity<HVAROrderProductListViewModel>).viewModel.selectedSaleHVARProduct.value = itemHVARProduct
            if (!AppPreferences.isTabletDevice()) {
                productsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                searchResultCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                // The promotion adapters are refreshed here only while a search is active.
                if (isSearchActive) {
                    promotionsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                    searchResultPromotionCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                }
                findAllSuggestProductsInOrder()
            }
        }
    }
    /**
     * Closing the error dialog finishes the activity unless hasLogout is true.
     */
    private val listener = object : AlertDialogCustomLayout.IErrorDialogAlert {
        override fun closeActivity(hasLogout: Boolean) {
            if (!hasLogout) activity?.finish()
        }
    }

    /**
     * The main view model comes from the activity's ViewModelProviders, so it is shared with the
     * activity and its other fragments. viewModelHvar is scoped to this fragment and is created
     * only on phones.
     */
    override fun initViewModel() {
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
            if (!AppPreferences.isTabletDevice()) {
                viewModelHvar = ViewModelProviders.of(this, viewModelFactory)
                    .get(HVARReceiverOrderDialogViewModel::class.java)
            }
        }
        // On a phone the catalog tab opens here, so the view and the adapters from initMembers
        // must already exist. The add-all button starts hidden.
        if (!AppPreferences.isTabletDevice()) {
            confirmationDialogMobile.setInterfaceConfirm(this)
            openProductsRecyclerView()
            requireView().findViewById<LinearLayout>(R.id.layout_add_btn).visibility = View.GONE
        }
    }

    override fun getModelClass() = HVAROrderProductListViewModel::class.java

    /**
     * Creates every adapter on both device types, because applyFiltersAdapters touches the tablet
     * adapters on phones too. The progress dialog is created only when a context is available.
     */
    override fun initMembers() {
        context?.let { progress = LockScreenProgressDialog(it) }
        productsHVARListAdapter = HVAROrderProductListAdapter(this, this)
        productsCardAdapter = ProductsHVARCardAdapter(this)
        productsCardMobileAdapter = ProductsHVARCardMobileAdapter(this, this)
        promotionsCardAdapter = PromotionsHVARCardAdapter(this)
        promotionsCardMobileAdapter = ProductsHVARCardMobileAdapter(this, this)
        searchResultCardMobileAdapter = ProductsHVARCardMobileAdapter(this, this)
        searchResultPromotionCardMobileAdapter = ProductsHVARCardMobileAdapter(this, this)

        // Both promotion adapters on the phone are flagged as promotion lists. The catalog and
        // catalog-search adapters keep the default flag.
        promotionsCardMobileAdapter.isPromotionFilter = true
        searchResultPromotionCardMobileAdapter.isPromotionFilter = true
        // A tablet opens the catalog tab here; a phone does it in initViewModel.
        if (AppPreferences.isTabletDevice()) {
            openProductsRecyclerView()
        }
    }

    /**
     * Switches the products recycler to the suggested-order list adapter with a vertical linear
     * layout.
     */
    private fun openHVARListRecyclerView() {
        tabActive = TAB_ORDER_SUGGESTED
        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).apply {
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            adapter = productsHVARListAdapter
        }
    }

    /**
     * Switches the shared products recycler to the catalog. Clearing the search view first resets
     * stringFilter through onQueryTextChange. A tablet gets a grid with the column count from
     * resources and page loading on scroll. A phone gets a linear list showing either the search
     * results or the catalog.
     */
    private fun openProductsRecyclerView() {
        tabActive = TAB_CATALOGS
        clearSearchView()
        val rowSize = resources.getInteger(R.integer.hvar_product_list_columns)
        val layoutManager =
            if (AppPreferences.isTabletDevice()) { GridLayoutManager(context, rowSize, GridLayoutManager.VERTICAL, false) } else { LinearLayoutManager(context) }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).invalidate()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).apply {
            this.layoutManager = layoutManager
            removeItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)
            val setAdapter = if (AppPreferences.isTabletDevice()) {
                productsCardAdapter
            } else { if (isSearchActive) searchResultCardMobileAdapter else productsCardMobileAdapter }
            adapter = setAdapter
            // Only the tablet pages by scrolling; the phone adapters get their data from paged
            // lists observed in attachObservers.
            if (AppPreferences.isTabletDevice()) {
                addOnScrollListener(paginationScrollListener(layoutManager))
            }
        }
    }

    /**
     * Same as openProductsRecyclerView, but for promotions. The tablet scroll listener is built
     * with isOffersCatalogs = true, so it loads promotion pages and uses the offers empty-page
     * counter.
     */
    private fun openPromotionsRecyclerView() {
        tabActive = TAB_PROMOTIONS
        clearSearchView()
        val rowSize = resources.getInteger(R.integer.hvar_product_list_columns)
        val layoutManager =
            if (AppPreferences.isTabletDevice()) { GridLayoutManager(context, rowSize, GridLayoutManager.VERTICAL, false) } else { LinearLayoutManager(context) }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).invalidate()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).apply {
            this.layoutManager = layoutManager
            removeItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)
            val setAdapter = if (AppPreferences.isTabletDevice()) {
                promotionsCardAdapter
            } else {
                if (isSearchActive) searchResultPromotionCardMobileAdapter else promotionsCardMobileAdapter
            }
            adapter = setAdapter
            if (AppPreferences.isTabletDevice()) {
                addOnScrollListener(paginationScrollListener(layoutManager, true))
            }
        }
    }

    /**
     * Builds the tablet scroll listener. Loading ends once the view model's empty-page counter
     * reaches 3: hvarOffersEmptyListCount for promotions, hvarEmptyListCount for the catalog. A
     * null isLoadingPage counts as not loading.
     */
    private fun paginationScrollListener(layoutManager: LinearLayoutManager, isOffersCatalogs: Boolean = false): PaginationScrollListener {
        return object : PaginationScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return if (isOffersCatalogs) {
                    viewModel.hvarOffersEmptyListCount >= 3
                } else { viewModel.hvarEmptyListCount >= 3 }
            }
            override fun isLoading() = viewModel.isLoadingPage.value ?: false
            /**
             * With text in the search box, scrolling to the end loads nothing, so search results
             * are not mixed with catalog pages.
             */
            override fun loadNextPage() {
                if (stringFilter.isEmpty()) {
                    if (isOffersCatalogs) {
                        viewModel.getPromotionsHVARCatalog()
                    } else {
                        viewModel.loadProductsHVARCatalog()
                    }
                }
            }
        }
    }

    /**
     * Wires the tab radio buttons to onClick. The add-all button adds at once on a tablet. On a
     * phone it first shows a confirmation dialog, whose positive answer arrives in onConfirmAlert.
     */
    override fun setupListeners() {
        requireView().findViewById<RadioButton>(R.id.radio_button_catalog).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.radio_button_promotions).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_add_all).setOnClickListener {
            if (AppPreferences.isTabletDevice()) {
                addAllSuggestProducts()
            } else {
                context?.let {
                    val dialogAlert = confirmationDialogMobile.createDialog(CustomAlertDialogMobile.TypeAlertMobile.ADD_ALL_SUGGEST_PRODUCTS, it)
                    dialogAlert?.show()
                }
            }
        }
        // Both views are looked up with a safe call, so a layout without them leaves them unwired.
        // Either one asks the activity to show the order fragment.
        requireView().findViewById<TextView>(R.id.show_current_order)?.setOnClickListener { (activity as ViewModelActivity<HVAROrderProductListViewModel>).viewModel.showOrderFragment.value = true }
        requireView().findViewById<ConstraintLayout>(R.id.show_order)?.setOnClickListener { (activity as ViewModelActivity<HVAROrderProductListViewModel>).viewModel.showOrderFragment.value = true }
    }

    /**
     * Any tab switch through the radio buttons hides the add-all button.
     */
    override fun onClick(view: View?) {
        view?.id?.let {
            when (it) {
                R.id.radio_button_catalog -> { openProductsRecyclerView()
                    requireView().findViewById<LinearLayout>(R.id.layout_add_btn).visibility = View.GONE }
                R.id.radio_button_promotions -> { openPromotionsRecyclerView()
                    requireView().findViewById<LinearLayout>(R.id.layout_add_btn).visibility = View.GONE }
            }
        }
    }

    /**
     * Registers every LiveData observer with this fragment as lifecycle owner. On a phone it first
     * calls getHVARTransaction and cleanProductsNewSale, then starts listening for sale totals.
     */
    override fun attachObservers() {
        if (!AppPreferences.isTabletDevice()) {
            getHVARTransaction()
            cleanProductsNewSale()
            // Each new total refreshes the phone adapters' cart quantities, the add-all button and
            // the cart summary. The promotions adapter is refreshed here even outside a search.
            viewModel.totalSale.observe(this@HVAROrderProductListFragment, Observer {
                it?.let { total ->
                    totalProducts = total[viewModel.selectedSaleId.value ?: 0]
                    if (!AppPreferences.isTabletDevice()) {
                        promotionsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                        productsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                        if (isSearchActive) {
                            searchResultCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                            searchResultPromotionCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
                        }
                        findAllSuggestProductsInOrder()
                        calculateProductsInCart()
                    }
                }
            })
        }
        // Every store emission reloads the store's order. A tablet then fetches the first catalog
        // and promotion pages and the category, presentation and promotion-type lists for the
        // spinners. A phone builds the paged catalog and promotion sources instead.
        viewModel.currentStore.observe(this@HVAROrderProductListFragment, Observer { store ->
            store?.let {
                if (AppPreferences.isTabletDevice()) {
                    viewModel.getOrderHVARByStore(hashMapOf("storeId" to it.storeId))
                    viewModel.loadProductsHVARCatalog()
                    viewModel.getPromotionsHVARCatalog()
                    viewModel.getCategoriesHVARProducts()
                    viewModel.getPresentationHVARProducts()
                    viewModel.getPromotionTypeHVAR()
                } else {
                    viewModel.getOrderHVARByStore(hashMapOf("storeId" to it.storeId))
                    viewModel.getCatalogsPagedDataFromFactory()
                    viewModel.getPromotionsPagedDataFromFactory()
                }
            }
        })
        // Suggested-order products. The list adapter gets separate copies for dataTotal and its
        // shown data. On a phone the list also becomes suggestProducts and is checked against the
        // cart.
        viewModel.currentProductHVARCatalog.observe(this@HVAROrderProductListFragment, Observer {
            it?.let { products ->
                productsHVARListAdapter.dataTotal = products.toMutableList()
                productsHVARListAdapter.setData(products.toMutableList())
                if (!AppPreferences.isTabletDevice()) {
                    suggestProducts = products
                    findAllSuggestProductsInOrder()
                }
            }
        })
        // Tablet catalog page. Reapplying the filters keeps the current text and spinner filters
        // on the new data.
        viewModel.currentProductCardHVARCatalog.observe(this@HVAROrderProductListFragment, Observer {
            it?.let { products ->
                if (AppPreferences.isTabletDevice()) {
                    productsCardAdapter.setData(products.toMutableList())
                    productsCardAdapter.dataTotal = products.toMutableList()
                    applyFiltersAdapters()
                }
            }
        })
        // Tablet search results. They are shown only while stringFilter has text. With an empty
        // filter, the full card catalog (or an empty list if none is loaded) is restored, and the
        // filters are reapplied either way.
        viewModel.searchHVARCatalog.observe(this@HVAROrderProductListFragment, Observer {
            val searchResultProducts = if (stringFilter.isNotEmpty()) {
                it.toMutableList()
            } else {
                if (stringFilter.isEmpty()) {
                    viewModel.currentProductCardHVARCatalog.value?.toMutableList() ?: arrayListOf()
                } else { arrayListOf() }
            }
            productsCardAdapter.setData(searchResultProducts)
            productsCardAdapter.dataTotal = searchResultProducts
            applyFiltersAdapters()
        })
        // Tablet promotion cards. Unlike the catalog, filters are not reapplied here.
        viewModel.currentPromotionCardCatalog.observe(this@HVAROrderProductListFragment, Observer {
            it?.let { products ->
                if (AppPreferences.isTabletDevice()) {
                    promotionsCardAdapter.setData(products.toMutableList())
                    promotionsCardAdapter.dataTotal = products.toMutableList()
                }
            }
        })
        // A tablet fills the category spinner, even with null. A phone keeps the list and recounts
        // the cart, ignoring null.
        viewModel.currentCategoryOrderHVAR.observe(this@HVAROrderProductListFragment, Observer {
            if (AppPreferences.isTabletDevice()) {
                displayProductCategories(it)
            } else {
                it?.let { categoryList ->
                    categories = categoryList.toMutableList()
                    calculateProductsInCart()
                }
            }
        })
        // Products of a sale being edited replace the cart contents.
        viewModel.currentProductCardHVARCatalogForEditMobile.observe(this@HVAROrderProductListFragment, Observer {
            it?.let { products -> setProductsToEdit(products) }
        })
        viewModel.productsList.observe(this@HVAROrderProductListFragment, ProductsObserver(this))
        viewModel.promotionsList.observe(this@HVAROrderProductListFragment, PromotionsPagedListObserver(this))
        viewModel.searchResultList.observe(this@HVAROrderProductListFragment, SearchCatalogObserver(this))
        viewModel.searchResultPromotionList.observe(this@HVAROrderProductListFragment, SearchPromotionObserver(this))
        // Clears the phone adapters' cart state, passing true where the other refreshes pass
        // false. Promotion adapters are included only during a search.
        viewModel.clearSaleMobileUpdateAdapters.observe(this@HVAROrderProductListFragment, Observer {
            it?.let {
                if (!AppPreferences.isTabletDevice()) {
                    productsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), true)
                    searchResultCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), true)
                    if (isSearchActive) {
                        promotionsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), true)
                        searchResultPromotionCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), true)
                    }
                }
            }
        })
        viewModel.currentPresentationOrderHVAR.observe(this@HVAROrderProductListFragment, Observer {
            displayProductPresentations(it)
        })
        viewModel.currentPromotionsOrderHVAR.observe(this@HVAROrderProductListFragment, Observer {
            displayProductPromotions(it)
        })
        // Shipping cost is set only when storePropertiesId is neither null nor 0. It uses the
        // suggested-order cost when the stored order type is ORDER_HVAR_TYPE_SUGGEST and the
        // online cost otherwise. propertiesHVARSale is reset to 0 on every emission.
        viewModel.propertiesHVARStoreData.observe(this@HVAROrderProductListFragment, Observer {
            if (it?.storePropertiesId != null && it?.storePropertiesId != 0) {
                if (AppPreferences.orderHVARType == ORDER_HVAR_TYPE_SUGGEST) viewModel.orderHVARData.costShipping = it?.costShippingSuggested else viewModel.orderHVARData.costShipping = it?.costShippingOnLine
            }
            viewModel.propertiesHVARSale.value = 0
        })
        viewModel.error.observe(this@HVAROrderProductListFragment, Observer {
            it?.let { throwable ->
                if (AppPreferences.isTabletDevice()) {
                    // Only one error dialog at a time
                    if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                        val dialog = MessageErrorDialog.newInstance(throwable).apply { setCancelable(false) }
                        fragmentManager?.let { manager -> dialog.show(manager, "MessageErrorDialog") }
                    }
                } else {
                    // On a phone, isDialogShowing plays the same role. The listener set here
                    // decides whether closing the alert finishes the activity.
                    context?.let {
                        if (!alertDialogMobile.isDialogShowing) {
                            alertDialogMobile.setIErrorAlertDialog(listener)
                            alertDialogMobile.createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, it, throwable.message, throwable).show()
                        }
                    }
                }
            }
        })
        // isLoading, isLoadingFilters and isLoadingCatalog all drive the one lock-screen progress
        // dialog. show is skipped when it is already up.
        viewModel.isLoading.observe(this, Observer {
            it?.let { loading -> if (loading) { if (!progress.isShowing) progress.show() } else progress.dismiss()
            }
        })
        viewModel.isLoadingFilters.observe(this, Observer {
            it?.let { loading -> if (loading) { if (!progress.isShowing) progress.show() } else progress.dismiss()
            }
        })
        viewModel.isLoadingCatalog.observe(this, Observer {
            it?.let { loading -> if (loading) { if (!progress.isShowing) progress.show() } else progress.dismiss()
            }
        })
        // Page loads show the small paging animation instead of the lock-screen dialog.
        viewModel.isLoadingPage.observe(this, Observer {
            it?.let { loading -> playPagingAdapterAnimation(loading)
            }
        })
    }

    /**
     * The search view lives in the activity layout. Emptying a query that held text fires
     * onQueryTextChange with "", which clears stringFilter and reapplies the filters.
     */
    private fun clearSearchView() {
        activity?.findViewById<SearchView>(R.id.hvar_product_search_view)?.setQuery("", true)
    }

    /**
     * Does nothing until currentProductHVARCatalog has a value. Then it walks
     * orderHVARProductsCatalog and adds each product whose saleType is 1 with quantity 1; other
     * sale types are skipped.
     */
    private fun addAllSuggestProducts() {
        viewModel.currentProductHVARCatalog.value?.let {
            viewModel.orderHVARProductsCatalog.forEach { productHVAR ->
                when (productHVAR.saleType) {
                    1 -> tryAddOrderDetailProduct(productHVAR)
                }
            }
        }
    }

    /**
     * Marks each cart entry that matches a suggested product (by the productGlobalId under
     * orderDetails) as isInCart. Cart entries without orderDetails are never matched. Example:
     * suggestions A and B with only A in the cart leaves B missing, so the button becomes visible,
     * but only on the suggested tab. If every suggestion is found, the button is hidden whatever
     * the tab.
     */
    private fun findAllSuggestProductsInOrder() {
        val entityProducts = salesHVAREntity.getProducts()
        var addAllBtnVisibility = false
        var isSuggestProductInCart = false
        suggestProducts.forEach { suggestProduct ->
            for (entityProduct in entityProducts) {
                if (entityProduct.product.orderDetails == null) continue
                if (entityProduct.product.orderDetails?.productHVAR?.productGlobalId == suggestProduct.orderDetails?.productHVAR?.productGlobalId) {
                    entityProduct.product.apply { isInCart = true }
                    isSuggestProductInCart = true
                    break
                }
                isSuggestProductInCart = false
            }
            // Show the button when at least one suggested product is missing from the cart
            if (!isSuggestProductInCart && !addAllBtnVisibility) addAllBtnVisibility = true
        }
        // On tabs other than the suggested one, a missing suggestion leaves the button's
        // visibility unchanged.
        if (!addAllBtnVisibility) { requireView().findViewById<LinearLayout>(R.id.layout_add_btn).visibility = View.GONE
        } else { if (tabActive == TAB_ORDER_SUGGESTED) requireView().findViewById<LinearLayout>(R.id.layout_add_btn).visibility = View.VISIBLE }
    }

    /**
     * Shows and plays, or hides and stops, the paging Lottie animation. The view is looked up with
     * a safe call, so a layout without it is skipped.
     */
    fun playPagingAdapterAnimation(enableAnimation: Boolean) { if (enableAnimation) { requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)?.visibility = View.VISIBLE; requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)?.playAnimation() } else { requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)?.visibility = View.GONE; requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)?.cancelAnimation() }
    }

    /**
     * Same pattern for the centered animation used while a list first loads.
     */
    fun playStartingAdapterAnimation(enableAnimation: Boolean) { if (enableAnimation) { requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)?.visibility = View.VISIBLE; requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)?.playAnimation() } else { requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)?.visibility = View.GONE; requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)?.cancelAnimation() }
    }

    /**
     * Toasts "no results" when an active search returns an empty list for the catalog or
     * promotions tab. Any other tab value shows nothing.
     */
    fun searchResultsMessage(itemList: PagedList<HVARCategoriesProductMobile>?, tab: Int) {
        if (isSearchActive) {
            if (tab == TAB_CATALOGS) { if (itemList?.isEmpty()!!) { displayMessage("No se encontraron resultados") }
            } else if (tab == TAB_PROMOTIONS) { if (itemList?.isEmpty()!!) { displayMessage("No se encontraron resultados") }
            }
        }
    }

    /**
     * Runs off the main thread, so LiveData is updated with postValue. The cart is cleared before
     * the new products go in. showProductsToEdit is posted only after loading is turned off.
     */
    private fun setProductsToEdit(product: List<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>) {
        runOnWorkerThread {
            viewModel.isLoading.postValue(true)
            salesHVAREntity.clear()
            product.map { salesHVAREntity.addSaleHVARProduct(it) }
            viewModel.isLoading.postValue(false)
            viewModel.showProductsToEdit.postValue(true)
        }
    }

    /**
     * Sums the cart quantities for the summary bar. The bar is visible only when the sum is above
     * 0, and the count is truncated, e.g. 1.5 + 2 = 3.5 shows "3". The right adapter is then
     * reattached and the list scrolls back to the saved category position.
     */
    private fun calculateProductsInCart() { val entityProducts = salesHVAREntity.getProducts()
        val iterator = entityProducts.iterator()
        var totalQuantity = 0.0
        while (iterator.hasNext()) { val product = iterator.next(); totalQuantity += product.quantity }
        if (totalQuantity > 0) { requireView().findViewById<ConstraintLayout>(R.id.show_order)?.visibility = View.VISIBLE
        } else { requireView().findViewById<ConstraintLayout>(R.id.show_order)?.visibility = View.GONE }
        requireView().findViewById<TextView>(R.id.quantity_order)?.text = totalQuantity.toInt().toString()
        requireView().findViewById<TextView>(R.id.total_order)?.text = getString(R.string.product_details_total_order, totalProducts)
        productsCardMobileAdapter.adapterPositionCategory = adapterPositionCategory
        productsCardMobileAdapter.adapterPositionItem = adapterPositionItem
        promotionsCardMobileAdapter.adapterPositionCategory = adapterPositionCategory
        promotionsCardMobileAdapter.adapterPositionItem = adapterPositionItem
        // The catalog and promotion adapters are used only outside a search. During a search the
        // promotions tab gets the promotion search results adapter. Any other combination,
        // including the suggested tab, gets the search results adapter.
        val adapter = if (tabActive == TAB_CATALOGS && !isSearchActive) { productsCardMobileAdapter } else { if (tabActive == TAB_PROMOTIONS && !isSearchActive) {
            promotionsCardMobileAdapter
        } else {
            if (tabActive == TAB_PROMOTIONS) searchResultPromotionCardMobileAdapter else searchResultCardMobileAdapter
        }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).adapter = adapter
        productsCardMobileAdapter.productsInCart = entityProducts
        promotionsCardMobileAdapter.productsInCart = entityProducts
        // With no saved category position, the elvis return skips the scroll.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).scrollToPosition(adapterPositionCategory ?: return)
    }

    /**
     * Only products that carry orderDetails are added. The entry uses productId (0 when null) and
     * quantity 1.0, and is published as the selected sale product.
     */
    private fun tryAddOrderDetailProduct(productHVAR: ProductHVARAndCatalogs) {
        val orderDetails = productHVAR.orderDetails
        orderDetails?.let { details ->
            val entityProduct = SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity(
                    details.productId ?: 0, // Product ID
                    1,
                    details.skuInternal, // SKU interno
                    1.toDouble(),
                    productHVAR
            )
            viewModel.selectedSaleHVARProduct.value = entityProduct
        }
    }

    /**
     * Publishes the tapped product as selectedHVARProduct after a short toast.
     */
    override fun onAddHVARProducts(item: ProductHVARAndCatalogs) {
        Toast.makeText(activity, "Lista de producto HVAR", Toast.LENGTH_SHORT).show()
        viewModel.selectedHVARProduct.value = item
    }

    override fun onRemoveHVARProducts(item: OrderDetailsSession, position: Int) { }

    /**
     * On a phone, remembers where the product sits so calculateProductsInCart can scroll back
     * after the list is rebound.
     */
    override fun onItemClick(item: ProductHVARAndCatalogs, position: Int) {
        if (!AppPreferences.isTabletDevice()) {
            adapterPositionCategory = item.adapterPositionCategory
            adapterPositionItem = item.adapterPositionItem
        }
        tryAddHVARProductToSale(item)
     }

    private fun tryAddHVARProductToSale(item: ProductHVARAndCatalogs) {
        showAddProductHVARDialog(item)
    }

    private fun showEmptyList(isEmpty: Boolean) { if (isEmpty) { displayMessage(getString(R.string.inventory_empty_products)) } }

    /**
     * Lets the fragment take part in the options menu.
     */
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The search view belongs to the activity, so it is set up once the activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) { super.onActivityCreated(savedInstanceState)
        activity?.findViewById<SearchView>(R.id.hvar_product_search_view)?.let { setupSearchView(it) }
    }

    /**
     * Keeps the filter checkboxes single-choice. Listeners are removed before unchecking the
     * others, so those changes do not call back into this method, and are restored at the end. A
     * null buttonView unchecks every box.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) { filterViews.forEach { it.apply {
        setOnCheckedChangeListener(null)
        if (buttonView == null || id != buttonView.id) this.isChecked = false
    } }
        addFiltersListeners()
    }

    /**
     * Returning false leaves submit handling to SearchView itself.
     */
    override fun onQueryTextSubmit(query: String?) = false

    /**
     * In the Premium app, an empty query clears the server results, so the full catalog comes
     * back. A query of two or more characters starts a server search and skips local filtering.
     * Example: "a" filters the loaded adapters locally, "ab" asks the view model. Other app types
     * always filter locally.
     */
    override fun onQueryTextChange(query: String?): Boolean { query?.let {
        stringFilter = it
        viewModel.query = it }
        if (AppType.current == AppType.Premium) {
            if (stringFilter.isEmpty()) {
                viewModel.searchHVARCatalog.value = listOf()
            } else if (stringFilter.length >= 2) {
                viewModel.getProductsBySearch()
                return false
            }
        }
        applyFiltersAdapters()
        return false
    }

    /**
     * The query listener is registered again every time the field gains focus, and the results
     * recycler becomes visible then. The keyboard search action or Enter runs the search: a tablet
     * calls getProductsBySearch, a phone builds a paged search from the typed text and hides that
     * results recycler. Either way the keyboard is hidden and the event is consumed.
     */
    private fun setupSearchView(searchView: SearchView) { searchView.apply {
        maxWidth = Integer.MAX_VALUE
        setOnQueryTextListener(this@HVAROrderProductListFragment)
        setIconifiedByDefault(false)
        setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) { setOnQueryTextListener(this@HVAROrderProductListFragment)
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.VISIBLE } })
        val searchEditText = findViewById<EditText>(R.id.search_src_text)
        searchEditText.setOnEditorActionListener { editVew, actionId, event -> var consumed = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null &&
                            event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)) {
                if (AppPreferences.isTabletDevice()) {
                    viewModel.getProductsBySearch()
                } else { hideNavigationBar()
                    viewModel.getSearchResultDataFromFactory(editVew.text.toString())
                    activity?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.GONE }
                this@HVAROrderProductListFragment.hideKeyBoard()
                searchEditText.clearFocus()
                consumed = true
            }
            consumed
        }
        // On a phone, the close button ends the search and puts back the normal adapter for the
        // current tab before clearing the text.
        if (!AppPreferences.isTabletDevice()) {
            findViewById<ImageView>(R.id.search_close_btn).setOnClickListener {
                isSearchActive = false
                if (tabActive == TAB_CATALOGS) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_products).adapter = productsCardMobileAdapter }
                else { if (tabActive == TAB_ORDER_SUGGESTED) requireView().findViewById<RecyclerView>(R.id.recycler_view_products).adapter = productsHVARListAdapter
                else {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_products).adapter = promotionsCardMobileAdapter }
                }
                searchEditText.text.clear()
            }
        }
        } }

    private fun addFiltersListeners() { filterViews.forEach { it.setOnCheckedChangeListener(this) } }

    private fun displayMessage(message: String) { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }

    /**
     * Opens the add dialog only when stock is above 0; otherwise the tap does nothing. The dialog
     * cannot be cancelled and reports to the two listeners above.
     */
    private fun showAddProductHVARDialog(productDetail: ProductHVARAndCatalogs) {
        if (HVARPRoduct.getStock(productDetail.productHVAR) > 0) { val itemProductHVAR = AddHVARProductDialog.newInstance(productDetail, productDetail.quantity).apply {
            isCancelable = false; listener = addHVARProductListener; dialogListener = addHVARDialogListener
        }
        fragmentManager?.let { itemProductHVAR.show(it, "AddHVARProductDialog") } }
    }

    /**
     * The spinner entries come from PromotionInternalTypeHVAR, not from the argument. The argument
     * only decides whether selections are handled (nothing happens when it is null). A placeholder
     * with id -1 sits at index 0.
     */
    private fun displayProductPromotions(promotionsProductHVAR: List<PromotionTypeHVAR>?) { var promotionsList = ArrayList(promotionsProductHVAR?.toMutableList() ?: listOf())
        promotionsList = PromotionInternalTypeHVAR.values().toList()
            .map { PromotionTypeHVAR(it.value, it.namePromotion) }
            .toArrayList()
        promotionsList.add(
                0, PromotionTypeHVAR(-1, getString(R.string.hvar_spinner_default_select))) // Simulate default option
        val dataAdapter = object : BrioSpinnerAdapter(
                context ?: throw NullPointerException(),
                R.layout.simple_spinner_item,
                promotionsList
        ) {
            override fun itemText(position: Int) = promotionsList[position].name
        }
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        activity?.findViewById<Spinner>(R.id.spinner_promotion)?.adapter = dataAdapter
        activity?.findViewById<Spinner>(R.id.spinner_promotion)?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                this@HVAROrderProductListFragment.hideKeyBoard()
                promotionsProductHVAR?.let {
                    // If position 0 arrives while the placeholder id is still -1, the else branch
                    // stores promotionId -1 and turns the placeholder id to 0. From then on,
                    // picking position 0 stores 0. A real pick, e.g. id 3, stores 3.
                    if (position < 1 && promotionsList[0].promotionTypeId == 0) {
                        hashQueryParams["promotionId"] = 0
                        applyFiltersAdapters()
                    } else {
                        hashQueryParams["promotionId"] =
                            promotionsList[position].promotionTypeId
                        applyFiltersAdapters()
                        promotionsList[0].promotionTypeId = 0
                        promotionsList[0].name = getString(R.string.hvar_spinner_default_select)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }
    }

    /**
     * Builds the presentation spinner from the given list plus a placeholder with id -1 at index
     * 0. Selections are ignored when the list is null.
     */
    private fun displayProductPresentations(presentationsOrderHVAR: List<PresentationsHVARSession>?) { val presentationsList = ArrayList(presentationsOrderHVAR?.toMutableList() ?: listOf())
        presentationsList.add(
                0, PresentationsHVARSession(presentationHVARId = -1, presentationType = getString(R.string.hvar_spinner_default_select)))
        val dataAdapter = object : BrioSpinnerAdapter(
                context ?: throw NullPointerException(),
                R.layout.simple_spinner_item,
                presentationsList
        ) {
            override fun itemText(position: Int) = presentationsList[position].presentationType
        }
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        activity?.findViewById<Spinner>(R.id.spinner_presentation)?.adapter = dataAdapter
        activity?.findViewById<Spinner>(R.id.spinner_presentation)?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                this@HVAROrderProductListFragment.hideKeyBoard()
                presentationsOrderHVAR?.let {
                    // Position 0 stores presentationId 0 only after a real pick has turned the
                    // placeholder id to 0. Before that, it just reapplies the current filters.
                    // Example: pick id 7 to store 7, then go back to the placeholder to store 0.
                    if (position < 1) {
                        if (presentationsList[0].presentationHVARId == 0) {
                            hashQueryParams["presentationId"] = 0
                            applyFiltersAdapters()
                        } else {
                            applyFiltersAdapters()
                        }
                    } else {
                        hashQueryParams["presentationId"] =
                            presentationsList[position].presentationHVARId
                        applyFiltersAdapters()
                        presentationsList[0].presentationHVARId = 0
                        presentationsList[0].presentationType =
                            getString(R.string.hvar_spinner_default_select)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Same scheme as the presentation spinner, for categories. A placeholder with id -1 becomes id
     * 0 after the first real pick, so returning to it clears categoryId.
     */
    private fun displayProductCategories(categoryOrderHVAR: List<CategoriesHVARSession>?) { val categoryList = ArrayList(categoryOrderHVAR?.toMutableList() ?: listOf())
        categoryList.add(
                0, CategoriesHVARSession(-1, getString(R.string.hvar_spinner_default_select)))
        val dataAdapter = object : BrioSpinnerAdapter(
                context ?: throw NullPointerException(),
                R.layout.simple_spinner_item,
                categoryList
        ) {
            override fun itemText(position: Int) = categoryList[position].name
        }
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        activity?.findViewById<Spinner>(R.id.spinner_category)?.adapter = dataAdapter
        activity?.findViewById<Spinner>(R.id.spinner_category)?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                this@HVAROrderProductListFragment.hideKeyBoard()
                categoryOrderHVAR?.let {
                    if (position < 1) {
                        if (categoryList[0].categoryHVARId == 0) {
                            hashQueryParams["categoryId"] = 0
                            applyFiltersAdapters()
                        } else {
                            applyFiltersAdapters()
                        }
                    } else {
                        hashQueryParams["categoryId"] =
                            categoryList[position].categoryHVARId
                        applyFiltersAdapters()
                        categoryList[0].categoryHVARId = 0
                        categoryList[0].name = getString(R.string.hvar_spinner_default_select)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Gives the current spinner filters to the card and list adapters, then runs the text filter
     * on each. On a phone the catalog and promotion mobile adapters are filtered too; the
     * search-result adapters are not.
     */
    fun applyFiltersAdapters() { promotionsCardAdapter.queryParams = hashQueryParams
        productsCardAdapter.queryParams = hashQueryParams
        productsHVARListAdapter.queryParams = hashQueryParams
        if (!AppPreferences.isTabletDevice()) {
            productsCardMobileAdapter.filter.filter(stringFilter)
            promotionsCardMobileAdapter.filter.filter(stringFilter) }
        promotionsCardAdapter.filter.filter(stringFilter)
        productsCardAdapter.filter.filter(stringFilter)
        productsHVARListAdapter.filter.filter(stringFilter)
    }

    /**
     * Updates the first cart entry whose product or order-detail product has the item's
     * productGlobalId. The quantity is set, then the promotion and the wholesale price are
     * recomputed for it. A quantity of 0 or less deletes the entry by saleProductId, and the entry
     * still goes through addMixMatchProduct. An item not in the cart changes nothing, but the cart
     * is still flagged as updated and the adapters are refreshed.
     */
    override fun onChangeQuantity(item: ProductHVARAndCatalogs) { val entityProducts = salesHVAREntity.getProducts()
        adapterPositionCategory = item.adapterPositionCategory
        adapterPositionItem = item.adapterPositionItem
        for (entityProduct in entityProducts) { if (entityProduct.product.productHVAR?.productGlobalId == item.productHVAR?.productGlobalId
                            || entityProduct.product.orderDetails?.productHVAR?.productGlobalId == item.productHVAR?.productGlobalId) {
                entityProduct.apply { quantity = item.quantity
                    applyProductPromotion(quantity)
                    applyPriceWholeSale(quantity)
                }
                if (entityProduct.quantity <= 0) {
                    salesHVAREntity.deleteProduct(entityProduct.saleProductId)
                }
                salesHVAREntity.addMixMatchProduct(entityProduct)
                break
            } }
        viewModel.isCartUpdated.value = true
        calculateProductsInCart()
        productsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
        searchResultCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
        if (isSearchActive) {
            promotionsCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
            searchResultPromotionCardMobileAdapter.refreshQuantityItemsInCart(salesHVAREntity.getProducts(), false)
        }
    }

    /**
     * Publishes the currently shown (filtered) list of the active mobile adapter to the view
     * model. The suggested tab publishes nothing.
     */
    override fun onChangeFilter() { when (tabActive) {
        TAB_CATALOGS -> viewModel.searchProductHVARCatalogMobile.value = productsCardMobileAdapter.currentList
        TAB_PROMOTIONS -> viewModel.searchProductHVARCatalogMobile.value = promotionsCardMobileAdapter.currentList
        TAB_ORDER_SUGGESTED -> { }
    } }

    /**
     * Positive answer from the phone add-all confirmation. The button is hidden right after the
     * suggested products are added.
     */
    override fun onConfirmAlert() { addAllSuggestProducts()
        requireView().findViewById<LinearLayout>(R.id.layout_add_btn).visibility = View.GONE
    }

    override fun getLayoutId() = R.layout.fragment_hvar_product_list

    companion object {
        const val TAG = "HVAROrderProductListFragment"
        fun newInstance() = HVAROrderProductListFragment()
    }
}
