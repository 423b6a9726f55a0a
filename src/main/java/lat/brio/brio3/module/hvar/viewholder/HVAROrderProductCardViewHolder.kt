/*
 * Fills one order card from a ProductHVARAndCatalogs item. The isPromotion flag picks the layout:
 * a product card (product image, list, discount and wholesale prices, promotion icon, name, SKU,
 * presentation) or a promotion card (offer image, description, promotional price). Every bind
 * first resets the price labels, shows availability, sets the add button or the quantity stepper,
 * and on phones sets the click listeners. Phone +/- taps change the item's quantity and isInCart,
 * redraw the stepper and report through listenerQuantity. Every other tap goes to
 * listener.onItemClick with the current adapter position.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso

import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.PromotionHVAR
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.core.adapter.recyclerview.OnViewHolderCategoriesProducts
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR

/**
 * ViewHolder for a [ProductHVARAndCatalogs] RecyclerView list item.
 */
class HVAROrderProductCardViewHolder
//vamos a visualizar el botón de + y - para manejar la cantidad en la orden
(override val container: View,
 private val listener: OnViewHolderClick<ProductHVARAndCatalogs>? = null,
 internal val listenerQuantity: OnViewHolderCategoriesProducts<ProductHVARAndCatalogs>? = null) : BaseViewHolder<ProductHVARAndCatalogs>(container) {

    // Category position set by the caller before bind. It is copied onto the item only on phones
    // and stays null if never set.
    var adapterPositionCategory: Int? = null

    // Must be set before bind. It chooses the promotion-card branch instead of the product branch,
    // and defaults to false.
    var isPromotion = false

    // The order of steps matters. The price labels are cleared first because the phone price logic
    // near the end reads whether lbl_product_hvar_price is still empty to tell if a discounted
    // price was written into it.
    override fun bind(item: ProductHVARAndCatalogs) {
        super.bind(item)

        if (!AppPreferences.isTabletDevice) {
            // Phones store both positions on the item so later quantity callbacks can find the
            // row; adapterPosition is read at bind time.
            item.adapterPositionCategory = adapterPositionCategory
            item.adapterPositionItem = adapterPosition
        }

        // Default state
        container.findViewById<TextView>(R.id.lbl_product_hvar_price_discount)?.visibility = View.GONE

        // Default values
        container.findViewById<TextView>(R.id.lbl_product_hvar_price_discount)?.text = ""
        // Clearing here keeps text bound to an earlier item from staying in a reused view, and it
        // also marks the price label as free for the discount check below.
        container.findViewById<TextView>(R.id.lbl_product_hvar_price)?.text = ""
        container.findViewById<TextView>(R.id.lbl_product_whole_sale)?.text = ""

        val mProductHVARAndCatalogs = item.productHVAR

        HVARPRoduct.displayAvailability(
            mProductHVARAndCatalogs,
            container.findViewById<TextView>(R.id.stock_availability),
            container.context)

        // Shows or hides the out-of-stock overlay based on the product's availability.
        HVARPRoduct.disableUnavailable(mProductHVARAndCatalogs, container.findViewById(R.id.overlay_out_stock))

        // Shows the stored quantity and picks the add button or the stepper before any listener
        // can change them.
        visibilityButtonAdd(item, container)

        // The listeners read the holder's item property when clicked, not the bind parameter, so
        // they act on whatever that property holds at click time.
        setMobileListeners()

        if (!isPromotion) {
            val imageName = mProductHVARAndCatalogs?.imageName
            // An empty name is passed as a null path so that Picasso shows only the placeholder
            // drawable.
            if(imageName != null) {
                Picasso.get()
                    .load(if (imageName.isNotEmpty()) imageName else null)
                    .placeholder(R.drawable.logo_gris_min).error(R.drawable.logo_gris_min) .fit().centerCrop()
                    .into(container.findViewById(R.id.img_thumbnail) as SimpleDraweeView)
            } else {
                // With no name, any pending load is cancelled so it cannot overwrite the fallback
                // logo set next.
                Picasso.get().cancelRequest(container.findViewById(R.id.img_thumbnail) as SimpleDraweeView)
                (container.findViewById(R.id.img_thumbnail) as SimpleDraweeView).setActualImageResource(R.drawable.logo_gris_min)

                if (!AppPreferences.isTabletDevice) {
                    (container.findViewById(R.id.img_thumbnail) as SimpleDraweeView).background = container.resources.getDrawable(R.drawable.logo_gris_min)
                }
            }

            // Variables para los precios
            val priceProduct = HVARPRoduct.getPriceProduct(item)
            // This only sets visibility: a zero price makes the label INVISIBLE, and its text is
            // written later.
            showPriceInCardItem(priceProduct, container.findViewById(R.id.lbl_product_hvar_price))

            val priceWholeProduct = HVARPRoduct.getPriceWholeProduct(item)
            // The wholesale price label is shown only on tablets; on phones it stays cleared.
            if(AppPreferences.isTabletDevice) {
                showPriceInCardItem(priceWholeProduct, container.findViewById(R.id.lbl_product_whole_sale))
            }

            val contentPriceProduct = priceProduct.toCurrency()
            // The list price is kept as a span so a strikethrough can be added only when a real
            // discount exists.
            val spannablePriceProduct = SpannableString(contentPriceProduct)

            if (HVARPRoduct.hasPromotion(item)) {
                // Only the DISCOUNT offer type gets a struck-through price; other promotion types
                // only get their icon.
                if(item.productHVAR?.offerHVAR?.offerTypeHVARId == PromotionInternalTypeHVAR.DISCOUNT.value) {

                    val priceProductPromotion = HVARPRoduct.getPriceProductPromotion(item, priceProduct)
                    val priceFormattedPromotion = priceProductPromotion.toCurrency()

                    // Tachar prod price
                    if (priceProductPromotion < priceProduct) {
                        container.findViewById<TextView>(R.id.lbl_product_hvar_price_discount).visibility = View.VISIBLE
                        if (AppPreferences.isTabletDevice) {
                            container.findViewById<TextView>(R.id.lbl_product_hvar_price_discount)?.text = priceFormattedPromotion
                        } else {
                            container.findViewById<TextView>(R.id.lbl_product_hvar_price)?.text = priceFormattedPromotion
                        }

                        spannablePriceProduct.setSpan(StrikethroughSpan(), 0, contentPriceProduct.length, 0)
                    }
                }

                val promotionInternalTypeId = mProductHVARAndCatalogs?.offerHVAR?.offerTypeHVARId
                HVARPRoduct.setupPromotionIcon(promotionInternalTypeId,
                    container.findViewById<ImageView>(R.id.img_hvar_type))
            } else if(HVARPRoduct.isWholeSaleProduct(mProductHVARAndCatalogs)) {
                HVARPRoduct.setupPromotionIcon(PromotionHVAR.PromotionHVARType.WHOLE_SALE.value,
                    container.findViewById<ImageView>(R.id.img_hvar_type))
            } else {
                // The icon is cleared so a reused view does not keep the previous item's promotion
                // icon.
                val promoTypeView = container.findViewById<ImageView>(R.id.img_hvar_type)
                promoTypeView.setImageDrawable(null)
            }

            // Only phones change the case, e.g. "cOCA COLA" becomes "Coca cola". Empty names are
            // left alone because capitalizeFirstCharacter needs at least one character.
            val nickName = if(AppPreferences.isTabletDevice) mProductHVARAndCatalogs?.nickName else mProductHVARAndCatalogs?.nickName?.let { if (it.isEmpty()) it else it.capitalizeFirstCharacter() }
            container.findViewById<TextView>(R.id.lbl_product_name).text = nickName
            container.findViewById<TextView>(R.id.lbl_product_sku)?.text = mProductHVARAndCatalogs?.skuInternal

            // Price label
            if (AppPreferences.isTabletDevice) { // Tablet version
                container.findViewById<TextView>(R.id.lbl_product_hvar_price).text = spannablePriceProduct
            } else { // Mobile version

                // Strikethrough list price and give discount to discounted price - mobile only
                if(container.findViewById<TextView>(R.id.lbl_product_hvar_price).text == "") {
                    container.findViewById<TextView>(R.id.lbl_product_hvar_price).text = spannablePriceProduct
                } else {
                    container.findViewById<TextView>(R.id.lbl_product_hvar_price_discount).text = spannablePriceProduct
                }
            }

            // The presentation label may be absent from the layout, so it is set only when found.
            container.findViewById<TextView>(R.id.lbl_presentation)?.let {
                it.text = HVARPRoduct.getPresentationProduct(container.context, item)
            }
        } else { // Promotion Card

            val offer = item.offer
            // The offer's image is preferred, and the product image is used when the offer has
            // none.
            var imageNameUrl = offer?.imageName

            if (imageNameUrl == null) {
                imageNameUrl = item.product?.imageName
            }

            if(imageNameUrl != null) {
                Picasso
                    .get()
                    .load(if (imageNameUrl.isNotEmpty()) imageNameUrl else null)
                    .placeholder(R.drawable.logo_gris_min).error(R.drawable.logo_gris_min).fit().centerCrop()
                    .into(container.findViewById(R.id.img_thumbnail) as SimpleDraweeView)
            } else {
                Picasso.get().cancelRequest(container.findViewById(R.id.img_thumbnail) as SimpleDraweeView)
                (container.findViewById(R.id.img_thumbnail) as SimpleDraweeView).setActualImageResource(R.drawable.logo_gris_min)

                if (!AppPreferences.isTabletDevice) {
                    (container.findViewById(R.id.img_thumbnail) as SimpleDraweeView).background = container.resources.getDrawable(R.drawable.logo_gris_min)
                }
            }

            // A null description leaves the name label empty, and an empty one is shown as is.
            container.findViewById<TextView>(R.id.lbl_product_name).text =
                offer?.description?.let { if (it.isEmpty()) it else it.capitalizeFirstCharacter() }

            // Variables para los precios
            val priceProduct = HVARPRoduct.getPriceProduct(item)
            // The promotion card's main price is always the promotional price derived from the
            // list price.
            val priceProductPromotion = HVARPRoduct.getPricePromotionPromotion(item, priceProduct)
            container.findViewById<TextView>(R.id.lbl_product_hvar_price).text = priceProductPromotion.toCurrency()

            // Si no es una tableta entonces cargo el precio que estará tachado
            if (!AppPreferences.isTabletDevice) {
                // On phones the struck list price is always written, but its label is made visible
                // only when the list price is higher. Otherwise it stays GONE from the reset at
                // the top of bind.
                val priceProductList = HVARPRoduct.getPriceProduct(item)
                val contentPriceProduct = priceProductList.toCurrency()
                val spannablePriceProduct = SpannableString(contentPriceProduct)
                spannablePriceProduct.setSpan(StrikethroughSpan(), 0, contentPriceProduct.length, 0)

                if (priceProductList > priceProductPromotion) {
                    container.findViewById<TextView>(R.id.lbl_product_hvar_price_discount).visibility = View.VISIBLE
                }
                container.findViewById<TextView>(R.id.lbl_product_hvar_price_discount)?.text = spannablePriceProduct
            }

            val promotionInternalTypeId = item.offer?.offerTypeHVARId
            HVARPRoduct.setupPromotionIcon(promotionInternalTypeId,
                container.findViewById<ImageView>(R.id.img_hvar_type))
        }
    }

    // Hides a zero price while keeping its layout space; any other value, e.g. 0.01, shows the
    // label.
    private fun showPriceInCardItem(price : Double, labelPrice : TextView) {
        if (price.equals(0.0)) {
            labelPrice.visibility = View.INVISIBLE
        } else {
            labelPrice.visibility = View.VISIBLE
        }
    }

    // Needs a non-empty string, because substring(0, 1) throws on empty. Locale.ROOT keeps the
    // case change the same on every device locale.
    private fun String.capitalizeFirstCharacter(): String =
        substring(0, 1).uppercase(Locale.ROOT) + substring(1).lowercase(Locale.ROOT)

    // The quantity is shown truncated, e.g. 2.7 shows "2". isInCart alone decides whether the add
    // button or the stepper is shown. It is called from bind and after each stepper tap.
    internal fun visibilityButtonAdd(item: ProductHVARAndCatalogs, container: View) {

        container.findViewById<TextView>(R.id.quantity)?.text = item.quantity.toInt().toString()

        if (item.isInCart) {
            container.findViewById<Button>(R.id.btn_add_product)?.visibility = View.GONE
            container.findViewById<LinearLayout>(R.id.quantity_container)?.visibility = View.VISIBLE
        } else {
            container.findViewById<Button>(R.id.btn_add_product)?.visibility = View.VISIBLE
            container.findViewById<LinearLayout>(R.id.quantity_container)?.visibility = View.GONE
        }
    }

    // Tablets get no listeners from this method.
    private fun setMobileListeners() {
        // Mobile Listeners
        if (!AppPreferences.isTabletDevice) {

            container.findViewById<Button>(R.id.btn_plus)?.setOnClickListener {
                // Plus marks the item as in the cart, then passes quantity + 1 (e.g. 3 to 4)
                // through evalMaxQuantity with the product. If productHVAR is null, the quantity
                // stays unchanged but the item is still marked in the cart.
                item.isInCart = true

                item.quantity = item.productHVAR?.run {
                    HVARPRoduct.evalMaxQuantity(this, item.quantity.inc())
                } ?: item.quantity

                container.findViewById<TextView>(R.id.quantity)?.text = item.quantity.toInt().toString()
                listenerQuantity?.onChangeQuantity(item)

                visibilityButtonAdd(item, container)
            }

            container.findViewById<Button>(R.id.btn_minus)?.setOnClickListener {
                // Minus acts only above zero. Going from 1 to 0 clears isInCart, so the redraw
                // below hides the stepper and shows the add button again. The listener is told
                // only when the quantity actually changed.
                if (item.quantity > 0.0) {
                    item.quantity = item.quantity.dec()

                    if(item.quantity.toInt() == 0) {
                        item.isInCart = false
                    }

                    container.findViewById<TextView>(R.id.quantity)?.text = item.quantity.toInt().toString()
                    listenerQuantity?.onChangeQuantity(item)
                }

                // The redraw runs even when minus was ignored at zero.
                visibilityButtonAdd(item, container)
            }

            // The add area, image, whole card, add button and promotion icon all report the same
            // item click with the position read at tap time.
            container.findViewById<LinearLayout>(R.id.add_button_container)?.setOnClickListener {
                listener?.onItemClick(item, adapterPosition)
            }

            container.findViewById<LinearLayout>(R.id.product_image_container)?.setOnClickListener {
                listener?.onItemClick(item, adapterPosition)
            }

            container.findViewById<ConstraintLayout>(R.id.item_container)?.setOnClickListener {
                listener?.onItemClick(item, adapterPosition)
            }

            container.findViewById<Button>(R.id.btn_add_product)?.setOnClickListener {
                listener?.onItemClick(item, adapterPosition)
            }

            container.findViewById<ImageView>(R.id.img_hvar_type)?.setOnClickListener {
                listener?.onItemClick(item, adapterPosition)
            }
        }
    }
}
