/*
 * Defines four mutually exclusive states, so combined availability is a separate constant, BOTH.
 */
package lat.brio.brio3.module.service.payment

enum class PaymentMethodsAvailability {
    CASH,
    CARD,
    BOTH,
    NONE,
}
