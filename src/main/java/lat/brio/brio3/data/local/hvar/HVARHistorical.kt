/*
 * Describes one past order as Gson reads it from JSON, with its dates, status and monetary totals.
 * The class is Serializable so a record can be passed whole between components.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most fields are nullable, so readers must handle absent values. The Kotlin defaults of empty
 * storeId, zero totals and edit false apply only to constructor calls. Here storeId is a String,
 * while HVARCommerceInformation holds it as an Int.
 */
data class HVARHistorical(
    @SerializedName("orderHVARId") val orderHVARId: Int?,
    @SerializedName("storeId") val storeId: String = "",
    @SerializedName("dateOrder") val dateOrder: String? = null,
    @SerializedName("dateDeliver") val dateDeliver: String?,
    @SerializedName("user") val user: Int? = null,
    @SerializedName("numberOrder") val numberOrder: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("totalAmount") val totalAmount: Double? = 0.0,
    @SerializedName("totalProducts") val totalProducts: Double? = 0.0,
    @SerializedName("costShipping") val costShipping: Double? = 0.0,
    @SerializedName("totalSaving") val totalSaving: Double? = 0.0,
    @SerializedName("totalLoyalty") val totalLoyalty: Double? = 0.0,
    @SerializedName("scheduledDelivery") val scheduledDelivery: String? = null,
    @SerializedName("edit") val edit: Boolean? = false
) : Serializable
