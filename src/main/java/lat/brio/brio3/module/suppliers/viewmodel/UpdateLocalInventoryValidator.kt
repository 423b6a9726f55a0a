package lat.brio.brio3.module.suppliers.viewmodel

import kotlin.jvm.internal.Ref

/**
 * Checks whether every product of the supplier order has been updated in the local inventory.
 * Validate that all products have been updated by checking [productUpdatedCounter] value against [SuppliersViewModel.supplierProductList] size.
 *
 */
internal class UpdateLocalInventoryValidator(
	private val viewModel: SuppliersViewModel,
	private val productUpdatedCounter: Ref.IntRef
) : () -> Unit {

	override fun invoke() {
		val supplierProductList = viewModel.supplierProductList.value
		// Success fires only when the count equals the list size exactly. A null list never
		// matches, and a count past the size never triggers.
		if (productUpdatedCounter.element == supplierProductList?.size) {
			viewModel.displaySuccessSupplierOrderCreation()
		}
	}
}
