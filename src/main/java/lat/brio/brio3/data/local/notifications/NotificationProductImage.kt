/*
 * Pairs a product SKU with an optional image URL read from the NewUrl key.
 */
package lat.brio.brio3.data.local.notifications

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Expose marks matter only to a Gson built to skip unannotated fields.
 */
class NotificationProductImage (

    @Expose
    @SerializedName("SKU")
    val sku: String,

    @Expose
    @SerializedName("NewUrl")
    val url: String?
)
