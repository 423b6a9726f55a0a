/*
 * Wraps one row of a mixed list, where itemType says whether video or category is filled.
 */
package lat.brio.brio3.module.videotutoriales.adapter

import lat.brio.brio3.data.local.video.VideoCategoryModel
import lat.brio.brio3.data.local.video.VideoModel

const val TYPE_VIDEO = 1
const val TYPE_CATEGORY = 2

data class ItemsVideosCategories(
    val itemType: Int,
    val category: VideoCategoryModel?,
    val video: VideoModel?
)
