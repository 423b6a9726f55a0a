package lat.brio.brio3.data.repository

import io.reactivex.functions.Predicate
import lat.brio.brio3.data.local.product.ProductEntity

object NonEmptyListPredicate : Predicate<List<ProductEntity>> {

    /**
     * Lets through only lists with at least one product.
     */
    override fun test(it: List<ProductEntity>): Boolean = !it.isEmpty()
}
