/*
 * Deprecated holder of a Room entity for the users table, whose fields Gson reads from snake_case
 * JSON keys.
 */
package lat.brio.brio3.data.local.identity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Deprecated("No longer required")
object UserModel {
    @Entity(tableName = "users")
    data class UserEntity(
        @PrimaryKey(autoGenerate = false)
        @SerializedName("id") val id: Int,
        @SerializedName("first_name") @ColumnInfo(name = "first_name") val firstName: String,
        @SerializedName("last_name") @ColumnInfo(name = "last_name") val lastName: String
    ) {
        /**
         * Joins both names with one space, so an empty firstName with lastName "X" yields " X".
         */
        fun getFullName(): String {
            return "$firstName $lastName"
        }
    }
}
