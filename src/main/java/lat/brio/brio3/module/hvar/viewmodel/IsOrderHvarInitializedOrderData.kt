/*
 * Gives a bound, writable reference to orderHVARData of the HVAROrderProductListViewModel given at
 * construction. It reads and writes the same property, with the same name and signature, as
 * CommerceConfigurationHvarOrderData and LoyaltyAmountOrderData.
 */
package lat.brio.brio3.module.hvar.viewmodel

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class IsOrderHvarInitializedOrderData internal constructor(model: HVAROrderProductListViewModel) :
    MutablePropertyReference0(model) {

    override fun get(): Any? {
        return (receiver as HVAROrderProductListViewModel).orderHVARData
    }

    /**
     * Whatever is set here is what get, and the other two references bound to the same view model,
     * return next.
     */
    override fun set(value: Any?) {
        (receiver as HVAROrderProductListViewModel).orderHVARData = uncheckedCast(value)
    }

    override val name: String
        get() = "orderHVARData"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(HVAROrderProductListViewModel::class.java)
    }

    override fun getSignature(): String {
        return "getOrderHVARData()Llat/brio/hvarcore/data/local/hvar/OrderHVARSession;"
    }
}

// Cast without a runtime check; the target property decides the type.
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
