package lat.brio.brio3.module.service.payment

/**
 * Publishes the CSV delivery error to the insurance CSV error LiveData.
 */
internal class InsuranceCsvErrorHandler internal constructor(
    private val outer: InsuranceSaleResponseHandler,
) : (Throwable) -> Unit {
    override fun invoke(csvError: Throwable) {
        // Assigns through value rather than postValue, so this must run on the main thread.
        outer.outer.outer.viewModel.getInsuranceCsvError().value = csvError
    }
}
