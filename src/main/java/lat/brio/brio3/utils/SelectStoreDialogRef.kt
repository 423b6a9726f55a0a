/*
 * Exposes the layout's store-selection callback as a property reference bound to a single layout,
 * forwarding each get and set to that layout's field.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound mutable reference to [AlertDialogCustomLayout.iSelectStoreDialog].
 */
internal class SelectStoreDialogRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    /**
     * Returns the current value of the field on each call, with nothing cached.
     */
    override fun get(): Any? = (receiver as AlertDialogCustomLayout).iSelectStoreDialog

    /**
     * A null value or a non-ISelectStoreDialog value throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iSelectStoreDialog = value as AlertDialogCustomLayout.ISelectStoreDialog
    }

    override val name: String
        get() = "iSelectStoreDialog"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)

    /**
     * This must match the getter's name and return-type descriptor, since reference equality
     * compares it.
     */
    override fun getSignature(): String =
        "getISelectStoreDialog()Llat/brio/brio3/utils/AlertDialogCustomLayout\$ISelectStoreDialog;"
}
