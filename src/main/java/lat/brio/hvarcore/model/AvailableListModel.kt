/*
 * Carries one product's id, quantity, name and SKU, read by Gson from the JSON keys named in each
 * annotation.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AvailableListModel(
    @SerializedName("productId")
    var productId: Int,
    @SerializedName("quantity")
    var quantity: Int,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("productSku")
    var productSku: String? = ""
): Serializable
