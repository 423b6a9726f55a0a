/*
 * Exposes the layout's enter-amount callback as a bound property reference, so it can be read or
 * replaced through that reference rather than directly.
 */
package lat.brio.brio3.utils

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound mutable reference to [AlertDialogCustomLayout.iEnterAmountCustomAlert].
 */
internal class EnterAmountCustomAlertRef(layout: AlertDialogCustomLayout) : MutablePropertyReference0(layout) {
    override fun get(): Any? = (receiver as AlertDialogCustomLayout).iEnterAmountCustomAlert

    /**
     * The cast requires an IEnterAmountCustomAlert; null or any other type throws and leaves the
     * field as it was.
     */
    override fun set(value: Any?) {
        (receiver as AlertDialogCustomLayout).iEnterAmountCustomAlert =
            value as AlertDialogCustomLayout.IEnterAmountCustomAlert
    }

    /**
     * The name must match the property on the layout, because equality between references compares
     * it.
     */
    override val name: String
        get() = "iEnterAmountCustomAlert"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(AlertDialogCustomLayout::class.java)

    /**
     * The JVM descriptor of the getter, with the nested interface written after a $.
     */
    override fun getSignature(): String =
        "getIEnterAmountCustomAlert()Llat/brio/brio3/utils/AlertDialogCustomLayout\$IEnterAmountCustomAlert;"
}
