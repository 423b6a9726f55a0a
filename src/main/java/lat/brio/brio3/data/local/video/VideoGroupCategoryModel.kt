/*
 * Groups a non-null list of videos under a group id and name.
 */
package lat.brio.brio3.data.local.video

data class VideoGroupCategoryModel(
    val groupId: Int = 0,
    val name: String = "",
    val videos: List<VideoModel>
)
