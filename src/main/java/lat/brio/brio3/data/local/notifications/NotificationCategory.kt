/*
 * Room keeps categories in notification_category, one row per category id taken as given rather
 * than generated, with the name and both timestamps as nullable strings.
 */
package lat.brio.brio3.data.local.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts camelCase or PascalCase keys on input, and the timestamps stay as the raw JSON text
 * with no date parsing here.
 */
@Entity(tableName = "notification_category")
class NotificationCategory(
        @SerializedName(value = "notificationCategoryId", alternate =["NotificationCategoryId"])
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "notificationActionId")
        val notificationCategoryId: Int,
        @SerializedName(value = "name", alternate =["Name"])
        val name: String?,
        @SerializedName(value = "createdAt", alternate =["CreatedAt"])
        val createdAt: String?,
        @SerializedName(value = "updatedAt", alternate =["UpdatedAt"])
        val updatedAt: String?
)
