/*
 * Wraps a function as an RxJava Consumer of service transaction responses. Each response is logged
 * at debug level with Timber and then passed on as is.
 */
package lat.brio.brio3.module.service.payment

import io.reactivex.functions.Consumer
import lat.brio.brio3.data.local.service.ServiceTransactionResponse
import timber.log.Timber

internal class SaveServiceTransactionConsumer(
    private val func: (ServiceTransactionResponse) -> Unit
) : Consumer<ServiceTransactionResponse> {
    override fun accept(transactionResponse: ServiceTransactionResponse) {
        Timber.d("Service transaction = $transactionResponse")
        func.invoke(transactionResponse)
    }
}
