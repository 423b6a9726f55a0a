/*
 * Shows and edits one sale, chosen by the id passed to newInstance, as a list of product rows, and
 * routes product, charge, clear and promotion events from a ProductsListViewModel to that sale.
 * The view model is shared at activity scope, so several instances of this fragment watch the same
 * LiveData, and most observers act only when selectedSaleId equals this fragment's salesId. The
 * sale object comes from the SalesModel cache and is changed in place; after each change the
 * fragment publishes total, discount and quantity back to the view model. Promotion dialogs are
 * deduplicated by fragment tags, view-model sets and the static banner maps in SalesModel.
 */
package lat.brio.brio3.module.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity.SalesProductEntity
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.home.adapter.SalesListAdapter
import lat.brio.brio3.module.home.adapter.SalesListViewHolder
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.module.promotions.dialogs.IPromotion
import lat.brio.brio3.module.promotions.dialogs.NewPromotionAvailableDialog
import lat.brio.brio3.module.promotions.dialogs.NewPromotionAvailableRememberDialog
import lat.brio.brio3.module.promotions.utils.PromotionUtils
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.widget.progress.LockScreenProgressDialog

/**
 * Takes callbacks from its own rows through SaleListener and OnViewHolderClick, and from promotion
 * dialogs through IPromotion.
 */
class SalesFragment : ViewModelFragment<ProductsListViewModel>(),
        SalesListViewHolder.SaleListener,
        OnViewHolderClick<SalesProductEntity>,
        IPromotion
{
    private var progressDialog: LockScreenProgressDialog? = null
    // Stays 0 until the storeId LiveData emits; onActivityResult reloads promotions only when this
    // is nonzero.
    private var storeId: Int = 0
    // Holds -1 until onRestoreArguments reads the id stored by newInstance; every sale-id check in
    // the observers compares against this value.
    private var salesId = -1
    // When true, the next storeId emission fetches promotions for that store and resets the flag,
    // so the remote fetch happens once; otherwise promotions come from the local database.
    private var remotePromo = false
    // Non-null while a remember dialog exists; showDetailRememberDialog opens a new one only when
    // this is null, and the dialog's dismiss callback and clearSale set it back to null.
    private var rememberNewPromotionAvailableDialog: NewPromotionAvailableRememberDialog? = null
    // Checked with isInitialized before use, because it is only assigned the first time a
    // new-promotion dialog is shown.
    private lateinit var newPromotionAvailableDialog: NewPromotionAvailableDialog
    private var promotionsUtils = PromotionUtils()
    private var mLastClickTime: Long = 0
    private lateinit var adapter: SalesListAdapter
    // Starts as the cached sale for salesId; on phones it is replaced whenever saleEntity emits.
    private lateinit var sale: SalesEntity

    companion object {
        private const val SALES_ID = "sales_id"
        private const val NO_SKU = "0"

        /**
         * Stores the sale id in the arguments bundle, which onRestoreArguments reads back into
         * salesId.
         */
        fun newInstance(
                saleId: Int)
                : SalesFragment
        {
            val bundle = Bundle()
            bundle.putInt(SALES_ID, saleId)
            val salesFragment = SalesFragment()
            salesFragment.arguments = bundle
            return salesFragment
        }
    }

    override fun onRestoreArguments(arguments: Bundle)
    {
        super.onRestoreArguments(arguments)
        salesId = arguments.getInt(SALES_ID)
    }

    // Calls requireView, so it must run after the view exists, and it reads salesId, so arguments
    // must be restored first or the sale cached under -1 is used.
    override fun initMembers() {
        adapter = SalesListAdapter(activity, this, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.recycler_view_products).adapter = adapter

        // createOrGetCachedSale keeps the same sale object for an id, so items added earlier are
        // still present when the fragment is rebuilt.
        sale = SalesModel.createOrGetCachedSale(salesId)

        progressDialog = LockScreenProgressDialog(context!!)

    }

    // Runs when resetSalePromotion fires: clears the sale's discount total and every product's
    // applied promotions, promotion count and promotion discount price, then has the view model
    // apply promotions again from zero.
    private fun refreshSaleFromDB() {
        sale.resetDiscountTotal()
        sale.saleProducts.forEach { saleProduct ->
            saleProduct.value.resetPromotionsApplied()
            saleProduct.value.product.acumPromotion = 0
            saleProduct.value.product.discountPriceProductPromotion = 0.0
        }
        viewModel.validateAllProductsPromotionSales(sale)
    }

    fun updateProductsFromDb() {
        // Al diccionario “products”, consulta por producto SKU a la base de datos y actualiza el producto
        try {
            // Iterates over a snapshot list, so the sale's product map can change while the
            // lookups below are still pending.
            for (currentProductEntry in sale.saleProducts.toList()) {
                run {
                    currentProductEntry.second.product.product?.sku?.let { sku ->
                        val productLiveData = viewModel.findBySKU(sku)
                        // Removing observers on the first emission turns each lookup into a single
                        // read, so later database changes to that SKU do not overwrite the row
                        // again; each product found triggers its own displayProducts call.
                        productLiveData.observe(this, {
                            productLiveData.removeObservers(this)
                            it?.let {
                                currentProductEntry.second.product.product = it
                                displayProducts()
                            }
                        })
                    }
                }
            }
        } catch (exception: Exception) {
            Log.e("ERROR", exception.toString())
        }

    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so product data and promotions are refreshed after returning from
        // other screens, such as payment.
        updateProductsFromDb()
        viewModel.getAllPromotionsDB()
    }

    override fun attachObservers() {
        // Renders the current sale once before any LiveData emits.
        displayProducts()
        // A picked product is added only to the selected sale, and its promotions are requested
        // only while the app reports being online. The null posted by clearSale is skipped by the
        // let.
        viewModel.selectedProduct.observe(this, { it ->
            if (viewModel.selectedSaleId.value?.equals(salesId) == true) {

                it?.let {
                    sale.addProduct(it)
                    addOrUpdateProduct(it)

                    if (AppPreferences.isOnline()) {
                        getProductPromotions(it)
                    }
                }
            }

        })

        // Bulk products go through addBulkProduct, and the list scrolls to its last row.
        viewModel.selectedBulkProduct.observe(this, { it: SalesProductEntity? ->
            if (viewModel.selectedSaleId.value?.equals(salesId) == true) {
                it?.let { bulkProduct ->
                    sale.addBulkProduct(bulkProduct)

                    addOrUpdateBulkProduct(bulkProduct, true)
                }
            }
        })


        // This observer compares selectedSaleId with salesId, unlike chargeSaleById below, which
        // compares the emitted id itself.
        viewModel.clearSaleById.observe(this, {
            it?.let {
                if (viewModel.selectedSaleId.value?.equals(salesId) == true) {
                    clearSale()
                }
            }
        })

        viewModel.chargeSaleById.observe(this, {
            it?.let {
                if (it.equals(salesId)) {
                    tryLaunchPayment()
                }
            }
        })


        // Each storeId emission updates the cached store id and reloads promotions, remotely once
        // if remotePromo is set, otherwise from the local database.
        viewModel.storeId.observe(this, {
            it?.run {
                storeId = this
                if (remotePromo) {
                    remotePromo = false
                    viewModel.getAllPromotions(storeId)
                } else {
                    viewModel.getAllPromotionsProductsBD()
                }
            }
        })

        //Nueva promocíón que llega al cliente
        viewModel.newPromotion.observe(this, {
            it?.let {
                // The id is recorded before the dialog opens, so a promotion already in
                // newPromotionsShowing is never offered again by any fragment sharing this view
                // model.
                if (!viewModel.newPromotionsShowing.contains(it.promotionId)) {
                    viewModel.newPromotionsShowing.add(it.promotionId)
                    showDetailActiveDialog(it)
                }
            }
        })

        //Nueva banda promocíón que llega al cliente
        viewModel.remindPromotion.observe(this, {
            it?.let {
                // Repeated emissions for the promotion already in promotionSelected are ignored; a
                // different promotion replaces it.
                if (viewModel.promotionSelected != null && (viewModel.promotionSelected?.promotionId == it.promotionId)) {
                    return@observe

                }
                viewModel.promotionSelected = it
                if (viewModel.canShowBannerNewPromotion(it.promotionId)) {
                    // The promotion is marked as not to show again before its dialog opens, so a
                    // second emission with the same id cannot pass canShowBannerNewPromotion.
                    SalesModel.bannerPromotionRemember[it.promotionId] = promotionsUtils.NOT_SHOW_DIALOG_REMEMBER_PROMOTION
                    showDetailRememberDialog(it)
                }
            }
        })

        //Nueva banda promocíón que va a ser activada en el cliente.
        viewModel.remindPromotionActive.observe(this, {
            it?.let {
                if (viewModel.promotionSelected != null && (viewModel.promotionSelected?.promotionId == it.promotionId)) {
                    return@observe
                }
                viewModel.promotionSelected = it

                if (viewModel.canshowBanner(it.promotionId))
                {
                    // Same flow as the remind observer, but guarded by canshowBanner and recorded
                    // in bannerPromotionactiveId.
                    SalesModel.bannerPromotionactiveId[it.promotionId] = promotionsUtils.NOT_SHOW_DIALOG_PROMOTIONS
                    showDetailRememberDialog(it)
                }
            }
        })

        // Actualizar Datos
        viewModel.updateSales.observe(this,  {
            displayProducts()
        })

        viewModel.resetSalePromotion.observe(this, {
            refreshSaleFromDB()
        })

        //Obtener las promociones que aplican al producto
        viewModel.productPromotion.observe(this, {
            it?.let {
                // An accepted promotion (accepted == 1) is dropped from bannerPromotionId, any
                // other from bannerPromotionactiveId, and then its discount is calculated against
                // this sale.
                if (it.accepted == 1) {
                    if (SalesModel.bannerPromotionId.containsKey(it.promotionId))
                        SalesModel.bannerPromotionId.remove(it.promotionId)
                } else {
                    if (SalesModel.bannerPromotionactiveId.containsKey(it.promotionId))
                        SalesModel.bannerPromotionactiveId.remove(it.promotionId)
                }
                viewModel.calculatePromotionSales(sale,it)
            }
        })


        //Obtener las ventas cuando se aplica una promoción que aplica al total.
        viewModel.enableFastPromotion.observe(this, {
            fullDiscountSaleProcess()
        })

        //Obtener la última venta seleccionada
        if (!AppPreferences.isTabletDevice()) {
            viewModel.saleEntity.observe(this, {
                it?.let {
                    sale = it
                }
            })
        }


    }

    // Returns true when no promotion is selected or the selected one has a different id; with
    // promotion 7 selected, passing promotion 7 gives false and promotion 9 gives true.
    fun canShowBannerPromotion(newpromotionSelected: Promotion) : Boolean{
       return (viewModel.promotionSelected == null ||
       ((viewModel.promotionSelected != null) && (viewModel.promotionSelected?.promotionId != newpromotionSelected.promotionId)))
    }


    // The !! throws if the product or its SKU is null; the result arrives through productPromotion
    // and the related observers.
    private fun getProductPromotions(product: ProductAndCatalogs) {
        viewModel.getPromotionProductSales(product.product?.sku!!)
        viewModel.getPromotionsIdByProductCompetence(product.product?.sku!!)
    }



    // The adapter gets a fresh list copy, so later changes to the sale do not alter the adapter's
    // data. Totals are published, display promotions are recomputed only once the view model's
    // product list has loaded, and discountSaleProcess then publishes the totals again.
    internal fun displayProducts() {
        adapter.setData(sale.products.toMutableList())
        viewModel.setTotalBySaleId(salesId, sale.total)
        viewModel.setTotalDiscountBySaleId(salesId, sale.discountTotal)
        viewModel.setproductsQuantity(salesId, sale.productsCount)

        viewModel.products.value?.run {
            this.let {
                viewModel.calculateForDisplayPromotions(it)
            }
        }
        discountSaleProcess()
    }

    // Publishes discount, total and quantity as they stand, without the promotion check that
    // fullDiscountSaleProcess runs.
    private fun discountSaleProcess() {
        viewModel.setTotalDiscountBySaleId(salesId, sale.discountTotal)
        viewModel.setTotalBySaleId(salesId, sale.total)
        viewModel.setproductsQuantity(salesId, sale.productsCount)

    }

    // The adapter and sale are emptied first, so the totals published next are the empty sale's.
    // After that the promotion reminder state, selected promotion, first-advise banner list and
    // banners are reset for the next sale.
    private fun clearSale() {

        adapter.clear()
        sale.clear()

        viewModel.setTotalBySaleId(salesId, sale.total)
        viewModel.setproductsQuantity(salesId, sale.productsCount)
        viewModel.clearProductReferences()

        fullDiscountSaleProcess()
        viewModel.setShowDialogRemember(true)
        viewModel.promotionSelected = null
        viewModel.setFirstAdviseBannerList(hashMapOf())
        // LiveData hands its last value to new observers, so posting null stops the last picked
        // product from being added to the emptied sale again.
        viewModel.selectedProduct.postValue(null)
        viewModel.clearPromotionsBanners()
        rememberNewPromotionAvailableDialog = null
    }

    // An empty sale opens no payment screen; enabledButton is set back to true and a short toast
    // is shown instead.
    private fun tryLaunchPayment() {
        if (sale.hasProducts()) {
            launchPaymentScreen()
        } else {
            viewModel.enabledButton.value = true
            Toast.makeText(context, getString(R.string.sales_products_empty), Toast.LENGTH_SHORT).show()
        }
    }

    private fun addOrUpdateBulkProduct(
            bulkProduct: SalesProductEntity, updateScroll: Boolean = false) {
        // Looks up the sale's entry by product id, using 0 when the product has no id; the adapter
        // row is updated only if that entry exists.
        val product: SalesProductEntity? = sale.getProduct(bulkProduct.product.product?.id ?: 0)

        product?.run {
            // Rows are matched by product id, so an existing bulk row is replaced instead of a
            // second row being added.
            adapter.addOrUpdateItem(this) { saleProduct ->
                saleProduct.product.product?.id == bulkProduct.product.product?.id
            }
            // Scrolls only when asked: the selectedBulkProduct observer passes true, while the
            // bulk dialog listener keeps the default false.
            if (adapter.itemCount > 0 && updateScroll) {
                requireView().findViewById<RecyclerView>(R.id.recycler_view_products).smoothScrollToPosition(adapter.itemCount - 1)
            }
        }
        discountSaleProcess()
    }

    // Defaults to scrolling to the last row for newly picked products; row callbacks pass false so
    // the list does not jump while a row is edited.
    private fun addOrUpdateProduct(it: ProductAndCatalogs, updateScroll: Boolean = true) {
        val product: SalesProductEntity? = sale.getProduct(it.product?.id ?: 0)

        product?.run {
            adapter.addOrUpdateItem(this)
        }

        if (adapter.itemCount > 0 && updateScroll) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_products).smoothScrollToPosition(adapter.itemCount - 1)
        }

        // Unlike the bulk path, this publishes the discount and then checks every product's
        // promotions again.
        fullDiscountSaleProcess()
    }

    override fun getModelClass(): Class<ProductsListViewModel> {
        return ProductsListViewModel::class.java
    }

    // Scoping the view model to the activity lets all sale fragments and the activity share it;
    // with no activity attached the view model is left unset.
    override fun initViewModel() {
        activity?.let {
            viewModelFactory = ViewModelFactory(it)

            viewModel = ViewModelProviders.of(it, viewModelFactory).get(getModelClass())
        }
    }

    private fun launchPaymentScreen() {
        val intent = Intent(context, PaymentActivity::class.java)
        // The request code must match the check in onActivityResult. The sale itself travels as
        // an extra.
        intent.putExtra("sale_key", sale)
        // Marks the payment as a product sale, and the one-click flag is copied into the extras
        // before being reset to false, so only this charge uses it.
        intent.putExtra("sale_type_key", PaymentViewModel.PRODUCT_SALE)
        intent.putExtra("transaction_concept_key", 1)
        intent.putExtra("ONE_CLICK_SALE",viewModel.oneClickSale.value)

        viewModel.oneClickSale.value = false
        startActivityForResult(intent, PaymentActivity.PAYMENT_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the payment request empties the sale; cancelled payments
        // leave it unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PaymentActivity.PAYMENT_REQUEST_CODE) {
            clearSale()
            // Si hay tienda, obtiene las promociones de la base de datos
            if (storeId != 0) {
                viewModel.getAllPromotionsProductsBD()
            }
        }
    }

    override fun onNewValue(item: SalesProductEntity, position: Int) {
        // Called when a row's value changes; the sale is assumed to hold the new value already, so
        // only the row and totals are refreshed.
        addOrUpdateProduct(item.product, false)
    }

    override fun onIncrease(item: SalesProductEntity, position: Int) {
        sale.increaseProduct(item.saleProductId)
        addOrUpdateProduct(item.product, false)
    }

    override fun onDecrease(item: SalesProductEntity, position: Int) {
        sale.decreaseProduct(item.saleProductId)
        addOrUpdateProduct(item.product, false)
    }

    // The row is removed here by position before addOrUpdateProduct refreshes totals and
    // promotions.
    override fun onDelete(item: SalesProductEntity, position: Int) {
        sale.deleteProduct(item.saleProductId)
        adapter.remove(position)
        addOrUpdateProduct(item.product, false)
    }

    override fun onItemClick(item: SalesProductEntity, position: Int) {
        // Only bulk products open the quantity dialog; clicks on other rows do nothing.
        if (item.product.product?.bulk == true) {
            showBulkProductDialog(item)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_sales

    override fun setupListeners() {}

    // Publishes the discount, then checks all products' promotions, then publishes total and
    // quantity.
    private fun fullDiscountSaleProcess() {
        viewModel.setTotalDiscountBySaleId(salesId, sale.discountTotal)
        viewModel.validateAllProductsPromotionSales(sale)
        viewModel.setTotalBySaleId(salesId, sale.total)
        viewModel.setproductsQuantity(salesId, sale.productsCount)
    }


    private fun showBulkProductDialog(
            item: SalesProductEntity) {
        // Looking up the dialog's tag first prevents a second bulk dialog when rows are tapped
        // quickly.
        val fragment = fragmentManager?.findFragmentByTag("BulkProductForSaleDialog")

        if (fragment == null) {
            // The dialog opens with the row's product and current quantity and cannot be
            // cancelled, so it closes only through its own actions.
            val dialog = BulkProductForSaleDialog.newInstance(item.product, item.quantity)
            dialog.isCancelable = false
            dialog.listener = bulkProductListener
            fragmentManager?.let {
                dialog.show(it, "BulkProductForSaleDialog")
            }
        }
    }

    // Writes the edited bulk quantity into the sale and refreshes the row without scrolling.
    private val bulkProductListener = object : BulkProductForSaleDialog.Listener {
        override fun addBulkProduct(bulkProduct: SalesProductEntity) {

            sale.updateBulkProduct(bulkProduct)
            addOrUpdateBulkProduct(bulkProduct)
        }
    }



    /*
    * Metodos para el manejo del dialogo de promociones en la venta.
    *
    * */
    private fun showDetailActiveDialog(detail: Promotion) {
        // Opens nothing while a dialog with this tag is attached; otherwise an older instance is
        // dismissed before a new one replaces it.
        val fragment = fragmentManager?.findFragmentByTag("NewPromotionAvailableDialog")
        if (fragment == null) {
            if (this::newPromotionAvailableDialog.isInitialized)
                newPromotionAvailableDialog.dismiss()
            val title: String = getString(R.string.promotion_title_new_promotion)
            newPromotionAvailableDialog = NewPromotionAvailableDialog.newInstance(title, detail)
            // The fragment receives the dialog's choices through its IPromotion methods, such as
            // endablePromotion.
            newPromotionAvailableDialog.listener = this
            newPromotionAvailableDialog.isCancelable = false
            fragmentManager?.let {
                newPromotionAvailableDialog.show(it, "NewPromotionAvailableDialog")
            }
        }
    }

    private fun showDetailRememberDialog(detail: Promotion) {
        // Locks on the fragment while checking and setting rememberNewPromotionAvailableDialog.
        synchronized(this) {
            var canShow = false
            val listIds = AppPreferences.promotionsHide
            // A promotion whose id is in promotionsHide sets canShow to true, and then no dialog
            // opens.
            if ((listIds?.contains(detail.promotionId) == true)) {
                canShow = true
            }
            if ((rememberNewPromotionAvailableDialog == null) && (!canShow)) {
                val listenerDissmis = object : NewPromotionAvailableRememberDialog.IDismisDialogPromotionRemember {
                    override fun dismisDialogPromotion() {
                        // Clearing the reference on dismiss lets the next reminder open a dialog.
                        rememberNewPromotionAvailableDialog = null
                    }

                    override fun notShowAnymore(detail: Promotion) {
                        // Choosing not to see the promotion again adds its id to the hidden list
                        // read above.
                        hideBannersPromotionsById(detail)
                    }

                }
                if (rememberNewPromotionAvailableDialog != null) {
                    if (rememberNewPromotionAvailableDialog != null && rememberNewPromotionAvailableDialog?.isVisible!!) {
                        return
                    }
                } else {
                    val title: String = getString(R.string.promotion_title_new_promotion_remember)
                    rememberNewPromotionAvailableDialog = NewPromotionAvailableRememberDialog.newInstance(title, detail)
                    rememberNewPromotionAvailableDialog?.isCancelable = false
                    rememberNewPromotionAvailableDialog?.listenerDismis = listenerDissmis

                    fragmentManager?.let {
                        rememberNewPromotionAvailableDialog?.show(it, "NewPromotionAvailableRememberDialog")
                    }
                }
            }
        }
    }

    override fun endablePromotion(detail: Promotion) {
        viewModel.selectedSaleId.value?.run {
            if (this == salesId)
                // Acts only when this fragment's sale is the selected one, so one click does not
                // update promotions for every open sale.
                viewModel.updateStatusPromotions(detail.promotionId)
        }
    }

    override fun confirmDisablePromotion(detail: Promotion) {}

    override fun disablePromotion(detail: Promotion) {}

    // Appends the id to the stored hidden list, creating an empty list when none is stored, and
    // assigns the list back to AppPreferences so later reminder checks see it. The same id can be
    // added twice; the contains check still matches.
    fun hideBannersPromotionsById(detail: Promotion) {
        var listIds = AppPreferences.promotionsHide
        if (listIds == null) {
            listIds = ArrayList()
        }
        listIds.add(detail.promotionId)
        AppPreferences.promotionsHide = listIds
    }
}
