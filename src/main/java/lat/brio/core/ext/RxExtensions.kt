/*
 * Subscribes an Observable on the IO scheduler and delivers its items on the Android main thread
 * or on IO. Each subscription is held in its own CompositeDisposable, which is disposed from
 * doOnTerminate on completion or error. The caller gets nothing back, so it can't cancel the
 * subscription. The variants that take an error lambda pass errors to it, and observeOnIO also
 * resubscribes RETRY_NUMBER times.
 */
package lat.brio.core.ext

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.ReplaceWith

@Deprecated("Use observeOnUI with error lambda instead", ReplaceWith("observeOnUI"))
fun <T> Observable<T>.observeOnUI(f: (T) -> Unit) {
	// The container is captured by the doOnTerminate lambda, which lets the subscription clear
	// itself when the stream ends.
	val disposables =  CompositeDisposable()
	// subscribe() gets no error consumer here, and no error callback is attached.
	disposables.addAll(subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.doOnNext(f)
		.doOnTerminate { disposables.dispose() }
		.subscribe())
}

@Deprecated("Use observeOnIO with error lambda instead", ReplaceWith("observeOnIO"))
fun <T> Observable<T>.observeOnIO(f: (T) -> Unit) {
	val disposables =  CompositeDisposable()
	disposables.addAll(subscribeOn(Schedulers.io())
		.observeOn(Schedulers.io())
		.doOnNext(f)
		.doOnTerminate { disposables.dispose() }
		.subscribe())
}

fun <T> Observable<T>.observeOnUI(next: (T) -> Unit, error: (Throwable) -> Unit) {
	val disposables = CompositeDisposable()
	disposables.addAll(subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.doOnNext(next)
		.doOnError(error)
		.doOnTerminate { disposables.dispose() }
		.subscribe({ }, { }))
}

fun <T> Observable<T>.observeOnIO(next: (T) -> Unit, error: (Throwable) -> Unit) {
	val disposables = CompositeDisposable()
	disposables.addAll(subscribeOn(Schedulers.io())
		.observeOn(Schedulers.io())
		.doOnNext(next)
		.doOnError(error)
		.retry(RETRY_NUMBER)
		.doOnTerminate { disposables.dispose() }
		.subscribe({ }, { }))
}

/** [Observable.observeOnUI] in the call form that passes the observable first. */
@JvmName("observeOnUIOf")
fun <T> observeOnUI(observable: Observable<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
	observable.observeOnUI(onSuccess, onError)

/** [Observable.observeOnIO] in the call form that passes the observable first. */
@JvmName("observeOnIOOf")
fun <T> observeOnIO(observable: Observable<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
	observable.observeOnIO(onSuccess, onError)

/**
 * Number of resubscriptions observeOnIO makes after an error.
 */
val RETRY_NUMBER: Long = 1L
