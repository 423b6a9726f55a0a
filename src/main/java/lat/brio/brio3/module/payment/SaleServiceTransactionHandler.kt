/*
 * First step of a service sale. Once the local data transaction exists, it builds a sale service
 * transaction from the date, the store-specific service transaction, the filtered payments and the
 * concept id. It then sends that transaction under the cloud transaction id and hands the reply to
 * SaleServiceResponseHandler.
 */
package lat.brio.brio3.module.payment

import java.util.ArrayList
import kotlin.jvm.internal.Ref
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.module.ext.createServiceTransaction

/**
 * The amount is a shared Ref.DoubleRef, so a change made to it before the reply arrives shows up
 * in the price.
 */
internal class SaleServiceTransactionHandler(internal val viewModel: PaymentViewModel, internal val servicePayment: ServicePayment, internal val storeId: Int, internal val filteredPayments: ArrayList<Payment>, internal val conceptId: Int, internal val amount: Ref.DoubleRef, internal val reference: String, internal val sale: SalesModel.SalesEntity?) : Function1<DataTransaction, Unit> {
    override fun invoke(dataTransaction: DataTransaction) {
        with(viewModel) {
            val transaction = mPaymentHelper.buildSaleServiceTransaction(date, dataTransaction, this@SaleServiceTransactionHandler.servicePayment.createServiceTransaction(storeId), filteredPayments, conceptId)
            // The handler gets this object and the local data transaction, so it can rebuild the
            // sale and reuse the local folio.
            sendSaleServiceTransaction(transactionIdCloud, transaction, SaleServiceResponseHandler(this@SaleServiceTransactionHandler, dataTransaction))
        }
    }
}
