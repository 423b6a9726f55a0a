/*
 * Immutable banner category record with audit fields and an embedded type.
 */
package lat.brio.brio3.data.local.banner

data class BannerCategoryModel(
    val categoryId: Int = 0,
    val categoryTypeId: Int = 0,
    val name: String = "",
    val isActive: Boolean = false,
    val categoryType: BannerCategoryTypeModel,
    val createdAt: String = "",
    val createdBy: Int = 0,
    val updatedAt: String = "",
    val updatedBy: Int = 0
)
