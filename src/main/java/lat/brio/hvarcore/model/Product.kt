/*
 * Describes a product entry by three non-null ids and an optional name, with Gson filling it from
 * JSON.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Product(
    @SerializedName("offerProductHVARId") val offerProductHVARId: Int,
    @SerializedName("groupProductHVARId") val groupProductHVARId: Int,
    @SerializedName("globalProductId") val globalProductId: Int,
    @SerializedName("productName") var productName: String?,
    @SerializedName("product") var relatedProduct: ProductHVARModel
) : Serializable
