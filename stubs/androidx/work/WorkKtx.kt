/*
 * Stand-in for work-runtime-ktx 2.3.x (not served by any registry): the two Kotlin helpers the
 * code calls, handing on to work-runtime 2.3.4.
 */
@file:JvmName("WorkKtx")

package androidx.work

/** A OneTimeWorkRequest.Builder for the worker class [W]. */
inline fun <reified W : ListenableWorker> OneTimeWorkRequestBuilder(): OneTimeWorkRequest.Builder =
    OneTimeWorkRequest.Builder(W::class.java)

/** A Data holding the given key/value pairs; values must be of a type Data accepts. */
fun workDataOf(vararg pairs: Pair<String, Any?>): Data {
    val builder = Data.Builder()
    for (pair in pairs) {
        builder.put(pair.first, pair.second)
    }
    return builder.build()
}
