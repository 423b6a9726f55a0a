/*
 * Completion callback for the promotion product-group database stream; it does nothing.
 */
package lat.brio.brio3.module.home

import io.reactivex.functions.Action

object AllPromotionsProductGroupDbCompleteAction : Action {
    override fun run() {
        //Nothing to do
    }
}
