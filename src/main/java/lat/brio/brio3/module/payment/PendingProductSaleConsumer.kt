/*
 * Adapts a Kotlin callback into an RxJava Consumer, handing each emitted pending product sale
 * straight to it.
 */
package lat.brio.brio3.module.payment

import io.reactivex.functions.Consumer
import lat.brio.brio3.data.local.transaction.SaleProductTransaction

internal class PendingProductSaleConsumer(private val func: Function1<SaleProductTransaction, Unit>): Consumer<SaleProductTransaction> {
    override fun accept(pendingSale: SaleProductTransaction) {
        func.invoke(pendingSale)
    }
}
