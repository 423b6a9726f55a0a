/*
 * Serializable Gson model for a state, with no Room table; stateId and code take their defaults
 * only when built in Kotlin without them.
 */
package lat.brio.brio3.data.local.catalog

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class State(
    @SerializedName("stateId") val stateId: Int = 0,
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String = ""
) : Serializable {
    override fun toString(): String {
        return "State(stateId=$stateId, name=$name, code=$code)"
    }
}
