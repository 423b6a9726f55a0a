/*
 * Wraps a lambda taking a nullable Payment as a named function object, forwarding each call
 * unchanged.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.payment.Payment

class SetBillpocketDetailsFunction(
    private val func: (Payment?) -> Unit
) : (Payment?) -> Unit {

    override fun invoke(payment: Payment?) = func(payment)
}
