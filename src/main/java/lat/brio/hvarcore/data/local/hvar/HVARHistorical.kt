/*
 * Holds one historical order record for Gson mapping, with each property bound by @SerializedName
 * to a JSON key of the same spelling. It implements Serializable so instances can go through Java
 * serialization.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults apply only when Kotlin code omits those arguments. The four parameters without defaults
 * must always be passed, so there is no no-argument constructor.
 */
data class HVARHistorical(
    @SerializedName("orderHVARId")
    val orderHVARId: Int?,
    @SerializedName("storeId")
    val storeId: String = "",
    @SerializedName("dateOrder")
    val dateOrder: String? =null,
    @SerializedName("dateDeliver")
    val dateDeliver: String?,
    @SerializedName("user")
    val user :Int?=null,
    @SerializedName("numberOrder")
    val numberOrder: String? ,
    @SerializedName("status")
    val status: String?,
    @SerializedName("totalAmount")
    val totalAmount:Double? =0.0,
    @SerializedName("totalProducts")
    val totalProducts:Double? =0.0,
    @SerializedName("costShipping")
    val costShipping: Double? =0.0,
    @SerializedName("totalSaving")
    val totalSaving: Double? =0.0,
    @SerializedName("totalLoyalty")
    val totalLoyalty: Double? =0.0,
    @SerializedName("scheduledDelivery")
    val scheduledDelivery: String?=null,
    @SerializedName("edit")
    val edit: Boolean? = false
) : Serializable
