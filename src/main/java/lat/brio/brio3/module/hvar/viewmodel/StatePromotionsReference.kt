/*
 * Gives an unbound, writable reference to pagingAdapterRequestState of
 * PagingPromotionHVARDataSource. The single object serves every data source instance, each passed
 * as the receiver on get and set. The signature names a getter returning MutableLiveData, so the
 * reference stands for the LiveData holder itself, not the value inside it.
 */
package lat.brio.brio3.module.hvar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import lat.brio.brio3.data.local.hvar.PagingPromotionHVARDataSource

/**
 * References to the mutable attribute [PagingPromotionHVARDataSource.pagingAdapterRequestState].
 *
 * @see PagingPromotionHVARDataSource
 */
internal object StatePromotionsReference : MutablePropertyReference1() {

    override fun get(receiver: Any?): Any? {
        return (receiver as PagingPromotionHVARDataSource).pagingAdapterRequestState
    }

    /**
     * Assigning swaps the whole holder, so observers attached to the previous LiveData do not see
     * values posted to the new one.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PagingPromotionHVARDataSource).pagingAdapterRequestState = uncheckedCast(value)
    }

    override val name: String
        get() = "pagingAdapterRequestState"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PagingPromotionHVARDataSource::class.java)
    }

    override fun getSignature(): String {
        return "getPagingAdapterRequestState()Landroidx/lifecycle/MutableLiveData;"
    }
}

// Cast without a runtime check; the target property decides the type.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
