/*
 * Defines a customer row in the Room table customers_table, which Gson can also fill from JSON
 * with camelCase or PascalCase keys.
 */
package lat.brio.brio3.data.local.customer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "customers_table")
data class CustomerEntity (
    @SerializedName(value = "storeId", alternate = ["StoreId"])
    @ColumnInfo(name = "storeId")
    var storeId: Int,
    @SerializedName(value = "email", alternate = ["Email"])
    @ColumnInfo(name = "email")
    var email: String
) {

    /**
     * Left at 0, Room generates the key on insert.
     */
    @SerializedName(value = "customerId", alternate = ["CustomerId"])
    @PrimaryKey(autoGenerate = true)
    var customerId: Int = 0

    /**
     * Read from fullName in JSON but stored in column name.
     */
    @SerializedName(value = "fullName", alternate = ["FullName"])
    @ColumnInfo(name = "name")
    var name: String = ""

}
