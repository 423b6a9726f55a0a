/*
 * Models an offer read by Gson, with validity dates kept as plain strings, one configuration and
 * groups of products. The required and gift product lists are built from those groups by type id:
 * 1 marks the required group and 2 the gift group.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OfferHVAR(
    @SerializedName("offerHVARId")
    val offerHVARId: Int,
    @SerializedName("offerTypeHVARId")
    val offerTypeHVARId: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("startValidity")
    val startValidity: String,
    @SerializedName("endValidity")
    val endValidity: String,
    @SerializedName("imageName")
    var imageName: String?,
    @SerializedName("offerConfigurationHVAR")
    val offerConfigurationHVAR: OfferConfigurationHVAR,
    @SerializedName("groupProductsHVAR")
    val groupProductsHVAR: List<GroupProductHVAR>
) : Serializable {

    // Función para obtener los productos requeridos (groupProductTypeHVARId == 1)
    fun getRequiredProducts(): List<ProductHVARModel>? {
        // Gson may leave the list null despite its declared type
        val requiredGroup = groupProductsHVAR?.find { it.groupProductTypeHVARId == 1 }
        // Only the first group with that type id is used. The result is null when no such group
        // exists or when that group's products list is null.
        return requiredGroup?.products?.map { it.relatedProduct }
    }

    // Obtener los productos obsequio (groupProductTypeHVARId == 2)
    val giftProducts: List<ProductHVARModel>? get() {
        val giftGroup = groupProductsHVAR?.find { it.groupProductTypeHVARId == 2 }
        // This is a getter with no backing field, so the list is rebuilt on every access.
        return giftGroup?.products?.map { it.relatedProduct }
    }
}
