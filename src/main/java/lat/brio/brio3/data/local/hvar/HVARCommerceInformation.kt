/*
 * Carries one store's order settings, read from and written to JSON by Gson under the names in
 * each SerializedName annotation. The class is Serializable, so a whole instance can be passed
 * between components. Shipping cost, minimum purchase and delivery time each come as a suggested
 * value and an online value.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Store name is read from either "storeName" or "businessName" but written back as "storeName".
 * The defaults apply only when Kotlin code calls the constructor without those arguments.
 */
data class HVARCommerceInformation(
    @SerializedName("storeId")
    var commerceId: Int,
    @SerializedName(
        value = "storeName",
        alternate = ["businessName"],
    )
    var commerceName: String,
    @SerializedName("hvar")
    var commerceIsHVAR: Boolean = true,
    @SerializedName("costShippingSuggested")
    var deliveryPrice: Double,
    @SerializedName("minimumAmountBuySuggested")
    var minAmount: Double,
    @SerializedName("timeDeliverySuggested")
    var timeDelivery: Double,
    @SerializedName("costShippingOnLine")
    var costShipingOnline: Double,
    @SerializedName("minimumAmountBuyOnLine")
    var minimumBuyOnline: Double,
    @SerializedName("timeDeliveryOnLine")
    var timeDeliveryOnline: Double,
    @SerializedName("scheduleDate")
    var scheduleDate: String?,
    @SerializedName("isEdit")
    var isEdit: Boolean = false,
    @SerializedName("currentOrder")
    var currentOrder: Int = 0,
    @SerializedName("cardCommission")
    var cardCommission: Double,
    @SerializedName("validateStock")
    var validateStock: Boolean = true,
) : Serializable
