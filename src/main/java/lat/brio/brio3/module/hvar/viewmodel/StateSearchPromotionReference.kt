/*
 * Gives a shared, unbound reference to pagingAdapterRequestState of
 * SearchPromotionHVARProductsDataSource. Each get or set casts the passed receiver to that class
 * and goes to the property directly. It has the same name and signature as the other paging state
 * references but a different owner, so it never equals them.
 */
package lat.brio.brio3.module.hvar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import lat.brio.brio3.data.local.hvar.SearchPromotionHVARProductsDataSource

internal object StateSearchPromotionReference : MutablePropertyReference1() {

    override fun get(receiver: Any?): Any? {
        return (receiver as SearchPromotionHVARProductsDataSource).pagingAdapterRequestState
    }

    /**
     * The cast checks only the MutableLiveData class, not its type argument.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SearchPromotionHVARProductsDataSource).pagingAdapterRequestState = uncheckedCast(value)
    }

    override val name: String
        get() = "pagingAdapterRequestState"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(SearchPromotionHVARProductsDataSource::class.java)
    }

    override fun getSignature(): String {
        return "getPagingAdapterRequestState()Landroidx/lifecycle/MutableLiveData;"
    }
}

// Cast without a runtime check; the target property decides the type.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
