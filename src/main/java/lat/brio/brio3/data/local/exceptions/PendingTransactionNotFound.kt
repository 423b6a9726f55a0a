/*
 * Declares an empty Throwable type, with no message or cause, for this error.
 */
package lat.brio.brio3.data.local.exceptions

class PendingTransactionNotFound() : Throwable() {
}
