/*
 * Completes the life insurance sale when the sale API responds. It resets the payment flags,
 * applies the cash change, builds the insurance ticket with the returned transaction id, and
 * advances the screen. Its data is reached through outer.outer, the InsuranceRegistrationHandler.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.transaction.DataTransaction
import lat.brio.brio3.data.remote.product.TransactionResponse

/** Continuation after the life insurance sale API response (triggers CSV delivery). */
internal class InsuranceSaleResponseHandler internal constructor(
    val outer: InsuranceSaleTransactionHandler,
    private val dataTransaction: DataTransaction,
) : (TransactionResponse) -> Unit {
    override fun invoke(transactionResponse: TransactionResponse) {
        val vm = outer.outer.viewModel
        vm.setHasAnyPaymentMethod(false)
        vm.setPaymentCompleted(true)
        vm.appendCashChangeToCashPayments(outer.outer.filteredPayments, vm.getCashChange().value)
        vm.createInsuranceServiceTicket(
            outer.outer.lifeInsurance, outer.outer.filteredPayments, vm.getStore().value,
            vm.date, vm.getCurrentUser(), dataTransaction,
            transactionResponse.transactionId,
        )
        vm.nextScreen()

        // The CSV is sent only after nextScreen; success just logs, while failure is published by
        // InsuranceCsvErrorHandler.
        vm.sendCsv(
            outer.insuranceRegistrationResult.lifeInsuranceRegisterId,
            InsuranceCsvSuccessLogger,
            InsuranceCsvErrorHandler(this),
        )
    }
}
