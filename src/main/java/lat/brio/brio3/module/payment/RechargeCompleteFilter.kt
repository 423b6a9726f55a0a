/*
 * RxJava predicate that passes a transaction status only when it reports itself complete.
 */
package lat.brio.brio3.module.payment

import io.reactivex.functions.Predicate
import lat.brio.brio3.data.local.service.TransactionStatus

internal object RechargeCompleteFilter : Predicate<TransactionStatus> {
    override fun test(it: TransactionStatus): Boolean {
        return it.isComplete()
    }
}
