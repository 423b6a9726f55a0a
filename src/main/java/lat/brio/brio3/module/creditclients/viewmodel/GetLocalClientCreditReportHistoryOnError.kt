/*
 * Error consumer for the credit report history stream: logs a fixed verbose Timber message,
 * dropping the throwable.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Consumer

import timber.log.Timber

object GetLocalClientCreditReportHistoryOnError : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.v("No existen clientes")
    }
}
