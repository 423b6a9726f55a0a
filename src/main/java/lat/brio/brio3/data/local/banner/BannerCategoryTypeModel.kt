/*
 * Category type id and name; both defaults allow construction with no arguments.
 */
package lat.brio.brio3.data.local.banner

data class BannerCategoryTypeModel(
    val categoryTypeId: Int = 0,
    val name: String = ""
)
