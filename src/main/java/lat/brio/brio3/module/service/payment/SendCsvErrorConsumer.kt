/*
 * Wraps an error-handling function as an RxJava Consumer of Throwable, forwarding each error
 * unchanged.
 */
package lat.brio.brio3.module.service.payment

import io.reactivex.functions.Consumer

internal class SendCsvErrorConsumer(
    private val errorFunc: (e: Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        errorFunc.invoke(err)
    }
}
