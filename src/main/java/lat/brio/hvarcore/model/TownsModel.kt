/*
 * Gson-mapped town record with id and name, nesting a StateModel in turn.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

data class TownsModel(
    @SerializedName("townId")
    val townId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("state")
    val state: StateModel
)
