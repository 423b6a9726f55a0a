package lat.brio.brio3.module.hvar.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.ProductHVARAndCatalogs
import lat.brio.brio3.data.local.hvar.PromotionHVAR
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class HVARPRoduct {
    companion object {
        /**
         * Manage general availability of the product
         * @param product is a [ProductHVARModel] with the data to set to display
         * @param textView is the view that displays the remaining availability stock
         * @param context is the context that provides to text strings and resource colors
         */
        fun displayAvailability(product: ProductHVARModel?, textView: TextView, context: Context?) {
            // Nothing is updated when the context is null.
            context?.let {
                // Fractional stock is truncated, so 9.7 is shown as 9 and counts as low stock.
                val stock = getStock(product).toInt()
                textView.text = context.resources.getString(R.string.stock_availability, stock)
                // Stock below 10 is highlighted with the price colour.
                if (stock < TEN_VALUE) {
                    textView.setTextColor(context.resources.getColor(R.color.text_price_color))
                } else {
                    textView.setTextColor(context.resources.getColor(R.color.hvar_product_item_description_color))
                }
            }
        }

        fun disableUnavailable(product: ProductHVARModel?, overlay: View) {
            val stock = getStock(product)
            // getStock never returns a negative value, so in practice this shows the overlay only
            // at zero stock. INVISIBLE keeps the view's layout space.
            overlay.visibility = if (stock <= 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        /**
         * Caps the quantity at the available stock; for example 12 requested with 5 in stock gives
         * 5. Values under the cap, including negative ones, are returned unchanged.
         */
        fun evalMaxQuantity(product: ProductHVARModel?, quantity: Double): Double {
            val maxStock = getStock(product)
            return if (quantity > maxStock) {
                maxStock
            } else {
                quantity
            }
        }

        /**
         * Gets the available stock of the product, never negative.
         * @param product is a [ProductHVARModel] with the stock information
         * @return [Double] with the stock, or [MAX_STOCK_VALUE] when stock validation is disabled
         */
        fun getStock(product: ProductHVARModel?): Double {
            // With validation on, a null product or a null maxStock gives 0. The negative-to-0
            // clamp below applies to both branches.
            return if (AppPreferences.validateStock) {
                product?.getMaxStock() ?: 0.0
            } else {
                MAX_STOCK_VALUE.toDouble()
            }.let {
                if (it >= 0.0) {
                    it
                } else {
                    0.0
                }
            }
        }

        /**
         * Validate if the product has promotion
         * @param item is a [ProductHVARAndCatalogs] with product information
         * @return [Boolean] if the product has promo
         */
        fun hasPromotion(item: ProductHVARAndCatalogs): Boolean =
            item.productHVAR?.offerHVAR != null

        /**
         * Gets the product of the promotion of a normal product
         * @param item is a [ProductHVARModel] with product information
         * @return [ProductHVARModel] first gift product of the offer, otherwise the given product
         */
        fun getProductOffer(item: ProductHVARModel): ProductHVARModel =
            item.offerHVAR?.giftProducts?.firstOrNull() ?: item

        /**
         * Gets the piece price of the product.
         * @param item is a [ProductHVARAndCatalogs] with product information
         * @return [Double] with the piece price, 0 if missing
         */
        fun getPriceProduct(item: ProductHVARAndCatalogs): Double =
            item.productHVAR?.pricePiece ?: 0.0

        /**
         * Applies the offer of the product to the price:
         * Discount (DISCOUNT) subtracts the percentage
         * Special Price (SPECIAL_PRICE) uses the sale price
         */
        fun getPriceProductPromotion(
            item: ProductHVARAndCatalogs,
            price: Double
        ): Double {
            var calculatePrice: Double = price
            item.productHVAR?.let { product ->
                val offerTypeId = product.offerHVAR?.offerTypeHVARId
                // Offer types other than DISCOUNT and SPECIAL_PRICE leave the price unchanged. A
                // DISCOUNT with a null discount also keeps the price. Example: price 100 with
                // discount 15 gives 85.
                when (offerTypeId) {
                    PromotionInternalTypeHVAR.DISCOUNT.value -> {
                        val discount = product.offerHVAR?.offerConfigurationHVAR?.discount
                        if (discount != null) {
                            calculatePrice = calculatePriceWithDiscount(price, discount)
                        }
                    }
                    PromotionInternalTypeHVAR.SPECIAL_PRICE.value -> {
                        calculatePrice =
                            product.offerHVAR?.offerConfigurationHVAR?.salePrice ?: price
                    }
                }
            }
            return calculatePrice
        }

        fun getPercentDiscount(item: ProductHVARAndCatalogs?): Int {
            val product = item?.productHVAR

            // Returns 0 for any offer type other than DISCOUNT, even when a discount value is
            // configured.
            return if (product?.offerHVAR?.offerTypeHVARId == PromotionInternalTypeHVAR.DISCOUNT.value) {
                product.offerHVAR?.offerConfigurationHVAR?.discount ?: 0
            } else {
                0
            }
        }

        /**
         * Calculate the price product with the promotion product.
         */

        fun getPricePromotionPromotion(
            item: ProductHVARAndCatalogs,
            price: Double
        ): Double {
            // Applies the same rules as getPriceProductPromotion to the given price.
            var calculatePrice: Double = price
            item.productHVAR?.let { product ->
                val offerTypeId = product.offerHVAR?.offerTypeHVARId
                when (offerTypeId) {
                    PromotionInternalTypeHVAR.DISCOUNT.value -> {
                        val discount = product.offerHVAR?.offerConfigurationHVAR?.discount
                        if (discount != null) {
                            calculatePrice = calculatePriceWithDiscount(price, discount)
                        }
                    }
                    PromotionInternalTypeHVAR.SPECIAL_PRICE.value -> {
                        calculatePrice =
                            product.offerHVAR?.offerConfigurationHVAR?.salePrice ?: price
                    }
                }
            }
            return calculatePrice
        }

        fun getPriceWholeProduct(item: ProductHVARAndCatalogs): Double {
            return item.productHVAR?.priceWholeSale ?: 0.0
        }

        fun getPresentationProduct(
            context: Context,
            item: ProductHVARAndCatalogs
        ): String {
            var presentationType = context.resources.getString(R.string.hvar_presentation_type_piece)
            // Any presentation other than box, including null, is labelled as a piece.
            if (item.productHVAR?.presentationTypeId == PRESENTATION_TYPE_BOX) {
                presentationType = context.resources.getString(R.string.hvar_presentation_type_box)
            }
            return presentationType
        }

        fun setupPromotionIcon(promotionHVARId: Int?, img: ImageView?) {
            // IDs from two different enums share one when; if values coincide, the first matching
            // branch wins. Unmatched IDs leave the current image as it is.
            when (promotionHVARId) {
                PromotionHVAR.PromotionHVARType.DEFAULT.value -> {
                    // The default promotion has no icon
                }
                PromotionHVAR.PromotionHVARType.WHOLE_SALE.value -> {
                    img?.setImageResource(R.drawable.ic_wholesale_hvar)
                }
                PromotionInternalTypeHVAR.DISCOUNT.value -> {
                    img?.setImageResource(R.drawable.ic_discount_hvar)
                }
                PromotionInternalTypeHVAR.COMBO.value -> {
                    img?.setImageResource(R.drawable.ic_combo_hvar)
                }

                PromotionInternalTypeHVAR.MIX_COMBO.value -> {
                    img?.setImageResource(R.drawable.ic_combo_mix_hvar)
                }

            }
        }

        /**
         * Calculate if product is whole sale.
         * @param productHVAR is a [ProductHVARModel] with the data to set to cart
         * @return [Boolean] if the product is whole sale
         */
        fun isWholeSaleProduct(productHVAR: ProductHVARModel?) =
            (productHVAR?.piecesWholeSale ?: 0) > 0

        /**
         * Calculate the price product with whole sale or half whole sale
         * @param quantity is a [Double] with the quantity to calculate whole sale price
         * @param productCatalogs is a [ProductHVARAndCatalogs] with the data to set to cart
         * @return [Double] with the updated price
         */
        fun getPriceProductBySale(quantity: Double, productCatalogs: ProductHVARAndCatalogs) =
            this.getPiecePresentationPrice(quantity, productCatalogs)

        /**
         * Calculate the price by pieces with whole sale or half whole sale
         * @param quantity is a [Double] with the quantity to calculate whole sale price
         * @param productCatalogs is a [ProductHVARAndCatalogs] with the data to set to cart
         * @return [Double] with the updated price
         */
        private fun getPiecePresentationPrice(
            quantity: Double,
            productCatalogs: ProductHVARAndCatalogs?
        ): Double {
            // Tiers are read from the product field, not productHVAR.
            val sellProductHVAR = productCatalogs?.product
            val amountHalf = sellProductHVAR?.piecesHalfWholeSale ?: 0
            val priceHalf = sellProductHVAR?.priceHalfWholeSale ?: 0.0
            val pieceWholeSale = sellProductHVAR?.piecesWholeSale ?: 0
            val priceWholeSale = sellProductHVAR?.priceWholeSale ?: 0.0
            var priceOffer = sellProductHVAR?.pricePiece ?: 0.0

            // Mix-match and special-price offers always keep the piece price, and a tier with zero
            // price or zero pieces is skipped. Example: piece price 10, half tier at 6 pieces for
            // 9.5, whole tier at 12 pieces for 9.0. Then 4 pieces give 10, 8 give 9.5 and 12 give
            // 9.0. When piecesWholeSale is 0, the half tier needs quantity < 0 and so does not
            // apply to normal quantities.
            when {
                (!this.isMixMatchOffer(productCatalogs) &&
                        !this.isSpecialPrice(productCatalogs)) &&
                        (!this.isZeroPrice(priceHalf) && !this.isZeroPieces(amountHalf)) &&
                        (quantity >= amountHalf && quantity < pieceWholeSale) -> {
                    priceOffer = priceHalf
                }
                (!this.isMixMatchOffer(productCatalogs) &&
                        !this.isSpecialPrice(productCatalogs)) &&
                        (!this.isZeroPrice(priceWholeSale) && !this.isZeroPieces(pieceWholeSale)) &&
                        (quantity >= pieceWholeSale) -> {
                    priceOffer = priceWholeSale
                }
            }

            return priceOffer
        }

        /**
         * Exact comparison, so null counts as not zero.
         */
        private fun isZeroPieces(pieces: Int? = 0): Boolean {
            return pieces == 0
        }

        /**
         * Exact floating-point comparison, so null or a tiny non-zero price counts as not zero.
         */
        private fun isZeroPrice(price: Double? = 0.0): Boolean {
            return price == 0.0
        }

        /**
         *  Calculate the discount amount for the sale price if a discount exists, otherwise return the discount value
         * @param quantity is a [Double] with the quantity to calculate the sale price
         * @param product is a [ProductHVARAndCatalogs] with the data to set to cart
         * @return [Double] with the discount amount
         */
        fun getDiscountProductBySale(quantity: Double, product: ProductHVARAndCatalogs): Double {
            val price = getPriceProductBySale(quantity, product)
            // Returns the discount amount for one unit at the tiered price; for example price 9.5
            // with 10% gives 0.95. When discount is 0 or negative, that value itself is returned.
            return if ((product.discount) > 0) {
                price * (product.discount / 100.0)
            } else {
                product.discount.toDouble()
            }
        }

        /**
         * Evaluate if exists mix match promotion
         */
        fun isMixMatchOffer(product: ProductHVARAndCatalogs?): Boolean {
            // A null product or offer gives false.
            val offer = product?.product?.offerHVAR
            return offer?.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_MATCH.value
        }

        /**
         * Evaluate if exists special price promotion
         */
        fun isSpecialPrice(product: ProductHVARAndCatalogs?): Boolean {
            val offer = product?.product?.offerHVAR
            return offer?.offerTypeHVARId == PromotionInternalTypeHVAR.SPECIAL_PRICE.value
        }

        fun calculatePriceWithDiscount(
            price: Double,
            discount: Int
        ): Double {
            // Example: 100 with 15 gives 85. The result is not clamped, so a discount above 100
            // gives a negative price.
            return price - ((discount.toDouble() / 100) * price)
        }
    }
}
