/*
 * Runs after the sale service transaction is saved. It marks the payment as completed and adds the
 * cash change to the cash payments. It then builds the mobile data recharge ticket from the outer
 * callback's data and the server response, logs both dates and moves on to the next screen.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.remote.product.TransactionResponse
import timber.log.Timber

internal class ProcessMobileDataRechargeTransactionCallback(
    private val outer: ProcessMobileDataRechargeDataCallback,
    private val dataTransaction: DataTransaction
) : (TransactionResponse) -> Unit {
    override fun invoke(transactionResponse: TransactionResponse) {
        outer.viewModel.hasAnyPaymentMethod = false
        outer.viewModel.paymentCompleted = true

        // This runs before the ticket is created, and the ticket receives this same
        // filteredPayments list.
        outer.viewModel.appendCashChangeToCashPayments(
            outer.filteredPayments,
            outer.viewModel.cashChange.value
        )

        outer.viewModel.createMobileDataRechargeTicket(
            outer.paymentData,
            outer.filteredPayments,
            outer.viewModel.store.value,
            outer.viewModel.date,
            outer.viewModel.currentUser,
            dataTransaction,
            transactionResponse
        )
        Timber.d("Transaction date 2 ${outer.viewModel.date}")
        Timber.d("Transaction date 3 ${dataTransaction.dateTime}")
        outer.viewModel.nextScreen()
    }
}
