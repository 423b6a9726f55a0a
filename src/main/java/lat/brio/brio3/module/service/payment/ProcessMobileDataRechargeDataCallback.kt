/*
 * Handles a stored data transaction for a mobile data recharge. It builds a sale service
 * transaction from the view model's date, the given service transaction, the filtered payments and
 * the concept id. It then saves that transaction under the view model's cloud transaction id.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.local.payment.Payment

internal class ProcessMobileDataRechargeDataCallback(
    internal val viewModel: PaymentServiceViewModel,
    private val serviceTransaction: ServiceTransaction,
    internal val filteredPayments: ArrayList<Payment>,
    private val conceptId: Int,
    internal val paymentData: ServicePayment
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

        // The save result goes to a second callback that reads viewModel, filteredPayments and
        // paymentData through this object, which is why those fields are internal.
        viewModel.saveSaleServiceTransaction(
            viewModel.transactionIdCloud,
            mSaleServiceTransaction,
            ProcessMobileDataRechargeTransactionCallback(this, dataTransaction)
        )
    }
}
