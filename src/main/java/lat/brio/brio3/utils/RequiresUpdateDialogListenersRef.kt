/*
 * Wraps the iPLayStoreUpdater field of a single AlertDialogCustomLayout in a bound, mutable Kotlin
 * property reference, and reads and writes go to the layout given at construction.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to AlertDialogCustomLayout.iPLayStoreUpdater
internal class RequiresUpdateDialogListenersRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    override fun get(): Any? {
        return (receiver as AlertDialogCustomLayout).iPLayStoreUpdater
    }

    /**
     * The value must be null or an IPlayStoreUpdate; anything else fails the cast with
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iPLayStoreUpdater = value as AlertDialogCustomLayout.IPlayStoreUpdate?
    }

    override val name: String
        get() = "iPLayStoreUpdater"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)
    }

    /**
     * Gives the getter's JVM descriptor, whose return type is IPlayStoreUpdate.
     */
    override fun getSignature(): String {
        return "getIPLayStoreUpdater()Llat/brio/brio3/utils/AlertDialogCustomLayout\$IPlayStoreUpdate;"
    }
}
