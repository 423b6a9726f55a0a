/*
 * No-op RxJava subscription callback for the local client credit report history stream; it ignores
 * its Subscription.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Consumer

import org.reactivestreams.Subscription

object GetLocalClientCreditReportHistoryOnSubscribe : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
    }
}
