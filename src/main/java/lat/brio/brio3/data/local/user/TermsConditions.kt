/*
 * Holds one terms-and-conditions text with its version and country id, stored as a row of the Room
 * table terms_conditions and read from JSON by Gson under the same field names.
 */
package lat.brio.brio3.data.local.user

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity(tableName = "terms_conditions")
data class TermsConditions(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("termsAndConditionsId")
    val termsAndConditionsId: Int,

    @SerializedName("text")
    val text: String,

    @SerializedName("version")
    val version: String,

    @SerializedName("countryId")
    val countryId: Int
): Serializable
