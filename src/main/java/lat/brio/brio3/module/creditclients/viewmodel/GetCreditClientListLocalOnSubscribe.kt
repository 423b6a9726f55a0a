/*
 * No-op RxJava subscription callback for the local credit client list stream; the Subscription is
 * left untouched.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Consumer

import org.reactivestreams.Subscription

object GetCreditClientListLocalOnSubscribe : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
    }
}
