/*
 * First step of saving a product sale: once the local data transaction is available, it asks the
 * view model for the sale's attempted payments.
 */
package lat.brio.brio3.module.payment

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.transaction.SaleProductTransaction

internal class ProductSaleLocalTransaction(internal val viewModel: PaymentViewModel, internal val sale: SalesModel.SalesEntity, internal val filteredPayments: List<Payment>, internal val func: Function1<SaleProductTransaction, Unit>) : Function1<DataTransaction, Unit> {
    override fun invoke(localDataTransaction: DataTransaction) {
        // Passes itself along so the next step can reach the view model, the sale, the filtered
        // payments and the final callback.
        viewModel.getAttemptPayments(sale.saleId, ProductSaleWithPayments(this, localDataTransaction))
    }
}
