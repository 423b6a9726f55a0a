package lat.brio.brio3.di

import javax.inject.Inject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import lat.brio.brio3.AppTestRunner
import lat.brio.brio3.forgetProcessState

/**
 * Dependency injection as App joins it (Injector.initialize in App.onCreate): every screen that
 * AppComponent injects gets each of its @Inject fields, and every object the component provides
 * can be built, down to the REST services made by RestServiceFactory.
 */
@RunWith(AppTestRunner::class)
class InjectorTest {

    @After
    fun tearDown() = forgetProcessState()

    @Test
    fun everyInjectedScreenGetsItsDependencies() {
        val targets = AppComponent::class.java.methods.filter { it.name == "inject" }.map { it.parameterTypes[0] }
        for (type in targets) {
            // Workers and dialogs built with arguments are injected by their callers' objects.
            val noArgs = type.declaredConstructors.firstOrNull { it.parameterCount == 0 } ?: continue
            noArgs.isAccessible = true
            val screen = noArgs.newInstance()
            Injector.inject(screen)
            var current: Class<*>? = type
            while (current != null && current != Any::class.java) {
                current.declaredFields.filter { it.isAnnotationPresent(Inject::class.java) }.forEach {
                    it.isAccessible = true
                    assertNotNull("${type.simpleName}.${it.name}", it.get(screen))
                }
                current = current.superclass
            }
        }
    }

    @Test
    fun everyProvidedObjectCanBeBuilt() {
        val provides = AppComponent::class.java.methods.filter { it.name.startsWith("provide") && it.parameterCount == 0 }
        provides.forEach { assertNotNull(it.name, it.invoke(Injector.component)) }
        assertEquals(provides.size, provides.count { it.invoke(Injector.component) != null })
    }

    @Test(expected = RuntimeException::class)
    fun aScreenTheComponentDoesNotKnowIsRefused() {
        Injector.inject(Any())
    }
}
