/*
 * Completes a cash withdrawal after the sale service transaction is saved. It clears the
 * payment-method flag and marks the payment completed. It then creates the withdrawal ticket from
 * the service company cost, a single payment, the store, date, user and data transaction. Unlike
 * the recharge path, it ignores the server response and the cash change.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.remote.product.TransactionResponse
import timber.log.Timber

internal class ProcessWithdrawalCashTransactionCallback(
    private val outer: ProcessWithdrawalCashDataCallback,
    private val dataTransaction: DataTransaction
) : (TransactionResponse) -> Unit {
    override fun invoke(transactionResponse: TransactionResponse) {
        // Both flags are set before the ticket is created and before nextScreen runs.
        outer.viewModel.hasAnyPaymentMethod = false
        outer.viewModel.paymentCompleted = true

        // Falls back to an empty payment when no payment was filtered
        outer.viewModel.createWithdrawalCashTicket(
            outer.viewModel.serviceCompanyCost.value,
            if (outer.filteredPayments.size > 0) {
                // Only the first filtered payment reaches the ticket; with two payments, the
                // second is dropped.
                outer.filteredPayments[0]
            } else {
                Payment()
            },
            outer.viewModel.store.value,
            outer.viewModel.date,
            outer.viewModel.currentUser,
            dataTransaction
        )
        Timber.d("Transaction date 2 ${outer.viewModel.date}")
        Timber.d("Transaction date 3 ${dataTransaction.dateTime}")
        outer.viewModel.nextScreen()
    }
}
