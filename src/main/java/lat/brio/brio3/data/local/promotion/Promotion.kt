/*
 * Defines the Promotion row that Room keeps in the Promotion table and that Gson fills from JSON
 * under matching keys. It is Serializable, and every field can be changed after creation.
 */
package lat.brio.brio3.data.local.promotion

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Room never generates promotionId, so the id supplied in the data is the row's key; dateBegin and
 * dateEnd stay as raw nullable strings rather than parsed dates.
 */
@Entity(tableName = "Promotion")
data class Promotion(
  @SerializedName("promotionId")
  @PrimaryKey(autoGenerate = false)
  @NonNull
  var promotionId: Int,
  @SerializedName("name")
  var name: String,
  @SerializedName("storeId")
  var storeId: Int,
  @SerializedName("description")
  var description: String,
  @SerializedName("promotionTypeId")
  var promotionTypeId: Int,
  @SerializedName("accepted")
  var accepted: Boolean,
  @SerializedName("active")
  var active: Boolean,
  @SerializedName("image")
  var image: String,
  @SerializedName("imageBanner")
  var imageBanner: String,
  @SerializedName("priceSale")
  var priceSale: Double,
  @SerializedName("maxPromotion")
  var maxPromotion: Int,
  @SerializedName("acumPromotion")
  var acumPromotion: Int,
  @SerializedName("dateBegin")
  var dateBegin: String?,
  @SerializedName("dateEnd")
  var dateEnd: String?
) : Serializable
