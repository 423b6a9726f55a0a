/*
 * Declares an empty internal interface with no members.
 */
package lat.brio.brio3.module.reports.cashbalance

internal interface CashBalanceType {
}
