package lat.brio.brio3.module.service.payment

/**
 * Public so other classes in the package can use this key, unlike the two private constants below.
 */
const val PAYMENT_METHODS_AVAILABILITY = "payment_methods_availability"
private const val REFERENCE_SONECT = "reference_sonect"
private const val BILLPOCKET_TRANSACTION_CODE = 21
