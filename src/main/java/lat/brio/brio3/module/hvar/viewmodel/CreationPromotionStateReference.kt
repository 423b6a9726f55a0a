/*
 * Follows the same pattern as the catalog reference, here for creatingState of
 * PagingPromotionHVARDataSource. One shared object reads and writes that property on whichever
 * receiver each call passes.
 */
package lat.brio.brio3.module.hvar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import lat.brio.brio3.data.local.hvar.PagingPromotionHVARDataSource

internal object CreationPromotionStateReference : MutablePropertyReference1() {

    override fun get(receiver: Any?): Any? {
        return (receiver as PagingPromotionHVARDataSource).creatingState
    }

    /**
     * The cast checks only the MutableLiveData class. Its type argument is erased, so a LiveData
     * with another element type is stored without error.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as PagingPromotionHVARDataSource).creatingState = uncheckedCast(value)
    }

    override val name: String
        get() = "creatingState"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PagingPromotionHVARDataSource::class.java)
    }

    override fun getSignature(): String {
        return "getCreatingState()Landroidx/lifecycle/MutableLiveData;"
    }
}

// Cast without a runtime check; the target property decides the type.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
