/*
 * Binds one AlertDialogCustomLayout as the receiver of a mutable property reference to its
 * iErrorDialogAlert field, and each get or set casts that receiver back before touching the field.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound mutable reference to AlertDialogCustomLayout.iErrorDialogAlert
internal class ErrorServicesDialogListenersRef2(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    override fun get(): Any? {
        return (receiver as AlertDialogCustomLayout).iErrorDialogAlert
    }

    /**
     * The cast allows null or an IErrorDialogAlert, and any other value throws ClassCastException
     * before the field changes.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iErrorDialogAlert = value as AlertDialogCustomLayout.IErrorDialogAlert?
    }

    override val name: String
        get() = "iErrorDialogAlert"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)
    }

    override fun getSignature(): String {
        return "getIErrorDialogAlert()Llat/brio/brio3/utils/AlertDialogCustomLayout\$IErrorDialogAlert;"
    }
}
