/*
 * Describes one media log entry that Gson serializes under the annotated JSON names.
 */
package lat.brio.brio3.data.local.media

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Both times must be supplied, while the ids and action default to null.
 */
data class MediaLogModel(
    @SerializedName("categoryId")
    var categoryId: Int? = null,

    @SerializedName("action")
    var action: String? = null,

    @SerializedName("bannerId")
    var bannerId: Int? = null,

    @SerializedName("videoId")
    var videoId: Int? = null,

    @SerializedName("storeId")
    var storeId: Int? = null,

    @SerializedName("initialTime")
    var initialTime: Date,

    @SerializedName("endTime")
    var endTime: Date
)
