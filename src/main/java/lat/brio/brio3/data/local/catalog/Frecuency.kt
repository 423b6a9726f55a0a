/*
 * Plain Gson model pairing a contact frequency id with its name.
 */
package lat.brio.brio3.data.local.catalog

import com.google.gson.annotations.SerializedName

data class Frecuency(
    @SerializedName("contactFrequencyId") val contactFrequencyId: Int,
    @SerializedName("name") val name: String
)
