/*
 * Stores one payment of a sale as a row in the Room table payments_table. The constructor carries
 * the amount, the method and the Billpocket details, while the body holds the row key, sale id,
 * completion flag, identifier and commission.
 */
package lat.brio.brio3.data.local.payment

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.data.local.transaction.TransactionPaymentMethodCommission

@Entity(tableName = "payments_table")
data class Payment constructor(
    var amount: Double = 0.0,
    var paymentMethod: PaymentMethod? = null,
    var billPocketPaymentDetails: BillpocketPaymentDetails? = null
) : Serializable {
    /**
     * Zero marks the row as unsaved, so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var pk: Int = 0

    @ColumnInfo(name = "saleId")
    var saleId: Int = 0

    @ColumnInfo(name = "completed")
    var completed: Boolean = false

    @ColumnInfo(name = "bp_identifier")
    var bpIdentifier: String = ""

    @ColumnInfo(name = "transactionPaymentMethodCommission")
    var transactionPaymentMethodCommission: TransactionPaymentMethodCommission? =
        TransactionPaymentMethodCommission(0, 0.0)
}
