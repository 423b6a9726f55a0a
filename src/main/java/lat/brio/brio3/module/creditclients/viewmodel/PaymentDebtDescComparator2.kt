/*
 * Gives exactly the same ordering as PaymentDebtDescComparator: ClientCreditReport entries
 * descending by clientDebt, with null clientDebt values placed last.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class PaymentDebtDescComparator2 : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(second.clientDebt, first.clientDebt)
    }
}
