/*
 * Handles the remote reply to a service sale. It clears the payment-method flag and rebuilds the
 * sale as one synthetic product that describes the recharge or internet sale. It then posts that
 * sale to observers and dispatches success with the local folio, the filtered payments, the
 * service type and a pipe-delimited folio. All input comes from the outer
 * SaleServiceTransactionHandler.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.product.InventoryDetails
import lat.brio.brio3.data.local.product.ProductAndCatalogs
import lat.brio.brio3.data.local.product.ProductEntity
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.remote.product.TransactionResponse
import lat.brio.brio3.module.ext.maskPhone

internal class SaleServiceResponseHandler(private val outer: SaleServiceTransactionHandler, private val dataTransaction: DataTransaction) : Function1<TransactionResponse, Unit> {
    override fun invoke(transactionResponse: TransactionResponse) {
        with(outer.viewModel) {
            hasAnyPaymentMethod = false
            // Quantity is 1 and cost comes from the company cost, or 0.0 when it is missing. The
            // price is read from the shared amount reference when the reply arrives, not when the
            // request was built.
            val inventoryDetails = InventoryDetails(1.0, outer.servicePayment.companyCost?.baseCost
                    ?: 0.0, outer.amount.element, 0.0)
            inventoryDetails.favorite = false
            val maskedReference = outer.reference.maskPhone()
            // Service type id 20 selects the internet wording. Any other id, or a missing company,
            // gives the recharge wording.
            val name = if (outer.servicePayment.company?.brioServiceTypeId == 20) {
                "Venta de internet ${outer.servicePayment.companyCost?.name} a $maskedReference"
            } else {
                "Recarga ${outer.servicePayment.companyCost?.name} a $maskedReference"
            }
            // A missing company gives type 0, so the folio starts with 0|0|.
            val serviceType = outer.servicePayment.company?.brioServiceTypeId ?: 0
            // Pipe-delimited data: 0|serviceType|authorizationId|reference, plus internet credentials when present
            var folio = "0|$serviceType|${transactionResponse.authorizationId}|${transactionResponse.reference}"
            val internetCredentials = outer.viewModel.internetCredentials
            if (internetCredentials != null)
                // With no credentials the folio keeps four fields, for example 0|20|A1|R. With
                // credentials it grows to seven.
                folio += "|${internetCredentials.network}|${internetCredentials.userName}|${internetCredentials.password}"
            outer.sale?.clear()
            // The synthetic product carries the cloud transaction id and the built name.
            val catalogs = ProductAndCatalogs().apply { this.product = ProductEntity(transactionIdCloud, "", 0, 0, false, 0, "", 0, "", false, "", "", name, "", 1, 0, 0, null, inventoryDetails) }
            outer.sale?.addProduct(catalogs)
            // postValue lets observers receive the rebuilt sale even when this runs off the main
            // thread.
            outer.viewModel.sale.postValue(outer.sale)
            dispatchSuccess(dataTransaction.folio, outer.filteredPayments, serviceType, folio)
        }
    }
}
