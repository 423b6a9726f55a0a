/*
 * Binds one sale line of a RecyclerView list to its row view, choosing how to show name, price,
 * SKU and promotion from the product's saleType and then wiring the quantity, increase, decrease
 * and delete controls. bind first resets the promotion views with clearPromotionDetail, then runs
 * one display helper, and that helper may call addPromotionDetail. Offers and products are
 * resolved through getPromotionValue and getProductHVARObject, which rank their sources in
 * opposite order. On tablets, tapping the quantity opens AddHVARProductDialog, whose result is
 * written into the host activity's view model.
 */
package lat.brio.brio3.module.hvar.sales

import android.os.SystemClock
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import java.text.DecimalFormat

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.SalesHVARModel
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.dialog.AddHVARProductDialog
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.OfferHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class SalesHVARListViewHolder(override val container: View, private val fragmentActivity: FragmentActivity?) : BaseViewHolder<SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity>(container) {

  /**
   * Stays null until setSaleListener runs; every control handler calls it with ?., so taps before
   * then do nothing.
   */
  private var saleHVARListener: SaleHVARListener? = null
  /**
   * Kept per holder across rebinds, so the one-second quantity tap guard still holds after the row
   * is recycled to another item.
   */
  private var mLastClickTime: Long = 0
  /**
   * Uses the default locale pattern, so a whole quantity such as 3.0 is shown without decimals.
   */
  private val decimalFormat = DecimalFormat()

  @JvmName("containerView") fun getContainer(): View {
    return container
  }

  fun setSaleListener(listener: SaleHVARListener) {
    // The holder itself is set as the whole row's click handler, separate from the per-control
    // handlers set in bind.
    getContainer().setOnClickListener(this)
    this.saleHVARListener = listener
  }

  override fun bind(item: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity) {
    val _container = getContainer()
    // Runs before the display helpers, because they read the holder's item rather than the
    // parameter.
    super.bind(item)
    // Rows are recycled, so gift and discount views left visible by a previous item must be hidden
    // before this item decides what to show.
    clearPromotionDetail()

    // Type 2 takes the promotion path only when an offer resolves and the plain name path
    // otherwise. Type 3 always takes the promotion path, and type 1 the order path. Any other
    // value leaves name, price and SKU as the recycled row had them.
    when (item.product.saleType) {
      2 -> {
        if (getPromotionValue() != null) {
          displayPromotionSale()
        } else {
          displayProductNameSale()
        }
      }

      3 -> displayPromotionSale()
      1 -> displayOrderHVARTypeSale()
    }

    // The subtotal label is looked up as nullable, so layouts without it skip this step.
    _container.findViewById<TextView?>(R.id.lbl_hvar_product_subtotal)?.text = _container.context.getString(R.string.ticket_hvar_sale_subtotal, item.getSubTotal(item).toCurrency())
    val textViewQuantity = _container.findViewById<TextView>(R.id.text_view_product_quantity)
    textViewQuantity.text = decimalFormat.format(item.quantity)
    // Only tablets make the quantity tappable. The handler is replaced on every bind so that it
    // captures the current item.
    if (AppPreferences.isTabletDevice()) {
      _container.findViewById<TextView>(R.id.text_view_product_quantity).setOnClickListener {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime > 1000) {
          mLastClickTime = SystemClock.elapsedRealtime()
          showEditProductDialog(item)
        }
      }
    }
    _container.findViewById<View>(R.id.image_view_decrease_product).setOnClickListener {
      // At exactly 2.0 the button is disabled before the listener runs, matching the rule at the
      // end of bind that decrease is enabled only above 1.0. adapterPosition is read at tap time,
      // not at bind time.
      if (item.quantity == 2.0) {
        setEnabledStatus(_container.findViewById(R.id.image_view_decrease_product), false)
      }
      saleHVARListener?.onDecrease(item, adapterPosition)
    }

    _container.findViewById<View>(R.id.image_view_increase_product).setOnClickListener {
      // Any increase lifts the quantity above the minimum, so decrease is always re-enabled.
      setEnabledStatus(_container.findViewById(R.id.image_view_decrease_product), true)
      saleHVARListener?.onIncrease(item, adapterPosition)
    }

    _container.findViewById<View>(R.id.image_view_delete_product).setOnClickListener {
      saleHVARListener?.onDelete(item, adapterPosition)
    }

    // Applied last so that it overrides the recycled view's state: 1.0 leaves the button disabled,
    // while 1.5 enables it.
    setEnabledStatus(_container.findViewById(R.id.image_view_decrease_product), item.quantity > 1.0)
  }

  /**
   * The edited line goes to selectedSaleHVARProduct, so the host must be a non-null
   * ViewModelActivity<HVAROrderProductListViewModel>, or the cast throws.
   */
  private val addHVARProductListener = object : AddHVARProductDialog.Listener {
    override fun addHVARProduct(itemHVARProduct: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity) {
      (fragmentActivity as ViewModelActivity<HVAROrderProductListViewModel>).viewModel.selectedSaleHVARProduct.value = itemHVARProduct
    }
  }

  /**
   * Takes the name from the order-details product. On phones the SKU is overwritten here when
   * typeProductSale is 1, replacing any SKU that addPromotionDetail set just before.
   */
  private fun displayOrderHVARTypeSale() {
    val _container = getContainer()
    val productHVAROrder = item.product.orderDetails?.productHVAR
    val offerHVAROrder = getPromotionValue()
    _container.findViewById<TextView>(R.id.lbl_hvar_product_price).text = item.priceWholeSaleAndDiscount.toCurrency()
    _container.findViewById<TextView>(R.id.lbl_hvar_product_name).text = productHVAROrder?.nickName

    if (offerHVAROrder != null) {
      addPromotionDetail(offerHVAROrder)
    }
    if (!AppPreferences.isTabletDevice() && item.typeProductSale == 1) {
      _container.findViewById<TextView?>(R.id.lbl_hvar_sku)?.text = item.product.orderDetails?.productHVAR?.skuInternal
    }
  }

  /**
   * Shows no promotion views; the SKU comes only from the line's own productHVAR, and the name
   * comes from the resolved product.
   */
  private fun displayProductNameSale() {
    val _container = getContainer()
    val mProductHVARModel = getProductHVARObject()

    _container.findViewById<TextView>(R.id.lbl_hvar_product_price).text = item.priceWholeSaleAndDiscount.toCurrency()


    _container.findViewById<TextView?>(R.id.lbl_hvar_sku)?.text = item.product.productHVAR?.skuInternal
    _container.findViewById<TextView>(R.id.lbl_hvar_product_name).text = mProductHVARModel?.nickName

  }

  /**
   * Tablets use the resolved product's nickname. Phones try the line's own productHVAR first and
   * fall back to the resolved product.
   */
  private fun displayPromotionSale() {
    val _container = getContainer()
    val promotionAppliedToTheSale = getPromotionValue()
    val mProductHVARModel = getProductHVARObject()
    _container.findViewById<TextView>(R.id.lbl_hvar_product_price).text = item.priceWholeSaleAndDiscount.toCurrency()
    if (AppPreferences.isTabletDevice()) {
      _container.findViewById<TextView>(R.id.lbl_hvar_product_name).text = mProductHVARModel?.nickName
    } else {
      _container.findViewById<TextView>(R.id.lbl_hvar_product_name).text = item.product.productHVAR?.nickName ?: mProductHVARModel?.nickName
    }

    if (promotionAppliedToTheSale != null) {
      addPromotionDetail(promotionAppliedToTheSale)
    }
  }

  /**
   * The item is passed through both newInstance and the dialog's static saleEntityObject. Because
   * the dialog is not cancelable, it must be closed through its own actions. Nothing is shown if
   * there is no activity.
   */
  private fun showEditProductDialog(hvarSaleItem: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity) {
    val addHVARProductDialog = AddHVARProductDialog.newInstance(hvarSaleItem, hvarSaleItem.quantity)
    AddHVARProductDialog.saleEntityObject = hvarSaleItem
    addHVARProductDialog.isCancelable = false
    addHVARProductDialog.listener = addHVARProductListener
    fragmentActivity?.supportFragmentManager?.let { addHVARProductDialog.show(it, "AddHVARProductDialog") }
  }

  /**
   * offerTypeExist stays false for DISCOUNT and unknown types, so these end in the branch that
   * hides the gift views but leaves the discount label as set.
   */
  private fun addPromotionDetail(promotionHVAR: OfferHVAR) {
    var offerTypeExist = false
    val _container = getContainer()
    val mProductHVARModel = getProductHVARObject()
    _container.findViewById<TextView?>(R.id.lbl_hvar_sku)?.text = getSkuEditHVAROrder(mProductHVARModel?.skuInternal)
    _container.findViewById<TextView?>(R.id.lbl_hvar_product_detail_name)?.visibility = View.GONE

    when (promotionHVAR.offerTypeHVARId) {
      PromotionInternalTypeHVAR.DISCOUNT.value -> {
        // A discount of 10 is shown as "-10%".
        _container.findViewById<TextView?>(R.id.lbl_hvar_product_discount)?.text = "-${promotionHVAR.offerConfigurationHVAR.discount}%"
        _container.findViewById<TextView?>(R.id.lbl_hvar_product_discount)?.visibility = View.VISIBLE
      }
      PromotionInternalTypeHVAR.COMBO.value, PromotionInternalTypeHVAR.MIX_COMBO.value -> {


        // If the combo requirements are met, the row shows the gift product's name, the gift
        // quantity truncated to an integer (2.7 becomes "2") and the fixed label "GRATIS".
        offerTypeExist = if (evaluateRequirementsForMixComboOffer(promotionHVAR)) {
          val mProduct = mProductHVARModel?.let { HVARPRoduct.getProductOffer(it)  }
          _container.findViewById<TextView>(R.id.lbl_hvar_product_gift).text = setFirstHyphen(mProduct)
          _container.findViewById<TextView?>(R.id.text_view_product_gift_quantity)?.text = item.quantityGift.toInt().toString()
          _container.findViewById<TextView?>(R.id.lbl_hvar_product_gift_total)?.text = "GRATIS"
          true
        } else {
          // Texts are cleared as well as hidden, so stale gift data cannot reappear if visibility
          // changes later.
          _container.findViewById<TextView>(R.id.lbl_hvar_product_gift).text = ""
          _container.findViewById<TextView?>(R.id.text_view_product_gift_quantity)?.text = ""
          _container.findViewById<TextView?>(R.id.lbl_hvar_product_gift_total)?.text = ""
          false
        }
      }
    }

    // A gift and a discount label are never shown together; a visible gift hides the discount.
    if (offerTypeExist) {
      _container.findViewById<View?>(R.id.divisor_promotion)?.visibility = View.VISIBLE
      _container.findViewById<TextView>(R.id.lbl_hvar_product_gift).visibility = View.VISIBLE
      _container.findViewById<TextView?>(R.id.text_view_product_gift_quantity)?.visibility = View.VISIBLE
      _container.findViewById<TextView?>(R.id.lbl_hvar_product_gift_total)?.visibility = View.VISIBLE
      _container.findViewById<TextView?>(R.id.lbl_hvar_product_discount)?.visibility = View.GONE
    } else {
      _container.findViewById<View?>(R.id.divisor_promotion)?.visibility = View.GONE
      _container.findViewById<TextView>(R.id.lbl_hvar_product_gift).visibility = View.GONE
      _container.findViewById<TextView?>(R.id.text_view_product_gift_quantity)?.visibility = View.GONE
      _container.findViewById<TextView?>(R.id.lbl_hvar_product_gift_total)?.visibility = View.GONE
    }
  }

  /**
   * Disabled controls are drawn at half opacity so that their state can be seen.
   */
  fun setEnabledStatus(view: View, enabled: Boolean) {
    view.isEnabled = enabled
    view.alpha = if (enabled) 1f else .50f
  }


  /**
   * MIX_COMBO requires a gift quantity above zero. Other types require the quantity to reach
   * requiredAmount truncated to Int: for example, 3.9 becomes 3, so a quantity of 3.0 qualifies.
   */
  private fun evaluateRequirementsForMixComboOffer(offer: OfferHVAR): Boolean {
    return if (offer.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_COMBO.value) {
      item.quantityGift > 0

    } else {
      item.quantity >= offer.offerConfigurationHVAR.requiredAmount.toInt()
    }
  }

  /**
   * Tablets return the parameter as given. Phones prefer the line's own SKU. !! throws when the
   * parameter is null on a tablet, or when both values are null on a phone.
   */
  private fun getSkuEditHVAROrder(skuParam: String?): String? {
    var sku = skuParam
    sku = if (AppPreferences.isTabletDevice()) {
      skuParam!!
    } else {
      item.product.productHVAR?.skuInternal ?: skuParam!!
    }
    return sku
  }

  private fun clearPromotionDetail() {
    val _container = getContainer()
    _container.findViewById<View?>(R.id.divisor_promotion)?.visibility = View.GONE
    _container.findViewById<TextView?>(R.id.lbl_hvar_product_gift)?.visibility = View.GONE
    _container.findViewById<TextView?>(R.id.text_view_product_gift_quantity)?.visibility = View.GONE
    _container.findViewById<TextView?>(R.id.lbl_hvar_product_gift_total)?.visibility = View.GONE
    _container.findViewById<TextView?>(R.id.lbl_hvar_product_discount)?.visibility = View.GONE
    _container.findViewById<TextView?>(R.id.lbl_hvar_product_detail_name)?.visibility = View.GONE
  }

  /**
   * Phones prefix "- " to the nickname. A null product or nickname throws on either device.
   */
  private fun setFirstHyphen(productPromotionHVARGift: ProductHVARModel?): String? {
    return if (!AppPreferences.isTabletDevice()) {
      "- " + productPromotionHVARGift?.nickName!!
    } else {
      productPromotionHVARGift?.nickName!!
    }
  }

  /**
   * Order-level offers win: first item.product.offer, then the order-details product's offer, and
   * only then the line product's own offer.
   */
  private fun getPromotionValue(): OfferHVAR? {
    val orderPromotion = item.product.offer
        ?: item.product.orderDetails?.productHVAR?.offerHVAR
    val salePromotion = item.product.productHVAR?.offerHVAR
    return if (orderPromotion != null) orderPromotion else salePromotion
  }

  /**
   * Reverses the priority used for offers: the line's own product wins over the order-details
   * product.
   */
  private fun getProductHVARObject(): ProductHVARModel? {
    val mProductParent = item.product.orderDetails?.productHVAR
    val mProductChild = item.product.productHVAR
    return if (mProductChild != null) mProductChild else mProductParent
  }

  /**
   * Takes the first gift from the order-details offer, then from the line's offer. An empty gift
   * list makes first() throw NoSuchElementException.
   */
  private fun getProductHVARGiftObject(): ProductHVARModel? {
    val mProductParentGift = item.product.orderDetails?.productHVAR?.offerHVAR?.giftProducts?.first()
    return mProductParentGift ?: item.product.offer?.giftProducts?.first()
  }

  /**
   * Each callback receives the bound item and the adapter position read when the tap happened.
   */
  interface SaleHVARListener {

    fun onNewValue(item: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity, position: Int)

    fun onDecrease(item: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity, position: Int)

    fun onIncrease(item: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity, position: Int)

    fun onDelete(item: SalesHVARModel.SalesHVAREntity.SalesHVARProductEntity, position: Int)
  }
}
