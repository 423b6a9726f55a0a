/*
 * Holds one order's confirmation flag, total amount and list of checked options, which Gson reads
 * from PascalCase JSON keys.
 */
package lat.brio.brio3.data.local.notifications

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

data class ExtraCustomModel(
    @SerializedName("OrderHVARId")
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "OrderHVARId")
    val orderHVARId: Int,

    @SerializedName("IsConfirmed")
    val isConfirmed: Boolean,

    @SerializedName("TotalAmount")
    val totalAmount: Double,

    @SerializedName("Options")
    val options: List<HvarNotificationOption>
)
