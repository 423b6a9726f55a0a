/*
 * Holds one delivery reason option, mapped from Gson field names and Java-serializable.
 */
package lat.brio.hvarcore.data.remote

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReasonsDelivery(
  @field:SerializedName("reasonsDeliveryOrderHVARId") val reasonsDeliveryOrderHVARId: Int,
  @field:SerializedName("description") val description: String,
  @field:SerializedName("InternalError") val InternalError: Boolean,
  @field:SerializedName("photo") val photo: Boolean,

  ):Serializable{
    /**
     * Declared in the class body, so equals, hashCode, copy and toString all ignore it.
     */
    var isChecket: Boolean = false
}
