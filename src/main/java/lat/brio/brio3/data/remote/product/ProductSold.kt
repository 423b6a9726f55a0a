package lat.brio.brio3.data.remote.product

import com.google.gson.annotations.SerializedName

/**
 * Represents the data for a product that has been sold.
 *
 * @property globalProductId The global identifier of the product.
 * @property storeProductId The store's identifier of the product.
 * @property quantitySold The number of units of the product that were sold.
 */
data class ProductSold(
    @SerializedName("globalProductId")
    val globalProductId: Int?,

    @SerializedName("storeProductId")
    val storeProductId: Int?,

    @SerializedName("quantitySold")
    val quantitySold: Int
)
