/*
 * Keeps an in-memory cache of sales keyed by sale id and models each sale as a map from product id
 * to a line that holds a quantity. Callers get a sale from createOrGetCachedSale, which creates
 * and stores one on first request. They then add, set, increase, decrease or remove lines on it.
 * Totals, tax and discounts are worked out again from the lines on each read rather than stored.
 * When an existing product is added again, tablets add one unit, while other devices apply the
 * catalog item's signed quantity.
 */
package lat.brio.brio3.data.local.product

import android.util.SparseArray

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale

import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

object SalesModel {
    /**
     * This is only the initial size of the SparseArray, which grows as more sales are stored.
     */
    private const val SALES_CAPACITY = 3
    private var sales: SparseArray<SalesEntity> =
        SparseArray<SalesEntity>(SALES_CAPACITY)

    var bannerPromotionId = HashMap<Int, Int>()

    var bannerPromotionactiveId = HashMap<Int, Int>()

    var bannerPromotionRemember = HashMap<Int, Int>()

    /**
     * Repeated calls with the same id return the same instance, so changes made to it are seen by
     * later callers without calling updateCachedSale.
     */
    fun createOrGetCachedSale(saleId: Int): SalesEntity {
        return if (sales[saleId] != null)
            sales[saleId]
        else {
            val sale = SalesEntity(saleId)
            sales.put(saleId, sale)
            sale
        }
    }

    /**
     * Replaces whatever is cached under saleId, and the id is not checked against sale.saleId.
     */
    fun updateCachedSale(saleId: Int, sale: SalesEntity) {
        sales.put(saleId, sale)
    }

    @Entity(tableName = "sales_table")
    data class SalesEntity(@PrimaryKey(autoGenerate = false) val saleId: Int) : Serializable {
        @ColumnInfo(name = "products")
        var saleProducts: MutableMap<Int, SalesProductEntity> = mutableMapOf()

        @ColumnInfo(name = "taxPercentage")
        var taxPercentage = 0.0

        fun hasProducts(): Boolean {
            return !saleProducts.isEmpty()
        }

        /**
         * Tax is the rounded total times taxPercentage, so a total of 100.0 with a percentage of
         * 0.16 gives 16.0.
         */
        fun getTax(): Double {
            return this.getTotal() * taxPercentage
        }

        /**
         * The subtotal is the same value as getTotal, with no tax added or removed.
         */
        fun getSubTotal(): Double {
            return this.getTotal()
        }

        /**
         * Each entry is merged through addBulkProduct, so quantities of products already in the
         * sale are added to rather than replaced.
         */
        fun updateProducts(products: List<SalesProductEntity>) {
            products.forEach {
                addBulkProduct(it)
            }
        }

        /**
         * Sums each line's already rounded total, then counts the digits after the point in the
         * sum's text. For example, 0.1 + 0.2 gives 0.30000000000000004, which has more than two
         * decimals and becomes 0.3.
         */
        fun getTotal(): Double {
            var total = 0.0
            if (hasProducts()) {
                for ((_, value) in saleProducts) {
                    total += value.getTotal()
                }

                val totalText = BigDecimal(total.toString())
                val decimalPlaces = totalText.toPlainString().let {
                    it.length - 1 - it.indexOf(".")
                }

                // Round the sum to two decimals when it carries more
                if (decimalPlaces > 2) {
                    val totaltwoDecimals: String = java.lang.String.format(Locale.US, "%.2f", total)
                    total = totaltwoDecimals.toDouble()
                }

            }
            return total
        }

        /**
         * Sums each line's promotion discount, and unlike getTotal the sum is not rounded again.
         */
        fun getDiscountTotal(): Double {
            var total = 0.0
            if (hasProducts()) for ((_, value) in saleProducts) {
                total += value.getTotalDiscout()
            }
            return total
        }

        /**
         * Zeroing acumPromotion on each line's catalog item makes getDiscountTotal return 0 until
         * promotions are counted again.
         */
        fun resetDiscountTotal() {
            if (hasProducts()) for ((_, value) in saleProducts) {
                value.product.acumPromotion = 0

            }
        }

        fun clear() {
            saleProducts.clear()
        }

        private fun containsProduct(productId: Int): Boolean {
            return saleProducts.containsKey(productId)
        }

        fun getProduct(productId: Int): SalesProductEntity? {
            return if (containsProduct(productId))
                saleProducts.get(productId)
            else
                null
        }

        /**
         * Does nothing when the catalog item has no product, and a null product id uses key 0. For
         * an existing line off tablet, the quantity is truncated and applied one unit at a time:
         * 2.5 gives two increases and -2 gives two decreases, which stop at zero.
         */
        fun addProduct(productAndCatalog: ProductAndCatalogs) {
            val product = productAndCatalog.product ?: return
            if (containsProduct(product.id ?: 0)) {
                if (AppPreferences.isTabletDevice()) {
                    saleProducts[product.id]?.increase()
                } else {
                    if (productAndCatalog.quantity > 0) {
                        for (i in 0 until (productAndCatalog.quantity.toInt())) {
                            saleProducts[product.id]?.increase()
                        }
                    } else {
                        for (i in 0 until (productAndCatalog.quantity.toInt() * -1)) {
                            saleProducts[product.id]?.decrease()
                        }
                    }
                }

            } else {
                // On tablets a new line always starts at one unit, whatever the item's quantity.
                if (AppPreferences.isTabletDevice()) {
                    saleProducts.put(
                        product.id ?: 0,
                        SalesProductEntity(
                            product.id ?: 0,
                            product.sku,
                            1.0,
                            productAndCatalog
                        )
                    )
                } else {
                    // A zero quantity starts the line at one unit. In the branch below, a negative
                    // quantity is clamped to 0, so the line is created empty.
                    if (productAndCatalog.quantity == 0.0) {
                        saleProducts.put(
                            product.id ?: 0,
                            SalesProductEntity(
                                product.id ?: 0,
                                product.sku,
                                1.0,
                                productAndCatalog
                            )
                        )
                    } else {
                        saleProducts.put(
                            product.id ?: 0,
                            SalesProductEntity(
                                product.id ?: 0,
                                product.sku,
                                productAndCatalog.quantity.coerceAtLeast(0.0),
                                productAndCatalog
                            )
                        )
                    }

                }

            }
        }

        /**
         * Sets the quantity outright instead of adding to it, and creates the line if it is
         * missing.
         */
        fun addUnitProduct(productAndCatalog: ProductAndCatalogs, quantity: Double) {
            val product = productAndCatalog.product ?: return
            if (containsProduct(product.id ?: 0)) {
                saleProducts[product.id]?.quantity = quantity
            } else {
                saleProducts.put(
                    product.id ?: 0,
                    SalesProductEntity(
                        product.id ?: 0,
                        product.sku,
                        quantity,
                        productAndCatalog
                    )
                )
            }
        }

        /**
         * Matches by the nested product id and adds the quantities. Off tablet it also writes the
         * sum back into the catalog item's quantity. A new product is stored as the given object
         * itself.
         */
        fun addBulkProduct(bulkProduct: SalesProductEntity) {
            val id = bulkProduct.product.product?.id
            if (containsProduct(id ?: 0)) {
                saleProducts[id]?.let {
                    it.quantity = it.quantity + bulkProduct.quantity
                    if (!AppPreferences.isTabletDevice()) {
                        it.product.quantity = it.quantity
                    }
                }

            } else
                saleProducts.put(id ?: 0, bulkProduct)
        }

        /**
         * Replaces the quantity instead of adding to it, and leaves the catalog item's quantity
         * untouched.
         */
        fun updateBulkProduct(bulkProduct: SalesProductEntity) {
            val id = bulkProduct.product.product?.id
            if (containsProduct(id ?: 0)) {
                saleProducts[id]?.quantity =
                    bulkProduct.quantity
            } else
                saleProducts.put(id ?: 0, bulkProduct)
        }

        /**
         * Removing an id that is not in the sale changes nothing.
         */
        fun deleteProduct(productId: Int) {
            if (containsProduct(productId)) {
                saleProducts.remove(productId)
            }
        }

        fun increaseProduct(productId: Int) {
            if (containsProduct(productId)) {

                saleProducts.get(productId)?.increase()

            }

        }


        /**
         * The line stays in the sale even when its quantity reaches zero.
         */
        fun decreaseProduct(productId: Int) {
            if (containsProduct(productId)) {
                saleProducts.get(productId)?.decrease()
            }
        }

        fun getProducts(): List<SalesProductEntity> {
            return saleProducts.map{ it.value }
        }

        /**
         * Quantities are doubles, so the count can be fractional: 1.5 plus 2 gives 3.5.
         */
        fun getProductsCount(): Double = getProducts().map { it.quantity }.sum()

        /** Property forms of the getters above, as most callers read them. */
        val total: Double @JvmName("totalValue") get() = getTotal()
        val discountTotal: Double @JvmName("discountTotalValue") get() = getDiscountTotal()
        val tax: Double @JvmName("taxValue") get() = getTax()
        val subTotal: Double @JvmName("subTotalValue") get() = getSubTotal()
        val products: List<SalesProductEntity> @JvmName("productsValue") get() = getProducts()
        val productsCount: Double @JvmName("productsCountValue") get() = getProductsCount()

        /**
         * One line of a sale. addProduct and addUnitProduct set saleProductId to the product id.
         */
        data class SalesProductEntity(
            val saleProductId: Int,
            @PrimaryKey(autoGenerate = false) var sku: String,
            var quantity: Double,
            val product: ProductAndCatalogs,
            var isOpen: Boolean = false
        ) : Serializable {

            fun increase() {
                quantity += 1
            }

            // The quantity stops at zero only from whole units. A quantity of 0.5 becomes -0.5.
            fun decrease() {
                if (quantity > 0) {
                    quantity -= 1
                }
            }

            // Multiplies the quantity by availablePrice, with a missing price counting as 0, and
            // rounds to cents with rint. Halves go to the even cent, so one unit at 0.125 gives
            // 0.12.
            fun getTotal(): Double {
                val productPrice = product.product?.availablePrice ?: 0.0
                val total = quantity * productPrice
                val roundOff = Math.rint(total * 100.0) / 100.0
                return roundOff
            }

            /** Property form of [getTotal]. */
            val total: Double @JvmName("totalValue") get() = getTotal()

            // Multiplies the number of applied promotions by the per-promotion discount, with
            // missing values as 0. Three promotions at 1.5 give 4.5.
            fun getTotalDiscout(): Double {

                val productDiscoutn = product.discountPriceProductPromotion ?: 0.0
                val acumPromotion = product.acumPromotion ?: 0

                val total = acumPromotion * productDiscoutn
                val roundOff = Math.rint(total * 100.0) / 100.0
                return roundOff

            }

            // Zeroes the promotion count and id, so getTotalDiscout returns 0 for this line
            // afterwards.
            fun resetPromotionsApplied() {
                product.acumPromotion = 0
                product.promotionId = 0
            }
        }
    }
}
