/*
 * Pairs an option id with its name text; ExtraCustomModel carries a list of these in its options
 * field.
 */
package lat.brio.brio3.data.local.notifications

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

data class HvarNotificationOption(
    @SerializedName("OrderCheckedOptionId")
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "OrderCheckedOptionId")
    val orderCheckedOptionId: Int,
    @SerializedName("Name")
    val name: String
)
