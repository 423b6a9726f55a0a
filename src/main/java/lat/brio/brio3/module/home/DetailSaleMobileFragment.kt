/*
 * Shows the current mobile sale as a product list with subtotal, discount and total, and lets the
 * user change quantities, clear the sale or go on to the next step. The sale arrives through
 * selectedSaleMobile on a PaymentViewModel shared at activity scope, and the fragment keeps it in
 * salesEntity and passes its products to the adapter. Each quantity change updates salesEntity,
 * refreshes the matching adapter row and posts updateTotals, whose observer redraws the totals and
 * then resets the flag to null. Bulk products are entered in a dialog whose listener passes the
 * item to addBulkProductToSale, and items that come back through selectedBulkProduct are added to
 * the sale.
 */
package lat.brio.brio3.module.home

import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.microsoft.appcenter.utils.HandlerUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_detail_sale_mobile.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.SalesModel.SalesEntity
import lat.brio.brio3.di.Injector
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.discountToCurrency
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.home.adapter.SalesListAdapter
import lat.brio.brio3.module.home.adapter.SalesListViewHolder
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class DetailSaleMobileFragment : ViewModelFragment<PaymentViewModel>(),
	SalesListViewHolder.SaleListener, OnViewHolderClick<SalesEntity.SalesProductEntity> {

	private lateinit var adapter: SalesListAdapter
	/**
	 * Set only by the selectedSaleMobile observer, so the button listeners and list callbacks rely
	 * on a sale having been emitted first; reading it earlier throws.
	 */
	private lateinit var salesEntity: SalesEntity
	private lateinit var viewModelProduct: ProductsListViewModel

	@Inject
	lateinit var paymentViewModelFactory: PaymentViewModel.Factory

	override fun initViewModel() {
		Injector.inject(this)

		// Scoped to the activity, not the fragment, so this instance is the one the other
		// fragments of the same activity get.
		val viewModel = ViewModelProviders.of(
			activity!!,
			paymentViewModelFactory
		).get(getModelClass())

		this.viewModel = viewModel

		activity?.let {
			viewModelProduct = ViewModelProviders.of(
				it, ViewModelFactory(it)
			).get(ProductsListViewModel::class.java)
		}
	}

	override fun getModelClass(): Class<PaymentViewModel> =
		PaymentViewModel::class.java

	override fun getLayoutId(): Int =
		R.layout.fragment_detail_sale_mobile

	override fun initMembers() {

		adapter = SalesListAdapter(activity, this, this,
			object : SalesListAdapter.BulkListener {
				override fun onItemBulkClick(item: ProductAndCatalogs) {
					showBulkProductDialog(item)
				}
			})

		val linearLayout = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		recycler_products.layoutManager = linearLayout
		recycler_products.setHasFixedSize(true)
		recycler_products.adapter = adapter
	}

	override fun setupListeners() {
		cancel_button.setOnClickListener {
			// Clears the model first so the totals are redrawn from the emptied sale, then empties
			// the list.
			salesEntity.clear()
			updateTotal(salesEntity)
			adapter.clear()
		}

		add_button.setOnClickListener {
			// Signals the next step and republishes the current sale so the next screen reads the
			// same object.
			viewModel.nextView.value = true
			viewModel.selectedSaleMobile.value = salesEntity
		}

		// Casts the host to ShowDetailSaleActivity, so this fragment must be hosted there; the
		// one-click path differs from add_button only by this flag.
		one_click_charge_button?.setOnClickListener {
			(activity as ShowDetailSaleActivity).isOneClickSale = true
			viewModel.nextView.value = true
			viewModel.selectedSaleMobile.value = salesEntity
		}
	}

	override fun attachObservers() {
		viewModel.actualView = 0

		viewModel.selectedSaleMobile.observe(this, Observer {
			adapter.setData(it.products.toMutableList())
			salesEntity = it
			updateTotal(salesEntity)
		})

		/**
		 * Se recalcula el total cuando se solicita.
		 */
		viewModel.updateTotals.observe(this, Observer {
			// Handling only non-null values and then posting null makes each request run once, and
			// the null that follows is ignored.
			if (it != null) {
				updateTotal(salesEntity)
				viewModel.updateTotals.postValue(null)
			}
		})

		/**
		 * Se añade producto a bulk de salesEntity y se hace update al producto.
		 */
		viewModel.selectedBulkProduct.observe(this, Observer {
			if (it != null) {
				salesEntity.addBulkProduct(it)
				addOrUpdateBulkProduct(it)
				// Reset at once so the same bulk item is not added again when LiveData replays its
				// last value to a new observer.
				viewModel.selectedBulkProduct.value = null
			}
		})
	}

	private fun updateTotal(sale: SalesEntity) {
		// With total 100.00 and discountTotal 15.00 the screen shows 85.00, and the promotion row
		// is visible because the discount is above 0.
		val total = sale.total - sale.discountTotal
		subtotal_amount_sale.text = sale.subTotal.toCurrency()
		total_amount_sale.text = total.toCurrency()
		container_sales_promotion.visibility = if (sale.discountTotal > 0) View.VISIBLE else View.GONE
		text_view_total_discount.text = sale.discountTotal.discountToCurrency()
	}

	override fun onItemClick(item: SalesEntity.SalesProductEntity, position: Int) {}

	override fun onIncrease(item: SalesEntity.SalesProductEntity, position: Int) {
		salesEntity.increaseProduct(item.saleProductId)
		addOrUpdateProduct(item.product)
	}

	override fun onNewValue(item: SalesEntity.SalesProductEntity, position: Int) {
		// The sale itself is not changed here; only the row and the totals are refreshed.
		addOrUpdateProduct(item.product)
	}

	override fun onDecrease(item: SalesEntity.SalesProductEntity, position: Int) {
		salesEntity.decreaseProduct(item.saleProductId)
		addOrUpdateProduct(item.product)
	}

	override fun onDelete(item: SalesEntity.SalesProductEntity, position: Int) {
		salesEntity.deleteProduct(item.saleProductId)
		// Removed by position; if getProduct then no longer finds the product, addOrUpdateProduct
		// only refreshes the totals.
		adapter.remove(position)
		addOrUpdateProduct(item.product)
	}

	private fun addOrUpdateProduct(it: ProductAndCatalogs) {
		// A product without an id is looked up as id 0.
		val product = salesEntity.getProduct(it.product?.id ?: 0)
		if (product != null) {
			adapter.addOrUpdateItem(product)
		}
		viewModel.updateTotals.postValue(true)
	}

	/**
	 * Update Bulk del salesEntity y del adapter
	 */
	private fun addOrUpdateBulkProduct(it: SalesEntity.SalesProductEntity) {

		val product = salesEntity.getProduct(it.product.product?.id ?: 0)

		if (product != null) {
			// Bulk rows are matched by catalog product id through this predicate.
			adapter.addOrUpdateItem(product, { saleProduct -> saleProduct.product.product?.id == it.product.product?.id })
		}
		viewModel.updateTotals.postValue(true)
	}

	private val bulkProductListener = object : BulkProductForSaleDialog.Listener {

		override fun addBulkProduct(item: SalesEntity.SalesProductEntity) {
			// Adds the entered quantity to the catalog product's quantity before handing the item
			// to the view model.
			item.product.apply { quantity += item.quantity }
			viewModel.addBulkProductToSale(item)

		}
	}

	private val addDialogListener = object : BulkProductForSaleDialog.DialogListener {
		override fun hideKeyboard() {
			// Posted to the UI thread so the keyboard and navigation bar are hidden there,
			// whichever thread the dialog calls from.
			HandlerUtils.runOnUiThread {
				activity?.hideKeyBoard()
				hideNavigationBar()
			}
		}
	}

	private fun showBulkProductDialog(item: ProductAndCatalogs) {

		// Checking for the tag first keeps a second tap from opening a second dialog while one is
		// showing.
		val dialog = fragmentManager
			?.findFragmentByTag("BulkProductForSaleDialog")
		if (dialog == null) {

			val dialogAdd: BulkProductForSaleDialog =
				BulkProductForSaleDialog.newInstance(item)

			dialogAdd.isCancelable = false
			dialogAdd.listener = bulkProductListener
			dialogAdd.dialogListener = addDialogListener

			this@DetailSaleMobileFragment.fragmentManager?.let {
				dialogAdd.show(it, "BulkProductForSaleDialog")
			}
		}
	}

	companion object {
		fun newInstance() = DetailSaleMobileFragment()

		const val TAG = "DetailsSaleMobileFragment"
	}
}
