/*
 * Holds one presentation record whose fields map to JSON keys through Gson names, including the
 * key spelled pices. Only presentationHVARId has no default and must always be passed.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable, so a whole record can go through Java serialization.
 */
data class PresentationsHVARSession (

    @SerializedName("presentationHVARId") var presentationHVARId: Int,
    @SerializedName("presentationTypeId") var presentationTypeId: Int = 0,
    @SerializedName("presentationType") var presentationType: String = "",
    @SerializedName("pices") var pices: Int = 0,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("updatedAt") var updatedAt: String? = null,
    @SerializedName("userId") var userId: Int = 0

) : Serializable
