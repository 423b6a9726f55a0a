/*
 * Holds the totalPayments and totalDebt sums that make up the "item2" part of
 * ClientCreditReportResponse.
 */
package lat.brio.brio3.module.creditclients.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CreditReportTotals (
    @SerializedName("totalPayments")
    val totalPayments : Double,

    @SerializedName("totalDebt")
    val totalDebt: Double
):Serializable
