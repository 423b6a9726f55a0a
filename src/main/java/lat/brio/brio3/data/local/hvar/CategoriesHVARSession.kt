/*
 * Gson-mapped record of one HVAR category whose JSON keys match the property names; only
 * categoryHVARId lacks a default, and Serializable lets Java serialization write the whole object.
 */
package lat.brio.brio3.data.local.hvar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoriesHVARSession (
        @SerializedName("categoryHVARId")
        var categoryHVARId : Int ,

        @SerializedName("imageUrl")
        var imageUrl: String = "",

        @SerializedName("name")
        var name: String = "",

        @SerializedName("createdAt")
        var createdAt: String? = null,

        @SerializedName("modifyAt")
        var modifyAt: String? = null,

        @SerializedName("userId")
        var userId: Int = 0,

) : Serializable
