/*
 * Handles the remote reply to a transport recharge. It rebuilds the sale as one synthetic product
 * named after the company and posts it to observers. It then waits for the recharge to complete,
 * using the sent transaction, the reply and the filtered payments.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.data.remote.product.TransactionResponse

internal class TransportRechargeResponseHandler(private val outer: TransportRechargeTransactionHandler, private val saleServiceTransaction: SaleServiceTransaction) : Function1<TransactionResponse, Unit> {
    override fun invoke(transactionResponse: TransactionResponse) {
        with(outer.viewModel) {
            // For concept 16 the progress indicator stays visible while the code waits for
            // completion. For every other concept it is hidden at once.
            if (saleServiceTransaction.conceptId != 16) hideProgress()
            hasAnyPaymentMethod = false
            val inventoryDetails = InventoryDetails(1.0, outer.servicePayment.companyCost?.baseCost
                    ?: 0.0, outer.amount, 0.0)
            inventoryDetails.favorite = false
            val name = "Recarga ${outer.servicePayment.company?.name}"
            outer.sale?.clear()
            val catalogs = ProductAndCatalogs().apply { this.product = ProductEntity(transactionIdCloud, "", 0, 0, false, 0, "", 0, "", false, "", "", name, "", 1, 0, 0, null, inventoryDetails) }
            outer.sale?.addProduct(catalogs)
            outer.viewModel.sale.postValue(outer.sale)
            outer.viewModel.awaitForRechargeComplete(saleServiceTransaction, transactionResponse, outer.filteredPayments)
        }
    }
}
