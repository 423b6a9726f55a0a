/*
 * Room entity for the supplier_table that Gson fills from JSON; as a SpinnerModel it shows
 * supplierName and returns supplierId as the chosen value.
 */
package lat.brio.brio3.data.local.catalog

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import lat.brio.brio3.data.local.SpinnerModel

@Entity(tableName = "supplier_table")
data class Supplier(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("supplierId") val supplierId: Int,
    @SerializedName("supplierName") val supplierName: String
) : SpinnerModel {
    /**
     * Spinner adapters that call toString show the supplier name.
     */
    override fun toString(): String {
        return printableName()
    }

    override fun printableName(): String {
        return this.supplierName
    }

    override fun assignableId(): Int {
        return this.supplierId
    }
}
