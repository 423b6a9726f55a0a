/*
 * Models an order session that Gson maps from JSON and that implements Serializable; every
 * property is nullable. Gson creates it without running the Kotlin constructor, since not every
 * parameter has a default, so defaults such as minimumAmountBuyOnLine = 0.0 and edit = false apply
 * only to instances built in code.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most JSON keys equal the property names; orderCategorys, TotalLoyalty and ScheduledDelivery are
 * the exceptions.
 */
data class OrderHVARSession (
	@SerializedName("orderHVARId") val orderHVARId : Int?,
	@SerializedName("storeId") val storeId : Int?,
	@SerializedName("orderTypeId") val orderTypeId : Int?,
	@SerializedName("statusId") val statusId : Int?,
	@SerializedName("orderRefId") val orderRefId : Int?,
	@SerializedName("totalAmount") var totalAmount : Double?,
	@SerializedName("costShipping") var costShipping : Double?,
	@SerializedName("totalSaving") var totalSaving : Double?,
	@SerializedName("totalProducts") val totalProducts: Int?,
	@SerializedName("active") val active : Boolean?,
	@SerializedName("createAt") val createAt : String? = null,
	@SerializedName("updatedAt") val updatedAt : String? = null,
	@SerializedName("minimumAmountBuyOnLine") var minimumAmountBuyOnLine : Double? = 0.0,
	@SerializedName("userId") var userId : Int?,
	@SerializedName("orderDetails") val orderDetails : List<OrderDetailsSession>?,
	@SerializedName("orderCategorys") val orderCategories : List<CategoriesHVARSession>? = null,
	@SerializedName("orderPresentations") val orderPresentations : List<PresentationsHVARSession>? = null,
	@SerializedName("TotalLoyalty") var loyalty : Double?,
	@SerializedName("comments") var comments : String?,
	@SerializedName("origin") var origin : String?,
	@SerializedName("edit") var edit : Boolean? = false,
	@SerializedName("ScheduledDelivery") var scheduledDelivery : String?
) : Serializable
