/*
 * Groups the inputs ProductTransaction needs to build a product sale transaction; cashChange
 * defaults to 0.0 when omitted.
 */
package lat.brio.brio3.module.payment.utils

import java.util.Date
import lat.brio.brio3.data.local.product.SalesModel

data class DataTransactionHelper(
        val deviceId: String,
        val storeId: Int,
        val date: Date,
        val sale: SalesModel.SalesEntity,
        val conceptId: Int,
        val cashChange: Double = 0.0
)
