/*
 * Holds one name-value pair from a card provider's parameters. Both fields carry @Expose and may
 * be null.
 */
package lat.brio.brio3.data.local.configuration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CardProviderParamenter(
    @Expose
    @SerializedName("name")
    val name: String?,
    @Expose
    @SerializedName("value")
    val value: String?
): Serializable
