/*
 * Room entity for the measure_unit_table that Gson can also fill from JSON, offered as a
 * SpinnerModel so a spinner can show it by name and map the chosen entry back to measureUnitId.
 */
package lat.brio.brio3.data.local.catalog

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import lat.brio.brio3.data.local.SpinnerModel

@Entity(tableName = "measure_unit_table")
data class MeasureUnit(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("measureUnitId") val measureUnitId: Int,
    @SerializedName("name") @ColumnInfo(name = "measureName") val name: String,
    @SerializedName("measure") val measure: String
): Serializable, SpinnerModel {
    /**
     * Spinner adapters that call toString show the plain name.
     */
    override fun toString(): String {
        return printableName()
    }

    override fun assignableId(): Int {
        return this.measureUnitId
    }

    override fun printableName(): String {
        return this.name
    }
}
