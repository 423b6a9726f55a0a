/*
 * Wraps a callback over a nullable pending sale transaction and forwards each value unchanged,
 * null included.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.transaction.SaleProductTransaction

internal class PendingTransactionForwarder(private val func: Function1<SaleProductTransaction?, Unit>): Function1<SaleProductTransaction?, Unit> {
    override fun invoke(pendingTransaction: SaleProductTransaction?) {
        func.invoke(pendingTransaction)
    }
}
