/*
 * Function-typed error handler that swallows the throwable without logging it.
 */
package lat.brio.brio3.module.home

object OrderHvarTransactionErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Nothing to do
    }
}
