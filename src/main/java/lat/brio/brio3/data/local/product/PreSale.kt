/*
 * Room relation result joining one embedded sale row with every payment whose saleId matches it.
 */
package lat.brio.brio3.data.local.product

import androidx.room.Embedded
import androidx.room.Relation
import lat.brio.brio3.data.local.payment.Payment

class PreSale {
    @Embedded
    lateinit var sale: SalesModel.SalesEntity
    @Relation(parentColumn = "saleId", entityColumn = "saleId")
    lateinit var payments: List<Payment>
}
