/*
 * Holds one product line of a past supplier order, flattened together with that order's payment
 * type, date, hour, creation time and totals. Every property is mutable and non-null, and the
 * class is Serializable.
 */
package lat.brio.brio3.module.suppliers.model

import java.io.Serializable

class HistoricalSupplierOrder(var paymentType: Int,
                              var dateTime: String,
                              var hourTime: String,
                              var productName: String,
                              var quantity: Double,
                              var purchasePrice: Double,
                              var subTotal: Double,
                              var displayTotals: Boolean,
                              var total: Double,
                              var totalProducts: Double,
                              var createdAt: String): Serializable
