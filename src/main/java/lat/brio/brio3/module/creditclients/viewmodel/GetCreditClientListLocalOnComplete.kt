/*
 * No-op RxJava completion action for the local credit client list stream.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Action

object GetCreditClientListLocalOnComplete : Action {
    override fun run() {
    }
}
