/*
 * Pairs a list of ClientCreditReport rows with their totals, mapped by Gson from the JSON keys
 * "item1" and "item2".
 */
package lat.brio.brio3.module.creditclients.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.creditclients.ClientCreditReport

class ClientCreditReportResponse(
    @SerializedName("item1")
    var payments: List<ClientCreditReport>,
    @SerializedName("item2")
    val totals: CreditReportTotals
) : Serializable {
}
