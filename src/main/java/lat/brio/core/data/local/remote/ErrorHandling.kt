/*
 * Suits RxJava's onErrorResumeNext: each upstream error is converted by ErrorParser against the
 * given body type and re-emitted as an error.
 */
package lat.brio.core.data.local.remote

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.lang.reflect.Type

class ErrorHandling<T>(private val type: Type?) : Function<Throwable, ObservableSource<T>> {

    @Throws(Exception::class)
    override fun apply(t: Throwable): ObservableSource<T> {
        return Observable.error<T>(ErrorParser.parse(t, type))
    }

}
