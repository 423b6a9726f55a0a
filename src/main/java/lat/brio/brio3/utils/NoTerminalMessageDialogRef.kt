/*
 * Gives bound read and write access to the layout's no-terminal message callback, with receiver
 * holding the layout passed to the constructor.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound mutable reference to [AlertDialogCustomLayout.iNoTerminalMessageDialog].
 */
internal class NoTerminalMessageDialogRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    override fun get(): Any? = (receiver as AlertDialogCustomLayout).iNoTerminalMessageDialog

    /**
     * The cast to the non-null INoTerminalMessageDialog type throws on null or on any other type,
     * so the field is left unchanged.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iNoTerminalMessageDialog =
            value as AlertDialogCustomLayout.INoTerminalMessageDialog
    }

    override val name: String
        get() = "iNoTerminalMessageDialog"

    /**
     * The owner is the layout class itself, not the bound instance.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)

    /**
     * This is the getter's JVM descriptor, with the nested interface after a $, and it is compared
     * when references are checked for equality.
     */
    override fun getSignature(): String =
        "getINoTerminalMessageDialog()Llat/brio/brio3/utils/AlertDialogCustomLayout\$INoTerminalMessageDialog;"
}
