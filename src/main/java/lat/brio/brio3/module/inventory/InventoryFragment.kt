/*
 * Shows the store's product inventory as a paged list and sends row actions to InventoryViewModel:
 * detail, favorite, visibility, edit, and inline edits of stock and prices. LiveData results come
 * back through observers that show dialogs or failure toasts. The filter checkboxes work as an
 * exclusive group whose view id maps to a key string for getInventory. Search text goes to
 * queryByNameOrSku. Tablets get seven filters and row dividers. Phones get four filters, an
 * expandable FAB menu that freezes scrolling, and a scroll listener that hides the header and FAB.
 * A scanned QR result from the load action becomes an inventory charge.
 */
package lat.brio.brio3.module.inventory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import lat.brio.brio3.R
import lat.brio.brio3.data.local.chargeinventory.ChargeInventoryResponse
import lat.brio.brio3.data.local.inventory.InventoryProductDetail
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryActivity
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryHelper
import lat.brio.brio3.module.historicalinventory.dialog.HistoricalInventoryDetailDialog
import lat.brio.brio3.module.inventory.adapter.DataToChangeEnum
import lat.brio.brio3.module.inventory.adapter.PagedInventoryAdapter
import lat.brio.brio3.module.inventory.adapter.ProductPropertyToChange
import lat.brio.brio3.module.inventory.dialog.BulkProductDetailDialog
import lat.brio.brio3.module.inventory.dialog.ProductDetailDialog
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.utils.FabAnimator
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.ext.navigateTo
import lat.brio.core.widget.progress.LockScreenProgressDialog
import timber.log.Timber
import javax.inject.Inject

class InventoryFragment : ViewModelFragment<InventoryViewModel>(),
    SearchView.OnQueryTextListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Built in initializeRecyclerView and fed by the products observer, which also copies
     * viewModel.allowEdition into isEditable on every emission.
     */
    private lateinit var productsAdapter: PagedInventoryAdapter

    /**
     * Created in initMembers only when a context exists; the isLoading observer uses it without a
     * check, so initMembers must run before any loading value arrives.
     */
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Filled by Injector.inject in initViewModel, which must happen before ViewModelProviders.of
     * reads it.
     */
    @Inject
    lateinit var inventoryViewModelFactory: InventoryViewModel.Factory

    /**
     * Flipped only by the main FAB click listener. The layout manager reads it to block scrolling,
     * and the search and history handlers read it to collapse the menu first.
     */
    private var isFabExpanded = false
    /**
     * Anchor for scroll hysteresis; it moves only when the first fully visible item has shifted
     * more than two rows away from it.
     */
    private var currentVisiblePosition = 0
    /**
     * Set by showSearch and cleared by closeSearch; while true, scroll-driven show/hide is
     * suspended and the back button closes the search instead of leaving.
     */
    var isSearching = false
    /**
     * Checkboxes treated as one exclusive group: seven on tablets, four on phones.
     */
    private lateinit var filterViews: List<CheckBox>
    /**
     * Maps a checkbox view id to the key handed to getInventory; onCheckedChanged looks the key up
     * by the toggled button's id.
     */
    private lateinit var filterKeys: Map<Int, String>

    // Hides the header and FAB when scrolling down, shows them again when scrolling up
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        // Example: the anchor is 0 and the first fully visible item becomes 3, so 3-0=3>2; the
        // anchor becomes 3 and the views hide. Scrolling back to 0 gives 3-0=3>2, so the views
        // show again. Moves of one or two rows change nothing, which avoids flicker.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // showSearch already hid the header and FAB, and returning here keeps scrolling from
            // bringing them back mid-search.
            if (isSearching) {
                return
            }
            // The cast holds because initializeRecyclerView installs a LinearLayoutManager
            // subclass; this listener is attached only on phones, by setupListeners.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            if (layoutManager.findFirstCompletelyVisibleItemPosition() - currentVisiblePosition > 2) {
                currentVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                hideViews()
            } else if (currentVisiblePosition - layoutManager.findFirstCompletelyVisibleItemPosition() > 2) {
                currentVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                showViews()
            }
        }
    }

    /**
     * The tap only starts a lookup; the result arrives through the productDetail observer in
     * attachObservers, which picks the bulk or regular dialog.
     */
    private val inventoryRowListener = object : OnViewHolderClick<ProductEntity> {
        override fun onItemClick(item: ProductEntity, position: Int) {
            viewModel.findProductDetail(item)
        }
    }

    /**
     * Toggles the favorite locally and watches the returned LiveData. A non-null product is then
     * pushed to the cloud, and a null emission shows the failure toast. The observer is owned by
     * the activity, not the fragment, and each tap registers a new one.
     */
    private val favoriteListener = object : OnViewHolderClick<ProductEntity> {
        override fun onItemClick(item: ProductEntity, position: Int) {
            viewModel.addOrRemoveFavorite(item).observe(requireActivity(), object :
                androidx.lifecycle.Observer<ProductAndCatalogs> {
                override fun onChanged(productEntity: ProductAndCatalogs?) {
                    Timber.d("Updated Stock $productEntity")
                    productEntity?.let { it ->
                        viewModel.updateCloudProductFavorite(it.product!!)
                    } ?: displayToast(R.string.favorite_update_fail, true)
                }
            })
        }
    }

    /**
     * Same two-step pattern as the favorite toggle: a local visibility update first, then the
     * cloud update only when the local result is non-null.
     */
    private val visibilityListener = object : OnViewHolderClick<ProductEntity> {
        override fun onItemClick(item: ProductEntity, position: Int) {
            viewModel.updateVisibility(item).observe(requireActivity(), object :
                androidx.lifecycle.Observer<ProductAndCatalogs> {
                override fun onChanged(productEntity: ProductAndCatalogs?) {
                    Timber.d("Updated Stock $productEntity")
                    productEntity?.let { it ->
                        viewModel.updateCloudProductVisibility(it.product!!)
                    } ?: displayToast(R.string.visibility_update_fail, true)
                }
            })
        }
    }

    /**
     * Opens the editor with this product's extras. Unlike addProductClicked, there is no online
     * check here.
     */
    private val editListener = object : OnViewHolderClick<ProductEntity> {
        override fun onItemClick(item: ProductEntity, position: Int) {
            requireContext().navigateTo(ProductActivity::class.java, ProductActivity.provideExtras(item))
        }
    }

    private val changeProductElementOnDBListener = object : OnViewHolderClick<ProductPropertyToChange> {
        override fun onItemClick(item: ProductPropertyToChange, position: Int) {
            when (item.dataToChange) {
                DataToChangeEnum.Stock -> {
                    viewModel.getSingleProductBySku(item.sku).observe(requireActivity(), object :
                        androidx.lifecycle.Observer<ProductAndCatalogs> {
                        override fun onChanged(productEntity: ProductAndCatalogs?) {
                            productEntity?.let { it ->
                                Timber.d("Before update stock product $it")
                                // Mutates the fetched entity in place; when inventoryDetails is
                                // null the safe call skips the write. The product must be non-null
                                // for the !! on the cloud call.
                                it.product?.inventoryDetails?.stock = item.data.toDouble()
                                Timber.d("Updated stock product $it")
                                viewModel.updateCloudProductStock(it.product!!)
                                    .observe(requireActivity(), object : androidx.lifecycle.Observer<ProductEntity?> {
                                        override fun onChanged(productEntity: ProductEntity?) {
                                            productEntity ?: displayToast(
                                                R.string.stock_update_fail,
                                                true
                                            )
                                        }
                                    })
                            } ?: displayToast(R.string.stock_update_fail, true)
                        }
                    })
                }
                // Same lookup, write and push flow, applied to the purchase price with its own
                // failure message.
                DataToChangeEnum.PurchasePrice -> {
                    viewModel.getSingleProductBySku(item.sku)
                        .observe(requireActivity(), object : androidx.lifecycle.Observer<ProductAndCatalogs> {
                            override fun onChanged(productEntity: ProductAndCatalogs?) {
                                productEntity?.let { it ->
                                    Timber.d("Before update PurchasePrice product $it")
                                    it.product?.inventoryDetails?.purchasePrice = item.data.toDouble()
                                    Timber.d("Updated PurchasePrice product $it")
                                    viewModel.updateCloudProductPurchasePrice(it.product!!)
                                        .observe(requireActivity(), object : androidx.lifecycle.Observer<ProductEntity?> {
                                            override fun onChanged(productEntity: ProductEntity?) {
                                                productEntity ?: displayToast(
                                                    R.string.purchase_price_update_fail,
                                                    true
                                                )
                                            }
                                        })
                                } ?: displayToast(R.string.purchase_price_update_fail, true)
                            }
                        })
                }
                // Sale price edits report failure with the suggested-price message.
                DataToChangeEnum.SalePrice -> {
                    viewModel.getSingleProductBySku(item.sku)
                        .observe(requireActivity(), object : androidx.lifecycle.Observer<ProductAndCatalogs> {
                            override fun onChanged(productEntity: ProductAndCatalogs?) {
                                productEntity?.let { it ->
                                    Timber.d("Before update SalePrice product $it")
                                    it.product?.inventoryDetails?.salePrice = item.data.toDouble()
                                    Timber.d("Updated SalePrice product $it")
                                    viewModel.updateCloudProductSalePrice(it.product!!)
                                        .observe(requireActivity(), object : androidx.lifecycle.Observer<ProductEntity?> {
                                            override fun onChanged(productEntity: ProductEntity?) {
                                                productEntity ?: displayToast(
                                                    R.string.suggested_price_update_fail,
                                                    true
                                                )
                                            }
                                        })
                                } ?: displayToast(R.string.suggested_price_update_fail, true)
                            }
                        })
                }
                // Minimum stock edits reuse the stock failure message.
                DataToChangeEnum.MinStock -> {
                    viewModel.getSingleProductBySku(item.sku)
                        .observe(requireActivity(), object : androidx.lifecycle.Observer<ProductAndCatalogs> {
                            override fun onChanged(productEntity: ProductAndCatalogs?) {
                                productEntity?.let { it ->
                                    Timber.d("Before update MinStock product $it")
                                    it.product?.inventoryDetails?.minStock = item.data.toDouble()
                                    Timber.d("Updated MinStock product $it")
                                    viewModel.updateCloudProductMinStock(it.product!!)
                                        .observe(requireActivity(), object : androidx.lifecycle.Observer<ProductEntity?> {
                                            override fun onChanged(productEntity: ProductEntity?) {
                                                productEntity ?: displayToast(
                                                    R.string.stock_update_fail,
                                                    true
                                                )
                                            }
                                        })
                                } ?: displayToast(R.string.stock_update_fail, true)
                            }
                        })
                }
                else -> Timber.e("DataToChange not found")
            }
        }
    }

    /**
     * Injection must come first because the factory is an injected field. Passing this scopes the
     * view model to the fragment.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, inventoryViewModelFactory).get(InventoryViewModel::class.java)
    }

    override fun getModelClass() = InventoryViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_inventory

    /**
     * Reloads on every resume, for example after returning from ProductActivity. The key "stock"
     * with false matches what onCheckedChanged sends when the stock checkbox is unchecked.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getInventory("stock", false)
    }

    /**
     * Order matters: filterViews and filterKeys are lateinit and must be assigned before
     * addFiltersListeners runs at the end. Every view!! lookup requires the fragment's view to
     * exist already.
     */
    override fun initMembers() {
        context?.let {
            progress = LockScreenProgressDialog(it)
        }
        initializeRecyclerView()
        applyFonts()
        // Tablets get favorite and price filters and no FAB wiring. Phones use a separate
        // min-stock checkbox id and wire the three FAB actions here.
        if (AppPreferences.isTabletDevice()) {
            filterViews = listOf(
                view!!.findViewById(R.id.fav_filter_checkbox),
                view!!.findViewById(R.id.name_filter_checkbox),
                view!!.findViewById(R.id.sku_filter_checkbox),
                view!!.findViewById(R.id.purchase_price_filter_checkbox),
                view!!.findViewById(R.id.sale_price_filter_checkbox),
                view!!.findViewById(R.id.stock_filter_checkbox),
                view!!.findViewById(R.id.min_stock_filter_checkbox)
            )
            // Keyed by the found view's id, so each checkbox must exist in the layout or .id
            // throws.
            filterKeys = hashMapOf(
                view!!.findViewById<CheckBox>(R.id.fav_filter_checkbox).id to "favorite",
                view!!.findViewById<CheckBox>(R.id.name_filter_checkbox).id to "productName",
                view!!.findViewById<CheckBox>(R.id.sku_filter_checkbox).id to "sku",
                view!!.findViewById<CheckBox>(R.id.purchase_price_filter_checkbox).id to "purchasePrice",
                view!!.findViewById<CheckBox>(R.id.sale_price_filter_checkbox).id to "salePrice",
                view!!.findViewById<CheckBox>(R.id.stock_filter_checkbox).id to "stock",
                view!!.findViewById<CheckBox>(R.id.min_stock_filter_checkbox).id to "minStock"
            )
        } else {
            filterViews = listOf(
                view!!.findViewById(R.id.name_filter_checkbox),
                view!!.findViewById(R.id.sku_filter_checkbox),
                view!!.findViewById(R.id.min_stock_inventory_filter_checkbox),
                view!!.findViewById(R.id.stock_filter_checkbox)
            )
            filterKeys = hashMapOf(
                view!!.findViewById<CheckBox>(R.id.name_filter_checkbox).id to "productName",
                view!!.findViewById<CheckBox>(R.id.sku_filter_checkbox).id to "sku",
                view!!.findViewById<CheckBox>(R.id.min_stock_inventory_filter_checkbox).id to "minStock",
                view!!.findViewById<CheckBox>(R.id.stock_filter_checkbox).id to "stock"
            )
            // Launching the QR scanner requires a connection; the scanned text comes back in
            // onActivityResult under QR_REQUEST.
            view!!.findViewById<FloatingActionButton>(R.id.fab_load_inventory)?.setOnClickListener {
                if (AppPreferences.isOnline()) {
                    val intent = Intent(context, OpenCameraQRActivity::class.java)
                    startActivityForResult(intent, QR_REQUEST)
                } else {
                    showInterntDialog()
                }
            }
            view!!.findViewById<FloatingActionButton>(R.id.fab_sync)?.setOnClickListener {
                startSynchronization()
            }
            view!!.findViewById<FloatingActionButton>(R.id.fab_add_product)?.setOnClickListener {
                addProductClicked()
            }
        }
        // Runs for both device types, after the filter list is known.
        addFiltersListeners()
    }

    /**
     * The favorite and price checkboxes use safe calls, so a layout without them is tolerated. The
     * name, SKU and stock checkboxes are assigned directly and must be present.
     */
    private fun applyFonts() {
        val context = context
        context?.let { cntxt ->
            view!!.findViewById<CheckBox>(R.id.fav_filter_checkbox)?.typeface =
                ResourcesCompat.getFont(cntxt, R.font.font_lato_bold)
            view!!.findViewById<CheckBox>(R.id.name_filter_checkbox).typeface =
                ResourcesCompat.getFont(cntxt, R.font.font_lato_bold)
            view!!.findViewById<CheckBox>(R.id.sku_filter_checkbox).typeface =
                ResourcesCompat.getFont(cntxt, R.font.font_lato_bold)
            view!!.findViewById<CheckBox>(R.id.purchase_price_filter_checkbox)?.typeface =
                ResourcesCompat.getFont(cntxt, R.font.font_lato_bold)
            view!!.findViewById<CheckBox>(R.id.sale_price_filter_checkbox)?.typeface =
                ResourcesCompat.getFont(cntxt, R.font.font_lato_bold)
            view!!.findViewById<CheckBox>(R.id.stock_filter_checkbox).typeface =
                ResourcesCompat.getFont(cntxt, R.font.font_lato_bold)
        }
    }

    /**
     * Wires all five row listeners into the adapter, then installs a layout manager whose vertical
     * scrolling depends on isFabExpanded.
     */
    private fun initializeRecyclerView() {
        productsAdapter = PagedInventoryAdapter(
            activity,
            inventoryRowListener,
            favoriteListener,
            visibilityListener,
            editListener,
            changeProductElementOnDBListener
        )
        // Scrolling is locked while the FAB options are expanded
        val mLayoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            // Returning false stops user scrolling; for example, after one FAB tap the list stays
            // frozen until the next tap collapses the menu.
            override fun canScrollVertically(): Boolean {
                return !isFabExpanded && super.canScrollVertically()
            }
        }
        view!!.findViewById<RecyclerView>(R.id.inventory_recyclerview).layoutManager = mLayoutManager
        // Row dividers are added only on tablets.
        if (AppPreferences.isTabletDevice()) {
            view!!.findViewById<RecyclerView>(R.id.inventory_recyclerview).addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        view!!.findViewById<RecyclerView>(R.id.inventory_recyclerview).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.inventory_recyclerview).adapter = productsAdapter
    }

    /**
     * Phones only. The click handler calls expand or collapse before flipping the flag, so
     * expandOptions still sees false when it rotates the FAB.
     */
    override fun setupListeners() {
        if (!AppPreferences.isTabletDevice()) {
            view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)?.setOnClickListener {
                if (!isFabExpanded) {
                    expandOptions()
                } else {
                    collapseOptions()
                }
                isFabExpanded = !isFabExpanded
            }
            // Scroll-driven hiding exists only on phones, where the FAB is present.
            addScrollListener()
        }
    }

    /**
     * All four observers use the fragment as lifecycle owner, so they stop when it is destroyed.
     */
    override fun attachObservers() {
        viewModel.products.observe(this, androidx.lifecycle.Observer { t: PagedList<ProductEntity>? ->
            Timber.d("Products paged list ${t?.size}")
            // Only a non-null list of size 0 counts as empty; a null list shows no toast.
            showEmptyList(t != null && t.size == 0)
            productsAdapter.isEditable = viewModel.allowEdition
            // When the view model flags a refresh, the list jumps to the top and receives null
            // first. The adapter then drops the old list instead of diffing it against the new
            // one.
            if (viewModel.refreshList) {
                view!!.findViewById<RecyclerView>(R.id.inventory_recyclerview).scrollToPosition(0)
                productsAdapter.submitList(null)
            }
            productsAdapter.submitList(t)
        })
        // The tag check keeps error dialogs from stacking; showInterntDialog uses the same tag, so
        // only one of the two can be open.
        viewModel.error.observe(this, androidx.lifecycle.Observer { t: Throwable? ->
            t?.let { throwable ->
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialog = MessageErrorDialog.newInstance(throwable)
                    dialog.isCancelable = false
                    fragmentManager?.let {
                        dialog.show(it, "MessageErrorDialog")
                    }
                }
            }
        })
        // The extra check avoids calling show on a dialog that is already visible; false always
        // dismisses it.
        viewModel.isLoading.observe(this, androidx.lifecycle.Observer { t: Boolean? ->
            t?.let {
                if (it) {
                    if (!progress.isShowing) progress.show()
                } else
                    progress.dismiss()
            }
        })
        // bulk must be exactly true for the bulk dialog; null or false shows the regular one.
        viewModel.productDetail.observe(this, androidx.lifecycle.Observer { t: InventoryProductDetail? ->
            t?.let { productDetail->
                if (productDetail.bulk == true) {
                    showBulkProductDetailDialog(productDetail)
                } else {
                    showProductDetailDialog(productDetail)
                }
            }
        })
    }

    /**
     * Only reports emptiness with a toast; the non-empty case does nothing.
     */
    private fun showEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            val tvMessage = getString(R.string.inventory_empty_products)
            displayMessage(tvMessage)
        }
    }

    /**
     * Needed so onCreateOptionsMenu is called for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Wires toolbar views that belong to the activity. Each lookup uses activity?.findViewById, so
     * views absent from the current activity layout are skipped.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back first closes an open search, and leaves only when no search is active.
        activity?.findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener {
            if (isSearching) {
                closeSearch()
            } else {
                activity?.onBackPressed()
            }
        }
        // Either search view id may exist; both get the same width and query listener.
        activity?.findViewById<SearchView>(R.id.inventory_search_view)?.let { searchView ->
            setupSearchView(searchView)
        }
        activity?.findViewById<SearchView>(R.id.inventory_search)?.let { searchView ->
            setupSearchView(searchView)
        }
        // Shows and expands the search view and gives it focus. Its close listener ends the search
        // and returns true to consume the event. The FAB menu is collapsed before the header and
        // FAB are hidden.
        activity?.findViewById<ImageView>(R.id.search_menu)?.apply {
            setOnClickListener {
                activity?.findViewById<SearchView>(R.id.inventory_search)?.let { searchView ->
                    searchView.visibility = View.VISIBLE
                }
                activity?.findViewById<SearchView>(R.id.inventory_search)?.let { searchView ->
                    searchView.isIconified = false
                    searchView.performClick()
                    searchView.requestFocus()
                    searchView.setOnCloseListener(object : SearchView.OnCloseListener {
                        override fun onClose(): Boolean {
                            closeSearch()
                            return true
                        }
                    })
                }
                // performClick goes through the FAB's own listener, so the collapse animation and
                // the flag flip match a real tap.
                if (isFabExpanded) {
                    view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)?.performClick()
                }
                showSearch()
            }
        }
        // Collapses the FAB menu the same way as search before opening the history screen.
        activity?.findViewById<ImageView>(R.id.history_menu)?.apply {
            setOnClickListener {
                if (isFabExpanded) {
                    view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)?.performClick()
                }
                val historyIntent = Intent(requireContext(), HistoricalInventoryActivity::class.java)
                startActivity(historyIntent)
            }
        }
    }

    /**
     * Clearing first drops items placed by the activity or other fragments before this menu is
     * inflated. Each item's provider is cast to InventoryActionProvider, so a null or different
     * provider makes the cast throw.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_inventory_toolbar, menu)

        (MenuItemCompat.getActionProvider(menu.findItem(R.id.action_synchronize)) as InventoryActionProvider).apply {
            setText(getString(R.string.inventory_action_synchronize))
            setIcon(R.drawable.ic_inventory_sync)
            setClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startSynchronization()
                }
            })
        }

        (MenuItemCompat.getActionProvider(menu.findItem(R.id.action_history)) as InventoryActionProvider).apply {
            setText(getString(R.string.inventory_action_history))
            setIcon(R.drawable.ic_inventory_history)
            setClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val historyIntent = Intent(this@InventoryFragment.context, HistoricalInventoryActivity::class.java)
                    startActivity(historyIntent)
                }
            })
        }

        (MenuItemCompat.getActionProvider(menu.findItem(R.id.action_load)) as InventoryActionProvider).apply {
            setText(getString(R.string.inventory_action_load_inventory))
            setIcon(R.drawable.ic_pre_invent_icon)
            setClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Same online check as the phone FAB before opening the scanner.
                    if (AppPreferences.isOnline()) {
                        val intent = Intent(this@InventoryFragment.context, OpenCameraQRActivity::class.java)
                        startActivityForResult(intent, QR_REQUEST)
                    } else {
                        showInterntDialog()
                    }
                }
            })
        }

        (MenuItemCompat.getActionProvider(menu.findItem(R.id.action_add_product)) as InventoryActionProvider).apply {
            setText(getString(R.string.inventory_action_add_product))
            setIcon(R.drawable.ic_inventory_add_product)
            setBackground(R.drawable.red_rounded_background_ripple)
            setClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    addProductClicked()
                }
            })
        }
    }

    /**
     * Called only from setupListeners on phones.
     */
    private fun addScrollListener() {
        view!!.findViewById<RecyclerView>(R.id.inventory_recyclerview).addOnScrollListener(onScrollListener)
    }

    /**
     * Creating a product needs a connection; null extras open the editor with no product.
     */
    private fun addProductClicked() {
        if (AppPreferences.isOnline()) {
            requireContext().navigateTo(ProductActivity::class.java, ProductActivity.provideExtras(null))
        } else {
            showInterntDialog()
        }
    }

    /**
     * Shares the "MessageErrorDialog" tag with the error observer, so it is skipped while any
     * error dialog is showing.
     */
    private fun showInterntDialog() {
        if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
            val message = getString(R.string.notification_noconnection)
            val dialog = MessageErrorDialog.newInstance(message)
            dialog.isCancelable = false
            fragmentManager?.let {
                dialog.show(it, "MessageErrorDialog")
            }
        }
    }

    /**
     * Returning false leaves submit to SearchView's default handling; filtering happens in
     * onQueryTextChange.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    // Only one filter can be checked at a time
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Listeners are detached first so unchecking the other boxes does not call back into this
        // method, then reattached. For example, checking stock unchecks the rest and requests
        // ("stock", true); unchecking it requests ("stock", false).
        filterViews.forEach {
            it.setOnCheckedChangeListener(null)
            if (buttonView == null || it.id != buttonView.id) {
                it.isChecked = false
            }
        }
        addFiltersListeners()
        // An id with no mapping, or a null button, sends an empty key.
        viewModel.getInventory(filterKeys[buttonView?.id] ?: "", isChecked)
    }

    /**
     * Every text change queries by name or SKU; a null text is ignored.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let {
            viewModel.queryByNameOrSku(it)
        }
        return false
    }

    /**
     * The maximum width lets the search view take all available toolbar space.
     */
    private fun setupSearchView(searchView: SearchView) {
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(this)
    }

    /**
     * Registers the fragment itself; onCheckedChanged uses this method to restore listeners after
     * its own changes.
     */
    private fun addFiltersListeners() {
        filterViews.forEach {
            it.setOnCheckedChangeListener(this)
        }
    }

    private fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Both detail dialogs cannot be cancelled and show only when a fragment manager is available.
     */
    private fun showProductDetailDialog(productDetail: InventoryProductDetail) {
        val productDialog = ProductDetailDialog.newInstance(productDetail)
        productDialog.isCancelable = false
        fragmentManager?.let {
            productDialog.show(it, "ProductDetailDialog")
        }
    }

    private fun showBulkProductDetailDialog(productDetail: InventoryProductDetail)  {
        val bulkProductDialog = BulkProductDetailDialog.newInstance(productDetail)
        bulkProductDialog.isCancelable = false
        fragmentManager?.let {
            bulkProductDialog.show(it, "BulkProductDetailDialog")
        }
    }

    /**
     * Products sync only after the catalog sync emits, so catalogs go first. Each emission
     * triggers a product sync, and each call registers another observer.
     */
    private fun startSynchronization() {
        viewModel.synchronizeCatalogs().observe(this, androidx.lifecycle.Observer {
            viewModel.synchronizeProducts()
        })
    }

    /**
     * Needs RESULT_OK, the QR request code and non-null data. A missing extra under that key is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == QR_REQUEST && data != null) {
            data.getStringExtra("QR_MESSSAGE")?.let {
                addChargeInventory(it)
            }
        }
    }

    /**
     * Does nothing without a current store. If building the charge reports errors, they are
     * toasted one per line. Otherwise the charge is submitted, and only the first response element
     * matters. A null response toasts its message, and anything else opens the detail dialog.
     */
    private fun addChargeInventory(qrMessage: String) {
        val store = viewModel.currentStore
        try {
            store?.let { currentStore ->
                val charge = HistoricalInventoryHelper.createBodyCharge(
                    currentStore.storeId,
                    currentStore.partner?.username,
                    qrMessage
                )
                if (charge.errores.isEmpty()) {
                    viewModel.addChargeInventory(charge)
                        .observe(this, androidx.lifecycle.Observer { chargeInventoryDetail ->
                            chargeInventoryDetail?.takeIf { it.isNotEmpty() }?.let { chargeInventoryList ->
                                if (chargeInventoryList[0].response == null) {
                                    toast(chargeInventoryList[0].message)
                                } else {
                                    showChargeInventoryDetailDialog(chargeInventoryList[0])
                                }
                            }
                        })
                } else {
                    toast(charge.errores.joinToString("\n"))
                }
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown while building or submitting the charge; code inside
            // the later observer callback runs outside this try.
            Timber.e("addChargeInventory: $e")
            toast(getString(R.string.inventory_qr_invalid))
        }
    }

    /**
     * Shows the dialog through a new transaction, which is skipped when there is no fragment
     * manager.
     */
    private fun showChargeInventoryDetailDialog(chargeInventoryDetail: ChargeInventoryResponse) {
        val ft = fragmentManager?.beginTransaction()
        val historicalInventoryDialog = HistoricalInventoryDetailDialog.newInstance(
            getString(R.string.charge_inventory_detail),
            chargeInventoryDetail
        )
        historicalInventoryDialog.isCancelable = false
        ft?.let {
            historicalInventoryDialog.show(it, "HistoricalInventoryDetailDialog")
        }
    }

    /**
     * Called while isFabExpanded is still false, so the rotation gets false. The three containers
     * animate in with indices 0, 1 and 2.
     */
    private fun expandOptions() {
        val fabMain = view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)
        FabAnimator.rotateFab(fabMain, isFabExpanded)

        FabAnimator.animateViewIn(
            view!!.findViewById<ConstraintLayout>(R.id.add_product_container),
            0
        )

        FabAnimator.animateViewIn(
            view!!.findViewById<ConstraintLayout>(R.id.load_inventory_container),
            1
        )

        FabAnimator.animateViewIn(
            view!!.findViewById<ConstraintLayout>(R.id.sync_container),
            2
        )
    }

    /**
     * Passes true to the rotation explicitly and animates the containers out in reverse order, 2
     * to 0.
     */
    private fun collapseOptions() {
        val fabMain = view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)
        FabAnimator.rotateFab(fabMain, true)

        FabAnimator.animateViewOut(
            view!!.findViewById<ConstraintLayout>(R.id.sync_container),
            2
        )

        FabAnimator.animateViewOut(
            view!!.findViewById<ConstraintLayout>(R.id.load_inventory_container),
            1
        )

        FabAnimator.animateViewOut(
            view!!.findViewById<ConstraintLayout>(R.id.add_product_container),
            0
        )
    }

    /**
     * Shared by scroll hiding and showSearch; the safe calls tolerate layouts without these views.
     */
    private fun hideViews() {
        view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)?.visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.headerLayout)?.visibility = View.GONE
    }

    private fun showViews() {
        view!!.findViewById<FloatingActionButton>(R.id.floating_action_button)?.visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.headerLayout)?.visibility = View.VISIBLE
    }

    /**
     * The flag is set so later scrolling cannot show the views again.
     */
    private fun showSearch() {
        isSearching = true
        hideViews()
    }

    /**
     * Clears the query without submitting, hides the search view, restores the header and FAB,
     * then resets the flag.
     */
    fun closeSearch() {
        activity?.findViewById<SearchView>(R.id.inventory_search)?.setQuery("", false)
        activity?.findViewById<SearchView>(R.id.inventory_search)?.visibility = View.GONE
        showViews()
        isSearching = false
    }

    companion object {

        const val TAG = "InventoryFragment"
        /**
         * Request code for the QR scanner; onActivityResult compares against it.
         */
        var QR_REQUEST = 1
            private set

        fun newInstance(): InventoryFragment {
            return InventoryFragment()
        }
    }
}
