/*
 * Consumer of Disposable that ignores its argument, so a subscription handle passed here is
 * neither kept nor disposed.
 */
package lat.brio.brio3.module.hvar.viewmodel

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object ProductEditDisposableConsumer : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        //No action
    }
}
