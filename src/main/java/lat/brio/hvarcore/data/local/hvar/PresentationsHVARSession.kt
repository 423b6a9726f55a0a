/*
 * Holds one presentation record mapped to JSON through the annotated keys, and is Serializable so
 * it can travel as one object; only presentationHVARId must be given when built in Kotlin.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PresentationsHVARSession(
    @SerializedName("presentationHVARId")
    var presentationHVARId: Int,
    @SerializedName("presentationTypeId")
    var presentationTypeId: Int = 0,
    @SerializedName("presentationType")
    var presentationType: String = "",
    @SerializedName("pices")
    var pices: Int = 0,
    @SerializedName("createdAt")
    var createdAt:  String? = null,
    @SerializedName("updatedAt")
    var updatedAt: String? = null,
    @SerializedName("userId")
    var userId: Int = 0
) : Serializable
