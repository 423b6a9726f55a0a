/*
 * Gson model with the single success flag of a report send.
 */
package lat.brio.brio3.data.local.report

import com.google.gson.annotations.SerializedName

data class ReportSendResult(@SerializedName("success") val success: Boolean)
