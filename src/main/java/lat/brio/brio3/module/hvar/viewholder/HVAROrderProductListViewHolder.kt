/*
 * Binds an order-detail line to a product row, taking every value from
 * item.orderDetails.productHVAR. It loads the image with Picasso or falls back to the gray logo,
 * then fills the SKU and name. It hands the price and presentation text to
 * displayPresentationPieceType and then picks the promotion icon. The tablet flag from
 * AppPreferences chooses between the longer tablet texts and the compact phone ones. Rows are
 * recycled, so most branches clear a view instead of skipping it.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.R.id as ViewIds
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.PromotionHVAR
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.brio3.module.hvar.utils.PRESENTATION_TYPE_BOX
import lat.brio.core.adapter.recyclerview.BaseViewHolder
import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession

/**
 * Reads product data only through orderDetails, never through the item's own productHVAR field.
 */
class HVAROrderProductListViewHolder(
    override val container: View
) : BaseViewHolder<ProductHVARAndCatalogs>(container) {

    /**
     * Callback contract for adding a catalog item or removing an order line at a given adapter
     * position.
     */
    interface AllHVARProductsBtnListener {
        fun onAddHVARProducts(item: ProductHVARAndCatalogs)
        fun onRemoveHVARProducts(item: OrderDetailsSession, position: Int)
    }

    private var allHVARListener: AllHVARProductsBtnListener? = null

    /**
     * Makes this holder the click handler of the whole row before storing the listener, so the
     * holder itself must act as a View.OnClickListener through its base class.
     */
    fun setAllHVARListener(listener: AllHVARProductsBtnListener) {
        with(container) {
            setOnClickListener(this@HVAROrderProductListViewHolder)
        }
        allHVARListener = listener
    }

    override fun bind(item: ProductHVARAndCatalogs) {
        super.bind(item)

        with(container) {
            val productHVAR = item.orderDetails?.productHVAR
            val imageName = productHVAR?.imageName
            // A missing product or a null image name goes to the static logo. An empty name is
            // still loaded but passed as null, which Picasso answers with the placeholder; an
            // empty path string would make Picasso throw instead.
            if (productHVAR != null && imageName != null) {
                Picasso.get().run {
                    load(if (imageName.isNotEmpty()) imageName else null)
                        .placeholder(R.drawable.logo_gris_min)
                        .error(R.drawable.logo_gris_min)
                        .fit()
                        .centerCrop()
                        .into(findViewById<SimpleDraweeView>(ViewIds.img_hvar_product))
                }
            } else {
                findViewById<SimpleDraweeView>(ViewIds.img_hvar_product).setActualImageResource(R.drawable.logo_gris_min)
                // Phones also get the logo as background, while tablets keep only the foreground
                // image.
                if (!AppPreferences.isTabletDevice()) {
                    findViewById<SimpleDraweeView>(ViewIds.img_hvar_product).background =
                    resources.getDrawable(R.drawable.logo_gris_min)
                }
            }

            // The safe call lets a layout without sku_text skip this step; a null product writes
            // null, which empties the field.
            findViewById<TextView>(ViewIds.sku_text)?.let {
                val skuProduct = productHVAR?.skuInternal
                it.text = skuProduct
            }

            findViewById<TextView>(ViewIds.lbl_name_product).let {
                // Tablets show the nickname as stored, while phones normalize it, so "cOCA cola"
                // becomes "Coca cola". The empty check guards capitalizeFirstCharacter, whose
                // substring(0, 1) fails on an empty string.
                val nameProduct = if (AppPreferences.isTabletDevice()) {
                    productHVAR?.nickName
                } else {
                    productHVAR?.nickName?.let { if (it.isEmpty()) it else it.capitalizeFirstCharacter() }
                }
                it.text = nameProduct
            }

            displayPresentationPieceType(item.orderDetails)

            // The icon is chosen in this order: the offer's own type, then the wholesale icon for
            // wholesale products. Otherwise the drawable is cleared so a recycled row does not
            // keep an earlier icon.
            if (productHVAR?.offerHVAR != null) {
                HVARPRoduct.setupPromotionIcon(
                    promotionHVARId = productHVAR.offerHVAR?.offerTypeHVARId,
                    img = findViewById(ViewIds.hvar_img)
                )
            } else {
                if (HVARPRoduct.isWholeSaleProduct(productHVAR)) {
                    HVARPRoduct.setupPromotionIcon(
                        promotionHVARId = PromotionHVAR.PromotionHVARType.WHOLE_SALE.value,
                        img = findViewById(ViewIds.hvar_img)
                    )
                }else{
                    findViewById<ImageView>(ViewIds.hvar_img)?.setImageDrawable(null)
                }
            }

            findViewById<ImageView>(ViewIds.hvar_img)?.let {
                setupHVARListener(it)
            }
        }
    }

    /**
     * Box and piece types differ only in their label strings. On a tablet the low-price text is
     * the price-low-from string, then the quantity as a whole number via toInt, then the boxes or
     * pieces word and the retail price. On a phone only the quantity is kept.
     */
    @SuppressLint("SetTextI18n")
    private fun displayPresentationPieceType(orderDetailSession: OrderDetailsSession?) {
        with(container) {
            val price: String?
            val productHVAR = orderDetailSession?.productHVAR
            val presentationTypeId = productHVAR?.presentationTypeId

            val presentationTypeText = StringBuilder()
            if (presentationTypeId == PRESENTATION_TYPE_BOX) {
                if (AppPreferences.isTabletDevice()) {
                    presentationTypeText.append(resources.getString(R.string.hvar_price_low_from))
                    presentationTypeText.append(" ")
                    presentationTypeText.append(orderDetailSession!!.quantity.toInt())
                    presentationTypeText.append(" " + context.getString(R.string.hvar_presentation_wholesale_boxes) + " ")
                    presentationTypeText.append(orderDetailSession.priceRetail?.toCurrency())
                    findViewById<TextView>(ViewIds.lbl_pieces_quantity)?.let {
                        it.text = resources.getString(R.string.hvar_presentation_type_box)
                    }
                } else {
                    presentationTypeText.append(orderDetailSession!!.quantity.toInt())
                    findViewById<TextView>(ViewIds.lbl_pieces_quantity)?.let {
                        it.text = resources.getString(R.string.hvar_presentation_type_box_mobile)
                    }
                }
                // Both presentation types display the retail price formatted by toCurrency; a null
                // price leaves the label empty.
                price = orderDetailSession.priceRetail?.toCurrency()
            } else {
                if (AppPreferences.isTabletDevice()) {
                    presentationTypeText.append(resources.getString(R.string.hvar_price_low_from))
                    presentationTypeText.append(" ")
                    presentationTypeText.append(orderDetailSession?.quantity?.toInt())
                    presentationTypeText.append(" " + context.getString(R.string.hvar_presentation_wholesale_pieces) + " ")
                    presentationTypeText.append(orderDetailSession?.priceRetail?.toCurrency())
                    findViewById<TextView>(ViewIds.lbl_pieces_quantity)?.let {
                        it.text = resources.getString(R.string.hvar_presentation_type_piece)
                    }
                } else {
                    presentationTypeText.append(orderDetailSession?.quantity?.toInt())
                    findViewById<TextView>(ViewIds.lbl_pieces_quantity)?.let {
                        it.text = resources.getString(R.string.hvar_presentation_type_piece_mobile)
                    }
                }
                price = orderDetailSession?.priceRetail?.toCurrency()
            }
            findViewById<TextView>(ViewIds.lbl_hvar_price).run {
                text = price
            }

            // The built text appears only for wholesale products; other products get an empty
            // string so a recycled row is cleared.
            if (HVARPRoduct.isWholeSaleProduct(productHVAR)) {
                findViewById<TextView>(ViewIds.lbl_price_low)?.let {
                    it.text = presentationTypeText
                }
            } else {
                findViewById<TextView>(ViewIds.lbl_price_low)?.let {
                    it.text = ""
                }
            }
        }
    }

    private fun setupHVARListener(target: ImageView) {
    }

    /**
     * Uppercases the first character and lowercases the rest, so callers must pass a non-empty
     * string.
     */
    private fun String.capitalizeFirstCharacter(): String {
        return "${substring(0, 1).uppercase()}${substring(1).lowercase()}"
    }
}
