/*
 * Gives a bound, writable reference to orderDetailsHVARList of the HVAROrderProductListViewModel
 * given at construction. get returns the list the view model holds now, and set replaces it. Name,
 * owner and signature let Kotlin reflection identify the property.
 */
package lat.brio.brio3.module.hvar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SetInformationOrderOrderDetails internal constructor(model: HVAROrderProductListViewModel) :
    MutablePropertyReference0(model) {

    override fun get(): Any? {
        return (receiver as HVAROrderProductListViewModel).orderDetailsHVARList
    }

    /**
     * Only the List class is checked on assignment. Element types are erased, so elements of the
     * wrong type fail later, where they are read as their declared type.
     */
    override fun set(value: Any?) {
        (receiver as HVAROrderProductListViewModel).orderDetailsHVARList = uncheckedCast(value)
    }

    override val name: String
        get() = "orderDetailsHVARList"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(HVAROrderProductListViewModel::class.java)
    }

    override fun getSignature(): String {
        return "getOrderDetailsHVARList()Ljava/util/List;"
    }
}

// Cast without a runtime check; the target property decides the type.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
