/*
 * Action whose run does nothing, for callers that need a completion callback.
 */
package lat.brio.brio3.module.hvar.viewmodel

import io.reactivex.functions.Action

internal object ProductEditDisposableAction : Action {

    override fun run() {
        //No action
    }
}
