/*
 * Handles the sale API response for a BrioCard sale. It clears the payment-method flag and marks
 * the payment complete, applies the cash change, and builds the ticket with the returned
 * transaction id. It then either moves into a data recharge or advances the screen. Every input
 * except the response comes from the BrioCardSaleTransactionHandler that created it, so it runs
 * only after that handler has saved the sale transaction.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.remote.product.TransactionResponse

/** Continuation-passing callback for the BrioCard sale API response. */
internal class BrioCardSaleResponseHandler internal constructor(
    private val outer: BrioCardSaleTransactionHandler,
    private val dataTransaction: DataTransaction,
) : (TransactionResponse) -> Unit {
    override fun invoke(transactionResponse: TransactionResponse) {
        val vm = outer.viewModel
        vm.setHasAnyPaymentMethod(false)
        vm.setPaymentCompleted(true)

        // This runs before the ticket is built, so the ticket receives filteredPayments after the
        // cash change step.
        vm.appendCashChangeToCashPayments(outer.filteredPayments, vm.getCashChange().value)

        vm.createBrioCardSaleTicket(
            outer.brioCard, outer.filteredPayments, vm.getStore().value,
            vm.date, vm.getCurrentUser(), dataTransaction,
            transactionResponse.transactionId,
        )

        // If a recharge service is linked with this sale, continue to the data recharge.
        val rechargePayment = outer.rechargeService.element
        if (rechargePayment != null) {
            val allPayments = java.util.ArrayList(vm.paymentList.filterNot { it.paymentMethod?.paymentMethodId == 1 })
            // For example, a recharge total of 100.0 with card payments of 60.0 gives totalNoCash
            // 60.0, so the added cash payment is 40.0; if paymentList has no method-1 entry,
            // nothing is added.
            val totalNoCash = allPayments.sumOf { it.amount }
            // Add a cash payment covering the rest of the recharge cost.
            vm.paymentList.firstOrNull { it.paymentMethod?.paymentMethodId == 1 }?.let { cashPayment ->
                allPayments.add(Payment(
                    (rechargePayment.companyCost?.total ?: 0.0) - totalNoCash,
                    cashPayment.paymentMethod,
                ))
            }
            vm.processDataRecharge(outer.deviceId, rechargePayment, allPayments, vm.currentConceptId)
        } else {
            vm.nextScreen()
        }
    }
}
