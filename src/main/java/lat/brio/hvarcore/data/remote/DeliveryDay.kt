/*
 * Gson maps a delivery day's JSON into these Serializable classes: day totals, then a list of
 * orders, each with an optional store address. Each @SerializedName key must match the JSON, while
 * the Kotlin property names can differ. Only StoreAddress has behaviour, turning its parts into
 * display text.
 */
package lat.brio.hvarcore.data.remote

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The cash, funding, card, received and remaining totals are nullable, so code that reads them
 * must handle null. The other totals are declared non-null.
 */
data class DeliveryDay(
    @SerializedName("deliveryId")
    val deliveryId: Int,
    @SerializedName("userId")
    val userId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("totalOrders")
    val totalOrders: Int,
    @SerializedName("totalRoute")
    val totalRoute: Double,
    @SerializedName("totalReceive")
    val totalReceive: Double?,
    @SerializedName("remaining")
    val remaining: Double?,
    @SerializedName("totalCashPayed")
    val totalCashPayed: Double?,
    @SerializedName("totalFundingPayed")
    val totalFundingPayed: Double?,
    @SerializedName("totalCardPayed")
    val totalCardPayed: Double?,
    @SerializedName("totalProducts")
    val totalProducts: Int,
    @SerializedName("deliveryStatusId")
    val deliveryStatusId: Int,
    @SerializedName("deliveryOrder")
    val deliveryOrder: List<DeliveryOrder>
): Serializable {

    /**
     * Some properties are named apart from their JSON keys: coastShipping maps to
     * totalAmountCoastShipping, rescheduledDeliveryDate to dateReprogramming, and
     * countReScheduledDeliveryDate to counter. Renaming those properties keeps parsing intact, but
     * changing the key strings breaks it. Amounts, bonifications, totalPayed, orderRefId, priority
     * and orderHVARId are var, so they can be changed after parsing.
     */
    data class DeliveryOrder(
        @SerializedName("deliveryOrderId")
        val deliveryOrderId: Int,
        @SerializedName("storeId")
        val storeId: Int,
        @SerializedName("storeName")
        val storeName: String,
        @SerializedName("deliveryId")
        val deliveryId: Int,
        @SerializedName("orderHVARId")
        var orderHVARId: Int,
        @SerializedName("statusId")
        val statusId: Int,
        @SerializedName("statusName")
        val statusName: String,
        @SerializedName("totalAmount")
        var totalAmount: Double,
        @SerializedName("coastShipping")
        val totalAmountCoastShipping: Double,
        @SerializedName("loyalityBonification")
        var loyalityBonification: Double,
        @SerializedName("loyalityBonificationInternal")
        var loyalityBonificationInternal: Double? = 0.0,
        @SerializedName("totalDiscount")
        val totalDiscount: Double,
        @SerializedName("totalPieces")
        val totalPieces: Int,
        @SerializedName("storeAddress")
        val storeAddress: StoreAddress?,
        @SerializedName("totalPayed")
        var totalPayed: Double?,
        @SerializedName("userId")
        val userId: Int?,
        @SerializedName("rescheduledDeliveryDate")
        val dateReprogramming: String?,
        @SerializedName("scheduledDelivery")
        val scheduledDelivery: String?,
        @SerializedName("countReScheduledDeliveryDate")
        val counter: Int?,
        @SerializedName("origin")
        val origin: String?,
        @SerializedName("orderRefId")
        var orderRefId: Int? = 0,
        @SerializedName("priority")
        var priority: Int? = null
        ) : Serializable

    /**
     * Every part is nullable, and getAddress leaves out the missing ones. partnerName and
     * phoneNumber are never added to that text.
     */
    data class StoreAddress(
        @SerializedName("partnerName")
        val partnerName: String?,
        @SerializedName("streetName")
        val streetName: String?,
        @SerializedName("streetNumber")
        val streetNumber: String?,
        @SerializedName("postalCode")
        val postalCode: String?,
        @SerializedName("phoneNumber")
        val phoneNumber: String?,
        @SerializedName("town")
        val town: String?,
        @SerializedName("state")
        val state: String?,
        @SerializedName("country")
        val country: String?,
        @SerializedName("suburb")
        val suburb: String?
    ) : Serializable {

        // Joins the non-null address parts into a multi-line text
        fun getAddress(): String {
            // When every part is null, the builder stays empty and the method returns an empty
            // string.
            var stringAddress = StringBuilder("")

            // Each present part adds its own trailing separator. For example, streetName "Main",
            // streetNumber "5" and postalCode "100", with the rest null, give "Main, 5, 100,\n".
            if (streetName != null) stringAddress.append(streetName + ", ")
            if (streetNumber != null) stringAddress.append(streetNumber + ", ")
            if (suburb != null) stringAddress.append(suburb + ", ")
            // postalCode and state end their lines with ",\n", giving street-level, town-level and
            // country lines.
            if (postalCode != null) stringAddress.append(postalCode + ",\n")
            if (town != null) stringAddress.append(town + ", ")
            if (state != null) stringAddress.append(state + ",\n")
            // country gets no separator, so when it is present it ends the text cleanly.
            if (country != null) stringAddress.append(country)

            return stringAddress.toString()
        }

    }
}
