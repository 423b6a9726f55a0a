/*
 * Tracks cart quantities of products that take part in two kinds of grouped offers, keyed by offer
 * id. addProduct and removeProduct read the product's offer type and pass it to the mix-match or
 * mix-combo handlers; other offer types and products with no offer are ignored. Mix-match state
 * keeps, for each offer, a list of groups that map product id to quantity, while mix-combo state
 * keeps one MixCombo per offer. Both maps stay null until the first add of their kind, and
 * timesApplied on each entry counts how often the required amount is met.
 */
package lat.brio.hvarcore.utils

import java.io.Serializable
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.GroupProductHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class OfferHandler : Serializable {
    /**
     * Offer id to one MixMatchGroup per offer group.
     */
    var mixMatch: HashMap<Int, MutableList<MixMatchGroup>>? = null
    var mixCombo: HashMap<Int, MixCombo>? = null

    fun addProduct(product: ProductHVARModel?, quantity: Double){
        when(product?.offerHVAR?.offerTypeHVARId){
            PromotionInternalTypeHVAR.MIX_MATCH.value -> addMixMatch(product, quantity)
            PromotionInternalTypeHVAR.MIX_COMBO.value -> addMixCombo(product, quantity)
        }
    }

    fun removeProduct(product: ProductHVARModel?) {
        when(product?.offerHVAR?.offerTypeHVARId){
            PromotionInternalTypeHVAR.MIX_MATCH.value -> removeMixMatch(product)
            PromotionInternalTypeHVAR.MIX_COMBO.value -> removeMixCombo(product)
        }
    }

    /**
     * Empties the maps but keeps them non-null, so later adds reuse them.
     */
    fun clear(){
        mixMatch?.clear()
        mixCombo?.clear()
    }

    // region Mix Match Functions
    private fun addMixMatch(product: ProductHVARModel?, quantity: Double){
        // The map is created before the id checks, so a product with missing ids still leaves an
        // empty, non-null map.
        if(mixMatch == null) mixMatch = HashMap()

        val productId: Int = product?.productGlobalId ?: return
        val offerId: Int = product.offerHVAR?.offerHVARId ?: return
        val groupId: Int = getOfferGroup(product)?.groupProductHVARId ?: return
        val price: Double = product.pricePiece ?: 0.0
        val offerGroups: MutableList<MixMatchGroup>? = mixMatch!![offerId]

        if(offerGroups != null){
            val groupProducts: MixMatchGroup? = getMixMatchGroup(offerGroups, groupId)

            if(groupProducts != null){
                // Overwrites the stored quantity instead of adding to it, so callers pass the
                // product's total quantity. No price is stored for a product added to an existing
                // group.
                groupProducts.products[productId] = quantity
            } else {
                // The group's required amount comes from the first product added to that group.
                offerGroups.add(MixMatchGroup(groupId, productId, quantity, price, getOfferGroup(product)?.amount ?: 0.0))
            }
        } else {
            mixMatch!![offerId] = mutableListOf(MixMatchGroup(groupId, productId, quantity, price, getOfferGroup(product)?.amount ?: 0.0))
        }
    }

    private fun removeMixMatch(product: ProductHVARModel?) {
        if(mixMatch == null) return

        val productId = product?.productGlobalId ?: return
        val offerId: Int = product.offerHVAR?.offerHVARId ?: return
        val groupId: Int = getOfferGroup(product)?.groupProductHVARId ?: return
        val mixMatchGroup: MixMatchGroup? = getMixMatchGroup(offerId, groupId)

        // The product keeps its entry with a zero quantity instead of being removed
        mixMatchGroup?.products?.put(productId, 0.0)
    }

    private fun getMixMatchGroup(offerId: Int, groupId: Int): MixMatchGroup?
    {
        val offerGroups = mixMatch?.get(offerId) ?: return null
        return getMixMatchGroup(offerGroups, groupId)
    }

    private fun getMixMatchGroup(offerGroups: MutableList<MixMatchGroup>, groupId: Int): MixMatchGroup?
    {
        return offerGroups.find { it.groupId == groupId }
    }

    /**
     * Returns the first offer group whose product list contains this product's global id, or null
     * if none does.
     */
    private fun getOfferGroup(product: ProductHVARModel?) : GroupProductHVAR?{
        if(product == null) return null

        return product.offerHVAR?.groupProductsHVAR?.find{
            it.products.find { groupProduct ->
                groupProduct.globalProductId == product.productGlobalId
            }?.globalProductId == product.productGlobalId
        }
    }

    data class MixMatchGroup(
            var groupId: Int,
            var products: HashMap<Int, Double>,
            var prices: HashMap<Int, Double>,
            var required: Double
    ) : Serializable {
        /**
         * Both values are truncated before the integer division: quantities 2.5 and 3.0 sum to
         * 5.5, which becomes 5, and required 2.0 becomes 2, giving 2. A required value below 1
         * truncates to 0, and the integer division then throws ArithmeticException.
         */
        val timesApplied: Int get() {
            return (products.values.sum().toInt() / required.toInt())
        }

        constructor(groupId: Int, productId: Int, quantity: Double, price: Double, amount: Double) : this (
                groupId = groupId,
                products = hashMapOf(Pair(productId, quantity)),
                prices = hashMapOf(Pair(productId, price)),
                required = amount
        )
    }
    // endregion Mix Match

    // region Mix Combo Functions
    private fun addMixCombo(product: ProductHVARModel?, quantity: Double) {
        if (mixCombo == null) mixCombo = HashMap()

        val productId = product?.productGlobalId ?: return
        val offerId = product.offerHVAR?.offerHVARId ?: return
        val offerGroup = mixCombo!![offerId]

        if (offerGroup != null) {
            offerGroup.products[productId] = quantity
        } else {
            // Required, free and gift are read only when the combo is first created, from the
            // product that creates it.
            val required = product.offerHVAR?.offerConfigurationHVAR?.requiredAmount
            val free = product.offerHVAR?.offerConfigurationHVAR?.freeAmount
            // Throws if the offer has no gift list or the list is empty.
            val giftProduct = product.offerHVAR?.giftProducts!!.first()

            mixCombo!![offerId] = MixCombo(productId, quantity, required, free, giftProduct)
        }
    }

    private fun removeMixCombo(product: ProductHVARModel?) {
        if (mixCombo == null) return

        val productId = product?.productGlobalId ?: return
        val offerId = product?.offerHVAR?.offerHVARId ?: return
        val offerGroup = mixCombo!![offerId] ?: return

        // Unlike mix match, the product's entry is removed entirely.
        offerGroup.products.remove(productId)

        // When the owner leaves, another remaining product becomes owner; HashMap key order
        // decides which one. The combo is dropped once no products remain.
        if(offerGroup.ownerId.equals(productId)){
            if(offerGroup.products.isNotEmpty()){
                offerGroup.ownerId = offerGroup.products.keys.first()
            } else {
                mixCombo!!.remove(offerId)
            }
        }
    }

    abstract class CommonMixOffer: Serializable {
        open var required: Double = 0.0
        open var products: HashMap<Int, Double> = HashMap<Int, Double>()
        /**
         * Divides before truncating: quantities summing to 5.5 with required 2.0 give 2.75, which
         * becomes 2.
         */
        val timesApplied: Int get() {
            return (products.values.sum() / required).toInt()
        }
    }

    data class MixCombo(
        var ownerId: Int,
        override var products: HashMap<Int, Double>,
        override var required: Double,
        var free: Double,
        var gift: ProductHVARModel
    ) : CommonMixOffer(), Serializable {
        /**
         * For example, 5 units with required 2.0 and free 1.0 apply the offer twice, giving 2.0
         * free.
         */
        val acquiredFree: Double get() {
            return timesApplied * free
        }

        /**
         * A missing required amount defaults to 99.0 and a missing free amount to 0.0.
         */
        constructor(productId: Int, quantity: Double, required: Double?, free: Double?, gift: ProductHVARModel) : this (
                ownerId = productId,
                products = hashMapOf(Pair(productId, quantity)),
                required = required ?: 99.0,
                free = free ?: 0.0,
                gift = gift
        )
    }

    // endregion Mix Combo
}
