/*
 * Keeps an in-memory cart for each sale id and works out its totals, savings and free items under
 * HVAR offers. SalesHVARModel caches one SalesHVAREntity per id. Each entity holds its line items
 * in an insertion-ordered map keyed by product global id, and one OfferHandler that tracks the
 * quantities for mix-match and mix-combo offers. Every add, increase or decrease reprices the item
 * itself, then feeds the handler, which recomputes mix-match unit prices or mix-combo gifts across
 * all items of the same offer. Free items live in a separate map that setFreeProducts or
 * setMixComboGiftProducts rebuild from each item's quantityGift.
 */
package lat.brio.brio3.data.local.hvar

import android.util.SparseArray
import java.io.Serializable
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.utils.HVARPRoduct
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.OfferHVAR
import lat.brio.hvarcore.model.ProductHVARModel
import lat.brio.hvarcore.utils.OfferHandler

object SalesHVARModel {

    /**
     * This is only the starting capacity of the SparseArray, which grows if more sale ids are
     * requested.
     */
    private const val SALES_CAPACITY = 3
    /**
     * Nothing in this object removes an entry, so each cached sale lives as long as the object
     * that holds it.
     */
    private val sales = SparseArray<SalesHVAREntity>(SALES_CAPACITY)

    /**
     * Repeated calls with the same id return the same instance, so all callers share its state. A
     * new entity is created and stored only when SparseArray returns null for an unknown id.
     */
    fun createOrGetCachedSale(saleId: Int): SalesHVAREntity {
        return sales[saleId] ?: run {
            val sale = SalesHVAREntity(saleId)
            sales.put(saleId, sale)
            sale
        }
    }


    /**
     * Being a data class with only saleId in its constructor, equals, hashCode and copy consider
     * saleId alone. Products, tax and handler state are ignored.
     */
    data class SalesHVAREntity(
        val saleId: Int
    ) : Serializable {
        /**
         * Multiplied directly by total in tax. For example, a total of 200 and a value of 0.16
         * give a tax of 32.
         */
        var taxPercentage: Double = 0.0
        /**
         * Changed only through addMixMatchProduct, deleteProduct and clear. Its mixMatch and
         * mixCombo maps are read to price offers.
         */
        private val offerHandler = OfferHandler()

        /**
         * Keyed by saleProductId, the product global id. LinkedHashMap keeps first-insertion
         * order, and replacing an existing key keeps its position.
         */
        var saleHVARProducts: MutableMap<Int, SalesHVARProductEntity> = LinkedHashMap()
        /**
         * Rebuilt from scratch by setFreeProducts and setMixComboGiftProducts. Its values are
         * copies or new entities, never the objects held in saleHVARProducts.
         */
        var saleHVARFreeProducts: MutableMap<Int, SalesHVARProductEntity> = LinkedHashMap()

        /**
         * Matches items on both offer type and offer id. Items whose catalog product has no global
         * id are dropped by mapNotNull.
         */
        private fun getSaleProductKeysForOffer(offer: OfferHVAR): List<Int> {
            val matching = this.saleHVARProducts.filter {
                it.value.product.offer?.offerTypeHVARId == offer.offerTypeHVARId
                        && it.value.getOfferObject()?.offerHVARId == offer.offerHVARId
            }
            return matching.mapNotNull {
                it.value.product.product?.productGlobalId
            }
        }

        /**
         * Zeroes the gift on every item of the offer, so after setMixComboGift only the owner
         * named by the handler keeps one.
         */
        private fun resetMixComboOffer(offer: OfferHVAR) {
            val keys = this.getSaleProductKeysForOffer(offer = offer)
            for (key in keys) {
                this.getProduct(productId = key)?.quantityGift = 0.0
            }
        }

        /**
         * Clears units and offer price on every item of the offer, so items outside a complete
         * match fall back to wholesale pricing in getSubTotal.
         */
        private fun resetMixMatchSaleProducts(offer: OfferHVAR) {
            val keys = this.getSaleProductKeysForOffer(offer = offer)
            for (key in keys) {
                val product = this.getProduct(productId = key)
                product?.mixMatchOfferPrice = 0.0
                product?.mixMatchOfferUnits = 0.0
            }
        }

        /**
         * Works in two passes over the offer's groups from the handler. The first spreads required
         * times matches units over each group's products and sums their list cost. The second
         * gives each product a price scaled from the configured sale price.
         */
        private fun updateMixMatch(offer: OfferHVAR, times: Int) {
            // Accumulated across all groups of the offer, not per group.
            var costPerMatch = 0.0

            // eval cost per match
            this.offerHandler.mixMatch?.get(offer.offerHVARId)?.forEach { group ->
                var remainder = -1
                group.products.forEach { (productId, quantity) ->
                    if (quantity > 0) {
                        if (remainder == -1) {
                            // For example, required 2 and times 3 give 6 units to spread over the
                            // group's products in map order.
                            remainder = group.required.toInt() * times
                        }

                        val product = this.getProduct(productId)
                        product?.let {
                            // Example: with remainder 6, a first product of quantity 4 gets 4
                            // units and leaves 2. A next product of quantity 5 gets those 2, and
                            // any later product gets 0.
                            if (remainder > it.quantity) {
                                product.mixMatchOfferUnits = product.quantity
                                remainder -= product.quantity.toInt()
                            } else {
                                product.mixMatchOfferUnits = remainder.toDouble()
                                remainder = 0
                            }
                            val productPrice = group.prices[productId]
                            if (productPrice != null) {
                                // A product with no entry in group.prices still uses up units but
                                // adds nothing to the cost.
                                costPerMatch += product.mixMatchOfferUnits * productPrice
                            }
                        }
                    }
                }
            }

            // eval offer prices per unit
            this.offerHandler.mixMatch?.get(offer.offerHVARId)?.forEach { group ->
                val discountPerGroupMatch = offer.offerConfigurationHVAR.salePrice!! / costPerMatch
                // Worked example: one group with required 2, times 1, and a product of list price
                // 60 and quantity 3 gives units 2 and cost 120. A configured sale price of 90
                // gives a ratio of 0.75. With times 2 and quantity 4 the cost is 240, the ratio
                // 0.375 and salePrice again 0.75.
                val salePrice: Double = discountPerGroupMatch * times

                group.products.forEach { (productId, quantity) ->
                    if (quantity > 0) {
                        val product = this.getProduct(productId)
                        product?.let {
                            val productPrice = group.prices[productId]
                            if (productPrice != null) {
                                // Continuing the example, the offer price is 60 × 0.75 = 45 per
                                // unit, so the matched units total 90 for each match.
                                product.mixMatchOfferPrice = productPrice * salePrice
                            }
                        }
                    }
                }
            }
        }

        /**
         * The reset always runs first, so an offer that is no longer complete reverts to
         * wholesale. Prices are then recomputed only when the handler holds every configured group
         * and each has timesApplied above zero.
         */
        private fun setMixMatchPrice(salesProduct: SalesHVARProductEntity?) {
            if (salesProduct == null) return

            salesProduct.getOfferObject()?.let { offer ->
                if (offer.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_MATCH.value) {
                    salesProduct.product.offer?.let { specificOffer ->
                        this.resetMixMatchSaleProducts(specificOffer)

                        // The number of groups the offer is configured with, compared against the
                        // groups the handler has seen.
                        val totalOfferUnits = specificOffer.groupProductsHVAR.size
                        val offerUnits = this.offerHandler.mixMatch?.get(specificOffer.offerHVARId)
                        val validGroup = offerUnits?.filter { it.timesApplied > 0 }
                        if (totalOfferUnits > 0 && offerUnits != null && totalOfferUnits == offerUnits.size
                            && validGroup != null && totalOfferUnits == validGroup.size
                        ) {
                            // Full matches are limited by the scarcest group. For example,
                            // timesApplied of 3, 1 and 2 give times 1.
                            val times = offerUnits.map { it.timesApplied }.minOrNull() ?: 0
                            if (times > 0) {
                                this.updateMixMatch(offer = specificOffer, times = times)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Zeroes every gift of the offer, then hands the handler's acquiredFree, capped by
         * evalMaxQuantity against the gift product, to the item named by ownerId. It then
         * reapplies that item's promotion so priceComboSaving follows the new gift.
         */
        private fun setMixComboGift(salesProduct: SalesHVARProductEntity?) {
            if (salesProduct == null) return

            salesProduct.getOfferObject()?.let { offer ->
                if (offer.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_COMBO.value) {
                    salesProduct.product.offer?.let { specificOffer ->
                        this.resetMixComboOffer(specificOffer)

                        val product = this.offerHandler.mixCombo?.get(specificOffer.offerHVARId)
                        // Falls back to 0.0 when the handler has no mix-combo entry for this
                        // offer.
                        val quantityAcquired = product?.acquiredFree ?: 0.0

                        val productQuantitySelected: Double = HVARPRoduct.evalMaxQuantity(
                            product = product?.gift, quantity = quantityAcquired
                        )
                        val saleProduct = product?.let {
                            this.getProduct(it.ownerId)
                        }
                        // If ownerId is not in the cart, no item receives the gift, while the
                        // reset above has already zeroed the others.
                        saleProduct?.quantityGift = productQuantitySelected
                        saleProduct?.applyProductPromotion(productQuantitySelected)
                    }
                }
            }
        }

        fun hasProducts(): Boolean {
            return saleHVARProducts.isNotEmpty()
        }

        /**
         * Recomputed from total on every read; nothing is cached.
         */
        val tax: Double
            get() = this.total * this.taxPercentage

        val subTotal: Double
            get() = priceWholeSaleTotal

        /**
         * Get total of the sale this is the result of PriceWholeSale - Discount
         * @return total of the sale
         */
        val total: Double
            get() {
                // Sums getSubTotal over the items. Non-mix-match lines are each rounded to cents
                // before they are summed. An empty cart gives 0.0.
                var total = 0.0
                if (this.hasProducts()) {
                    saleHVARProducts.onEach { (_, value) ->
                        total += value.getSubTotal(value)
                    }
                }
                return total
            }

        /**
         * Get the total price whole sale of the products
         * @return total price whole sale
         */
        val priceWholeSaleTotal: Double
            get() {
                // Uses the same per-item getSubTotal as total, so both properties return the same
                // value.
                var priceWholeSale = 0.0
                if (this.hasProducts()) {
                    saleHVARProducts.onEach { (_, value) ->
                        priceWholeSale += value.getSubTotal(value)
                    }
                }
                return priceWholeSale
            }

        /**
         * Get the total saving of the products, including combo savings
         * @return total saving
         */
        val totalSaving: Double
            get() {
                // Adds each item's saving against the catalog price, then every item's
                // priceComboSaving, which is nonzero only for combo and mix-combo offers.
                var totalSaving = 0.0
                if (this.hasProducts()) {
                    var totalPromotions = 0.0
                    saleHVARProducts.onEach { (_, value) ->
                        totalSaving += value.getPriceTotalSaving(value)
                        totalPromotions += value.priceComboSaving
                    }
                    totalSaving += totalPromotions
                }
                return totalSaving
            }

        /**
         * The entity itself stays cached in SalesHVARModel under the same saleId. Clearing the
         * handler makes later offers start counting from zero.
         */
        fun clear() {
            // saleHVARFreeProducts is cleared along with the cart.
            this.saleHVARProducts.clear()
            this.saleHVARFreeProducts.clear()
            this.offerHandler.clear()
        }

        private fun containsProduct(productId: Int): Boolean {
            return saleHVARProducts.containsKey(productId)
        }

        /**
         * Returns null for ids not in the cart.
         */
        fun getProduct(productId: Int): SalesHVARProductEntity? {
            return if (containsProduct(productId)) saleHVARProducts[productId] else null
        }

        /**
         * Adds one unit. Sale type 1 takes the product from orderDetails and any other type from
         * productHVAR. Catalog entries without a product or global id are ignored. An existing
         * item is increased, which is capped at stock.
         */
        fun addProduct(productCatalogs: ProductHVARAndCatalogs) {
            val product = if (productCatalogs.saleType == 1) productCatalogs.orderDetails?.productHVAR
            else productCatalogs.productHVAR
            product?.let {
                val productId = it.productGlobalId
                productId?.let {
                    if (containsProduct(productId = productId)) {
                        saleHVARProducts[productId]?.increase()
                    } else {
                        val saleEntity = SalesHVARProductEntity(
                            typeProductSale = productCatalogs.saleType,
                            saleProductId = productId,
                            sku = product.skuInternal,
                            quantity = 1.0,
                            product = productCatalogs
                        )
                        // A new item is priced, stored and reported to the offer handler in a
                        // single step.
                        this.applyChangesForProduct(saleEntity)
                    }
                }
            }
        }

        /**
         * When an item with the same id exists, the existing entity is kept and repriced with the
         * merged quantity from fixQuantity. Otherwise the incoming entity is stored as it is.
         */
        fun addSaleHVARProduct(salesProduct: SalesHVARProductEntity) {
            val product = if (salesProduct.typeProductSale == 1) salesProduct.product.orderDetails?.productHVAR
            else salesProduct.product.productHVAR
            product?.let {
                val productId = product.productGlobalId
                productId?.let {
                    if (containsProduct(productId = productId)) {
                        this.saleHVARProducts[productId]?.let { entity ->
                            entity.quantity = this.fixQuantity(
                                productSale = entity,
                                updatedProductSale = salesProduct
                            )
                            this.applyChangesForProduct(entity)
                        }
                    } else {
                        this.applyChangesForProduct(salesProduct)
                    }
                }
            }
        }

        /**
         * The item must be in the map before addMixMatchProduct runs, because setMixMatchPrice and
         * setMixComboGift find the offer's items through getProduct.
         */
        private fun applyChangesForProduct(salesProduct: SalesHVARProductEntity) {
            salesProduct.applyProductPromotion(salesProduct.quantity)
            salesProduct.applyPriceWholeSale(salesProduct.quantity)
            this.saleHVARProducts[salesProduct.saleProductId] = salesProduct
            // handler for mixMatch & mixCombo
            this.addMixMatchProduct(salesProduct = salesProduct)
        }

        /**
         * Reports the item's whole current quantity to the handler, then recomputes mix-match
         * prices or the mix-combo gift. Other offer types need no cross-item work.
         */
        fun addMixMatchProduct(salesProduct: SalesHVARProductEntity) {
            // handler for mixMatch & mixCombo
            this.offerHandler.addProduct(
                product = salesProduct.product.product, quantity = salesProduct.quantity
            )
            when (salesProduct.getOfferObject()?.offerTypeHVARId) {
                PromotionInternalTypeHVAR.MIX_MATCH.value -> {
                    this.setMixMatchPrice(salesProduct = salesProduct)
                }
                PromotionInternalTypeHVAR.MIX_COMBO.value -> {
                    this.setMixComboGift(salesProduct = salesProduct)
                }
            }
        }

        /**
         * Example: 3 in the cart plus 2 incoming give 5, capped by evalMaxQuantity against the
         * incoming productHVAR. Without that product, the old quantity is returned and the
         * incoming units are not added.
         */
        private fun fixQuantity(
            productSale: SalesHVARProductEntity, updatedProductSale: SalesHVARProductEntity
        ): Double {
            val newQuantity: Double = productSale.quantity + updatedProductSale.quantity
            val product: ProductHVARModel? = updatedProductSale.product.productHVAR
            product?.let {
                return HVARPRoduct.evalMaxQuantity(product = product, quantity = newQuantity)
            }
            return productSale.quantity
        }

        /**
         * Only an existing id is replaced. The new entity is neither repriced nor reported to the
         * handler, and it is stored under productId whatever its own saleProductId is.
         */
        fun updateProduct(productId: Int, hvarProduct: SalesHVARProductEntity) {
            if (containsProduct(productId = productId)) {
                this.saleHVARProducts[productId] = hvarProduct
            }
        }

        /**
         * The item leaves the handler and the map before recomputation, so it no longer counts
         * toward the offer. The removed item is used only to find which offer to recompute.
         */
        fun deleteProduct(productId: Int) {
            val item = this.getProduct(productId)
            item?.let {
                this.offerHandler.removeProduct(it.product.product)
                saleHVARProducts.remove(productId)
                // handler for mixMatch & mixCombo
                this.setMixMatchPrice(salesProduct = it)
                this.setMixComboGift(salesProduct = it)
            }
        }

        /**
         * increase stops at stock and reprices the item; the handler then receives the new total
         * quantity.
         */
        fun increaseProduct(productId: Int) {
            if (this.containsProduct(productId = productId)) {
                this.saleHVARProducts[productId]?.increase()
                // handler for mixMatch & mixCombo
                this.getProduct(productId)?.let {
                    this.addMixMatchProduct(salesProduct = it)
                }
            }
        }

        /**
         * decrease stops at zero, and the item stays in the map with quantity 0 rather than being
         * removed.
         */
        fun decreaseProduct(productId: Int) {
            if (this.containsProduct(productId = productId)) {
                this.saleHVARProducts[productId]?.decrease()
                // handler for mixMatch & mixCombo
                this.getProduct(productId)?.let {
                    this.addMixMatchProduct(salesProduct = it)
                }
            }
        }

        /**
         * Returns a new list in insertion order, but it holds the same entity objects, so changing
         * them changes the cart.
         */
        fun getProducts(): List<SalesHVARProductEntity> {
            val products = mutableListOf<SalesHVARProductEntity>()
            saleHVARProducts.onEach { (_, value) ->
                products.add(value)
            }
            return products.toList()
        }

        /**
         * Each call first changes the stored free entries themselves, zeroing their prices and
         * marking them as gifts.
         */
        fun getFreeProducts(): List<SalesHVARProductEntity> {
            val products = mutableListOf<SalesHVARProductEntity>()
            saleHVARFreeProducts.onEach { (_, value) ->
                cleanDataGift(value)
                products.add(value)
            }
            return products.toList()
        }


        /**
         * Rebuilds the free map, giving each item that has a non-discount offer and a positive
         * gift a copy whose quantity is the gift. The copy runs the primary constructor, so body
         * fields such as prices start at their defaults while the product object is shared. The
         * returned list holds one Unit per cart item and carries no data.
         */
        fun setFreeProducts(): List<Unit> {
            val products = mutableListOf<Unit>()
            this.saleHVARFreeProducts.clear()
            this.saleHVARProducts.onEach { (keyId, value) ->
                value.getOfferObject()?.let { offer ->
                    if (offer.offerTypeHVARId != PromotionInternalTypeHVAR.DISCOUNT.value
                        && value.quantityGift > 0.0) {
                        saleHVARFreeProducts[keyId] = value.copy()
                        saleHVARFreeProducts[keyId]?.let{
                            it.quantity = value.quantityGift
                        }
                    }
                }
                products.add(Unit)
            }
            return products.toList()
        }

        /**
         * Rebuilds the free map keyed by the first gift product's global id, or 0 without one. An
         * item of a later offer that names the same gift product replaces an earlier entry.
         */
        fun setMixComboGiftProducts(): List<Unit> {
            val products = mutableListOf<Unit>()
            this.saleHVARFreeProducts.clear()
            saleHVARProducts.onEach { (_, mixMatchProduct) ->
                mixMatchProduct.getOfferObject()?.let { offer ->
                    if (offer.offerTypeHVARId != PromotionInternalTypeHVAR.DISCOUNT.value) {
                        if (mixMatchProduct.quantityGift > 0.0) {
                            offer.giftProducts?.let { gift ->
                                val product: ProductHVARModel? = gift.first()
                                product?.let {
                                    val productId = product.productGlobalId ?: 0
                                    val mixedComboOfferProduct: SalesHVARProductEntity
                                    // A mix-combo gift becomes a new entity for the gift product
                                    // itself. Other offer types copy the cart item with its gift
                                    // quantity.
                                    if (offer.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_COMBO.value) {
                                        val productHVARAndCatalogs = ProductHVARAndCatalogs()
                                        productHVARAndCatalogs.productHVAR = product
                                        productHVARAndCatalogs.quantity = mixMatchProduct.quantityGift
                                        productHVARAndCatalogs.orderHVARId = mixMatchProduct.product.orderHVARId
                                        productHVARAndCatalogs.storeId = mixMatchProduct.product.storeId

                                        var quantityInCart = 0.0
                                        var discount = 0.0
                                        // The stock check applies only when the gift product is
                                        // already in the cart with a positive quantity.
                                        if ((this.saleHVARProducts[productId]?.quantity
                                                ?: 0.0) > 0.0
                                        ) {
                                            val totalStock = HVARPRoduct.getStock(
                                                this.saleHVARProducts[productId]?.product?.productHVAR,
                                            )
                                            quantityInCart = this.saleHVARProducts[productId]?.quantity
                                                ?: 0.0
                                            val totalQuantity =
                                                quantityInCart + productHVARAndCatalogs.quantity
                                            // reduce the gift by the units that exceed the stock
                                            if (totalQuantity > totalStock) {
                                                // Example: 4 in the cart, a gift of 3 and stock 5
                                                // give a total of 7, so the excess is 2 and the gift
                                                // drops to 1.
                                                discount = totalQuantity - totalStock
                                            }
                                            if (discount > 0.0) {
                                                productHVARAndCatalogs.quantity -= discount
                                            }
                                        }

                                        mixedComboOfferProduct = SalesHVARProductEntity(
                                            saleProductId = productId,
                                            typeProductSale = mixMatchProduct.typeProductSale,
                                            sku = product.skuInternal,
                                            quantity = productHVARAndCatalogs.quantity,
                                            product = productHVARAndCatalogs
                                        )
                                    } else {
                                        mixedComboOfferProduct = mixMatchProduct.copy().apply {
                                            this.quantity = mixMatchProduct.quantityGift
                                        }
                                    }
                                    this.saleHVARFreeProducts[productId] = mixedComboOfferProduct
                                }
                            }
                        }
                    }
                }
                products.add(Unit)
            }
            return products.toList()
        }

        /**
         * Zeroing both prices and setting isGift marks the entry as free.
         */
        private fun cleanDataGift(saleProduct: SalesHVARProductEntity) {
            saleProduct.apply {
                priceProduct = 0.0
                priceWithWholeSale = 0.0
                isGift = true
            }
        }

        /**
         * One cart line. equals, hashCode and copy consider only the constructor fields, not the
         * price fields in the body.
         */
        data class SalesHVARProductEntity(
            val saleProductId: Int,
            val typeProductSale: Int,
            var sku: String?,
            var quantity: Double,
            var product: ProductHVARAndCatalogs
        ) : Serializable {

            /**
             * Set as a side effect of getPriceTotalSaving from the catalog price, and not
             * otherwise.
             */
            var priceProduct: Double = 0.0
            /**
             * Unit price for the current quantity, set by applyPriceWholeSale.
             */
            var priceWithWholeSale: Double = 0.0
            /**
             * Total saving from gifted units, added separately in totalSaving.
             */
            var priceComboSaving: Double = 0.0
            /**
             * Per-unit reduction subtracted from priceWithWholeSale in getSubTotal and
             * getPriceTotalSaving.
             */
            var priceDiscount: Double = 0.0
            /**
             * Per-unit price for matched units, computed in updateMixMatch.
             */
            var mixMatchOfferPrice: Double = 0.0
            /**
             * How many of this item's units are inside complete mix-match matches.
             */
            var mixMatchOfferUnits: Double = 0.0
            /**
             * Free units earned by a combo, or assigned to the owner item of a mix-combo.
             */
            var quantityGift: Double = 0.0
            var isGift: Boolean = false

            /**
             * Stores the price HVARPRoduct returns for this quantity; getSubTotal later multiplies
             * it by quantity.
             */
            fun applyPriceWholeSale(quantity: Double) {
                this.priceWithWholeSale = HVARPRoduct.getPriceProductBySale(
                    quantity = quantity, productCatalogs = product,
                )
            }

            /**
             * Offer types not listed here, including mix-match, leave all price fields as they
             * were.
             */
            fun applyProductPromotion(quantity: Double) {
                when (this.getOfferObject()?.offerTypeHVARId) {
                    PromotionInternalTypeHVAR.COMBO.value -> {
                        setComboGiftQuantity(
                            this.getOfferObject(),
                            quantity,
                        )
                        // Must run after setComboGiftQuantity so the saving uses the gift just
                        // computed.
                        setComboDiscountPrice(this.quantityGift)
                    }
                    PromotionInternalTypeHVAR.MIX_COMBO.value -> {
                        // Uses the quantityGift that setMixComboGift assigned. The quantity
                        // argument is not read here.
                        setMixedComboDiscountPrice(quantityGift = this.quantityGift)
                    }
                    PromotionInternalTypeHVAR.SPECIAL_PRICE.value -> {
                        setSpecialPrice()
                    }
                    PromotionInternalTypeHVAR.DISCOUNT.value -> {
                        setDiscountValue()
                    }
                }
            }

            /**
             * Example: required 3, free 1 and quantity 7 give (7 / 3).toInt() × 1 = 2 gifts.
             */
            private fun setComboGiftQuantity(
                offer: OfferHVAR?,
                quantity: Double,
            ) {
                var quantityGift: Double
                offer!!.offerConfigurationHVAR.requiredAmount.let { requiredQuantity ->
                    // total items in cart
                    if (quantity >= requiredQuantity) {
                        // Quantity of items selected
                        quantityGift =
                            ((quantity / requiredQuantity).toInt() * offer.offerConfigurationHVAR.freeAmount).toDouble()

                        // With stock validation on, the gift is limited to the stock left after
                        // the bought units. For example, stock 8 and quantity 7 leave 1, so 2
                        // gifts become 1; stock 7 leaves 0, so no gifts.
                        if (AppPreferences.validateStock) {
                            // Can restrict gift product by entering the quantity
                            val totalStock: Double = HVARPRoduct.getStock(this.product.product) - quantity
                            if (quantityGift > totalStock && totalStock <= 0.0) {
                                quantityGift = 0.0
                            } else if (quantityGift > totalStock && totalStock > 0) {
                                quantityGift = totalStock
                            }
                        }

                    } else {
                        quantityGift = 0.0
                    }
                }
                this.quantityGift = quantityGift
            }

            private fun setComboDiscountPrice(quantityGift: Double) {
                this.getProductHVARObject()?.let {
                    // A missing piece price counts as 0.0, giving no saving.
                    priceComboSaving = quantityGift * (it.pricePiece ?: 0.0)
                }
            }

            private fun setMixedComboDiscountPrice(quantityGift: Double) {
                this.getProductHVARObject()?.let { product ->
                    val specificOfferPrice = HVARPRoduct.getProductOffer(product)?.pricePiece ?: 0.0
                    priceComboSaving = quantityGift * specificOfferPrice
                }
            }

            /**
             * Reads the current quantity property rather than the argument passed to
             * applyProductPromotion.
             */
            private fun setDiscountValue() {
                priceDiscount = HVARPRoduct.getDiscountProductBySale(
                    quantity = quantity, product = product,
                )
            }

            /**
             * Example: a price of 40 and a promotional price of 35 give a per-unit discount of 5.
             */
            private fun setSpecialPrice() {
                product.price.let {
                    priceDiscount = it - HVARPRoduct.getPriceProductPromotion(
                        item = product, price = it
                    )
                }
            }

            /**
             * Get the final price of the Sale this is the result of PriceWholeSale - PriceDiscount
             * @return final price of the product
             */
            val priceWholeSaleAndDiscount: Double
                get() = priceWithWholeSale - priceDiscount

            /**
             * Looks at product.offer first, then the productHVAR offer, then the one under
             * orderDetails.
             */
            fun getOfferObject(): OfferHVAR? {
                return this.product.offer ?: run {
                    this.product.productHVAR?.offerHVAR
                        ?: this.product.orderDetails?.productHVAR?.offerHVAR
                }
            }

            private fun getProductHVARObject(): ProductHVARModel? {
                return this.product.productHVAR ?: run {
                    this.product.orderDetails?.productHVAR
                }
            }

            /**
             * Stock is read from product.product. The item is repriced even when already at stock
             * and unchanged.
             */
            fun increase() {
                product.product.also { product ->
                    val totalStock = HVARPRoduct.getStock(product)
                    if (quantity < totalStock) {
                        quantity += 1
                    }
                }
                applyPriceWholeSale(quantity)
                applyProductPromotion(quantity)
            }

            fun decrease() {
                if (quantity > 0) {
                    quantity -= 1
                }
                applyPriceWholeSale(quantity)
                applyProductPromotion(quantity)
            }

            /**
             * Get the saving price of each product in the cart
             * Example: 38 - ( 40 - 5 ) = 3
             * @param saleEntity the product in the cart with discount applied
             * @return saving price
             */
            fun getPriceTotalSaving(saleEntity: SalesHVARProductEntity): Double {
                // Mix-match items save (wholesale − offer price) × matched units; for example, (60
                // − 45) × 2 = 30. The offer type is checked on saleEntity, but the values come
                // from this.
                return if (saleEntity.getOfferObject()?.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_MATCH.value) {
                    ((this.priceWithWholeSale * this.mixMatchOfferUnits) - (this.mixMatchOfferPrice * this.mixMatchOfferUnits))
                } else {
                    // 38 - ( 40 - 5 ) = 3 = 38 - 35 = 3
                    this.priceProduct = HVARPRoduct.getPriceProduct(product)
                    val priceTotal = priceProduct - (saleEntity.priceWithWholeSale - saleEntity.priceDiscount)
                    val quantity = quantity
                    val count = priceTotal * quantity
                    // Math.rint rounds to the nearest whole cent, with ties going to the even
                    // value. For example, a count of 3.3333 becomes 333 and then 3.33.
                    val countWithTwoDigit: Double = Math.rint(count * 100)
                    countWithTwoDigit / 100
                }
            }

            /**
             * Get the price by quantity
             * Example: 38 - 5 = 33 * 5 = 165
             * @param saleEntity the product in the cart with discount applied
             * @return subTotal
             */
            fun getSubTotal(saleEntity: SalesHVARProductEntity): Double {
                // Checks only product.offer, without the fallbacks in getOfferObject. Example:
                // offer price 45 × 2 matched units plus 1 leftover at 60 gives 150, unrounded.
                return if (saleEntity.product.offer?.offerTypeHVARId == PromotionInternalTypeHVAR.MIX_MATCH.value) {
                    ((this.mixMatchOfferPrice * this.mixMatchOfferUnits)
                            + ((this.quantity - this.mixMatchOfferUnits) * this.priceWithWholeSale))
                } else {
                    // Example: (38 − 5) × 5 = 165, rounded to cents.
                    val priceTotal = (this.priceWithWholeSale - this.priceDiscount)
                    val count = priceTotal * this.quantity
                    val countWithTwoDigit: Double = Math.rint(count * 100)
                    countWithTwoDigit / 100
                }
            }
        }
    }
}
