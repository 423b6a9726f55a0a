package lat.brio.brio3.module.suppliers.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.product.ProductAndCatalogs

/**
 * Observer used to monitor product inventory updates in local database.
 * Increments a [productUpdatedCounter] on every update and triggers a [validator] in order to check
 * whether all products have been updated.
 */
internal class ProductUpdatedObserver(
	private val productUpdatedCounter: Ref.IntRef,
	private val validator: UpdateLocalInventoryValidator
) : Observer<ProductAndCatalogs> {

	/**
	 * Every emission counts as one update, even repeats for the same product. The counter object
	 * is shared with the validator, which rereads it.
	 */
	override fun onChanged(productAndCatalogs: ProductAndCatalogs) {
		productUpdatedCounter.element++
		validator()
	}
}
