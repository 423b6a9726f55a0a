/*
 * Gson-mapped suburb record with id and name, nesting a TownsModel; open for subclassing.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

open class SuburbModel(
    @SerializedName("suburbId")
    val suburbId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("town")
    val town: TownsModel
)
