/*
 * Subscription callback that leaves the received Subscription untouched and does no work.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Consumer

import org.reactivestreams.Subscription

object AllPromotionsProductsBdSubscribeConsumer : Consumer<Subscription> {
    override fun accept(s: Subscription) {
        //Nothing to do
    }
}
