/*
 * Receives the stored local DataTransaction for a BrioCard sale, builds the sale service
 * transaction from it, and saves it under the view model's cloud transaction id. Its public fields
 * are read later by the BrioCardSaleResponseHandler passed as the save callback.
 */
package lat.brio.brio3.module.service.payment

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import lat.brio.brio3.data.local.bank.SaleBrioCard
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServiceTransaction
import lat.brio.brio3.data.local.transaction.DataTransaction

/** Continuation after the local transaction is stored for a BrioCard sale. */
internal class BrioCardSaleTransactionHandler internal constructor(
    val viewModel: PaymentServiceViewModel,
    private val serviceTransaction: ServiceTransaction,
    val filteredPayments: ArrayList<Payment>,
    private val conceptId: Int,
    val brioCard: SaleBrioCard,
    val rechargeService: Ref.ObjectRef<ServicePayment?>,
    val deviceId: String,
) : (DataTransaction) -> Unit {
    override fun invoke(dataTransaction: DataTransaction) {
        val transaction = viewModel.mPaymentServiceHelper
            .buildSaleServiceTransaction(
                viewModel.date, dataTransaction, serviceTransaction, filteredPayments, conceptId
            )
        // rechargeService is a shared ref, so its element is read when the response arrives rather
        // than now.
        viewModel.saveSaleServiceTransaction(
            viewModel.transactionIdCloud, transaction, BrioCardSaleResponseHandler(this, dataTransaction)
        )
    }
}
