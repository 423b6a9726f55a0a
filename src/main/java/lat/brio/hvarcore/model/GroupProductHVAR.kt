/*
 * Describes one product group of an HVAR offer as Gson reads it, with its nested type object and
 * product list. Because it is Serializable, Java serialization also needs GroupProductTypeHVAR,
 * each Product and the list itself to be serializable at runtime.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GroupProductHVAR(
    @SerializedName("groupProductHVARId")
    val groupProductHVARId: Int,
    @SerializedName("offerHVARId")
    val offerHVARId: Int,
    @SerializedName("groupProductTypeHVARId")
    val groupProductTypeHVARId: Int,
    @SerializedName("groupProductTypeHVAR")
    val groupProductTypeHVAR: GroupProductTypeHVAR,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("products")
    val products: List<Product>
) : Serializable
