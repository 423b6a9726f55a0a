/*
 * Given the stored local DataTransaction for a life insurance sale, builds the sale service
 * transaction from the registration's ServiceTransaction and the outer handler's payments and
 * concept id. It then saves it under the cloud transaction id. The registration result stays
 * public so InsuranceSaleResponseHandler can send the CSV for its register id.
 */
package lat.brio.brio3.module.service.payment

import lat.brio.brio3.data.local.service.LifeInsuranceRegistrationResult
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction

/** Continuation after the sale transaction is built for a life insurance registration. */
internal class InsuranceSaleTransactionHandler internal constructor(
    val outer: InsuranceRegistrationHandler,
    private val serviceTransaction: ServiceTransaction,
    val insuranceRegistrationResult: LifeInsuranceRegistrationResult,
) : (DataTransaction) -> Unit {
    override fun invoke(dataTransaction: DataTransaction) {
        val transaction = outer.viewModel.mPaymentServiceHelper
            .buildSaleServiceTransaction(
                outer.viewModel.date, dataTransaction, serviceTransaction, outer.filteredPayments, outer.conceptId
            )
        outer.viewModel.saveSaleServiceTransaction(
            outer.viewModel.transactionIdCloud, transaction, InsuranceSaleResponseHandler(this, dataTransaction)
        )
    }
}
