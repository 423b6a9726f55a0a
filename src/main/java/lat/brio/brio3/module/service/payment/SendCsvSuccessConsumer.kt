/*
 * Wraps a success function as an RxJava Consumer of Boolean. The value is ignored, so false also
 * triggers success.
 */
package lat.brio.brio3.module.service.payment

import io.reactivex.functions.Consumer

internal class SendCsvSuccessConsumer(
    private val successFunc: () -> Unit
) : Consumer<Boolean> {
    override fun accept(result: Boolean?) {
        successFunc.invoke()
    }
}
