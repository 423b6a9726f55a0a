/*
 * Error callback that ignores the throwable itself and logs a fixed verbose message instead.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Consumer

import timber.log.Timber

object AllPromotionsProductsBdErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.v("\n\nNo existen promociones disponibles")
    }
}
