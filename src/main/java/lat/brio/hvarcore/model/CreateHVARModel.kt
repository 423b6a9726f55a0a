/*
 * Pairs an order id with its modified products, for Gson to serialize as JSON.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

data class CreateHVARModel(@SerializedName("orderId") var orderId: Int,
                           @SerializedName("modifiedProducts") var modifiedProducts: List<ProductHVARModel>)
