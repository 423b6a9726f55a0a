/*
 * Holds one product line of a past supplier order with its quantity, price, subtotal and the order
 * totals. Only productName may be null.
 */
package lat.brio.brio3.module.suppliers.model

import java.io.Serializable

class HistoricalSupplierOrderItems(var productName: String?,
                                   var quantity: Double,
                                   var subTotal: Double,
                                   var displayTotals: Boolean,
                                   var purchasePrice: Double,
                                   var total: Double,
                                   var totalProducts: Double): Serializable
