/*
 * Plain Gson model, with no Room table, that maps observationsId to id; isOther is false when
 * built in Kotlin without it.
 */
package lat.brio.brio3.data.local.catalog

import com.google.gson.annotations.SerializedName

data class Observation(
    @SerializedName("observationsId") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("isOther") val isOther: Boolean = false
) {
    override fun toString(): String {
        return "Observation(id=$id, name=$name, isOther=$isOther)"
    }
}
