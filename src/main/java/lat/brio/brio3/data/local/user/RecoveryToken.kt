/*
 * Holds a recovery token and store id read from the recoveryToken and recoveryStore JSON keys.
 */
package lat.brio.brio3.data.local.user

import com.google.gson.annotations.SerializedName

data class RecoveryToken(
    @SerializedName("recoveryToken")
    val token: String,

    @SerializedName("recoveryStore")
    val storeId: Int = 0
)
