/*
 * Holds a confirmation option parsed by Gson, where every field is nullable, so a missing key
 * leaves null.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReasonsConfirmHVAR(
    @SerializedName("orderCheckedOptionId")
    val orderCheckedOptionId: Int ?,
    @SerializedName("name")
    val name: String ?,
    @SerializedName("isSystem")
    val isSystem: Boolean ?,
    @SerializedName("createdAt")
    val createdAt: String ?,
    @SerializedName("updatedAt")
    val updatedAt: String ?
): Serializable
