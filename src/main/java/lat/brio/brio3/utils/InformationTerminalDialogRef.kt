/*
 * Wraps the terminal information callback of one layout as a mutable property reference,
 * forwarding reads and writes to the field on the bound layout.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound mutable reference to [AlertDialogCustomLayout.iInformationTerminalDialog].
 */
internal class InformationTerminalDialogRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    /**
     * The field is read fresh on each call.
     */
    override fun get(): Any? = (receiver as AlertDialogCustomLayout).iInformationTerminalDialog

    /**
     * Only an IInformationTerminalDialog is accepted: null or any other type makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iInformationTerminalDialog =
            value as AlertDialogCustomLayout.IInformationTerminalDialog
    }

    override val name: String
        get() = "iInformationTerminalDialog"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)

    /**
     * Together with the owner, name and bound layout, this decides whether two references are
     * equal.
     */
    override fun getSignature(): String =
        "getIInformationTerminalDialog()Llat/brio/brio3/utils/AlertDialogCustomLayout\$IInformationTerminalDialog;"
}
