/*
 * Stores per-group promotion figures in the Room table PromotionProductGroup.
 */
package lat.brio.brio3.data.local.promotion

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "PromotionProductGroup")
data class PromotionProductGroup (
    @NonNull
    @PrimaryKey(autoGenerate = false)
    @SerializedName("groupProductId")
    var groupProductId: Int,

    @SerializedName("promotionId")
    var promotionId: Int,

    @SerializedName("amount")
    var amount: Int,

    @SerializedName("quantity")
    var quantity: Int,

    @SerializedName("active")
    var active: Boolean,

)
