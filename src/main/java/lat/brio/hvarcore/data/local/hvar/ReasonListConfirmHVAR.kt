/*
 * Wraps the list of confirmation reasons that Gson reads from the reasonsConfirmList key.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReasonListConfirmHVAR(
    @SerializedName("reasonsConfirmList")
    val reasonsConfirmList: List<ReasonsConfirmHVAR>
): Serializable
