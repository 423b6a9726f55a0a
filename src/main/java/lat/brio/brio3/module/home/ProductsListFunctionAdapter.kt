/*
 * Adapts a Kotlin function type to an androidx Function by delegating apply.
 */
package lat.brio.brio3.module.home

import androidx.arch.core.util.Function

class ProductsListFunctionAdapter<I, O>(private val function: (I) -> O) : Function<I, O> {
    override fun apply(p: I): O = function(p)
}
