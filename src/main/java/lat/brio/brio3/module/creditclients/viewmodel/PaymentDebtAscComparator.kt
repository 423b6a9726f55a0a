package lat.brio.brio3.module.creditclients.viewmodel

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

/**
 * Sorts ClientCreditReport entries ascending by clientDebt via compareValues, where a null
 * clientDebt ranks below any non-null debt value.
 */
class PaymentDebtAscComparator : Comparator<ClientCreditReport> {
    override fun compare(first: ClientCreditReport, second: ClientCreditReport): Int {
        return compareValues(first.clientDebt, second.clientDebt)
    }
}
