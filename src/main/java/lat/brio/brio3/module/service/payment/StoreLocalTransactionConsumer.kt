/*
 * Wraps a function as an RxJava Consumer of locally stored data transactions, passing each one on
 * unchanged.
 */
package lat.brio.brio3.module.service.payment

import io.reactivex.functions.Consumer
import lat.brio.brio3.data.local.transaction.DataTransaction

internal class StoreLocalTransactionConsumer(
    private val func: (DataTransaction) -> Unit
) : Consumer<DataTransaction> {
    override fun accept(dataTransaction: DataTransaction) {
        func.invoke(dataTransaction)
    }
}
