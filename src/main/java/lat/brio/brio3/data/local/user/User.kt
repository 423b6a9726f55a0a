/*
 * Holds a user's name, email, partner and store ids, role names and optional segments and modules
 * as read from JSON by Gson, and offers a check of the role names for admin access.
 */
package lat.brio.brio3.data.local.user

import androidx.room.Ignore
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class User(
    @SerializedName("name")
    val name: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("partnerId")
    val partnerId: Int,

    @SerializedName("storeId")
    val storeId: Int,

    @SerializedName("roles")
    val roles: List<String>,

    @SerializedName("automaticSegments")
    val automaticSegments: List<Int>?,

    @SerializedName("userId")
    val userId: Int,

    @SerializedName("modules")
    val modules: List<Module>?,

    @SerializedName("isPartner")
    val isPartner: Boolean? = false,

    @SerializedName("billPocketToken")
    val billPocketToken: String?,

    @SerializedName("posName")
    val posName: String?
) : Serializable {

    @SerializedName("countryId")
    @Ignore
    var countryId: Int = 0

    /**
     * Returns true when any role name contains "admin" in any letter case, so "SuperAdmin" counts.
     * An empty role list gives false.
     */
    fun hasAdminRole(): Boolean {
        if (roles.isNotEmpty()) {
            for (role in roles) {
                if (role.contains("admin", ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * One module entry, Serializable so it can travel inside a serialized User.
     */
    data class Module(
        @SerializedName("moduleId")
        val moduleId: Int,

        @SerializedName("name")
        val name: String,

        @SerializedName("description")
        val description: String
    ) : Serializable

}
