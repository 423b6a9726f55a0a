/*
 * Describes a service type as it arrives in JSON, with Gson mapping each property from a key of
 * the same name.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay raw strings, and the default company appears only as its integer id.
 */
data class BrioServiceType(
    @SerializedName("brioServiceTypeId") val brioServiceTypeId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("defaultBrioServiceCompanyId") val defaultBrioServiceCompanyId: Int,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String,
    @SerializedName("imageUrl") val imageUrl: String,
)
