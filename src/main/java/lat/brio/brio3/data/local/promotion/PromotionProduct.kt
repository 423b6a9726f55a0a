/*
 * Stores products linked to a promotion in the Room table PromotionProduct, and maps the same
 * fields to JSON through Gson.
 */
package lat.brio.brio3.data.local.promotion

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "PromotionProduct")
data class PromotionProduct(
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    var id: Int,

    @SerializedName("relatedProductId")
    val relatedProductId: Int,

    @SerializedName("groupProductId")
    val groupProductId: Int,

    @SerializedName("productId")
    val productId: Int,

    @SerializedName("promotionId")
    val promotionId: Int,

    @SerializedName("productName")
    val productName: String?,

    @SerializedName("sku")
    var sku: String,

    @SerializedName("checked")
    val checked: Boolean,

    @SerializedName("active")
    val active: Boolean,

    @SerializedName("createdAt")
    var createdAt: String?,

    @SerializedName("updatedAt")
    var updatedAt: String?

) : Serializable
