/*
 * Reports an updated stock quantity for one product, named both by SKU and by numeric ProductId,
 * with its kind as text.
 */
package lat.brio.brio3.data.local.notifications

import com.google.gson.annotations.SerializedName

data class NotificationProductStock (

    @SerializedName("SKU")
    val sku: String,

    @SerializedName("StockUpdated")
    val stockUpdated: Double,

    @SerializedName("ProductKind")
    val productKind: String,

    @SerializedName("ProductId")
    val productId: Int
)
