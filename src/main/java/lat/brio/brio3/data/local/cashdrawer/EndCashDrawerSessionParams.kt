/*
 * Carries the values sent when a cash drawer session is closed, under the same JSON keys as the
 * closing fields of CashDrawerSession.
 */
package lat.brio.brio3.data.local.cashdrawer

import com.google.gson.annotations.SerializedName

import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType

/**
 * Only the first three values are required; the amounts default to 0.0 and inOutConceptId to 0,
 * and every property is var so callers can change it later.
 */
data class EndCashDrawerSessionParams(
    @SerializedName("closingConceptId")
    var concept: CashFlowType,

    @SerializedName("closedObservations")
    var closedObservation: CashFlowConcept,

    @SerializedName("closedComments")
    var closedComments: String,

    @SerializedName("currentAmountInFunding")
    var currentAmountInFunding: Double = 0.0,

    @SerializedName("currentAmountInCash")
    var currentAmountInCash: Double = 0.0,

    @SerializedName("cashOutFlow")
    var cashOutFlow: Double =0.0,

    @SerializedName("inOutConceptId")
    var inOutConceptId: Int = 0


)
