package lat.brio.brio3.module.service.payment

import timber.log.Timber

/**
 * Logs a successful life insurance CSV delivery.
 */
internal object InsuranceCsvSuccessLogger : () -> Unit {
    override fun invoke() {
        // Only logs; success changes no state, unlike the error path.
        Timber.d("Life insurance CSV sent success")
    }
}
