/*
 * Handles a stored data transaction for a cash withdrawal. It builds a sale service transaction
 * from the view model's date, the data transaction, the service transaction, the filtered payments
 * and the concept id. It then saves that transaction under the view model's cloud transaction id.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction

internal class ProcessWithdrawalCashDataCallback(
    internal val viewModel: PaymentServiceViewModel,
    private val serviceTransaction: ServiceTransaction,
    internal val filteredPayments: ArrayList<Payment>,
    private val conceptId: Int
) : (DataTransaction) -> Unit {
    override fun invoke(dataTransaction: DataTransaction) {
        val mSaleServiceTransaction =
            viewModel.mPaymentServiceHelper.buildSaleServiceTransaction(
                viewModel.date,
                dataTransaction,
                serviceTransaction,
                filteredPayments,
                conceptId
            )

        // The save result is handed to the withdrawal callback, which reads viewModel and
        // filteredPayments through this object.
        viewModel.saveSaleServiceTransaction(
            viewModel.transactionIdCloud,
            mSaleServiceTransaction,
            ProcessWithdrawalCashTransactionCallback(this, dataTransaction)
        )
    }
}
