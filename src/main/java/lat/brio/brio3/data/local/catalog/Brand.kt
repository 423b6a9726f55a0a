/*
 * Maps a brand row of brand_table, keyed by the server's brandId rather than a generated one, with
 * description stored as brandDescription. Through SpinnerModel and toString it offers brandId as
 * value and brandName as label.
 */
package lat.brio.brio3.data.local.catalog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import lat.brio.brio3.data.local.SpinnerModel

@Entity(
    tableName = "brand_table"
)
data class Brand(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("brandId") val brandId: Int,
    @SerializedName("brandName") val brandName: String,
    @SerializedName("description") @ColumnInfo(name = "brandDescription") val description: String,
    @SerializedName("statusId") val statusId: Int
)
    : SpinnerModel {
    override fun assignableId(): Int {
        return brandId
    }

    override fun printableName(): String {
        return brandName
    }

    override fun toString(): String {
        return printableName()
    }
}
