/*
 * Starts the life insurance sale once registration returns. It wraps the registration id in a
 * ServiceTransaction, builds a local transaction and stores it. Storing hands control to
 * InsuranceSaleTransactionHandler and then InsuranceSaleResponseHandler. Both reach back through
 * this object's public fields for the view model, concept id, filtered payments and life
 * insurance.
 */
package lat.brio.brio3.module.service.payment

import java.util.ArrayList

import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.service.LifeInsuranceRegistrationResult
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServiceLifeInsurance
import lat.brio.brio3.data.local.service.ServiceTransaction

/** Continuation after the life insurance registration API response. */
internal class InsuranceRegistrationHandler internal constructor(
    val viewModel: PaymentServiceViewModel,
    private val serviceCost: ServiceCompanyCost?,
    private val deviceId: String,
    val conceptId: Int,
    val filteredPayments: ArrayList<Payment>,
    val lifeInsurance: ServiceLifeInsurance,
) : (LifeInsuranceRegistrationResult) -> Unit {
    override fun invoke(insuranceRegistrationResult: LifeInsuranceRegistrationResult) {
        // A null cost falls back to service id 0 and total 0.0, and a missing store gives store id
        // 0.
        val brioServiceId = serviceCost?.brioServiceId ?: 0
        val storeId = viewModel.getStore().value?.storeId ?: 0
        val serviceTransaction = ServiceTransaction(
            brioServiceId,
            "${insuranceRegistrationResult.lifeInsuranceRegisterId}",
            storeId,
            serviceCost?.total ?: 0.0,
        )

        val transaction = viewModel.mPaymentServiceHelper.buildWithDrawCashPartialLocalTransaction(
            deviceId, storeId,
            viewModel.date, serviceCost, conceptId, viewModel.getCashChange().value,
        )

        // The registration result travels on so the response handler can later send the CSV for
        // its register id.
        viewModel.storeLocalTransaction(transaction, InsuranceSaleTransactionHandler(this, serviceTransaction, insuranceRegistrationResult))
    }
}
