/*
 * A single callback that confirms a captured signature, typed as Any.
 */
package lat.brio.brio3.module.payment.paymenthelpers

interface PaymentHelperSignInteface{
    fun confirmSign(signature : Any)
}
