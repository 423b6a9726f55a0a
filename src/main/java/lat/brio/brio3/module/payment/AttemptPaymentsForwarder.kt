/*
 * Wraps a callback over a nullable payment list and passes each list to it unchanged, null
 * included.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.payment.Payment

internal class AttemptPaymentsForwarder(private val func: Function1<List<Payment>?, Unit>): Function1<List<Payment>?, Unit> {
    override fun invoke(it: List<Payment>?) {
        func.invoke(it)
    }
}
