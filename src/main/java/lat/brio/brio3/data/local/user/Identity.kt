/*
 * Stores the signed-in identity as a Room row whose id defaults to 1, so every saved identity
 * shares one primary key. The user's fields are embedded as columns of this same table.
 */
package lat.brio.brio3.data.local.user

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * User Identity
 *
 */
@Entity(tableName = "identity_table")
data class Identity(
    /**
     * Local primary key
     */
    @PrimaryKey
    val id: Int = 1,
    /**
     * Access token
     */

    @SerializedName("accessToken")
    val accessToken: String,
    /**
     * Token
     */
    @SerializedName("token")
    var token: String,
    @SerializedName("user")
    @Embedded
    val user: User,
    /**
     * Channels
     */
    @SerializedName("channels")
    val channels: List<String>?,
    /**
     * Indicate is the token is from login procedure
     */
    var isTokenFromLogin: Boolean = false,
) {
    /**
     * Room skips this field, so only Gson fills it from JSON; an identity loaded from the database
     * keeps 0.
     */
    @Ignore
    @SerializedName("countryId")
    var countryId: Int = 0

    /**
     * Has no stored column and asks the embedded user on each read.
     */
    val hasAdminRole: Boolean
        get() = user.hasAdminRole()
}
