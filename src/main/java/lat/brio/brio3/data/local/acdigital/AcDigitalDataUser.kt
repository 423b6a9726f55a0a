/*
 * Holds a partner and its store together, read from JSON by Gson under the keys shown.
 */
package lat.brio.brio3.data.local.acdigital

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import lat.brio.brio3.data.local.user.Trade

/**
 * Serializing this object also requires Trade.Partner to be Serializable.
 */
data class AcDigitalDataUser(
        @SerializedName("partner")
        var partner: Trade.Partner,

        @SerializedName("store")
        var store: Store
): Serializable
