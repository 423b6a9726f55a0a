/*
 * Each call builds a new PaymentServiceHelper, so callers never share an instance through this
 * factory.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.module.service.payment.utils.PaymentServiceHelper

/** Creates the PaymentServiceHelper instance.  */
internal object PaymentServiceHelperFactory : () -> PaymentServiceHelper {
    override fun invoke(): PaymentServiceHelper = PaymentServiceHelper()
}
