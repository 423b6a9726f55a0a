/*
 * Gives view models a shared store of Rx subscriptions and a LiveData error message. The
 * subscriptions are cleared when an observed lifecycle is destroyed and again when the view model
 * is cleared. The error message is only reassigned when it changes.
 */
package lat.brio.core.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class ViewModelBase : ViewModel(), LifecycleObserver {

    private val subscriptions = CompositeDisposable()

    val errorMessageNew = MutableLiveData<String>()

    /**
     * Returns the same disposable, so callers can register it and keep it in one expression.
     */
    fun subscribe(disposable: Disposable): Disposable {
        subscriptions.add(disposable)
        return disposable
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun dispose() {
        // clear() disposes every held subscription but keeps the container usable, so subscribe
        // still works afterwards.
        subscriptions.clear()
    }

    override fun onCleared() {
        dispose()
        super.onCleared()
    }

    fun setError(message: String?) {
        if (message == errorMessageNew.value)
            return
        errorMessageNew.value = message
    }

    fun clearError() {
        if (errorMessageNew.value != null)
            errorMessageNew.value = null
    }
}
