/*
 * Immutable record of one inventory log entry, where many fields may be null; displayBrandName
 * supplies display text for a missing brand.
 */
package lat.brio.brio3.data.local.chargeinventory

data class InventoryLog(
    val inventoryLogReportId: Int,
    val inventoryLogId: Int,
    val userId: String,
    val username: String?,
    val userType: Int?,
    val description: String,
    val sku: String?,
    val supplier: String?,
    val brandName: String?,
    val isBulk: Boolean,
    val deviceId: String?,
    val createdAt: String
) {
    /**
     * Yields "---" only when brandName is null; an empty string passes through unchanged.
     */
    val displayBrandName: String
        get() = brandName ?: "---"
}
