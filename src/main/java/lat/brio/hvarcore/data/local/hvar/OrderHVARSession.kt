/*
 * Holds one order as it arrives in JSON, mapped field by field through Gson's serialized names and
 * kept Serializable so the whole order, with its detail, category and presentation lists, can be
 * written out as one Java-serialized object.
 */
package lat.brio.hvarcore.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor,
 * letting Gson keep these defaults for keys that are absent, while an explicit JSON null still
 * yields null. Three JSON keys differ from their property names: createdAt, orderCategorys and
 * reScheduledDeliveryDate. Serialization succeeds only if every element type in the lists is
 * Serializable too.
 */
data class OrderHVARSession(
    @SerializedName("orderHVARId") val orderHVARId: Int? = 0,
    @SerializedName("storeId") var storeId: Int? = 0,
    @SerializedName("orderTypeId") val orderTypeId: Int? = 0,
    @SerializedName("statusId") val statusId: Int? = 0,
    @SerializedName("orderRefId") val orderRefId: Int? = 0,
    @SerializedName("totalAmount") var totalAmount: Double? = 0.0,
    @SerializedName("costShipping") var costShipping: Double? = 0.0,
    @SerializedName("totalSaving") var totalSaving: Double? = 0.0,
    @SerializedName("totalProducts") val totalProducts: Int? = 0,
    @SerializedName("active") val active: Boolean? = false,
    @SerializedName("createdAt") val createAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("userId") var userId: Int? = 0,
    @SerializedName("totalLoyalty") var totalLoyalty: Double? = null,
    @SerializedName("orderDetails") var orderDetails: MutableList<OrderDetailsSession>? = null,
    @SerializedName("orderCategorys") val orderCategories: List<CategoriesHVARSession>? = null,
    @SerializedName("orderPresentations") val orderPresentations: List<PresentationsHVARSession>? = null,
    @SerializedName("pin") val pin: String? = null,
    @SerializedName("comments") var comments: String? = null,
    @SerializedName("origin") var origin: String? = null,
    @SerializedName("edit") var edit: Boolean? = null,
    @SerializedName("scheduledDelivery") var scheduledDelivery: String? = null,
    @SerializedName("reScheduledDeliveryDate") var reScheduledDelivery: String? = null,
    @SerializedName("minimumAmountBuyOnLine") var minimumAmountBuyOnLine: Double? = 0.0,
    @SerializedName("storeName") val storeName: String? = ""
) : Serializable
