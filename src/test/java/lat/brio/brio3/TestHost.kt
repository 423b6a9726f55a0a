package lat.brio.brio3

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.squareup.picasso.Picasso

/**
 * App.onCreate sets Picasso's process-wide instance, which a process does once; under Robolectric
 * every test starts a new App in the same JVM, so a test that ran App forgets that instance after it.
 */
fun forgetPicassoSingleton() {
    Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
}

/**
 * ProcessLifecycleOwner (which tells App of foreground and background) is process-wide too, and
 * counts the activities started: the next test's App starts in a process where none has started
 * yet, so that App hears its own ON_START.
 */
fun forgetProcessLifecycle() {
    val owner = ProcessLifecycleOwner.get()
    fun set(name: String, value: Any) =
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
    set("mStartedCounter", 0)
    set("mResumedCounter", 0)
    set("mPauseSent", true)
    set("mStopSent", true)
    set("mRegistry", LifecycleRegistry(owner))
}

/**
 * The carts (SalesModel's cache of sales) live as long as the process: the next test's App starts
 * in a process with no cart yet.
 */
fun forgetCachedSales() {
    lat.brio.brio3.data.local.product.SalesModel::class.java.getDeclaredField("sales")
        .apply { isAccessible = true }
        .set(lat.brio.brio3.data.local.product.SalesModel, android.util.SparseArray<Any>(3))
}

/**
 * FileProvider keeps, per process, the folders its authority shares: the next test's App has other
 * folders (Robolectric's temporary ones), so a test that ran App forgets them after it.
 */
fun forgetFileProviderPaths() {
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/**
 * Injector's component is built on first use with the App of that moment (its REST clients, their
 * network and session), and kept for the process: the next test's App builds its own, as a new
 * process does, instead of calling through the clients of an App that has ended.
 */
fun forgetInjectorComponent() {
    val component = lat.brio.brio3.di.Injector::class.java.getDeclaredField("component\$delegate").apply { isAccessible = true }.get(null)
    fun set(name: String, value: Any?) = component.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(component, value)
    set("initializer", Class.forName("lat.brio.brio3.di.Injector\$component\$2").getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null))
    set("_value", Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
}

/** All of the above: what a test that ran App leaves in the process, forgotten for the next test's App. */
fun forgetProcessState() {
    forgetPicassoSingleton()
    forgetProcessLifecycle()
    forgetCachedSales()
    forgetFileProviderPaths()
    forgetInjectorComponent()
}
