/*
 * Holds the Dagger AppComponent for the whole process. initialize must run before component is
 * first read, because the lazy builder reads the lateinit mApp and session. Reading either before
 * it is set throws. inject and provide find methods on the generated component by reflection,
 * using a runtime class or a derived name.
 */
package lat.brio.brio3.di

import android.annotation.SuppressLint
import android.app.Application
import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.user.Session

object Injector {
    /**
     * The Application is kept in a static field, and it lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    @Volatile
    lateinit var mApp: Application
    lateinit var session: Session

    @get:JvmName("currentComponent")
    val component: AppComponent by lazy {
        DaggerAppComponent
                .builder()
                .apiRestModule(ApiRestModule(mApp, session))
                .repositoryModule(RepositoryModule(CoreDatabase.getInstance(mApp)))
                .build()
    }

    /** The same component as [component], in the call form the repository module uses. */
    fun getComponent(): AppComponent = component

    fun initialize(app: Application, ses: Session) {
        mApp = app
        session = ses
    }

// PROVIDE METHOD
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> provide(): T {
        // For example, T = Session looks up "provideSession". Any failure below is rethrown as
        // this one RuntimeException.
        val provideFunctionName = "provide${T::class.java.simpleName}"
        try {
            with(component.javaClass) {
                val method = getMethod(provideFunctionName)
                        .invoke(component)
                return method as T
            }
        } catch(t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $provideFunctionName was found! " +
                        "is it already declared in the AppComponent?")
        }
    }

// INJECT METHOD
    fun inject(inversionObject: Any) {
        // getMethod matches exact parameter types, so a subclass instance needs its own inject
        // overload.
        val injectorClass = inversionObject::class.java
        try {
            with(component.javaClass) {
                getMethod("inject", injectorClass)
                        .invoke(component, inversionObject)
            }
        } catch(t: NoSuchMethodException) {
            throw RuntimeException(
                    "No inject function found for a ${injectorClass.name} instance. " +
                            "is it already added in the AppComponent?")
        }
    }

}
