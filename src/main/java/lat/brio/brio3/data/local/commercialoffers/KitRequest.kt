package lat.brio.brio3.data.local.commercialoffers

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The kit (terminal) request part of a KitTypeRequest. Every field has a default, so the
 * no-argument constructor fills it step by step. hasDevice tells whether the kit brings a device.
 */
data class KitRequest(
    @SerializedName("kitRequestId")
    var kitRequestId: Int = 0,
    @SerializedName("kitTypeId")
    var kitTypeId: Int = 0,
    @SerializedName("storeId")
    var storeId: Int = 0,
    @SerializedName("userId")
    var userId: Int = 0,
    @SerializedName("cost")
    var cost: Double = 0.0,
    @SerializedName("status")
    var status: Int = 1,
    @SerializedName("addresses")
    var addresses: String = "",
    @SerializedName("caseNumberSalesForce")
    var caseNumberSalesForce: String = "",
    @SerializedName("comments")
    var comments: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("subject")
    var subject: String = "",
    @SerializedName("hasDevice")
    var hasDevice: Boolean = false
) : Serializable
