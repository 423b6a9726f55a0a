/*
 * Room queries over payments_table, grouped by saleId; completed = 0 marks a failed card payment.
 */
package lat.brio.brio3.data.local.room

import androidx.room.Dao
import androidx.room.Query

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.core.data.local.room.CoreDao

@Dao
interface PaymentDao : CoreDao<Payment> {

    /**
     * Null when no row matches this identifier.
     */
    @Query("SELECT * FROM payments_table WHERE bp_identifier = :bpIdentifier")
    fun getPaymentByBpIdentifier(bpIdentifier: String): Payment?

    @Query("SELECT * FROM payments_table WHERE saleId = :saleId AND completed = 0")
    fun getFailedCardPayments(saleId: Int): List<Payment>

    /**
     * Uses the same filter as getFailedCardPayments, but only counts rows.
     */
    @Query("SELECT COUNT(*) FROM payments_table WHERE saleId = :saleId AND completed = 0")
    fun getNumberOfFailedCardPayments(saleId: Int): Int

    /**
     * Deletes every payment of the sale, failed or not.
     */
    @Query("DELETE FROM payments_table WHERE saleId = :saleId")
    fun deletePaymentsOfSale(saleId: Int)

}
