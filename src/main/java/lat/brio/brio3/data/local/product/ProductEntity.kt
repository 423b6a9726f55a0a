/*
 * Describes one product both as a Room row and as a Gson-parsed API object, with every JSON key
 * accepted in camelCase or PascalCase. The inventory object is flattened into this same table
 * through @Embedded rather than stored apart. The computed properties read inventoryDetails first
 * and fall back to suggestedPrice, so every price shown goes through availablePrice.
 */
package lat.brio.brio3.data.local.product

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.module.ext.toCurrency

/**
 * Keyed by sku, so each sku occupies exactly one row of the Products table.
 */
@Entity(
    tableName = "Products"
)
/**
 * If a payload carries more than one of productId, ProductId or ProductPerCommerceId, Gson keeps
 * the last one it reads.
 */
data class ProductEntity(
    @Expose
    @SerializedName(
        value = "productId",
        alternate = ["ProductId", "ProductPerCommerceId"]
    )
    var id: Int?,

    @PrimaryKey
    @Expose
    @SerializedName(
        value = "sku",
        alternate = ["SKU"]
    )
    var sku: String,

    @Expose
    @SerializedName(
        value = "brandId",
        alternate = ["BrandId"]
    )
    var brandId: Int?,

    @Expose
    @SerializedName(
        value = "storeId",
        alternate = ["StoreId"]
    )
    var storeId: Int,

    @Expose
    @SerializedName(
        value = "bulk",
        alternate = ["Bulk"]
    )
    var bulk: Boolean?,

    @Expose
    @SerializedName(
        value = "familyId",
        alternate = ["FamilyId"]
    )
    var familyId: Int?,

    @Expose
    @SerializedName(
        value = "imageName",
        alternate = ["ImageName"]
    )
    var image: String?,

    @Expose
    @SerializedName(
        value = "filingId",
        alternate = ["FilingId"]
    )
    var fillingId: Int?,

    @Expose
    @SerializedName(
        value = "content",
        alternate = ["Content"]
    )
    var content: String?,

    @Expose
    @SerializedName(
        value = "status",
        alternate = ["Status"]
    )
    var status: Boolean?,

    @Expose
    @SerializedName(
        value = "barCode",
        alternate = ["BarCode"]
    )
    var barCode: String?,

    @Expose
    @SerializedName(
        value = "productType",
        alternate = ["ProductType"]
    )
    var productType: String,

    @Expose
    @SerializedName(
        value = "productName",
        alternate = ["ProductName"]
    )
    var productName: String?,

    @Expose
    @SerializedName(
        value = "description",
        alternate = ["Description"]
    )
    var description: String?,

    @Expose
    @SerializedName(
        value = "measurementUnitId",
        alternate = ["MeasurementUnitId"]
    )
    var measurementUnitId: Int?,

    @Expose
    @SerializedName(
        value = "categoryId",
        alternate = ["CategoryId"]
    )
    var categoryId: Int?,

    @Expose
    @SerializedName(
        value = "supplierId",
        alternate = ["SupplierId"]
    )
    var supplierId: Int?,

    @Expose
    @SerializedName(
        value = "suggestedPrice",
        alternate = ["SuggestedPrice"]
    )
    var suggestedPrice: Double?,

    @Expose
    @SerializedName(
        value = "inventory",
        alternate = ["Inventory"]
    )
    @Embedded
    var inventoryDetails: InventoryDetails?,

    @Expose
    @SerializedName(
        value = "promotionPrice",
        alternate = ["PromotionPrice"]
    )
    var promotionPrice: Double? = 0.0

) : Serializable {

    // Declared outside the constructor, so the data class equals, hashCode, copy and toString
    // ignore it, and without @Expose it keeps its empty default under Gson's Expose filtering.
    @ColumnInfo(name = "asciiProductName")
    var asciiProductName: String? = ""

    // Formatted available price, or "---" when there is none
    val displayPrice: String
        get() = availablePrice?.toCurrency() ?: "---"

    // Sale price from the inventory when set, otherwise the suggested price
    val availablePrice: Double?
        get() = if (inventoryDetails?.salePrice != null) {
            // A sale price of 0.0 is still non-null and wins here, giving 0.0 rather than the
            // suggested price.
            inventoryDetails?.salePrice
        } else {
            // When suggestedPrice is null too, the result is null and displayPrice shows "---".
            suggestedPrice
        }

    // Stricter than availablePrice: a 0.0 sale price yields false.
    val hasSalePrice: Boolean
        get() = inventoryDetails?.salePrice != null && inventoryDetails!!.salePrice!!
            .toDouble() > 0.toDouble()

    // Values productType is compared against.
    companion object {
        const val PRODUCT_TYPE_GLOBAL = "global"
        const val PRODUCT_TYPE_STORE = "store"
    }


}
