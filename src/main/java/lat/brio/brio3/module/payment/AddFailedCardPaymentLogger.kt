/*
 * Callback that ignores the saved payment, which may be null, and only writes a debug log line.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.payment.Payment
import timber.log.Timber

internal object AddFailedCardPaymentLogger : Function1<Payment?, Unit?> {
    override fun invoke(it: Payment?) {
        Timber.d("Failed card payment saved")
    }
}
