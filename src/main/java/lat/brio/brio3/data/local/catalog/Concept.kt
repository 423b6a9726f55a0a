/*
 * Plain Gson model, not a Room entity, whose id property reads the JSON key conceptId.
 */
package lat.brio.brio3.data.local.catalog

import com.google.gson.annotations.SerializedName

data class Concept(
    @SerializedName("conceptId") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String = ""
)
