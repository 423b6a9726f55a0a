package lat.brio.brio3

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric's runner with the stand-ins (package `standin`: the backend, the printer, the
 * router) loaded once for the JVM instead of once per sandbox, so a test reads the same state the
 * stand-in answers from (`StandIn.state()`). Every Robolectric test runs on it: the sandbox the
 * first test makes is kept for the JVM, and one made by the plain runner would give the tests after
 * it their own copy of the stand-ins (reset and read while the server answers from another).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("standin.")
            .build()
}
