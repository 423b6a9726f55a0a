/*
 * Holds a store's id and name, its suggested and online shipping cost, minimum purchase and
 * delivery time, a schedule date, an order number, a card commission and several edit and
 * stock-check flags, all as Gson reads them from JSON. Serializable lets Java serialization write
 * the whole object out.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills commerceName from either storeName or businessName and writes it back as storeName.
 * The Kotlin defaults apply when the object is built in code.
 */
data class CommerceInformationModel(
    @SerializedName("storeId")
    var commerceId: Int,
    @SerializedName(value = "storeName", alternate = ["businessName"])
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
    @SerializedName("isEditConfirm")
    var isEditConfirm: Boolean? = false,
    @SerializedName("validateStock")
    var validateStock: Boolean? = false
):Serializable
