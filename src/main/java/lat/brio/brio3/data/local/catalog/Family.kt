/*
 * Maps a family row of family_table, keyed by server-given familyId and tied to a Category through
 * categoryId, which declares no foreign key. SpinnerModel and toString both surface the family
 * name for pickers.
 */
package lat.brio.brio3.data.local.catalog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import lat.brio.brio3.data.local.SpinnerModel

@Entity(
    tableName = "family_table"
)
data class Family(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("familyId") val familyId: Int,
    @SerializedName("name") @ColumnInfo(name = "familyName") val name: String,
    @SerializedName("categoryId") val categoryId: Int
) : SpinnerModel {
    override fun assignableId(): Int {
        return familyId
    }

    override fun printableName(): String {
        return name
    }

    override fun toString(): String {
        return printableName()
    }
}
