/*
 * Room stores gallery images in notification_gallery, each row linking an image file name to a
 * notification id; no foreign key is declared, so Room does not check that the notification
 * exists.
 */
package lat.brio.brio3.data.local.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Unlike in NotificationAction, notificationId is non-null here, and so is imageName.
 */
@Entity(tableName = "notification_gallery")
data class NotificationGallery(
        @SerializedName(value = "notificationGalleryId", alternate =["NotificationGalleryId"])
        @PrimaryKey(autoGenerate = false)
        @ColumnInfo(name = "notificationGalleryId")
        val notificationGalleryId: Int,
        @SerializedName(value = "notificationId", alternate =["NotificationId"])
        val notificationId: Int,
        @SerializedName(value = "imageName", alternate =["ImageName"])
        val imageName: String
        )
