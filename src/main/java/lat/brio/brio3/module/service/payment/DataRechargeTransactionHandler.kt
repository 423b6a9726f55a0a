/*
 * Given the stored local DataTransaction, builds the sale service transaction from the view model
 * date, the service transaction, the filtered payments and the concept id, then saves it under the
 * cloud transaction id. DataRechargeResponseHandler receives this handler and reads viewModel,
 * filteredPayments and paymentData from it.
 */
package lat.brio.brio3.module.service.payment

import java.util.ArrayList

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction

/** Continuation after the sale transaction is built for a data recharge. */
internal class DataRechargeTransactionHandler internal constructor(
    val viewModel: PaymentServiceViewModel,
    private val serviceTransaction: ServiceTransaction,
    val filteredPayments: ArrayList<Payment>,
    private val conceptId: Int,
    val paymentData: ServicePayment,
) : (DataTransaction) -> Unit {
    override fun invoke(dataTransaction: DataTransaction) {
        val transaction = viewModel.mPaymentServiceHelper
            .buildSaleServiceTransaction(
                viewModel.date, dataTransaction, serviceTransaction, filteredPayments, conceptId
            )
        viewModel.saveSaleServiceTransaction(
            viewModel.transactionIdCloud, transaction, DataRechargeResponseHandler(this, dataTransaction)
        )
    }
}
