/*
 * Gson model for one inventory log entry. It holds the previous and current snapshots of a
 * product, read from JSON under the keys "last" and "current". Each snapshot exposes display
 * getters that replace missing values with placeholders.
 */
package lat.brio.brio3.data.local.chargeinventory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both snapshots are non-null LogUnit values of the same shape.
 */
data class InventoryLogUnit(
    @SerializedName(value ="last")        @Expose var last: LogUnit,
    @SerializedName(value ="current")     @Expose var current: LogUnit,
) {

    /**
     * Only inventoryLogReportDetailId is non-nullable, so every other field may be absent in the
     * JSON and must be null-checked before use.
     */
    data class LogUnit(
        @SerializedName(value = "inventoryLogReportDetailId") @Expose var inventoryLogReportDetailId: Int,
        @SerializedName(value = "inventoryId") @Expose var inventoryId: Int?,
        @SerializedName(value = "productName") @Expose var productName: String?,
        @SerializedName(value = "sku") @Expose var sku: String?,
        @SerializedName(value = "barCode") @Expose var barCode: String?,
        @SerializedName(value = "description") @Expose var description: String?,
        @SerializedName(value = "bulk") @Expose var bulk: Boolean?,
        @SerializedName(value = "familyName") @Expose var familyName: String?,
        @SerializedName(value = "brandName") @Expose var brandName: String?,
        @SerializedName(value = "filingName") @Expose var filingName: String?,
        @SerializedName(value = "measurementUnit") @Expose var measurementUnit: String?,
        @SerializedName(value = "category") @Expose var category: String?,
        @SerializedName(value = "supplier") @Expose var supplier: String?,
        @SerializedName(value = "content") @Expose var content: String?,
        @SerializedName(value = "status") @Expose var status: Boolean?,
        @SerializedName(value = "imageName") @Expose var imageName: Boolean?,
        @SerializedName(value = "salePrice") @Expose var salePrice: Double?,
        @SerializedName(value = "purchasePrice") @Expose var purchasePrice: Double?,
        @SerializedName(value = "stock") @Expose var stock: Int?,
        @SerializedName(value = "userName") @Expose var userName: String?,
        @SerializedName(value = "userType") @Expose var userType: Int?,
        @SerializedName(value = "deviceId") @Expose var deviceId: String?,
        @SerializedName(value = "createdAt") @Expose var createdAt: String?
    ) {
        // These getters have no backing field, so they are computed on each read and are left out
        // of equals, copy and Gson output; a null createdAt reads as "---".
        val displayCreated get() = createdAt ?: "---"
        val displayDescription get() = description ?: "---"
        val displaySku get() = sku ?: "---"
        // A missing stock reads as 0, which looks the same as a real stock of zero.
        val displayStock get() = stock ?: 0
        // Missing prices read as 0.0, so a missing price and a free item look the same.
        val displaySalePrice get() = salePrice ?: 0.0
        val displayPurchasePrice get() = purchasePrice ?: 0.0
        val displayUserName get() = userName ?: "---"
    }
}
