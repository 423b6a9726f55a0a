/*
 * Finishes a data recharge once the sale API responds. It clears the payment-method flag, marks
 * the payment complete, applies the cash change to the filtered payments, builds the mobile data
 * recharge ticket from the full response, and moves to the next screen.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.remote.product.TransactionResponse

import timber.log.Timber

/** Continuation after the data-recharge sale API response. */
internal class DataRechargeResponseHandler internal constructor(
    private val outer: DataRechargeTransactionHandler,
    private val dataTransaction: DataTransaction,
) : (TransactionResponse) -> Unit {
    override fun invoke(transactionResponse: TransactionResponse) {
        val vm = outer.viewModel
        vm.setHasAnyPaymentMethod(false)
        vm.setPaymentCompleted(true)
        vm.appendCashChangeToCashPayments(outer.filteredPayments, vm.getCashChange().value)
        vm.createMobileDataRechargeTicket(
            outer.paymentData, outer.filteredPayments, vm.getStore().value, vm.date,
            vm.getCurrentUser(), dataTransaction, transactionResponse,
        )
        // These debug logs compare the view model date with the stored transaction's date time.
        Timber.d("Transaction date 2 ${vm.date}")
        Timber.d("Transaction date 3 ${dataTransaction.dateTime}")
        vm.nextScreen()
    }
}
