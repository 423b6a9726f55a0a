/*
 * Fills a promotion card from an item's offer and product. The offer supplies the name and, by
 * preference, the image; the product supplies the SKU. Availability text, the out-of-stock
 * overlay, the promotion price and the type icon are all handed to HVARPRoduct helpers. The
 * promotion price is computed from a base piece price that is fetched first.
 */
package lat.brio.brio3.module.hvar.viewholder

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.R.id as ViewIds
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class HVARPromotionsViewHolder(
    override val container: View,
) : BaseViewHolder<ProductHVARAndCatalogs>(container) {

    override fun bind(item: ProductHVARAndCatalogs) {
        with(container) {
            super.bind(item)
            val productHVAR = item.productHVAR
            val offersHVAR = item.offer
            // The offer's image wins over the product's; an empty name reaches Picasso as null, so
            // the placeholder shows.
            val productImage = offersHVAR?.imageName ?: productHVAR?.imageName
            if (productImage != null) {
                Picasso.get().run {
                    load(if (productImage.isNotEmpty()) productImage else null)
                        .placeholder(R.drawable.logo_gris_min)
                        .error(R.drawable.logo_gris_min)
                        .fit()
                        .centerCrop()
                        .into(findViewById<SimpleDraweeView>(ViewIds.img_promotion_product))
                }
            } else {
                // Cancelling first stops a load started for an item bound earlier to this recycled
                // view from later replacing the logo.
                Picasso.get().cancelRequest(findViewById<SimpleDraweeView>(ViewIds.img_promotion_product))
                findViewById<SimpleDraweeView>(ViewIds.img_promotion_product).setActualImageResource(R.drawable.logo_gris_min)
            }

            val promoAvailabilityText = findViewById<TextView>(ViewIds.stock_availability)
            HVARPRoduct.displayAvailability(
                product = item.productHVAR,
                textView = promoAvailabilityText,
                context = context
            )

            val divider = findViewById<View>(ViewIds.overlay_out_stock)
            HVARPRoduct.disableUnavailable(
                product = item.productHVAR,
                overlay = divider
            )
            // The name comes from the offer description, not the product, so a missing offer
            // leaves it empty.
            findViewById<TextView>(ViewIds.lbl_product_name).run {
                text = offersHVAR?.description
            }
            findViewById<TextView>(ViewIds.lbl_product_sku).run {
                text = productHVAR?.skuInternal
            }
            // The base piece price is read first because the promotion price is derived from it.
            val pricePiece = HVARPRoduct.getPriceProduct(item = item)
            val pricePromotion = HVARPRoduct.getPricePromotionPromotion(
            item = item,
            price = pricePiece
            )
            findViewById<TextView>(ViewIds.lbl_product_price).run {
                text = pricePromotion.toCurrency()
            }

            HVARPRoduct.setupPromotionIcon(
                promotionHVARId = offersHVAR?.offerTypeHVARId,
                img = findViewById(ViewIds.img_hvar_type)
            )
        }
    }
}
