/*
 * Maps the boolean JSON field "status" onto isSuccess.
 */
package lat.brio.brio3.data.local.common

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("status")
    val isSuccess: Boolean
)
