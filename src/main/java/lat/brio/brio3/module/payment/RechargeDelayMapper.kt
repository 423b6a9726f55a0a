/*
 * Maps a notification observable to one that re-emits each item two seconds later, which shifts
 * everything downstream by that delay.
 */
package lat.brio.brio3.module.payment

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal object RechargeDelayMapper : Function<Observable<Any>, ObservableSource<*>> {
    override fun apply(it: Observable<Any>): ObservableSource<*> {
        return it.delay(2, TimeUnit.SECONDS)
    }
}
