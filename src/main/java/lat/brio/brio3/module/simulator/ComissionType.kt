/*
 * Enumerates the nine commission types, covering recharges, card sales, service payments and cash
 * out.
 */
package lat.brio.brio3.module.simulator

enum class ComissionType {
    AIR_TIME_RECHARGE, BRIO_CARD_SALE, BRIO_CARD_RECHARGE,
    FERIA_CARD_SALE, FERIA_CARD_RECHARGE, SERVICES_PAY,
    INTERNET_SALE, CASH_OUT, LIFE_INSURANCE_SALE
}
