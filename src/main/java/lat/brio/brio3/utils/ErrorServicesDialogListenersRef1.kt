/*
 * Exposes the iErrorDialogAlert property of one AlertDialogCustomLayout as a bound, mutable Kotlin
 * property reference, so that get and set read and write that field on the layout passed to the
 * constructor.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to AlertDialogCustomLayout.iErrorDialogAlert
internal class ErrorServicesDialogListenersRef1(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    override fun get(): Any? {
        return (receiver as AlertDialogCustomLayout).iErrorDialogAlert
    }

    /**
     * Null passes the cast because the target type is nullable; a value of any other type throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iErrorDialogAlert = value as AlertDialogCustomLayout.IErrorDialogAlert?
    }

    /**
     * The reported name has to match the real property name so that reflective lookups resolve to
     * it.
     */
    override val name: String
        get() = "iErrorDialogAlert"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)
    }

    /**
     * Gives the JVM descriptor of the property's getter, which must match the real accessor.
     */
    override fun getSignature(): String {
        return "getIErrorDialogAlert()Llat/brio/brio3/utils/AlertDialogCustomLayout\$IErrorDialogAlert;"
    }
}
