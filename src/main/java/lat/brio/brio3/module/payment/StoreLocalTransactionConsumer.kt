/*
 * Adapts a lambda into an RxJava Consumer of DataTransaction, passing each emitted item straight
 * to it.
 */
package lat.brio.brio3.module.payment

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.transaction.DataTransaction

class StoreLocalTransactionConsumer<T>(
    private val func: (DataTransaction) -> Unit
) : Consumer<DataTransaction> {

    override fun accept(transaction: DataTransaction) = func(transaction)
}
