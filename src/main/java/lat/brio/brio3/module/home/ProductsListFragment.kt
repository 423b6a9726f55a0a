/*
 * Shows a grid of products and lets the user add them to a sale. Much of the behaviour splits on
 * AppPreferences.isTabletDevice() and on whether the user is authenticated and has an account.
 * initMembers builds the adapter and grid, setupListeners wires the filters and buttons, and
 * attachObservers subscribes to LiveData on a view model scoped to the activity. User actions on
 * items go through onItemClick, onAddProduct or onAddProductFromButton to a price, bulk, search or
 * express-registration dialog, and each dialog's listener calls back into the view model. On
 * non-tablet devices a local salesEntity cart, cached by SalesModel under salesId, holds
 * quantities; observers, the increase and decrease callbacks and onActivityResult keep it in step
 * with the adapter and the totals.
 */
package lat.brio.brio3.module.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.microsoft.appcenter.utils.HandlerUtils

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_products_list.*

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.smallCenteredDialog
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.ProductsListViewModel.PagingAdapterCreationState
import lat.brio.brio3.module.home.ProductsListViewModel.PagingAdapterRequestState
import lat.brio.brio3.module.home.adapter.PagedProductsAdapter
import lat.brio.brio3.module.home.adapter.ProductsListViewHolder
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog
import lat.brio.brio3.module.home.dialog.ProductExpressRegistrationDialog
import lat.brio.brio3.module.home.dialog.SearchProductDialog
import lat.brio.brio3.module.home.dialog.SuggestedPriceDialog
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.onboarding.OnBoarding
import lat.brio.brio3.module.onboarding.OnBoardingSalesDialog
import lat.brio.brio3.module.onboarding.OnBoardingWelcomeDialog
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.register.RegisterActivity
import lat.brio.brio3.module.transaction.CameraScanActivity
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.widget.RadioGroupFilter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.ext.isPermissionGranted
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Acts as its own item-click, favourite, product-quantity, click and login-alert listener, so the
 * adapter and the dialogs call back into this instance. The observers read the lateinit adapter,
 * progress and (on non-tablet devices) salesEntity, so initMembers has to run before any of them
 * fire.
 */
class ProductsListFragment : ViewModelFragment<ProductsListViewModel>(),
    OnViewHolderClick<ProductAndCatalogs>,
    ProductsListViewHolder.FavoriteListener,
    ProductsListViewHolder.ProductListener,
    View.OnClickListener,
    AlertDialogCustomLayout.ISessionCustomAlert {

    /**
     * Lock-screen progress dialog driven by the isLoading observer; it is only assigned when a
     * context exists at initMembers time.
     */
    private lateinit var progress: LockScreenProgressDialog

    /**
     * Set by showProductExpressRegistrationDialog and reset, with skuExpress back to "0", once
     * createExpressProduct returns a product.
     */
    private var newExpressProduct = false
    private var skuExpress = "0"

    private lateinit var adapter: PagedProductsAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Key of the cached sale in SalesModel; nothing in this class changes it, so cache lookups and
     * setTotalBySaleId use 0.
     */
    private var salesId = 0
    /**
     * Remembers the adapter that already carries the cart data observer, so each new product list
     * emission does not register another observer on the same adapter.
     */
    private var cartObserverAdapter: PagedProductsAdapter? = null
    /**
     * Kept so the previous promotion-state LiveData can drop its observers before a new one is
     * fetched.
     */
    private var creationPromotionState: LiveData<PagingAdapterCreationState>? = null

    /**
     * The cart on non-tablet devices, taken from the SalesModel cache in initMembers and replaced
     * when the sale detail activity returns an edited sale.
     */
    private lateinit var salesEntity: SalesModel.SalesEntity

    /**
     * One alert instance is reused for every login prompt.
     */
    private val alertLoginDialog = AlertDialogCustomLayout()

    /**
     * On tablets the first launch flag is cleared before the welcome dialog is shown, so it
     * appears at most once. Accepting it moves the welcome step to 1 and redraws the grid. On
     * later resumes the step jumps to 7, which the onboarding observer in attachObservers treats
     * as the cue for the sales dialog.
     */
    override fun onResume() {
        super.onResume()
        if (AppPreferences.isTabletDevice()) {
            if (AppPreferences.firstLaunch) {
                AppPreferences.firstLaunch = false
                val dialog = OnBoardingWelcomeDialog.newInstance()
                dialog.setListener(object : OnBoardingWelcomeDialog.Listener {
                    override fun onAccept() {
                        OnBoarding.onboard_welcome_step.value = 1
                        adapter.notifyDataSetChanged()
                    }
                })
                dialog.show(childFragmentManager, "WelcomeDialog")
            } else {
                OnBoarding.onboard_welcome_step.value = 7
            }
        }
    }

    /**
     * Tablets build the adapter with two listeners and take the column count from resources. Other
     * devices pass this fragment a third time and use a fixed two columns.
     */
    override fun initMembers() {
        context?.let { progress = LockScreenProgressDialog(it) }
        if (AppPreferences.isTabletDevice()) {
            adapter = PagedProductsAdapter(this, this)
        } else {
            adapter = PagedProductsAdapter(this, this, this)
        }
        val columns = if (AppPreferences.isTabletDevice()) {
            resources.getInteger(R.integer.product_list_columns)
        } else {
            2
        }
        layoutManager = GridLayoutManager(context, columns, GridLayoutManager.VERTICAL, false)

        if (!AppPreferences.isTabletDevice()) {
            recycler_view_products.invalidate()
            // Reuses the cached sale for salesId if one exists, so the cart survives the fragment
            // being recreated.
            salesEntity = SalesModel.createOrGetCachedSale(salesId)
        }

        recycler_view_products.apply {
            this.layoutManager = this@ProductsListFragment.layoutManager
            if (!AppPreferences.isTabletDevice()) {
                recycler_view_products.removeItemDecoration(
                    DividerItemDecoration(
                        this@ProductsListFragment.context,
                        DividerItemDecoration.VERTICAL
                    )
                )
            }
            // The item count changes on paging, but the RecyclerView's own size does not depend on
            // it.
            setHasFixedSize(true)
            adapter = this@ProductsListFragment.adapter
        }

        // Scanning needs an account first and then the camera permission. When the permission is
        // missing, the request result comes back in onRequestPermissionsResult, which starts the
        // scan.
        fab_barcode?.setOnClickListener {
            if (AppPreferences.hasAccount) {
                if (requireContext().isPermissionGranted(Manifest.permission.CAMERA)) {
                    startBarCodeScan()
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        CAMERA_PERMISSION_CODE
                    )
                }
            } else {
                showLoginDialog()
            }
        }
    }

    /**
     * The three category radio buttons share onClick. The A–Z filter and the order and inventory
     * buttons get their own handlers.
     */
    override fun setupListeners() {

        radio_button_best_sellers.setOnClickListener(this)
        radio_button_bulk.setOnClickListener(this)
        radio_button_favorites.setOnClickListener(this)

        // Shows the picked character and re-queries; selectByAZ reads the group's selectedItem
        // rather than the character passed here.
        radio_group_filter.setListener(object : RadioGroupFilter.OnFilterClickListener { override fun onFilterClicked(character: Char) {
            text_view_selected_filter.text = character.toString()
            selectByAZ()
        } })

        show_order?.setOnClickListener {
            if (AppPreferences.hasAccount) {
                // Setting this LiveData is what opens the sale detail screen, through the
                // showListDetails observer in attachObservers.
                getViewModel().showListDetails.value = true
            } else {
                showLoginDialog()
            }
        }

        inventory_by_product?.setOnClickListener {
            context?.let {
                if (AppPreferences.isOnline()) {
                    val intent = Intent(context, ProductActivity::class.java)
                    // An id of -1 is passed as the product to fetch when opening the inventory
                    // screen from the list rather than from a product.
                    intent.putExtra("lat.brio.brio3.module.products.PRODUCT_ID_TO_FETCH_EXTRA", -1)
                    it.startActivity(intent)
                } else {
                    it.smallCenteredDialog(
                        getString(R.string.notification_noconnection)
                    ).show()
                }
            }
        }
    }

    /**
     * `&&` binds tighter than `||`, so the condition reads: tablet, or (authenticated and has
     * account). Those users load products directly. Everyone else first syncs catalogs, and every
     * emission of that sync starts a product sync.
     */
    override fun attachObservers() {
        if (AppPreferences.isTabletDevice() ||
            AppPreferences.isAuthenticated() && AppPreferences.hasAccount
        ) {
            getViewModel().getAllProducts()
        } else {
            getViewModel().synchronizeCatalogs().observe(viewLifecycleOwner, Observer {
                getViewModel().synchronizeProducts()
            })
        }

        // The tag lookup keeps a second error dialog from stacking on one already showing. The
        // dialog cannot be cancelled, so the user has to act on it.
        getViewModel().error.observe(this, Observer { throwable ->
            throwable?.let {
                if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
                    val dialog = MessageErrorDialog.newInstance(it)
                    dialog.isCancelable = false
                    fragmentManager?.let { manager ->
                        dialog.show(manager, "MessageErrorDialog")
                    }
                }
            }
        })

        getViewModel().isLoading().observe(this, Observer { isLoading ->
            isLoading?.let {
                if (isLoading) {
                    // The check avoids calling show again on a dialog that is already visible when
                    // isLoading repeats true.
                    if (!progress.isShowing) {
                        progress.show()
                    }
                } else {
                    progress.dismiss()
                }
            }
        })

        // Uses the same condition as the loading branch above, so the users who loaded through
        // getAllProducts observe products, and the rest observe productsList.
        if (AppPreferences.isTabletDevice() ||
            AppPreferences.isAuthenticated() && AppPreferences.hasAccount
        ) {
            getViewModel().products.observe(this, Observer { products ->
                adapter.submitList(products)

                adapter.notifyDataSetChanged()
                if (AppPreferences.isTabletDevice()) {
                    adapter.notifyDataSetChanged()
                } else if (cartObserverAdapter !== adapter) {
                    cartObserverAdapter = adapter
                    // Refreshes cart quantities whenever the paged list inserts or changes rows,
                    // so newly paged items show how many of them are already in salesEntity.
                    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            super.onItemRangeInserted(positionStart, itemCount)
                            adapter.refreshQuantityItemsInCart(salesEntity.products)
                        }

                        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                            super.onItemRangeChanged(positionStart, itemCount)
                            adapter.refreshQuantityItemsInCart(salesEntity.products)
                        }
                    })
                }
            })
        } else {
            // Serves users on non-tablet devices who are not both authenticated and holding an
            // account. It submits the list and attaches the cart observer once per adapter, as the
            // branch above does.
            getViewModel().productsList.observe(this, Observer { products ->
                adapter.submitList(products)
                if (AppPreferences.isTabletDevice()) {
                    adapter.notifyDataSetChanged()
                } else {
                    if (cartObserverAdapter !== adapter) adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            super.onItemRangeInserted(positionStart, itemCount)
                            adapter.refreshQuantityItemsInCart(salesEntity.products)
                        }

                        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                            super.onItemRangeChanged(positionStart, itemCount)
                            adapter.refreshQuantityItemsInCart(salesEntity.products)
                        }
                    })
                    cartObserverAdapter = adapter

                    // The centred start animation appears only for users without an account,
                    // because playStartingAdapterAnimation ignores calls otherwise.
                    // getCreationPromotionState builds a new LiveData on each call, so the one
                    // observed before is kept to drop its observer.
                    creationPromotionState?.removeObservers(this)
                    creationPromotionState = getViewModel().getCreationPromotionState()
                    creationPromotionState?.observe(this, Observer {
                        it?.let { state ->
                            when (state) {
                                // INITIAL_LOADING shows the centred start animation and
                                // FINISHED_INITIAL_LOADING hides it; other states leave it as is.
                                PagingAdapterCreationState.INITIAL_LOADING -> {
                                    playStartingAdapterAnimation(true)
                                }
                                PagingAdapterCreationState.FINISHED_INITIAL_LOADING -> {
                                    playStartingAdapterAnimation(false)
                                }
                                else -> {
                                    // nothing to do.
                                }
                            }
                        }
                    })
                }
            })
        }

        // Shows the bottom paging animation while a page loads. ERR also hides the centred start
        // animation, so a failed first load does not leave it spinning.
        getViewModel().getState().observe(this, Observer {
            it?.let { state ->
                when (state) {
                    PagingAdapterRequestState.LOADING -> {
                        playPagingAdapterAnimation(true)
                    }
                    PagingAdapterRequestState.DONE -> {
                        playPagingAdapterAnimation(false)
                    }
                    PagingAdapterRequestState.ERR -> {
                        playPagingAdapterAnimation(false)
                        playStartingAdapterAnimation(false)
                    }
                    else -> {
                        // nothing to do.
                    }
                }
            }
        })

        // The sales onboarding dialog opens when the welcome step reaches 7 and salesLaunch is
        // still set. The flag is cleared first, so a later emission of 7 does not show it again.
        // Accepting starts the sales steps at 1, which tryAddProductToSale and the dialogs advance
        // to 2.
        if (AppPreferences.isTabletDevice()) {
            OnBoarding.onboard_welcome_step.observe(this, Observer {
                if (it == 7 && AppPreferences.salesLaunch) {
                    AppPreferences.salesLaunch = false
                    val dialog = OnBoardingSalesDialog.newInstance()
                    dialog.setListener(object : OnBoardingSalesDialog.Listener {
                        override fun onAccept() {
                            OnBoarding.onboard_sales_step.value = 1
                            adapter.notifyDataSetChanged()
                        }

                        override fun onSkip() {
                            // nothing to do.
                        }
                    })
                    fragmentManager?.let {
                        dialog.show(it, "SalesDialog")
                    }
                }
            })
        } else {
            // totals[0] holds the sale total. The count treats each bulk entry as 1 whatever its
            // weight, and truncates other quantities to Int. For example, an entry of 2.0 units
            // plus a bulk entry of 0.75 gives 3. A positive total shows the order bar, collapses
            // the app bar and fills in the count and total. A zero total hides the bar for account
            // holders and shows it otherwise.
            getViewModel().totalSale.observe(this, Observer { totals ->
                totals?.let {
                    val items = mutableListOf<SalesModel.SalesEntity.SalesProductEntity>()
                    // Counts over a copy of the cart's product list rather than the list itself.
                    items.addAll(salesEntity.products)
                    if (totals[0] > 0) {
                        var quantity = 0
                        items.forEach { entity ->
                            if (entity.product.product?.bulk == true)
                                quantity += 1
                            else
                                quantity += entity.quantity.toInt()
                        }
                        requireView().findViewById<ConstraintLayout>(R.id.show_order)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<AppBarLayout>(R.id.main_appbar)
                            ?.setExpanded(false)

                        requireView().findViewById<TextView>(R.id.quantity_order)?.text =
                            quantity.toString()
                        requireView().findViewById<TextView>(R.id.total_order)?.text =
                            getString(R.string.virtual_cash, totals[0])
                    } else if (AppPreferences.isTabletDevice() || AppPreferences.hasAccount) {
                        requireView().findViewById<ConstraintLayout>(R.id.show_order)?.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.show_order)?.visibility =
                            View.VISIBLE
                    }
                    adapter.refreshQuantityItemsInCart(salesEntity.products)
                }
            })

            // A selected SKU is looked up by barcode. A match is added with quantity 1 through
            // onItemClick, and off tablets the SKU is cleared afterwards. With no match, the
            // express registration dialog opens for that SKU. Each new SKU starts another lookup
            // LiveData observed with this fragment's lifetime.
            getViewModel().currentSKUSelected.observe(this, Observer { currentSKUSelected ->
                if (currentSKUSelected != null) {
                    getViewModel().tryFindProductByBarCode(currentSKUSelected).observe(
                        this@ProductsListFragment,
                        Observer { product ->
                            if (product != null) {
                                if (AppPreferences.isTabletDevice()) {
                                    onItemClick(product, 0)
                                } else {
                                    product.quantity = 1.0
                                    onItemClick(product, 0)
                                    getViewModel().currentSKUSelected.value = null
                                }
                            } else {
                                showProductExpressRegistrationDialog(currentSKUSelected)
                            }
                        })
                }
            })

            // A true value from the search icon opens the product search dialog, or asks for login
            // when there is no account. The search dialog's listener resets the value to null.
            getViewModel().clickIconSearch.observe(this, Observer { addProductToList ->
                if (addProductToList != null && addProductToList) {
                    if (AppPreferences.hasAccount) {
                        showSearchProductDialog()
                    } else {
                        showLoginDialog()
                    }
                }
            })

            getViewModel().showListDetails.observe(this, Observer { showListDetails ->
                if (showListDetails != null && showListDetails) {
                    showDetailSaleDialog()
                    // Resetting to false keeps the detail screen from reopening when this LiveData
                    // re-emits its last value, for example when the observer is attached again.
                    getViewModel().showListDetails.postValue(false)
                }
            })
        }

    }

    override fun getModelClass() = ProductsListViewModel::class.java

    /**
     * The view model is obtained through the activity, so it lives as long as the activity and is
     * shared with anything else asking that activity for the same class. If the activity is null,
     * viewModel stays unset.
     */
    override fun initViewModel() {
        activity?.let { activity ->
            viewModelFactory = ViewModelFactory(activity)
            viewModel =
                ViewModelProviders.of(activity, viewModelFactory)
                    .get(getModelClass())
        }
    }

    override fun getLayoutId() = R.layout.fragment_products_list

    /**
     * Dismisses any onboarding overlay and, on tablets, logs an analytics event. A product that
     * already has a sale price goes straight to tryAddProductToSale; one without opens the
     * suggested-price dialog. A null product throws.
     */
    override fun onItemClick(item: ProductAndCatalogs, position: Int) {
        OnBoarding.dissmissIfNeccesary()
        if (AppPreferences.isTabletDevice() ||
            AppPreferences.isAuthenticated() && AppPreferences.hasAccount
        ) {
            if (AppPreferences.isTabletDevice()) {
                Utils().saveEventAnalytics(EventsFirebase.ENTER_SELECT.value, App.instance)
            }
            if (item.product?.hasSalePrice ?: throw NullPointerException()) {
                tryAddProductToSale(item)
            } else {
                showSuggestedPriceDialog(item)
            }
        } else {
            showLoginDialog()
        }
    }

    /**
     * Does nothing unless an available price exists. Bulk products open the quantity dialog.
     * Others are added directly, after moving tablet sales onboarding from step 1 to 2; that step
     * must not be null there, or it throws.
     */
    private fun tryAddProductToSale(item: ProductAndCatalogs) {
        if (item.product?.availablePrice?.toDouble() != null) {
            if (item.product?.bulk == true) {
                showBulkProductDialog(item)
            } else {
                if (AppPreferences.isTabletDevice()) {
                    if ((OnBoarding.onboard_sales_step.value ?: throw NullPointerException())
                        == 1
                    ) {
                        OnBoarding.onboard_sales_step.value = 2
                    }
                }
                getViewModel().addProductToSale(item)
            }
        }
    }

    /**
     * Only one bulk dialog may be shown at a time, found by tag. The keyboard listener is attached
     * so the dialog can hide the keyboard and navigation bar.
     */
    private fun showBulkProductDialog(product: ProductAndCatalogs) {
        if (fragmentManager?.findFragmentByTag("BulkProductForSaleDialog") == null) {
            val dialog = BulkProductForSaleDialog.newInstance(product)
            dialog.isCancelable = false
            dialog.listener = bulkProductListener
            dialog.dialogListener = addDialogListener
            fragmentManager?.let { dialog.show(it, "BulkProductForSaleDialog") }
        }
    }

    /**
     * On tablets the bulk entry is added as is. Elsewhere the dialog's quantity is copied onto the
     * product first, and the bulk flag decides the call, since onAddProduct opens this dialog for
     * non-bulk products too.
     */
    private val bulkProductListener = object : BulkProductForSaleDialog.Listener {
        override fun addBulkProduct(bulkProduct: SalesModel.SalesEntity.SalesProductEntity) {
            if (AppPreferences.isTabletDevice()) {
                if ((OnBoarding.onboard_sales_step.value ?: throw NullPointerException()) == 1) {
                    OnBoarding.onboard_sales_step.value = 2
                }
                getViewModel().addBulkProductToSale(bulkProduct)
            } else {
                bulkProduct.product.quantity = bulkProduct.quantity

                if (bulkProduct.product.product?.bulk == true) {
                    getViewModel().addBulkProductToSale(bulkProduct)
                } else {
                    getViewModel().addProductToSale(bulkProduct.product)
                }
            }
        }
    }

    /**
     * If the chosen product is already in the cart, the cart's own ProductAndCatalogs is passed
     * on, and the return stops at the first match. Every path clears clickIconSearch so the search
     * observer stays quiet.
     */
    private val selectedSearchProductListener = object : SearchProductDialog.Listener {
        override fun onSelectedProduct(product: ProductAndCatalogs) {
            salesEntity.products.forEach {
                if (it.product.product?.id == product.product?.id) {
                    onAddProduct(it.product)
                    getViewModel().clickIconSearch.value = null
                    return
                }
            }
            onAddProduct(product)
            getViewModel().clickIconSearch.value = null
        }

        override fun onDismissDialog() {
            getViewModel().clickIconSearch.value = null
        }
    }

    /**
     * The tag check keeps a single suggested-price dialog on screen.
     */
    private fun showSuggestedPriceDialog(product: ProductAndCatalogs) {
        if (fragmentManager?.findFragmentByTag("SuggestedPriceDialog") == null) {
            val dialog = SuggestedPriceDialog.newInstance(product)
            dialog.isCancelable = false
            dialog.listener = suggestedPriceListener
            fragmentManager?.let { dialog.show(it, "SuggestedPriceDialog") }
        }
    }

    /**
     * A price the user sets is saved through tryUpdateProductPrice, which then adds the product; a
     * null product only shows a failure toast. Tablet sales onboarding moves from step 1 to 2
     * first.
     */
    private val suggestedPriceListener = object : SuggestedPriceDialog.Listener {
        override fun setProductPrice(product: ProductEntity?) {
            product?.let {
                if (AppPreferences.isTabletDevice()) {
                    if ((OnBoarding.onboard_sales_step.value ?: throw NullPointerException())
                        == 1
                    ) {
                        OnBoarding.onboard_sales_step.value = 2
                    }
                }

                tryUpdateProductPrice(it)
            } ?: run {
                displayMessage(getString(R.string.product_express_registration_fail))
            }
        }

        // Only records the attempt in the view model; the product is not added to the sale.
        override fun setAttepmtUpdateProduct(product: ProductEntity?) {
            product?.let {

                tryToSaveAtAttepmtToUpdateProductPrice(it)
            } ?: run {
                displayMessage(getString(R.string.product_express_registration_fail))
            }
        }
    }

    /**
     * This fragment is the alert's callback, so the dialog's buttons land in loginUser and
     * createAccount. Without a context nothing is shown.
     */
    private fun showLoginDialog() {
        context?.let {
            alertLoginDialog.setInterface(this)
            alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.LOGIN_USER, it)
            alertLoginDialog.dialog?.show()
        }
    }

    override fun loginUser() {
        startActivity(Intent(activity, LoginActivity::class.java))
    }

    override fun createAccount() {
        startActivity(Intent(activity, RegisterActivity::class.java))
    }

    /**
     * Only authenticated account holders, or tablets, can toggle favourites; for others the tap
     * does nothing. The result is observed for the activity's lifetime. A non-null result is
     * pushed to the cloud copy, and a null result shows a failure toast.
     */
    override fun onModifiedFavorite(item: ProductEntity, position: Int) {
        if (AppPreferences.isTabletDevice() || AppPreferences.isAuthenticated() && AppPreferences.hasAccount) {
            getViewModel().addOrRemoveFavorite(item).observe(requireActivity(), Observer {

                Timber.d("Updated favorite! $it")

                if (it != null) {
                    getViewModel().updateCloudProductFavorite(
                        it.product ?: throw NullPointerException()
                    )
                } else {
                    displayMessage(getString(R.string.favorite_update_fail))
                }
            })
        }
    }

    /**
     * Every category hides the A–Z filter and its label before loading. Off tablets, bulk and
     * favourites need an account; without one the selection snaps back to best sellers and the
     * login prompt opens.
     */
    override fun onClick(view: View?) {
        view?.let { reference ->
            when (reference.id) {
                R.id.radio_button_best_sellers -> {
                    requireView().findViewById<RadioGroupFilter>(R.id.radio_group_filter).hide()
                    requireView().findViewById<TextView>(R.id.text_view_selected_filter).hide()
                    getViewModel().getAllProducts()
                }
                R.id.radio_button_bulk -> {
                    if (!AppPreferences.isTabletDevice()) {
                        if (AppPreferences.hasAccount) {
                            requireView().findViewById<RadioGroupFilter>(R.id.radio_group_filter)
                                .hide()
                            requireView().findViewById<TextView>(R.id.text_view_selected_filter)
                                .hide()
                            getViewModel().getBulkProducts()
                        } else {
                            radio_button_best_sellers.isChecked = true
                            showLoginDialog()
                        }
                    } else {
                        requireView().findViewById<RadioGroupFilter>(R.id.radio_group_filter).hide()
                        requireView().findViewById<TextView>(R.id.text_view_selected_filter).hide()
                        getViewModel().getBulkProducts()
                    }
                }
                R.id.radio_button_favorites -> {
                    if (!AppPreferences.isTabletDevice()) {
                        if (AppPreferences.hasAccount) {
                            requireView().findViewById<RadioGroupFilter>(R.id.radio_group_filter)
                                .hide()
                            requireView().findViewById<TextView>(R.id.text_view_selected_filter)
                                .hide()
                            getViewModel().getFavoriteProducts()
                        } else {
                            radio_button_best_sellers.isChecked = true
                            showLoginDialog()
                        }
                    } else {
                        requireView().findViewById<RadioGroupFilter>(R.id.radio_group_filter).hide()
                        requireView().findViewById<TextView>(R.id.text_view_selected_filter).hide()
                        getViewModel().getFavoriteProducts()
                    }
                }
            }
        }
    }

    /**
     * '#' selects products starting with a number. With no selection the same numeric query runs,
     * so the filter never loads nothing.
     */
    private fun selectByAZ() = radio_group_filter.selectedItem?.let {
        if (it == '#') {
            getViewModel().queryProductsStartByNumber()
        } else {
            getViewModel().queryProductsStartByPattern(it.toString())
        }
    } ?: run {
        getViewModel().queryProductsStartByNumber()
    }

    /**
     * Observes the price update; a non-null product re-enters tryAddProductToSale, and null shows
     * the registration failure toast.
     */
    private fun tryUpdateProductPrice(product: ProductEntity) {
        getViewModel().updateProductPrice(product).observe(this, Observer {
            Timber.d("Updated Price -> Fragment Updated product complete $it")
            if (it != null) {
                tryAddProductToSale(it)
            } else {
                displayMessage(getString(R.string.product_express_registration_fail))
            }
        })
    }

    private fun tryToSaveAtAttepmtToUpdateProductPrice(product: ProductEntity) {
        getViewModel().attepmtToUpdateProductPrice(product)
    }

    private fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Follows the same rules as onItemClick, but without dismissing onboarding or logging
     * analytics.
     */
    override fun onAddProductFromButton(item: ProductAndCatalogs) {
        if (AppPreferences.isTabletDevice() ||
            AppPreferences.isAuthenticated() && AppPreferences.hasAccount
        ) {
            if (item.product?.hasSalePrice ?: throw NullPointerException()) {
                tryAddProductToSale(item)
            } else {
                showSuggestedPriceDialog(item)
            }
        } else {
            showLoginDialog()
        }
    }

    /**
     * Unlike onItemClick, any product with a sale price opens the bulk dialog, bulk or not, so the
     * user picks a quantity first.
     */
    override fun onAddProduct(item: ProductAndCatalogs) {
        if (AppPreferences.isTabletDevice() ||
            AppPreferences.isAuthenticated() && AppPreferences.hasAccount
        ) {
            if (item.product?.hasSalePrice ?: throw NullPointerException()) {
                showBulkProductDialog(item)
            } else {
                showSuggestedPriceDialog(item)
            }
        } else {
            showLoginDialog()
        }
    }

    /**
     * Increments the first cart entry with the same product id, then pushes the total. If the
     * product is not in the cart, the unchanged total is still pushed.
     */
    override fun onIncrease(item: ProductAndCatalogs) {
        for (product in salesEntity.products) {
            if (product.product.product?.id == item.product?.id) {
                salesEntity.increaseProduct(product.saleProductId)
                break
            }
        }
        getViewModel().setTotalBySaleId(salesId, salesEntity.total)
    }

    /**
     * Works on the first cart entry with the same id. It decrements while the list item's quantity
     * is above 0 and deletes the entry at 0, then pushes the new total.
     */
    override fun onDecrease(item: ProductAndCatalogs) {
        for (product in salesEntity.products) {
            if (product.product.product?.id == item.product?.id) {
                if (item.quantity > 0) {
                    salesEntity.decreaseProduct(product.saleProductId)
                } else {
                    salesEntity.deleteProduct(product.saleProductId)
                }
                break
            }
        }
        getViewModel().setTotalBySaleId(salesId, salesEntity.total)
    }

    /**
     * The scan is started from the host activity, so its result arrives in the activity's
     * onActivityResult with CAMERA_SCAN_CODE, not in this fragment's.
     */
    private fun startBarCodeScan() =
        Intent(context, CameraScanActivity::class.java).also {
            activity?.startActivityForResult(it, CAMERA_SCAN_CODE)
        }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked. A grant for the camera code starts the scan; a
        // denial or empty result goes to the superclass.
        if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> startBarCodeScan()
                else -> {
                    // Do nothing
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Records the SKU and logs the price attempt before the tag check, so the attempt is recorded
     * even when the dialog is already open.
     */
    internal fun showProductExpressRegistrationDialog(sku: String) {
        newExpressProduct = true
        skuExpress = sku
        getViewModel().attepmtToUpdateProductPrice(sku)
        if (fragmentManager?.findFragmentByTag("ProductExpressRegistrationDialog") == null) {
            val dialog = ProductExpressRegistrationDialog.newInstance(sku)
            dialog.isCancelable = false
            dialog.listener = productExpressRegistrationListener
            fragmentManager?.let { dialog.show(it, "ProductExpressRegistrationDialog") }
        }
    }

    private fun showSearchProductDialog() {
        if (fragmentManager?.findFragmentByTag("SearchProductDialog") == null) {
            // The search dialog gets the current sale total, or 0.0 before any total exists.
            val dialog = SearchProductDialog.newInstance(
                getViewModel().totalSale.value?.get(0)
                    ?: 0.0
            )
            dialog.isCancelable = false
            dialog.listener = selectedSearchProductListener
            dialog.dialogListener = addDialogListener
            fragmentManager?.let { dialog.show(it, "SearchProductDialog") }
        }
    }

    /**
     * Sends the cart as a Serializable with request code 2000. The edited sale comes back in
     * onActivityResult, which checks only the result code.
     */
    private fun showDetailSaleDialog() {
        val intent = Intent(
            context,
            ShowDetailSaleActivity::class.java
        )
        intent.putExtra("sale_key", salesEntity as Serializable)
        intent.putExtra("sale_type_key", PaymentViewModel.PRODUCT_SALE)
        intent.putExtra("transaction_concept_key", 1)
        startActivityForResult(intent, 2000)
    }

    private val productExpressRegistrationListener = object : ProductExpressRegistrationDialog.Listener {
        override fun addNewExpressProduct(product: ProductEntity) {
            tryAddExpressProduct(product)
        }
    }

    /**
     * On success, clears the express state, wraps the new product in a ProductAndCatalogs and adds
     * it to the sale; otherwise shows a failure toast.
     */
    private fun tryAddExpressProduct(product: ProductEntity) {
        getViewModel().createExpressProduct(product)
            .observe(this, Observer {
                if (it != null) {
                    newExpressProduct = false
                    skuExpress = "0"
                    val element = ProductAndCatalogs()
                    element.product = it
                    getViewModel().addProductToSale(element)
                } else {
                    displayToast(R.string.product_express_registration_fail)
                }
            })
    }

    /**
     * Posts to the UI thread to hide the keyboard and navigation bar, since the view calls need
     * that thread.
     */
    private val addDialogListener = object : BulkProductForSaleDialog.DialogListener {
        override fun hideKeyboard() {
            HandlerUtils.runOnUiThread {
                activity?.hideKeyBoard()
                hideNavigationBar()
            }
        }
    }

    /**
     * Only on non-tablet devices and only for RESULT_ENTITY_SALE; data must then carry "sale_key",
     * or the cast fails. The returned sale replaces the cart and updates the SalesModel cache, so
     * a recreated fragment picks it up. It is also published to the view model, its total is set
     * for sale 0 and the grid's quantities are refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ShowDetailSaleActivity.RESULT_ENTITY_SALE && !AppPreferences.isTabletDevice()) {
            salesEntity = data?.getSerializableExtra("sale_key")
                    as SalesModel.SalesEntity
            SalesModel.updateCachedSale(salesId, salesEntity)
            getViewModel().getSaleEntity().postValue(salesEntity)
            getViewModel().setTotalBySaleId(0, salesEntity.total)
            adapter.refreshQuantityItemsInCart(salesEntity.products)
        }
    }

    /**
     * Shows and plays the bottom loading animation, or hides and cancels it; each branch looks the
     * view up again and skips it if the layout lacks it.
     */
    private fun playPagingAdapterAnimation(enableAnimation: Boolean) {
        if (enableAnimation) {
            requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)?.visibility =
                View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)
                ?.playAnimation()
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)?.visibility =
                View.GONE
            requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_mobile)
                ?.cancelAnimation()
        }
    }

    /**
     * Called both for the first load's state and when a paging request fails.
     */
    internal fun playStartingAdapterAnimation(enableAnimation: Boolean) {
        if(!AppPreferences.hasAccount) {
            if (enableAnimation) {
                requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)?.visibility =
                    View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)
                    ?.playAnimation()
            } else {
                requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)?.visibility =
                    View.GONE
                requireView().findViewById<LottieAnimationView>(R.id.loading_animation_hvar_centered_mobile)
                    ?.cancelAnimation()
            }
        }
    }

    /**
     * The camera permission code is only matched here. The scan code is visible outside because
     * the host activity receives the scan result.
     */
    companion object {
        private const val CAMERA_PERMISSION_CODE = 221

        const val CAMERA_SCAN_CODE = 22
    }
}
