/*
 * Subscribe callback that neither stores nor disposes the received Disposable and does nothing.
 */
package lat.brio.brio3.module.home

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object WalletConceptListSubscribeConsumer : Consumer<Disposable> {
    override fun accept(d: Disposable?) {
        // Nothing to do
    }
}
