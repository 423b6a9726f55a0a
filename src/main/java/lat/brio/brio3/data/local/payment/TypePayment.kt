/*
 * Names the three payment methods: card, cash and credit.
 */
package lat.brio.brio3.data.local.payment

enum class TypePayment {
    CARD,
    CASH,
    CREDIT
}
