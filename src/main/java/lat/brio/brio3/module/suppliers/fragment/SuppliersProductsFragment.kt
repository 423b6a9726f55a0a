/*
 * Runs the supplier purchase screen, where products reach the list from the search dialog, the
 * inline search results or the create-product screen, and the camera and QR icons post scan
 * requests. Each new or edited product goes to SuppliersViewModel, and this fragment observes that
 * model's LiveData to redraw the list, totals, supplier header and dialogs. Both view models are
 * scoped to the host activity, and the product list is also kept in the shared SaleSupplierModel
 * instance, which is replayed into the view model whenever observers attach. Most one-shot events
 * are reset after handling, by writing null or by asking the view model to clear its dialog flags.
 * Header columns double as sort toggles, and the store button leads through a payment-type dialog
 * to createSupplierOrder and a success dialog that empties the shared list.
 */
package lat.brio.brio3.module.suppliers.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.microsoft.appcenter.utils.HandlerUtils
import com.squareup.picasso.Picasso

import javax.inject.Inject

import lat.brio.brio3.App
import lat.brio.brio3.R
import lat.brio.brio3.data.local.EventsFirebase
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.di.Injector
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.SearchFragmentViewModel
import lat.brio.brio3.module.home.adapter.SearchProductsAdapter
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog
import lat.brio.brio3.module.home.dialog.SearchProductDialog
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.module.products.Utils
import lat.brio.brio3.module.suppliers.adapter.SuppliersProductsAdapter
import lat.brio.brio3.module.suppliers.dialog.ClearProductsListDialog
import lat.brio.brio3.module.suppliers.dialog.DaysSuppliersMobileDialog
import lat.brio.brio3.module.suppliers.model.SuppliersModel
import lat.brio.brio3.module.suppliers.utils.CARD_PAYMENT_TYPE
import lat.brio.brio3.module.suppliers.utils.CASH_FROM_DRAWER_PAYMENT_TYPE
import lat.brio.brio3.module.suppliers.utils.CASH_PAYMENT_TYPE
import lat.brio.brio3.module.suppliers.utils.SaleSupplierModel
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog

class SuppliersProductsFragment :
    ViewModelFragment<SuppliersViewModel>(),
    View.OnClickListener,
    OnViewHolderClick<ProductAndCatalogs> {

    /**
     * Field-injected when initViewModel calls Injector.inject(this).
     */
    @Inject
    lateinit var serviceFactory: CashFlowViewModel.Factory
    /**
     * Activity-scoped, so it is the same instance other fragments of the host activity get from
     * the same factory; it drives the inline product search.
     */
    lateinit var searchViewModel: SearchFragmentViewModel
    private lateinit var supplierProductsAdapter: SuppliersProductsAdapter
    /**
     * Nullable until initMembers runs; setupSearchView checks for null before reading its item
     * count.
     */
    private var searchProductAdapter: SearchProductsAdapter? = null
    private lateinit var progressDialog: LockScreenProgressDialog
    /**
     * Header views that act as sort controls, matched by their integer tag. initMembers fills it
     * with seven headers on tablets and five on phones, and restoreDrawableToColumns walks it to
     * reset arrows.
     */
    private var sortingListView: ArrayList<TextView>? = ArrayList()

    /**
     * Holds the SaleSupplierModel instance itself, so every holder works on one shared
     * productList. It is passed to the view model whenever a product is added, and it is emptied
     * only when the success dialog is closed.
     */
    var productListSingleton = SaleSupplierModel

    /**
     * Callbacks from rows of the supplier product list; row edits are routed through the view
     * model rather than written into the adapter directly.
     */
    private val supplierProductsListener =
        object : SuppliersProductsAdapter.Listener {
            override fun onDeleteClick(item: ProductAndCatalogs, adapterPosition: Int) {
                // The view model's list and the adapter's data are separate collections, so the
                // item must be removed from both or they drift apart.
                val supplierProductList = viewModel.supplierProductList.value
                supplierProductList?.remove(item)
                supplierProductsAdapter.remove(adapterPosition)
                supplierProductsAdapter.notifyDataSetChanged()
                // Runs after both removals, so the totals are computed without the deleted item.
                viewModel.updateTotals()
            }

            // Posting to updatedProduct hands the edited item to the observer in attachObservers,
            // which merges it into the adapter and recomputes totals on the main thread.
            // onDecrease and onNewAmount follow the same path, and each also hides the navigation
            // bar and keyboard.
            override fun onIncrease(item: ProductAndCatalogs) {
                viewModel.updatedProduct.postValue(item)
                hideNavigationBar()
                this@SuppliersProductsFragment.hideKeyBoard()
            }

            override fun onDecrease(item: ProductAndCatalogs) {
                viewModel.updatedProduct.postValue(item)
                hideNavigationBar()
                this@SuppliersProductsFragment.hideKeyBoard()
            }

            override fun onNewAmount(item: ProductAndCatalogs) {
                viewModel.updatedProduct.postValue(item)
                hideNavigationBar()
                this@SuppliersProductsFragment.hideKeyBoard()
            }
        }

    /**
     * Used by the dialog opened from the mobile search box; it sends picks through the same
     * validateProductAndAddToList call as a tap in the inline results (onItemClick).
     */
    private val selectedSearchProductListener =
        object : SearchProductDialog.Listener {
            override fun onSelectedProduct(product: ProductAndCatalogs) {
                viewModel.validateProductAndAddToList(product, productListSingleton)
            }

            // Nothing to restore when the dialog closes, so this is left empty.
            override fun onDismissDialog() {}
        }

    /**
     * Given to SearchProductDialog so the dialog can ask the fragment to hide keyboard and
     * navigation bar.
     */
    private val addDialogListener =
        object : BulkProductForSaleDialog.DialogListener {
            override fun hideKeyboard() {
                // View changes must happen on the main thread, so the work is posted there
                // whatever thread the dialog calls from.
                HandlerUtils.runOnUiThread {
                    activity?.hideKeyBoard()
                    hideNavigationBar()
                }
            }
        }

    override fun getModelClass(): Class<SuppliersViewModel> = SuppliersViewModel::class.java

    override fun getLayoutId(): Int =
        R.layout.fragment_main_supplier_products_fragment

    /**
     * Replaces the base factory with one built from the host activity, then resolves both view
     * models from that activity's store. If there is no activity yet, neither lateinit view model
     * is assigned.
     */
    override fun initViewModel() {
        super.initViewModel()
        // Runs before the view models are resolved, so injected fields are set first.
        Injector.inject(this)
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(
                it,
                viewModelFactory as ViewModelProvider.Factory
            ).get(getModelClass())
            searchViewModel = ViewModelProviders.of(
                it,
                viewModelFactory as ViewModelProvider.Factory
            ).get(SearchFragmentViewModel::class.java)
        }
    }

    /**
     * Builds the two lists and the sort-header set. The observers in attachObservers use
     * supplierProductsAdapter and progressDialog, so this must have run before any of them fire.
     */
    override fun initMembers() {
        activity?.let {
            progressDialog = LockScreenProgressDialog(it)
            searchProductAdapter = SearchProductsAdapter(this)

            // Inline search results list; this fragment is its click listener, which leads to
            // onItemClick.
            view?.findViewById<RecyclerView>(R.id.rv_search_products_results)?.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
                adapter = searchProductAdapter
            }

            // The row listener given here is the only way row edits reach the view model.
            supplierProductsAdapter = SuppliersProductsAdapter(it, supplierProductsListener)
            view?.findViewById<RecyclerView>(R.id.product_list_recycler)?.apply {
                layoutManager = LinearLayoutManager(
                    it,
                    RecyclerView.VERTICAL,
                    false
                )
                adapter = supplierProductsAdapter
                setHasFixedSize(true)
            }
            // Tablet and phone layouts show different headers; only the headers collected here
            // take part in tag lookup and arrow reset.
            if (AppPreferences.isTabletDevice()) {
                sortingListView?.add(requireView().findViewById(R.id.name_column))
                sortingListView?.add(requireView().findViewById(R.id.sku_column))
                sortingListView?.add(requireView().findViewById(R.id.receive_column))
                sortingListView?.add(requireView().findViewById(R.id.buying_price_column))
                sortingListView?.add(requireView().findViewById(R.id.sell_price_column))
                sortingListView?.add(requireView().findViewById(R.id.average_profit_column))
                sortingListView?.add(requireView().findViewById(R.id.subtotal_column))
            } else {
                sortingListView?.add(requireView().findViewById(R.id.name_column))
                sortingListView?.add(requireView().findViewById(R.id.qty_column))
                sortingListView?.add(requireView().findViewById(R.id.buying_price_column))
                sortingListView?.add(requireView().findViewById(R.id.sell_price_column))
                sortingListView?.add(requireView().findViewById(R.id.subtotal_column))
            }
        }

        // Looked up through the activity rather than this fragment's view.
        activity?.findViewById<SearchView>(R.id.sv_product_search_view)?.apply {
            setupSearchView(this)
        }
    }

    /**
     * Wires every button and header. Each lookup uses a safe call, so a view absent from the
     * current (tablet or phone) layout is skipped.
     */
    override fun setupListeners() {
        view?.findViewById<Button>(R.id.store_products_button)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Only asks the view model to try. The payment dialog or an error toast
                        // appears later through showPaymentDialog or receiveProductsHasError.
                        viewModel.tryReceiveProducts()
                    }
                }
            )
        }
        view?.findViewById<Button>(R.id.btn_clear_products)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The confirmation dialog or the empty-list toast comes back through the
                        // showClearProductsDialog observer, not from this call.
                        viewModel.requestClearProductsList()
                    }
                }
            )
        }
        // Every header shares this fragment's onClick, which picks the sort column from the
        // header's tag. These eight headers are the only views that use this fragment as their
        // click listener.
        view?.findViewById<TextView>(R.id.name_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<TextView>(R.id.sku_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<TextView>(R.id.receive_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<TextView>(R.id.buying_price_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<TextView>(R.id.sell_price_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<TextView>(R.id.average_profit_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<TextView>(R.id.subtotal_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<TextView>(R.id.qty_column)?.apply { setOnClickListener(this@SuppliersProductsFragment) }
        view?.findViewById<ImageView>(R.id.option_camera_mobile)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The camera and QR icons differ only in the value posted to
                        // requestCameraScan; this fragment does not observe that LiveData.
                        viewModel.requestCameraScan.postValue(2)
                    }
                }
            )
        }
        view?.findViewById<ImageView>(R.id.option_qr_mobile)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        viewModel.requestCameraScan.postValue(1)
                    }
                }
            )
        }
        // The prompt row and the selected-supplier row open the same dialog; the supplierSelected
        // observer shows one row or the other on phones.
        view?.findViewById<LinearLayout>(R.id.ll_select_supplier)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openSearchSuppliersDialog()
                    }
                }
            )
        }

        view?.findViewById<LinearLayout>(R.id.ll_supplier_name)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openSearchSuppliersDialog()
                    }
                }
            )
        }

        view?.findViewById<SearchView>(R.id.sv_product_search_view)?.apply {
            setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    // Returning false leaves the SearchView's own submit handling in place.
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        activity?.findViewById<SearchView>(R.id.search_view)?.clearFocus()
                        return false
                    }

                    // Every text change, including clearing, is forwarded to the search view
                    // model; results return through searchViewModel.products.
                    override fun onQueryTextChange(query: String?): Boolean {
                        searchViewModel.initSearchProduct(query)
                        return false
                    }
                }
            )
        }
        // Phones search through a dialog instead of the inline results list.
        view?.findViewById<LinearLayout>(R.id.ll_search_box_mobile)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showSearchProductDialog()
                    }
                }
            )
        }
        // The tablet button and the phone floating button both lead to the same online check
        // before opening the product screen.
        view?.findViewById<Button>(R.id.btn_add_product)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openScreenToCreateProduct()
                    }
                }
            )
        }
        view?.findViewById<FloatingActionButton>(R.id.btn_add_product_mobile)?.apply {
            setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openScreenToCreateProduct()
                    }
                }
            )
        }
    }

    /**
     * Each observer uses this fragment as lifecycle owner. Events that must not repeat are cleared
     * after handling, because LiveData hands its latest value to any observer that attaches again.
     */
    override fun attachObservers() {
        // Requests the header text; it arrives through currentDayMessageData below.
        viewModel.getCurrentDayMessage()
        // The list is reset to empty before cached products are replayed, so anything it still
        // held from an earlier attach is dropped first.
        viewModel.supplierProductList.value = arrayListOf()
        // Restores products kept in the shared model, so a list built before this fragment was
        // recreated comes back.
        if (productListSingleton.productList.isNotEmpty()) {
            viewModel.tryAddCachedProductList(productListSingleton.productList)
        }
        // A scanned product is merged into the adapter once. Writing null right after re-enters
        // this observer, where the null is ignored.
        viewModel.scannedProduct.observe(
            this,
            Observer<ProductAndCatalogs> { product ->
                product?.let {
                    addOrUpdateSupplierItemToAdapter(product)
                    viewModel.scannedProduct.value = null
                }
            }
        )
        // Replaces the adapter's contents with a mutable copy of the emitted collection, then
        // recomputes totals for the new data.
        viewModel.displayProductList.observe(
            this,
            Observer<Collection<ProductAndCatalogs>> { productList ->
                productList?.apply {
                    supplierProductsAdapter.setData(this.toMutableList())
                    viewModel.updateTotals()
                }
            }
        )
        viewModel.isLoading.observe(
            this,
            Observer<Boolean> { isLoading ->
                isLoading?.let { progressDialog.showLoader(it) }
            }
        )
        // Any non-null value ends with the flags cleared; only true shows the error dialog.
        viewModel.orderCreationError.observe(
            this,
            Observer<Boolean> { isError ->
                isError?.let {
                    if (it) {
                        showErrorMsg()
                    }
                    viewModel.clearFlagsForViewDialogsControl()
                }
            }
        )
        // Receives the items posted by the row listener. Resetting to null stops a re-attached
        // observer from merging the same edit twice.
        viewModel.updatedProduct.observe(
            this,
            Observer { product ->
                product?.let {
                    addOrUpdateSupplierItemToAdapter(product)
                    viewModel.updatedProduct.value = null
                }
            }
        )
        viewModel.totalPurchaseCost.observe(
            this,
            Observer { total ->
                total?.let {
                    // The total is shown through toCurrency; a null total leaves the previous text
                    // as it was.
                    view?.findViewById<TextView>(R.id.total_label_value)?.text = it.toCurrency()
                }
            }
        )
        viewModel.countProductsTotal.observe(
            this,
            Observer { counter ->
                counter?.let {
                    view?.findViewById<TextView>(R.id.tv_value_count_products)?.text = counter.toString()
                }
            }
        )
        // Opens the success dialog, whose buttons later null this LiveData and empty the shared
        // list.
        viewModel.displaySuccessDialog.observe(
            this,
            Observer<Boolean> { display ->
                display?.let {
                    showUploadSupplierInventorySuccess()
                    viewModel.clearFlagsForViewDialogsControl()
                }
            }
        )
        // The pair holds the header to decorate and the sort flag; getColumnResource turns the
        // flag into an up arrow for true or a plain arrow for false.
        viewModel.updateSortingDrawable.observe(
            this,
            Observer<Pair<TextView, Boolean>> { updateData ->
                if (updateData != null) {
                    val iconResource = getColumnResource(updateData.second)
                    updateData.first?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, iconResource, null)
                }
            }
        )
        // A true value triggers the local inventory update. The null posted afterwards arrives
        // later on the main thread and is ignored by the let guard.
        viewModel.updateLocalInventory.observe(
            this,
            Observer<Boolean> { update ->
                update?.let {
                    if (it) {
                        viewModel.updateLocalInventory()
                    }
                    viewModel.updateLocalInventory.postValue(null)
                }
            }
        )
        viewModel.currentDayMessageData.observe(
            this,
            Observer<List<String>> { data ->
                data?.let {
                    view?.findViewById<TextView>(R.id.daily_message)?.apply {
                        // The format string takes the first three entries, so the list must hold
                        // at least three.
                        text = this@SuppliersProductsFragment.resources.getString(R.string.activity_main_suppliers_title_labe, it[0], it[1], it[2])
                    }
                }
            }
        )
        // Phones only. A supplier swaps the select prompt for the name row, the way any non-null
        // value does in this observer, and fills in the name and logo, with a grey logo as
        // placeholder and on load failure. A null supplier brings the prompt back.
        viewModel.supplierSelected.observe(
            this,
            Observer<SuppliersModel> { supplierData ->
                if (!AppPreferences.isTabletDevice()) {
                    supplierData?.let {
                        // Swaps the rows only when the name row is hidden, so a later change of
                        // supplier just refreshes the name and logo.
                        if (requireView().findViewById<LinearLayout>(R.id.ll_supplier_name).visibility == View.GONE) {
                            requireView().findViewById<LinearLayout>(R.id.ll_select_supplier).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_supplier_name).visibility = View.VISIBLE
                        }
                        requireView().findViewById<TextView>(R.id.tv_supplier_label)?.text = it.supplierName
                        Picasso.get()
                            .load(it.imageUrl)
                            .placeholder(R.drawable.logo_gris_min)
                            .error(R.drawable.logo_gris_min)
                            .into(requireView().findViewById<ImageView>(R.id.iv_supplier_logo))
                    } ?: run {
                        requireView().findViewById<LinearLayout>(R.id.ll_select_supplier).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.ll_supplier_name).visibility = View.GONE
                    }
                }
            }
        )

        // A preselected supplier opens a non-cancelable ClearProductsListDialog, then the flags
        // are cleared so the dialog is not shown again on re-attach.
        viewModel.supplierPreselected.observe(
            this,
            Observer<SuppliersModel> { supplierData ->
                supplierData?.let {
                    val ft = fragmentManager?.beginTransaction()
                    val newFragment = ClearProductsListDialog.newInstance()
                    newFragment.isCancelable = false
                    ft?.let {
                        newFragment.show(it, "ClearProductsListDialog")
                    }
                    viewModel.clearFlagsForViewDialogsControl()
                }
            }
        )

        viewModel.clearProductList.observe(
            this,
            Observer<Boolean> {
                it?.let {
                    if (it) {
                        viewModel.clearSupplierProducts()
                    }
                    // Only a real value clears the flags: the clearing posts null here again.
                    viewModel.clearFlagsForViewDialogsControl()
                }
            }
        )

        // A null result clears the list without a toast; only an empty, non-null list shows the
        // no-products toast. Old results are always cleared before new ones are added.
        searchViewModel.products.observe(
            this,
            Observer<List<ProductAndCatalogs>> {
                showEmptyList(it?.size == 0)
                if (it != null) {
                    searchProductAdapter?.clear()
                    searchProductAdapter?.addAll(it)
                } else {
                    searchProductAdapter?.clear()
                }
            }
        )

        searchViewModel.isSearchingProduct.observe(
            this,
            Observer<Boolean> {
                // Shows the inline results only while the search view model reports an active
                // search.
                view?.findViewById<RecyclerView>(R.id.rv_search_products_results)?.visibility = if (it) View.VISIBLE else View.GONE
            }
        )

        // True means there is something to clear and asks the user first. False shows the
        // empty-list toast instead.
        viewModel.showClearProductsDialog.observe(
            this,
            Observer<Boolean> {
                it?.let {
                    if (it) {
                        showClearProductListQuestion()
                    } else {
                        displayToast(getString(R.string.fragment_supplier_product_list_empty_error))
                    }
                    viewModel.clearFlagsForViewDialogsControl()
                }
            }
        )

        viewModel.receiveProductsHasError.observe(
            this,
            Observer<Int> {
                it?.let {
                    // The value is a string resource id, turned into the toast text.
                    displayToast(getString(it))
                    viewModel.clearFlagsForViewDialogsControl()
                }
            }
        )

        // Only true opens the payment dialog; any non-null value clears the flags.
        viewModel.showPaymentDialog.observe(
            this,
            Observer<Boolean> {
                it?.let {
                    if (it) {
                        showSelectPaymentType()
                    }
                    viewModel.clearFlagsForViewDialogsControl()
                }
            }
        )
    }

    /**
     * Called for every result update; only an empty list produces the toast.
     */
    private fun showEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            Toast.makeText(context, getString(R.string.inventory_empty_products), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * True gives an up arrow and false a plain arrow, green on tablets and red on phones.
     * restoreDrawableToColumns gives every other header a down arrow.
     */
    fun getColumnResource(value: Boolean): Drawable? =
        if (value) {
            resources.getDrawable(if (AppPreferences.isTabletDevice()) R.drawable.ic_green_arrow_up else R.drawable.ic_red_arrow_up)
        } else {
            resources.getDrawable(if (AppPreferences.isTabletDevice()) R.drawable.ic_green_arrow else R.drawable.ic_red_arrow)
        }

    /**
     * Reached only from sort headers. The header's tag, parsed as an integer, is its column id.
     */
    override fun onClick(v: View?) {
        v?.let {
            getColumnToSortData(it.tag.toString().toInt())
        }
    }

    /**
     * A tag that matches none of the collected headers, such as a header of the other layout, does
     * nothing.
     */
    private fun getColumnToSortData(columnId: Int) {
        val columnView = sortingListView?.firstOrNull { it.tag.toString().toInt() == columnId }
        columnView?.let { view ->
            validateSortingOrder(view)
        }
    }

    /**
     * Decides the two flags from the view model's last column and ascendingOrder. A repeat tap on
     * the last-sorted column while ascendingOrder is set sends (true, false). Any other tap,
     * including a first tap on a new column, sends (false, true). Example: last column 3 with
     * ascendingOrder set, tap 3 gives an up arrow; tap 5 gives a plain arrow on 5.
     */
    private fun validateSortingOrder(viewColumn: TextView) {
        val viewColumnId = viewColumn.tag.toString().toInt()
        if (viewModel.lastSortingColumn == viewColumnId) {
            if (viewModel.ascendingOrder) {
                updateSortingData(viewColumn, viewColumnId, true, false)
            } else {
                updateSortingData(viewColumn, viewColumnId, false, true)
            }
        } else {
            updateSortingData(viewColumn, viewColumnId, false, true)
        }
        // Runs after the current column is updated; it skips that column, so its new arrow is left
        // alone.
        restoreDrawableToColumns(viewColumnId)
    }

    private fun restoreDrawableToColumns(currentColumnId: Int) {
        sortingListView?.forEach {
            if (it.tag.toString().toInt() != currentColumnId) {
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, if (AppPreferences.isTabletDevice()) ResourcesCompat.getDrawable(resources, R.drawable.ic_green_arrow_down, null) else ResourcesCompat.getDrawable(resources, R.drawable.ic_red_arrow_down, null), null)
            }
        }
    }

    /**
     * The arrow is posted and drawn on a later main-thread pass. The sort call runs at once with
     * both flags; what they mean is decided inside sortProductList.
     */
    private fun updateSortingData(viewColumn: TextView, columnId: Int, sortListData: Boolean, viewModelUpdateSortingValue: Boolean) {
        viewModel.updateSortingDrawable.postValue(Pair(viewColumn, sortListData))
        viewModel.sortProductList(columnId, sortListData, viewModelUpdateSortingValue)
    }

    private fun showErrorMsg() {

        // The title is empty; the view model's message is used when present, otherwise a generic
        // error string.
        context?.dialogAlertRed(
            "",
            viewModel.errorMessage ?: getString(R.string.fragment_add_or_edit_error_msg)
        )
            ?.show()
    }

    /**
     * Builds the payment-type dialog. Tablets create the order as soon as a type is tapped. Phones
     * tick one of three check boxes and confirm with a button. The total is read once when the
     * dialog opens, with 0.0 if none is set, and every order from this dialog uses that value.
     */
    private fun showSelectPaymentType() {
        context?.dialogView(
            { val layoutDialog = this
                // -1 means nothing chosen yet; the phone confirm button ignores taps until a box
                // sets a type.
                var selectedPaymentType = -1
                layoutDialog.setBackgroundTransparent(false)
                // Tablets can only close the dialog through its buttons; phones can also cancel
                // it.
                layoutDialog.cancelable = !AppPreferences.isTabletDevice()
                val totalValue = viewModel.totalPurchaseCost.value ?: 0.0
                val closeBtn = layoutDialog.dialogView.findViewById<ImageView>(R.id.close_imageview_dialog)
                closeBtn?.setOnClickListener {
                    layoutDialog.dialog?.dismiss()
                }
                // Tablets show image buttons that pay at once; phones show check boxes confirmed with a button
                val cardPaymentButton: View? = if (AppPreferences.isTabletDevice()) layoutDialog.dialogView.findViewById<ImageView>(R.id.card_payment_button) else layoutDialog.dialogView.findViewById<CheckBox>(R.id.card_payment_button)
                val cashPaymentButton: View? = if (AppPreferences.isTabletDevice()) layoutDialog.dialogView.findViewById<ImageView>(R.id.cash_payment_button) else layoutDialog.dialogView.findViewById<CheckBox>(R.id.cash_payment_button)
                val cashFromDrawerPayment: View? = if (AppPreferences.isTabletDevice()) layoutDialog.dialogView.findViewById<ImageView>(R.id.cash_from_drawer_button) else layoutDialog.dialogView.findViewById<CheckBox>(R.id.cash_from_drawer_button)
                cardPaymentButton?.setOnClickListener {
                    if (AppPreferences.isTabletDevice()) {
                        viewModel.createSupplierOrder(CARD_PAYMENT_TYPE, totalValue)
                        layoutDialog.dialog?.dismiss()
                    } else {
                        // Each phone box checks itself and unchecks the other two, so at most one
                        // is ticked and selectedPaymentType follows the latest tap.
                        selectedPaymentType = CARD_PAYMENT_TYPE
                        (cardPaymentButton as CheckBox).isChecked = true
                        (cashPaymentButton as CheckBox).isChecked = false
                        (cashFromDrawerPayment as CheckBox).isChecked = false
                    }
                }

                cashPaymentButton?.setOnClickListener {
                    if (AppPreferences.isTabletDevice()) {
                        viewModel.createSupplierOrder(CASH_PAYMENT_TYPE, totalValue)
                        layoutDialog.dialog?.dismiss()
                    } else {
                        selectedPaymentType = CASH_PAYMENT_TYPE
                        (cashPaymentButton as CheckBox).isChecked = true
                        (cardPaymentButton as CheckBox).isChecked = false
                        (cashFromDrawerPayment as CheckBox).isChecked = false
                    }
                }

                cashFromDrawerPayment?.setOnClickListener {
                    if (AppPreferences.isTabletDevice()) {
                        viewModel.createSupplierOrder(CASH_FROM_DRAWER_PAYMENT_TYPE, totalValue)
                        layoutDialog.dialog?.dismiss()
                    } else {
                        selectedPaymentType = CASH_FROM_DRAWER_PAYMENT_TYPE
                        (cashFromDrawerPayment as CheckBox).isChecked = true
                        (cashPaymentButton as CheckBox).isChecked = false
                        (cardPaymentButton as CheckBox).isChecked = false
                    }
                }

                val closeBtnEmptyDialog = layoutDialog.dialogView.findViewById<Button>(R.id.btn_select_cash_type)
                // Phone confirm: creates the order with the chosen type and closes the dialog;
                // with none chosen the tap is ignored and the dialog stays open.
                closeBtnEmptyDialog?.setOnClickListener {
                    if (selectedPaymentType != -1) {
                        viewModel.createSupplierOrder(selectedPaymentType, totalValue)
                        layoutDialog.dialog?.dismiss()
                    }
                }
            },
            R.layout.dialog_alert_buttons_select_payment_type
        )?.show()
    }

    /**
     * Success dialog. The close icon and the confirm button do the same three steps: reset
     * displaySuccessDialog, empty the shared product list, dismiss.
     */
    private fun showUploadSupplierInventorySuccess() {
        context?.dialogView(
            { val layoutDialog = this
                layoutDialog.setBackgroundTransparent(true)
                val closeBtn = layoutDialog.dialogView.findViewById<ImageView>(R.id.close_imageview_dialog)
                closeBtn?.setOnClickListener {
                    // Nulls the LiveData first, so this result is not shown again when observers
                    // re-attach.
                    clearDeliveryDaysUI()
                    productListSingleton.deleteProductList()
                    layoutDialog.dialog?.dismiss()
                }
                layoutDialog.apply {
                    positiveClickListener(lat.brio.hvarcore.R.id.confirm_button) {
                        clearDeliveryDaysUI()
                        productListSingleton.deleteProductList()
                        layoutDialog.dialog?.dismiss()
                    }
                }
            },
            R.layout.dialog_alert_buttons_update_inventories_success
        )?.show()
    }

    /**
     * Clear-list confirmation; only the confirm button calls clearSupplierProducts, while keep and
     * the close icon just dismiss.
     */
    private fun showClearProductListQuestion() {
        context?.dialogView(
            { val layoutDialog = this
                layoutDialog.setBackgroundTransparent(true)
                val txtQuestion =
                    layoutDialog.dialogView.findViewById<TextView>(R.id.txt_empty_all_items)
                txtQuestion.text =
                    resources.getText(R.string.dialog_title_clear)
                val btnClear =
                    layoutDialog.dialogView.findViewById<Button>(lat.brio.hvarcore.R.id.confirm_button)
                val btnKeep =
                    layoutDialog.dialogView.findViewById<Button>(lat.brio.hvarcore.R.id.cancel_button)
                val closeBtn = layoutDialog.dialogView.findViewById<ImageView>(R.id.close_imageview_dialog)
                btnClear.setOnClickListener {
                    viewModel.clearSupplierProducts()
                    layoutDialog.dialog?.dismiss()
                }
                btnKeep.setOnClickListener {
                    layoutDialog.dialog?.dismiss()
                }
                closeBtn.setOnClickListener {
                    layoutDialog.dialog?.dismiss()
                }
            },
            R.layout.dialog_alert_buttons_acept_cancel_small
        )?.show()
    }

    /**
     * setValue runs synchronously, so the observer sees the null at once and its let guard skips
     * it.
     */
    internal fun clearDeliveryDaysUI() {
        viewModel.displaySuccessDialog.value = null
    }

    /**
     * Opens the supplier dialog with the current number of products in the list; it cannot be
     * dismissed by tapping outside.
     */
    private fun openSearchSuppliersDialog() {
        val ft = fragmentManager?.beginTransaction()
        val newFragment = DaysSuppliersMobileDialog.newInstance(supplierProductsAdapter.data.size)
        newFragment.isCancelable = false
        ft?.let {
            newFragment.show(it, "DaysSuppliersMobileDialog")
        }
    }

    /**
     * Registered on the activity's search view. Gaining focus logs the enter-search analytics
     * event and shows the results list; when there are no results yet, the query is reset to
     * empty.
     */
    private fun setupSearchView(searchView: SearchView) {
        searchView.setOnQueryTextFocusChangeListener(
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        Utils().saveEventAnalytics(EventsFirebase.ENTER_SEARCH.value, App.instance)
                        activity?.findViewById<SearchView>(R.id.search_view)?.requestFocus()
                        view?.findViewById<RecyclerView>(R.id.recycler_view_search_products_results)?.visibility = View.VISIBLE
                        if (searchProductAdapter == null || searchProductAdapter?.itemCount == 0) {
                            view?.findViewById<SearchView>(R.id.sv_product_search_view)?.setQuery("", true)
                        }
                    }
                }
            }
        )
    }

    /**
     * Inline search pick: adds the product with the same check as the dialog path. When the box
     * held text, clearing it passes an empty query to the text listener and on to
     * initSearchProduct.
     */
    override fun onItemClick(item: ProductAndCatalogs, position: Int) {
        viewModel.validateProductAndAddToList(item, productListSingleton)
        requireView().findViewById<SearchView>(R.id.sv_product_search_view)?.setQuery("", true)
    }

    /**
     * Shared by the scan and edit observers. The count is read from the adapter after the merge,
     * so it reflects the item just handled.
     */
    private fun addOrUpdateSupplierItemToAdapter(item: ProductAndCatalogs) {
        supplierProductsAdapter.addOrUpdateItem(item)
        viewModel.updateTotals()
        viewModel.countProductsListItems = supplierProductsAdapter.data.size
    }

    private fun showSearchProductDialog() {
        // The tag lookup prevents a second dialog when the box is tapped again while one is open.
        if (fragmentManager?.findFragmentByTag("SearchProductDialog") == null) {
            val dialog = SearchProductDialog.newInstance(1.0)
            dialog.isCancelable = false
            dialog.listener = selectedSearchProductListener
            dialog.dialogListener = addDialogListener
            fragmentManager?.let {
                dialog.show(it, "SearchProductDialog")
            }
        }
    }

    /**
     * Creating a product needs a connection; offline, only the error dialog is shown. The new
     * product's SKU comes back through onActivityResult.
     */
    private fun openScreenToCreateProduct() {
        if (AppPreferences.isOnline()) {
            val addProductIntent = Intent(activity, ProductActivity::class.java)
            addProductIntent.putExtras(ProductActivity.provideExtras(null))
            startActivityForResult(addProductIntent, ADD_PRODUCT_REQUEST_CODE)
        } else {
            showInterntDialog()
        }
    }

    /**
     * Shown at most once at a time, guarded by its fragment tag.
     */
    private fun showInterntDialog() {
        if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
            val dialog = MessageErrorDialog.newInstance(getString(R.string.notification_noconnection))
            dialog.isCancelable = false
            fragmentManager?.let {
                dialog.show(it, "MessageErrorDialog")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the create-product screen is handled; any other code or
        // result is ignored.
        if (requestCode == ADD_PRODUCT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing intent or missing product_sku extra gives null, and nothing is added.
            val scannedProductSku = data?.getStringExtra("product_sku")
            scannedProductSku?.let {
                viewModel.getSingleProductAndAddToList(scannedProductSku, productListSingleton)
            }
        }
    }

    companion object {
        /**
         * Request code matched in onActivityResult for the create-product screen.
         */
        const val ADD_PRODUCT_REQUEST_CODE = 0
        fun newInstance() = SuppliersProductsFragment()
        const val TAG = "SuppliersProductsFragment"
    }
}
