/*
 * Provides a bound, mutable Kotlin property reference to the iCheckFoundingSteps field of one
 * AlertDialogCustomLayout. It is the only reference here whose setter cast is non-nullable, so the
 * field can be read as null but cannot be cleared through this reference.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to AlertDialogCustomLayout.iCheckFoundingSteps
internal class WarningDialogListenersRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    /**
     * The receiver is the layout given to the constructor, cast back on every read.
     */
    override fun get(): Any? {
        return (receiver as AlertDialogCustomLayout).iCheckFoundingSteps
    }

    /**
     * Any value that is not an ICheckFoundingSteps, null included, throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iCheckFoundingSteps = value as AlertDialogCustomLayout.ICheckFoundingSteps
    }

    override val name: String
        get() = "iCheckFoundingSteps"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)
    }

    /**
     * Gives the JVM descriptor of the getter, whose return type is ICheckFoundingSteps.
     */
    override fun getSignature(): String {
        return "getICheckFoundingSteps()Llat/brio/brio3/utils/AlertDialogCustomLayout\$ICheckFoundingSteps;"
    }
}
