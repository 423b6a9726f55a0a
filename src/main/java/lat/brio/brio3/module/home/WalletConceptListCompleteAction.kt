/*
 * Completion callback for the wallet concept list stream; it does nothing.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Action

object WalletConceptListCompleteAction : Action {
    override fun run() {
        // Nothing to do
    }
}
