/*
 * Gson fills this data class from JSON whose keys match each property name, giving one zip code
 * with its town and state.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName
import lat.brio.brio3.data.local.wizard.Suburb

data class HVARZipCodeResponse(

    @SerializedName("zipCode") val zipCode: Int,
    @SerializedName("townName") val townName: String,
    @SerializedName("stateName") val stateName: String,
    @SerializedName("townId") val townId: Int,
    @SerializedName("stateId") val stateId: Int,
    @SerializedName("suburb") val suburb: List<Suburb>


)
