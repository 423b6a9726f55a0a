/*
 * Holds only a group type id, and is Serializable so that GroupProductHVAR can serialize with it.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GroupProductTypeHVAR(
    @SerializedName("groupProductTypeHVARId")
    val groupProductTypeHVARId: Int
) : Serializable
