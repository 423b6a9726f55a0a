/*
 * Exposes the layout's Bluetooth information callback as a bound property reference, so it can be
 * read or set through the reference; receiver holds the layout given here.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound mutable reference to [AlertDialogCustomLayout.iInformationBluetoothDialog].
 */
internal class InformationBluetoothDialogRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    override fun get(): Any? = (receiver as AlertDialogCustomLayout).iInformationBluetoothDialog

    /**
     * The cast requires an IInformationBluetoothDialog, so null or any other type throws and
     * nothing is assigned.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iInformationBluetoothDialog =
            value as AlertDialogCustomLayout.IInformationBluetoothDialog
    }

    /**
     * This must equal the layout's property name, since reference equality compares names.
     */
    override val name: String
        get() = "iInformationBluetoothDialog"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)

    /**
     * The descriptor pairs the getter name with its return type, writing the nested interface
     * after a $.
     */
    override fun getSignature(): String =
        "getIInformationBluetoothDialog()Llat/brio/brio3/utils/AlertDialogCustomLayout\$IInformationBluetoothDialog;"
}
