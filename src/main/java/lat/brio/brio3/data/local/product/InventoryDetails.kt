/*
 * Carries a product's stock and price figures, read from JSON under either camelCase or
 * capitalized keys.
 */
package lat.brio.brio3.data.local.product

import androidx.room.ColumnInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InventoryDetails(
    @Expose
    @SerializedName(value = "stock", alternate = ["Stock"]) var stock: Double?,
    @Expose
    @SerializedName(value = "salePrice", alternate = ["SalePrice"]) var salePrice: Double?,
    @Expose
    @SerializedName(value = "purchasePrice", alternate = ["PurchasePrice"]) var purchasePrice: Double?,
    @Expose
    @SerializedName(value = "minStock", alternate = ["MinStock"]) var minStock: Double?
) : Serializable {
    @SerializedName(value = "favorite", alternate = ["Favorite"])
    @ColumnInfo(name = "favorite")
    var favorite: Boolean? = true

    @SerializedName(value = "visible", alternate = ["Visible"])
    @ColumnInfo(name = "visible")
    var visible: Boolean? = true

    /**
     * Defaults to zero when absent.
     */
    @SerializedName(value = "quantitySold", alternate = ["QuantitySold"])
    @ColumnInfo(name = "quantitySold")
    var quantitySold: Double? = 0.0
}
