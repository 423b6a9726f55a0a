/*
 * Adapts a Kotlin lambda into an RxJava Consumer, so a TransactionResponse result can be handled
 * by a named class.
 */
package lat.brio.brio3.module.payment

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.remote.product.TransactionResponse

class SendSaleServiceTransactionConsumer<T>(
    private val func: (TransactionResponse) -> Unit
) : Consumer<TransactionResponse> {

    override fun accept(response: TransactionResponse) = func(response)
}
