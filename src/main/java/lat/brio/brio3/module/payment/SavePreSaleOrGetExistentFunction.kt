/*
 * Wraps a lambda taking a nullable PreSale so it can be passed around as a named function type.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.product.PreSale

class SavePreSaleOrGetExistentFunction(
    private val func: (PreSale?) -> Unit
) : (PreSale?) -> Unit {

    override fun invoke(sale: PreSale?) = func(sale)
}
