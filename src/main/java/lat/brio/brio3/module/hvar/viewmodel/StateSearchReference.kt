/*
 * Gives a shared, unbound reference to pagingAdapterRequestState of SearchHVARProductsDataSource.
 * It works on the receiver passed to each get or set, not on one fixed instance.
 */
package lat.brio.brio3.module.hvar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import lat.brio.brio3.data.local.hvar.SearchHVARProductsDataSource

internal object StateSearchReference : MutablePropertyReference1() {

    /**
     * Returns the LiveData holder itself, so callers observe it or post to it instead of getting a
     * snapshot of the state.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as SearchHVARProductsDataSource).pagingAdapterRequestState
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as SearchHVARProductsDataSource).pagingAdapterRequestState = uncheckedCast(value)
    }

    override val name: String
        get() = "pagingAdapterRequestState"

    /**
     * The owner is the KClass of the data source, which keeps this reference apart from same-named
     * references on other classes.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(SearchHVARProductsDataSource::class.java)
    }

    override fun getSignature(): String {
        return "getPagingAdapterRequestState()Landroidx/lifecycle/MutableLiveData;"
    }
}

// Cast without a runtime check; the target property decides the type.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
