/*
 * Builds the text for an offer from a string resource id. getOfferDescription picks a branch by
 * offer type: special-price and mix-match offers fill the resource with a quantity text from a
 * private helper and the sale price with digit grouping and two decimals, and every other type
 * yields an empty string. Each helper checks the type again and returns an empty string for any
 * type it does not handle.
 */
package lat.brio.hvarcore.utils

import android.content.Context

import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.OfferHVAR

class OfferFormatter {

    // region public functions
    fun getOfferDescription(
        offer: OfferHVAR,
        context: Context,
        offerDescription: Int? = null
    ) = offerDescription?.let {
        // This runs only when a resource id is given; a null id falls through to the trailing
        // elvis and yields an empty string.
        when (offer.offerTypeHVARId) {
            PromotionInternalTypeHVAR.DISCOUNT.value -> {
                ""
            }
            PromotionInternalTypeHVAR.SPECIAL_PRICE.value -> {
                // The resource must take two format arguments, for example "3" for the required
                // amount and "1,234.50" for a sale price of 1234.5. The separators follow the
                // default locale.
                context.resources.getString(
                    offerDescription,
                    this.setupSpecialPrice(offer),
                    String.format("%,.2f", offer.offerConfigurationHVAR.salePrice)
                )
            }
            PromotionInternalTypeHVAR.COMBO.value -> {
                ""
            }
            PromotionInternalTypeHVAR.MIX_COMBO.value -> {
                ""
            }
            PromotionInternalTypeHVAR.MIX_MATCH.value -> {
                context.resources.getString(
                    offerDescription,
                    this.setupMixMatch(offer),
                    String.format("%,.2f", offer.offerConfigurationHVAR.salePrice)
                )
            }
            else -> {
                ""
            }
        }
    } ?: ""
    // endregion

    // region private functions
    private fun setupMixMatch(offer: OfferHVAR): String {
        var products = ""

        when(offer.offerTypeHVARId) {
            PromotionInternalTypeHVAR.MIX_MATCH.value -> {
                // Only groups of product type (1) are listed
                offer.groupProductsHVAR.filter { it.groupProductTypeHVARId == 1 }.forEach {
                    // Joins the group's product names with " o ". A null productName falls back to
                    // the related product's nickName, and products with neither add nothing. A
                    // null product list gives an empty string.
                    val names = it.products?.fold("") { joinedNames, product ->
                        var nickname = product.productName

                        if(nickname == null) {
                            nickname = product.relatedProduct?.nickName
                        }

                        nickname?.let {
                            val sep = if(joinedNames.isNotEmpty()) " o " else ""
                            "$joinedNames$sep$nickname"
                        } ?: kotlin.run {
                            joinedNames
                        }
                    } ?: ""

                    if (products.isNotEmpty()) {
                        products += " y "
                    }
                    // Two groups with amounts 2 and 1 and the names A and B give "2 pza(s) de A y
                    // 1 pza(s) de B".
                    products += "${it.amount.toInt()} pza(s) de $names"
                }
            }
            else -> {

            }
        }

        return products
    }

    private fun setupSpecialPrice(offer: OfferHVAR): String {
        var cant = ""

        when(offer.offerTypeHVARId) {
            PromotionInternalTypeHVAR.SPECIAL_PRICE.value -> {
                // The required amount becomes a whole-number string.
                cant = offer.offerConfigurationHVAR.requiredAmount.toInt().toString()
            }
            else -> {

            }
        }

        return cant
    }
    // endregion
}
