/*
 * Runs a cart screen for HVAR orders. It keeps the sale in salesHVAREntity, the RecyclerView
 * adapter and the totals in the activity-scoped HVAROrderProductListViewModel in step. Products
 * arrive from view model LiveData (selection, loading an order to edit, catalog price refresh) or
 * from row callbacks (increase, decrease, delete). Each path changes salesHVAREntity first, then
 * the adapter, then calls setTotalBySaleId. Charging checks the subtotal against the minimums,
 * then opens confirmation as a dialog or as ConfirmHVARActivity; a RESULT_OK result or the
 * completion dialog clears the sale and finishes the activity.
 */
package lat.brio.brio3.module.hvar.sales

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_sales.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.data.local.hvar.OrderHVARTransaction
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.data.local.hvar.SalesHVARModel.SalesHVAREntity
import lat.brio.brio3.data.local.hvar.SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARActivity
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARViewModel
import lat.brio.brio3.module.hvar.dialog.CancelHVAROrderDialog
import lat.brio.brio3.module.hvar.dialog.ConfirmHVARCompleteDialog
import lat.brio.brio3.module.hvar.dialog.OrderConfirmHVARDialog
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.utils.ConfirmDialogListener
import lat.brio.brio3.utils.CustomAlertDialogMobile
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import timber.log.Timber

class SalesHVARFragment : ViewModelFragmentHVAR<HVAROrderProductListViewModel>(), CustomAlertDialogMobile.ICustomAlertOrderDetailDialogMobile, SalesHVARListViewHolder.SaleHVARListener, OnViewHolderClick<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>, ConfirmDialogListener {

    private lateinit var adapter: SalesHVARListAdapter

    /**
     * Stays -1 until onRestoreArguments reads it; chargeSaleById only proceeds to confirmation
     * when the emitted id equals this value.
     */
    private var salesId = -1

    override fun getModelClass(): Class<HVAROrderProductListViewModel> {
        return HVAROrderProductListViewModel::class.java
    }

    companion object {
        private const val SALES_ID = "sales_id"
        private const val HVAR_TRANSACTION_ID : Int = 1
        /**
         * Held in the companion object, so one dialog instance is shared by every fragment
         * instance; initMembers re-points its listener to the current fragment on phones.
         */
        private val orderDialogMobile = CustomAlertDialogMobile()

        /**
         * The id travels through the arguments Bundle so it is read back by onRestoreArguments
         * when the fragment is recreated.
         */
        fun newInstance(salesId: Int) =
            SalesHVARFragment().apply {
                arguments = Bundle().apply {
                    putInt(SALES_ID, salesId)
                }
            }
    }

    override fun onRestoreArguments(arguments: Bundle) {
        super.onRestoreArguments(arguments)
        // Bundle.getInt returns 0, not -1, when the key is absent.
        salesId = arguments.getInt(SALES_ID)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sales
    }

    override fun setupListeners() {}

    /**
     * The adapter gets this fragment both as row listener and click handler, so row actions come
     * back to onIncrease, onDecrease, onDelete and onNewValue.
     */
    override fun initMembers() {
        if(!AppPreferences.isTabletDevice()){
            orderDialogMobile.setInterfaceOrder(this)
        }
        adapter = SalesHVARListAdapter(activity, this, this)
        val lm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler_view_products.layoutManager = lm
        recycler_view_products.setHasFixedSize(true)
        if (AppPreferences.isTabletDevice())
            recycler_view_products.addItemDecoration(
                    DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            )
        recycler_view_products.adapter = adapter
    }

    override fun attachObservers() {
        // Runs before any observer is registered, so the adapter's first data and total come from
        // salesHVAREntity as left by cleanProductsNewSale.
        cleanProductsNewSale()
        displayProducts()
        viewModel.selectedHVARProduct.observe(this, Observer { product ->
            product?.let {
                // The entity must change first: addOrUpdateProduct reads the row back from
                // salesHVAREntity by id, so reversing the order would show a stale row or none.
                salesHVAREntity.addProduct(it)
                addOrUpdateProduct(it)
            }
        })
        viewModel.selectedSaleHVARProduct.observe(this, Observer { product ->
            product?.let {
                salesHVAREntity.addSaleHVARProduct(product)
                addHVARProduct(product)
            }
        })
        viewModel.clearSaleById.observe(this, Observer {
            it?.let {
                if(AppPreferences.isTabletDevice()){
                    clearSale()
                }else{
                    // On phones the clear is only asked for here; the sale is emptied later
                    // through clearCart, which calls clearSale.
                    val dialog = orderDialogMobile.createDialog(CustomAlertDialogMobile.TypeAlertMobile.REMOVE_ITEM_CART, context!!)
                    dialog?.show()
                }
            }
        })
        viewModel.chargeSaleById.observe(this, Observer {
            it?.let {
                // Passes if either minimum is met, e.g. orderHVARMinCost 500,
                // minimumAmountBuyOnLine 250, subtotal 300 launches through the second branch. An
                // id other than salesId, or a subtotal below both minimums, reaches the toast,
                // which always quotes orderHVARMinCost.
                if (it == salesId) {
                    if (salesHVAREntity.subTotal >= viewModel.orderHVARMinCost) {
                        tryLaunchConfirm()
                        return@Observer
                    } else if (viewModel.orderHVARData.minimumAmountBuyOnLine != null
                        && salesHVAREntity.subTotal >= viewModel.orderHVARData.minimumAmountBuyOnLine!!) {
                        tryLaunchConfirm()
                        return@Observer
                    }
                }
                Toast.makeText(context,
                    getString(R.string.partials_amount_error_minimum, viewModel.orderHVARMinCost.toString()),
                    Toast.LENGTH_SHORT).show()
            }
        })

        viewModel.cancelOrderSaleHVAR.observe(this, Observer {
           showCancelOrderHVARDialog()
        })

        viewModel.confirmCancelOrderHVAR.observe(this, Observer {
            // Clears the local sale before writing the cancel status and transaction, then closes
            // the hosting activity.
            if(it!!){
                clearSale()
                updateDataHVARCancel()
                activity?.finish()
            }
        })

        viewModel.currentProductCardHVARCatalog.observe(this, Observer {
            it?.let {
                if(AppPreferences.isTabletDevice())
                    updatePriceProductsSale(it)
            }
        })

        // Only phones redraw the list whenever the cart is reported as updated.
        if(!AppPreferences.isTabletDevice()){
            viewModel.isCartUpdated.observe(this, Observer {
                displayProducts()
            })
        }

        viewModel.salesProductEditOrder.observe(this, Observer {
            it?.let {
                Timber.v("\nTiene " + it.size + " productos")
                setProductsToEdit(it)
            }
        })

        // Posted by setProductsToEdit after its worker thread has rebuilt salesHVAREntity, so the
        // adapter is refreshed here on the main thread.
        viewModel.showProductsToEdit.observe(this, Observer {
            if (it != null) {
                adapter.data = salesHVAREntity.getProducts().toMutableList()
                viewModel.setTotalBySaleId(salesId, salesHVAREntity)
            }
        })


        viewModel.countSincroLive.observe(this, Observer {
            if (it != null) {
                // Counts emissions: starting from 1, the first two emissions raise it to 2 and 3,
                // and the third fetches order details (only when editing) and resets it to 1.
                if (viewModel.countSincro == 3) {
                    if (viewModel.isOrderHVAREdit)
                        viewModel.getOrderHVARDetails()
                    viewModel.countSincro = 1
                } else {
                    viewModel.countSincro += 1
                }

            }
        })
    }

    /**
     * Works on a worker thread, so LiveData is only posted, never set, and the adapter is not
     * touched; the loading flag brackets the rebuild of salesHVAREntity.
     */
    fun setProductsToEdit(product: List<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>) {
        runOnWorkerThread {
            viewModel.isLoading.postValue(true)
            salesHVAREntity.clear()
            product.forEach {
                salesHVAREntity.addSaleHVARProduct(it)
            }
            viewModel.isLoading.postValue(false)
            viewModel.showProductsToEdit.postValue(true)
        }
    }

    /**
     * Pairs every cart product with every catalog entry, so the cost is cart size times catalog
     * size. Catalog entries without productHVAR are skipped, and cart products with no match keep
     * their old prices.
     */
    fun updatePriceProductsSale(catalog: List<ProductHVARAndCatalogs>) {
        val newProductList = mutableListOf<SalesHVAREntity.SalesHVARProductEntity>()
        salesHVAREntity.getProducts().toMutableList().forEach { oldProduct ->
            catalog.toMutableList().forEach { product ->
                val productModel = product.productHVAR
                if (productModel != null) {
                    val newProduct = SalesHVARProductEntity(
                        productModel.productGlobalId ?: 0,
                        1,
                        productModel.skuInternal,
                        1.0,
                        product
                    )
                    // The fresh entity takes the old quantity, so a cart row with id 42 and
                    // quantity 3 is repriced for 3 units from the new catalog data.
                    if (newProduct.saleProductId == oldProduct.saleProductId) {
                        newProduct.quantity = oldProduct.quantity
                        newProductList.add(newProduct)
                    }
                }
            }
        }
        // Wholesale pricing is applied before the promotion, both for the kept quantity, and the
        // result replaces the cart entry under the same id.
        newProductList.forEach {
            it.applyPriceWholeSale(it.quantity)
            it.applyProductPromotion(it.quantity)
            salesHVAREntity.updateProduct(it.saleProductId, it)
        }
        displayProducts()
    }

    /**
     * Writes the CANCEL status and current timestamps to preferences, then builds the transaction
     * from them; orderHVARId and storeId must be non-null or the !! throws.
     */
    private fun updateDataHVARCancel(){
        AppPreferences.orderHVARStatus = HVAROrderStatus.HVAROrderStatusType.CANCEL.value
        AppPreferences.orderHVARCreated = Calendar.getInstance().timeInMillis
        AppPreferences.isSendExpired = true
        AppPreferences.orderHVARSuggestedExpiredCreated = Calendar.getInstance().timeInMillis
        AppPreferences.orderHVARSuggestedCreated = Calendar.getInstance().timeInMillis

        val orderHVARTransaction =
            OrderHVARTransaction(
                1,
                viewModel.orderHVARData.orderHVARId!!,
                viewModel.store?.storeId!!,
                AppPreferences.orderHVARCreated.toString(),
                "",
                AppPreferences.orderHVARStatus
            )
        viewModel.updateOrderHVARTransaction(orderHVARTransaction)
    }

    override fun confirmOrder() {
        tryLaunchConfirm()
    }

    /**
     * Replaces the adapter data with a copy of the entity's list, so later edits to the adapter
     * list do not change salesHVAREntity.
     */
    private fun displayProducts() {
        adapter.data = salesHVAREntity.getProducts().toMutableList()
        viewModel.setTotalBySaleId(salesId, salesHVAREntity)
    }

    /**
     * The quantity is already in the entity at this point, so only the row and the total are
     * refreshed.
     */
    override fun onNewValue(item: SalesHVAREntity.SalesHVARProductEntity, position: Int) {
        addOrUpdateProduct(item.product)
    }

    override fun onIncrease(item: SalesHVAREntity.SalesHVARProductEntity, position: Int) {
        salesHVAREntity.increaseProduct(item.saleProductId)
        addOrUpdateProduct(item.product)
    }

    /**
     * The total is set here and set again inside addOrUpdateProduct.
     */
    override fun onDecrease(item: SalesHVAREntity.SalesHVARProductEntity, position: Int) {
        salesHVAREntity.decreaseProduct(item.saleProductId)
        viewModel.setTotalBySaleId(salesId, salesHVAREntity)
        addOrUpdateProduct(item.product)
    }

    /**
     * Removes the row by position rather than rebuilding the list, so the position must still
     * match the entity's removed product.
     */
    override fun onDelete(item: SalesHVAREntity.SalesHVARProductEntity, position: Int) {
        salesHVAREntity.deleteProduct(item.saleProductId)
        adapter.remove(position)
        viewModel.setTotalBySaleId(salesId, salesHVAREntity)
    }

    override fun clearCart() {
        clearSale()
    }
    /**
     * Resetting selectedHVARProduct to null keeps LiveData from replaying the last selected
     * product to a new observer and adding it again; the observer ignores null.
     */
    private fun clearSale() {
        adapter.clear()
        salesHVAREntity.clear()
        viewModel.setTotalBySaleId(salesId, salesHVAREntity)
        viewModel.selectedHVARProduct.value = null
        if(!AppPreferences.isTabletDevice()){
            viewModel.clearSaleMobileUpdateAdapters.postValue(true);
        }
    }

    private fun tryLaunchConfirm() {
        if (salesHVAREntity.hasProducts()) {
            launchConfirmScreen()
        } else {
            Toast.makeText(context, getString(R.string.sales_products_empty), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onItemClick(item: SalesHVAREntity.SalesHVARProductEntity, position: Int) {}

    private fun addHVARProduct(hvarProduct: SalesHVAREntity.SalesHVARProductEntity) {
        // Type 1 products are keyed by the order detail's productId, all others by the catalog
        // productGlobalId; a null id skips the row update but still refreshes the total.
        val productId = if (hvarProduct.typeProductSale == 1) {
            hvarProduct.product.orderDetails?.productId
        } else {
            hvarProduct.product.productHVAR?.productGlobalId
        }
        productId?.let {
            val saleProduct = salesHVAREntity.getProduct(productId)
            saleProduct?.let {
                adapter.addOrUpdateItem(it)
                // A mix-combo offer also forces a full notifyDataSetChanged on top of the
                // single-row update.
                if(it.getOfferObject()?.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_COMBO.value) adapter.notifyDataSetChanged()
            }
        }
        viewModel.setTotalBySaleId(salesId, salesHVAREntity)
    }

    /**
     * Sale types 1, 2 and 3 look up the row by id, with a null id falling back to 0; any other
     * type only refreshes the total.
     */
    private fun addOrUpdateProduct(productAndCatalogs: ProductHVARAndCatalogs) {
        when (productAndCatalogs.saleType) {
            1 -> {
                val orderDetail = productAndCatalogs.orderDetails
                val salesProduct = salesHVAREntity.getProduct(orderDetail?.productId ?: 0)
                salesProduct?.let {
                    adapter.addOrUpdateItem(it)
                }
            }
            2, 3 -> {
                val productCatalog = productAndCatalogs.productHVAR
                val salesProduct = salesHVAREntity.getProduct(productCatalog?.productGlobalId ?: 0)
                salesProduct?.let {
                    adapter.addOrUpdateItem(it)
                }
            }
        }
        viewModel.setTotalBySaleId(salesId, salesHVAREntity)
    }

    /**
     * The view model is taken from the activity, so this fragment shares its instance and LiveData
     * with anything else scoped to that activity.
     */
    override fun initViewModel() {
        activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it, viewModelFactory)[getModelClass()]
        }
    }

    /**
     * Asks the view model to cancel the order; storeId and orderHVARId must be non-null or the !!
     * throws.
     */
    private val cancelOrderHVARListener =  object : CancelHVAROrderDialog.CancelOrderListener {
        override fun confirmCancelOrder() {
            viewModel.cancelOrderHVARStatus(
                viewModel.store?.storeId!!,
                viewModel.orderHVARData.orderHVARId!!
            )
        }
    }

    private fun showCancelOrderHVARDialog() {
        val message = getString(R.string.hvar_cancel_dialog_request)
        val cancelDialog = CancelHVAROrderDialog.newInstance(message)
        // The dialog cannot be dismissed by back or outside touch, so the user must answer through
        // its buttons.
        cancelDialog.isCancelable = false
        cancelDialog.listener = cancelOrderHVARListener
        fragmentManager?.let { cancelDialog.show(it, "CancelHVAROrderDialog") }
    }

    private fun launchConfirmScreen() {
        // On Android 8.0 phones the confirmation is shown as a dialog instead of a separate activity
        if (!AppPreferences.isTabletDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            val orderConfirm = OrderConfirmHVARDialog.newInstance(ConfirmHVARViewModel.PRODUCT_SALE, this,
                salesHVAREntity, viewModel.orderHVARData)
            orderConfirm.isCancelable = false
            fragmentManager?.let { orderConfirm.show(it, "OrderConfirmHVARDialog") }
        } else {
            // The sale entity and, when initialized, the order data are passed as extras;
            // otherwise order_hvar_key is null.
            val intent = Intent(context, ConfirmHVARActivity::class.java).apply {
                putExtra("sale_key", salesHVAREntity)
                putExtra("order_hvar_key", if(viewModel.isOrderHvarInitialized()) viewModel.orderHVARData else null)
                putExtra("sale_type_key", ConfirmHVARViewModel.PRODUCT_SALE)
                putExtra("transaction_concept_key", HVAR_TRANSACTION_ID)
                putExtra("is_order_edit", viewModel.isOrderHVAREdit)
                putExtra("order_to_edit_id", viewModel.orderHVARIdEdit)
            }
            startActivityForResult(intent, ConfirmHVARActivity.PAYMENT_REQUEST_CODE)
        }
    }

    /**
     * Any request code with RESULT_OK empties the sale and closes the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            salesHVAREntity.clear()
            activity?.finish()
        }
    }

    /**
     * Same ending as a successful confirmation result: empty the sale, then close the activity.
     */
    override fun goBackMenuComplete() {
        salesHVAREntity.clear()
        activity?.finish()
    }

    /**
     * Shows a non-cancelable completion dialog whose listener is this fragment, so its choice
     * returns through goBackMenuComplete.
     */
    override fun confirmDialog() {
        val confirmHVARDialog = ConfirmHVARCompleteDialog.newInstance(this)
        confirmHVARDialog.isCancelable = false
        fragmentManager?.let { confirmHVARDialog.show(it, "ConfirmHVARCompleteDialog") }
    }
}
