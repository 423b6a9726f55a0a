/*
 * Maps a category row of category_table under server-given ids, with name and description stored
 * as categoryName and categoryDescription. Through SpinnerModel it supplies categoryId as the
 * value and name as the label, which toString also returns.
 */
package lat.brio.brio3.data.local.catalog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import lat.brio.brio3.data.local.SpinnerModel

@Entity(
    tableName = "category_table"
)
data class Category(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("name") @ColumnInfo(name = "categoryName") val name: String,
    @SerializedName("description") @ColumnInfo(name = "categoryDescription") val description: String
) : SpinnerModel {

    override fun assignableId(): Int {
        return categoryId
    }

    override fun printableName(): String {
        return name
    }

    override fun toString(): String {
        return printableName()
    }

}
