/*
 * Holds one link between a promotion and a SKU, with an active flag, read by Gson from JSON and
 * stored as a Room row.
 */
package lat.brio.brio3.data.remote.promotions

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * autoGenerate is false, so the id from the JSON is the row key.
 */
@Entity(tableName = "PromotionProductCompetence")
data class PromotionProductCompetence(
    @SerializedName("groupsProductsCompetenceId")
    @PrimaryKey(autoGenerate = false)
    var groupsProductsCompetenceId: Int,
    @SerializedName("promotionId")
    var promotionId: Int,
    @SerializedName("sku")
    var sku: String,
    @SerializedName("active")
    var active: Boolean,
) : Serializable
