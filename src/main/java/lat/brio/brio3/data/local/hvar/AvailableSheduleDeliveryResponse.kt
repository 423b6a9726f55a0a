/*
 * Models a delivery-schedule availability reply read from JSON with Gson. The annotations map the
 * generic keys item1 and item2 onto a flag saying whether a schedule is available and an optional
 * order snapshot to edit. Both classes are immutable data holders with no behavior of their own.
 * Both implement Serializable, so the whole object graph can be written with Java serialization.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The SerializedName values, not the Kotlin property names, must match the JSON keys; orderEdit is
 * nullable, so a reply with no item2 still parses.
 */
data class AvailableSheduleDeliveryResponse (
    @SerializedName("item1")
    val availableSchedule : Boolean = true,
    @SerializedName("item2")
    val orderEdit : orderDetailToEdit?
): Serializable{
    /**
     * Must stay Serializable, since Java serialization of the outer object throws
     * NotSerializableException whenever orderEdit is non-null and this type is not serializable.
     */
    data class orderDetailToEdit (
        @SerializedName("orderHVARId")
        val orderHVARId : Int,
        @SerializedName("storeId")
        val storeId : Int,
        @SerializedName("storeName")
        val storeName : String?,
        @SerializedName("referenceId")
        val referenceId : Int,
        @SerializedName("orderTypeId")
        val orderTypeId : Int,
        @SerializedName("statusId")
        val statusId : Int,
        @SerializedName("orderRefId")
        val orderRefId : Int,
        @SerializedName("totalAmount")
        val totalAmount : Double,
        @SerializedName("totalProducts")
        val totalProducts : Int,
        @SerializedName("costShipping")
        val costShipping : String?,
        @SerializedName("totalSaving")
        val totalSaving : String?,
        @SerializedName("totalLoyalty")
        val totalLoyalty : String?,
        @SerializedName("active")
        val active : Boolean? = false,
        @SerializedName("createdAt")
        val createdAt : String?,
        @SerializedName("updatedAt")
        val updatedAt : String?,
        @SerializedName("userId")
        val userId : String?,
        @SerializedName("totalPayed")
        val totalPayed : String?,
        @SerializedName("orderDetails")
        val orderDetails : String?,
        @SerializedName("orderCategorys")
        val orderCategorys : String?,
        @SerializedName("orderPresentations")
        val orderPresentations : String?,
        @SerializedName("statusHVAR")
        val statusHVAR : String?,
        @SerializedName("comments")
        val comments : String?,
        @SerializedName("pin")
        val pin : String?,
        @SerializedName("scoreDelivery")
        val scoreDelivery : String?,
        @SerializedName("origin")
        val origin : String?,
        @SerializedName("scheduledDelivery")
        val scheduledDelivery : String?,
        @SerializedName("edit")
        val edit : Boolean? = false
    ) : Serializable
}
