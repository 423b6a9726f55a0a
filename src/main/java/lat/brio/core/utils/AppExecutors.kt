/*
 * Runs submitted blocks one at a time, in submission order, on a single background thread.
 */
package lat.brio.core.utils

import java.util.concurrent.Executors

private val SINGLE_THREAD_IO_EXECUTOR = Executors.newSingleThreadExecutor()

fun runOnWorkerThread(f: () -> Unit) {
    SINGLE_THREAD_IO_EXECUTOR.execute { f() }
}
