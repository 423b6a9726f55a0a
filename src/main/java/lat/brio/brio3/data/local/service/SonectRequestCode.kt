/*
 * Gson serializes this request under the keys serviceId, reference and storeId.
 */
package lat.brio.brio3.data.local.service

import com.google.gson.annotations.SerializedName

data class SonectRequestCode(
    @SerializedName("serviceId")
    val serviceId: Int,
    @SerializedName("reference")
    val reference: String,
    @SerializedName("storeId")
    val storeId: Int
)
