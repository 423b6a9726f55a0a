/*
 * Pairs a stored notification with the promotion payload that Gson reads from the
 * "ExtraCustomModel" key, keeping both in one Serializable object.
 */
package lat.brio.brio3.data.local.promotion

import androidx.room.Embedded

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.notifications.Notifications
import lat.brio.brio3.data.remote.promotions.PromotionResponse

class PromotionUpdatePusher(
    @Embedded var notifications: Notifications? = null,
    @SerializedName("ExtraCustomModel")
    val promotionResponse: PromotionResponse?

):Serializable
