/*
 * Holds one video's details as an immutable value that implements Serializable, with a default for
 * every field, so an instance can be built with no arguments.
 */
package lat.brio.brio3.data.local.video

import java.io.Serializable

/**
 * Only `promotional` is nullable, so code reading it must handle null as well as true and false.
 */
data class VideoModel(
    val videoId: Int = 0,
    val title: String ="",
    val description: String="",
    val urlVideo: String="",
    val urlImagePreview: String="",
    val imageFile: String="",
    val csvFile: String="",
    val segmentId: String ="",
    val isActive: Boolean =false,
    val featured: Boolean=false,
    val isLiked: Boolean=false,
    val likes: Int = 0,
    val categoryId: Int = 0,
    val createdAt: String="",
    val createdBy: Int = 0,
    val updatedAt: String="",
    val updatedBy: Int = 0,
    val promotional: Boolean? = false
): Serializable
