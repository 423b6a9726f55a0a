/*
 * Room entity for the presentation_table, also read from JSON, and a SpinnerModel that shows name
 * and hands back presentationId.
 */
package lat.brio.brio3.data.local.catalog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import lat.brio.brio3.data.local.SpinnerModel

@Entity(tableName = "presentation_table")
data class Presentation(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("presentationId") val presentationId: Int,
    @SerializedName("name") @ColumnInfo(name = "presentationName") val name: String,
    @SerializedName("description") @ColumnInfo(name = "presentationDescription") val description: String,
    @SerializedName("sku") @ColumnInfo(name = "presentation_sku") val sku: String?): SpinnerModel {
    override fun toString(): String {
        return printableName()
    }

    override fun assignableId(): Int {
        return this.presentationId
    }

    override fun printableName(): String {
        return this.name
    }
}
