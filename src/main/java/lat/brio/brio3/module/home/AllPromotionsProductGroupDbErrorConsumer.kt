/*
 * Error callback that discards the throwable without logging or rethrowing it.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Consumer

object AllPromotionsProductGroupDbErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        //Nothing to do
    }
}
