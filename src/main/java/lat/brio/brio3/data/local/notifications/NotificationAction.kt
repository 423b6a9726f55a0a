/*
 * Room stores each action as one row of notification_action, keyed by the id given in the JSON
 * because autoGenerate is off.
 */
package lat.brio.brio3.data.local.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName has a camelCase key and a PascalCase alternate, so Gson reads either
 * spelling but writes only the camelCase one; every field except the key may be null.
 */
@Entity(tableName = "notification_action")
data class NotificationAction(
        @SerializedName(value = "notificationActionId", alternate =["NotificationActionId"])
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "notificationActionId")
        val notificationActionId: Int,
        @SerializedName(value = "notificationId", alternate =["NotificationId"])
        val notificationId: Int?,
        @SerializedName(value = "actionTypeId", alternate =["ActionTypeId"])
        val actionTypeId: Int?,
        @SerializedName(value = "actionContent", alternate =["ActionContent"])
        val actionContent: String?,
        @SerializedName(value = "screenLocationId", alternate =["ScreenLocationId"])
        val screenLocationId: Int?
)
