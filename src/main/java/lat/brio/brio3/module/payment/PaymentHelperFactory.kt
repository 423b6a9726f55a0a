/*
 * Factory that builds a new PaymentHelper on every call and never reuses one.
 */
package lat.brio.brio3.module.payment

internal object PaymentHelperFactory : Function0<PaymentHelper> {
    override fun invoke(): PaymentHelper {
        return PaymentHelper()
    }
}
