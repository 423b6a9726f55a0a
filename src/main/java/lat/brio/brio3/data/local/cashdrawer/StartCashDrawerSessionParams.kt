/*
 * Carries the opening amount, the previous closing amount, the cash-flow type, the concept and the
 * comments for starting a cash drawer session; both amounts default to zero.
 */
package lat.brio.brio3.data.local.cashdrawer

import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType

data class StartCashDrawerSessionParams(
    var previousClosingAmount: Double = 0.0,
    var openingAmount: Double = 0.0,
    val concept: CashFlowType,
    val observation: CashFlowConcept,
    val openingComments: String
)
