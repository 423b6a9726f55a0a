/*
 * Describes a video category whose subCategories hold more categories of the same type, forming a
 * tree.
 */
package lat.brio.brio3.data.local.video

/**
 * Only videos and subCategories lack defaults, so each constructor call must pass them, null
 * allowed.
 */
data class VideoCategoryModel(
    val categoryId: Int = 0,
    val name: String = "",
    val description: String = "",
    val isActive: Boolean = false,
    val isDeleted: Boolean = false,
    val deletedAt: String = "",
    val categoryTypeId: Int = 0,
    val categoryType: String = "",
    val createdAt: String = "",
    val createdBy: Int = 0,
    val updatedAt: String = "",
    val updatedBy: Int = 0,
    val videos : List<VideoModel>?,
    val subCategories: List<VideoCategoryModel>?,
    val superiorCategoryId: Int? = 0,
    val superiorCategory: String? = ""
)
