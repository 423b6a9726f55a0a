/*
 * Pairs a past order's payment type, date, hour and creation time with its product lines, kept in
 * a mutable ArrayList.
 */
package lat.brio.brio3.module.suppliers.model

import java.io.Serializable
import java.util.ArrayList

class HistoricalSupplierOrderMobile(var paymentType: Int,
                                    var dateTime: String,
                                    var hourTime: String,
                                    var createdAt: String,
                                    var productList: ArrayList<HistoricalSupplierOrderItems>): Serializable
