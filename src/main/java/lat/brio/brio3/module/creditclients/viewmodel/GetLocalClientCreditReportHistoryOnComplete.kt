/*
 * No-op RxJava completion action for the local client credit report history stream.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Action

object GetLocalClientCreditReportHistoryOnComplete : Action {
    override fun run() {
    }
}
