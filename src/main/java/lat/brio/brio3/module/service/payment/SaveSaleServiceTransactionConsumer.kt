/*
 * Adapts a Kotlin function to an RxJava Consumer for saved sale service transaction responses.
 * Each response is logged through Timber before being forwarded unchanged.
 */
package lat.brio.brio3.module.service.payment

import io.reactivex.functions.Consumer
import lat.brio.brio3.data.remote.product.TransactionResponse
import timber.log.Timber

internal class SaveSaleServiceTransactionConsumer(
    private val func: (TransactionResponse) -> Unit
) : Consumer<TransactionResponse> {
    override fun accept(saleServiceResponse: TransactionResponse) {
        Timber.d("Sale service transaction = $saleServiceResponse")
        func.invoke(saleServiceResponse)
    }
}
