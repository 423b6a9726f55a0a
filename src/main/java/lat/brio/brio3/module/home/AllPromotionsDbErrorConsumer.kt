/*
 * Error callback that logs the received throwable through Timber at error level.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Consumer

import timber.log.Timber

object AllPromotionsDbErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Timber.e(e)
    }
}
