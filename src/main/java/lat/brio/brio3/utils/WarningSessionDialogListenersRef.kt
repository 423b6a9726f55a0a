/*
 * Represents the iSessionCustomAlert field of one AlertDialogCustomLayout as a bound, mutable
 * Kotlin property reference, and both accessors cast the stored receiver back to the layout.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to AlertDialogCustomLayout.iSessionCustomAlert
internal class WarningSessionDialogListenersRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    override fun get(): Any? {
        return (receiver as AlertDialogCustomLayout).iSessionCustomAlert
    }

    /**
     * Null clears the field because the cast target is nullable; a value that is not an
     * ISessionCustomAlert throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iSessionCustomAlert = value as AlertDialogCustomLayout.ISessionCustomAlert?
    }

    override val name: String
        get() = "iSessionCustomAlert"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)
    }

    /**
     * Gives the getter's JVM descriptor, which must agree with the property name above.
     */
    override fun getSignature(): String {
        return "getISessionCustomAlert()Llat/brio/brio3/utils/AlertDialogCustomLayout\$ISessionCustomAlert;"
    }
}
