/*
 * First step of a transport recharge. Once the local data transaction exists, it builds a
 * transport recharge transaction from the date, the store's service transaction, the filtered
 * payments and the concept id. It then sends that transaction under the cloud transaction id and
 * passes the reply to TransportRechargeResponseHandler.
 */
package lat.brio.brio3.module.payment

import java.util.ArrayList
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.module.ext.createServiceTransaction

internal class TransportRechargeTransactionHandler(internal val viewModel: PaymentViewModel, internal val servicePayment: ServicePayment, internal val storeId: Int, internal val filteredPayments: ArrayList<Payment>, internal val conceptId: Int, internal val amount: Double, internal val sale: SalesModel.SalesEntity?) : Function1<DataTransaction, Unit> {
    override fun invoke(dataTransaction: DataTransaction) {
        with(viewModel) {
            val transaction = mPaymentHelper.buildTransportRechargeServiceTransaction(date, dataTransaction, this@TransportRechargeTransactionHandler.servicePayment.createServiceTransaction(storeId), filteredPayments, conceptId)
            // The built transaction goes to the handler, which reads its concept id and waits on
            // it for completion.
            sendSaleServiceTransaction(transactionIdCloud, transaction, TransportRechargeResponseHandler(this@TransportRechargeTransactionHandler, transaction))
        }
    }
}
